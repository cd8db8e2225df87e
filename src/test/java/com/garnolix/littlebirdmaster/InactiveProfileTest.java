/*
 * Opens Mateo's inactive profile from the home list and checks its name label and its
 * resend-invitation button. The button is tried first against a backend that knows the child, then
 * after the child is deleted through the API. Success shows a dialog and the backend records an
 * invitation with id 11. After the deletion the same button shows the unknown-error message.
 */
package com.garnolix.littlebirdmaster;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnolix.littlebirdmaster.ui.activity.HomeActivity;
import com.garnolix.littlebirdmaster.ui.activity.InactiveProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class InactiveProfileTest extends AppTest {

    @Test
    public void showsTheChildAndResendsTheInvitation() throws Exception {
        signedIn(1, "5550001111", "123456", 1, 2, 2, 3);
        HomeActivity home = launch(HomeActivity.class);
        RecyclerView children = home.findViewById(R.id.recyclerAccounts);
        await(() -> children.getChildCount() == 2);
        // Row 1 is Mateo, the inactive child.
        click(children.getChildAt(1));
        InactiveProfileActivity profile = follow(InactiveProfileActivity.class);
        assertEquals(string(R.string.label_inactive_profile_name, "Mateo Torres"),
                ((TextView) profile.findViewById(R.id.text_name)).getText().toString());

        View resend = profile.findViewById(R.id.button_resend_invitation);
        click(resend);
        assertEquals(string(R.string.message_invitation_sent), dialogMessage());
        assertEquals(11, backend.state().getAsJsonArray("invitations").get(0).getAsJsonObject().get("id").getAsInt());
        // Dismissing this dialog means the next message check reads a new dialog.
        ShadowDialog.getLatestDialog().dismiss();

        // Deleted meanwhile: the backend refuses
        EditParentTest.call((api, token) -> api.deleteChild(token, 11));
        click(resend);
        assertEquals(string(R.string.message_unknown_error), dialogMessage());
    }
}
