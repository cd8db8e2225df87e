/*
 * Drives the parent editor from the account setup screen under Robolectric, and checks both the
 * screens and the fake backend's JSON state. open taps a view on the setup screen and launches the
 * editor with the intent that the setup screen started for a result. finish taps the finish button
 * and waits until the editor is finishing. call runs one API request on its own thread and asserts
 * that the response succeeded. The single test redeems a code, creates a parent with a picture,
 * passes the editor's result back by hand, then resends the invitation, renames the parent and
 * opens the signed-in master parent.
 */
package com.garnolix.littlebirdmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPI;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.request.CodeActivationRequest;
import com.garnolix.littlebirdmaster.ui.activity.AccountSetupActivity;
import com.garnolix.littlebirdmaster.ui.activity.EditParentActivity;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BiFunction;

import retrofit2.Call;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditParentTest extends AppTest {

    /**
     * Robolectric only records a start for result and does not create the target screen, so the
     * captured intent is copied and launched as a fresh editor, and the caller must deliver the
     * result itself.
     */
    private static EditParentActivity open(AccountSetupActivity setup, View button) {
        click(button);
        return launch(EditParentActivity.class, new Intent(shadowOf(setup).getNextStartedActivityForResult().intent));
    }

    private static void finish(EditParentActivity edit) {
        click(edit.findViewById(R.id.button_finish));
        // Waiting until isFinishing turns true gives the save time to land before the next
        // assertions read the backend state.
        await(edit::isFinishing);
    }

    /**
     * Makes a backend call through the app's API off the main thread, as the app's own threads do.
     */
    static void call(BiFunction<LittleBirdAPI, String, Call<?>> call) throws Exception {
        // execute is the blocking Retrofit call, and join waits for the thread, so the caller
        // continues only after the response has been checked.
        Thread thread = new Thread(() -> {
            try {
                assertTrue(call.apply(LittleBirdAPIImplementation.getApi(), ApiAuthorizationUtils.getAuthorizationToken().getBearerToken()).execute().isSuccessful());
            } catch (Exception e) {
                // Checked exceptions from execute, such as IO failures, are rewrapped so that the
                // lambda may throw them.
                throw new AssertionError(e);
            }
        });
        thread.start();
        thread.join();
    }

    @Test
    public void createsAnAssociatedParentWithPictureThenUpdatesAndInvitesIt() throws Exception {
        // Eva activates the unlimited plan
        CodeActivationRequest request = new CodeActivationRequest();
        request.setCode("111111");
        request.setParentId(3);
        // The redemption goes straight to the backend, so the screens launched next already see
        // the plan.
        call((api, token) -> api.redeemCode(token, request));
        signedIn(3, "5550002222", "654321", 3, 3, -1, -1);
        AccountSetupActivity setup = launch(AccountSetupActivity.class);
        ViewGroup list = setup.findViewById(R.id.accounts_container);
        // Waiting for the one row of the signed-in parent makes sure the accounts have loaded
        // before the add-adult link is checked.
        await(() -> list.getChildCount() == 1);
        // -1: no maximum
        assertEquals(View.VISIBLE, setup.findViewById(R.id.text_add_adult).getVisibility());

        EditParentActivity edit = open(setup, setup.findViewById(R.id.text_add_adult));
        // With one parent listed, the new one is titled Parent 2.
        assertEquals("Parent 2", ((TextView) edit.findViewById(R.id.text_toolbar_title)).getText().toString());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.linear_layout_phone_number_section).getVisibility());
        ((EditText) edit.findViewById(R.id.input_name)).setText("Leo Ruiz");
        ((EditText) edit.findViewById(R.id.input_phone_number)).setText("5550007777");
        EditChildTest.choosePicture(edit, EditChildTest.picture(1));
        finish(edit);
        // Index 4 is the fifth parent in the backend list, the one this editor just created.
        JsonObject leo = backend.state().getAsJsonArray("parents").get(4).getAsJsonObject();
        assertEquals("Leo Ruiz", leo.get("full_name").getAsString());
        // A random PIN, not the end of the phone number
        String pin = leo.get("password").getAsString();
        // Six digits, but not 007777, which is the last six digits of 5550007777.
        assertTrue(pin.matches("\\d{6}") && !pin.equals("007777"));
        assertEquals(3, leo.get("associated_parent_id").getAsInt());
        JsonObject upload = backend.state().getAsJsonArray("uploads").get(0).getAsJsonObject();
        // The upload name carries the new parent's id, 12, which the invitation id below matches.
        assertTrue(upload.get("name").getAsString().startsWith("profile-parent-12-"));
        assertEquals(upload.get("url"), leo.get("profile_picture_url"));

        // Hands the editor's result code back to the setup screen; without this the second row
        // never appears.
        shadowOf(setup).receiveResult(new Intent(setup, EditParentActivity.class), shadowOf(edit).getResultCode(), null);
        await(() -> list.getChildCount() == 2);
        // Row 1 is the parent just created, so the editor opens on an existing parent that has the
        // invitation button.
        edit = open(setup, list.getChildAt(1));
        click(edit.findViewById(R.id.button_resend_invitation));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(string(R.string.message_invitation_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(12, backend.state().getAsJsonArray("invitations").get(0).getAsJsonObject().get("id").getAsInt());
        ((EditText) edit.findViewById(R.id.input_name)).setText("Leo Ortega");
        finish(edit);
        assertEquals("Leo Ortega", backend.state().getAsJsonArray("parents").get(4).getAsJsonObject().get("full_name").getAsString());

        // The master parent, signed in: neither phone nor invitation
        edit = open(setup, list.getChildAt(0));
        assertEquals(View.GONE, edit.findViewById(R.id.linear_layout_phone_number_section).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.button_resend_invitation).getVisibility());
    }
}
