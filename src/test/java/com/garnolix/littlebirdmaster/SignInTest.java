/*
 * Robolectric tests cover sign-in. The signIn helper fills the phone and PIN fields and taps
 * login, and the tests check which screen follows, which session and plan values end up in
 * preferences, and what the backend records. A separate test asks for PIN recovery through a
 * confirmation dialog.
 */
package com.garnolix.littlebirdmaster;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.bigbangbutton.editcodeview.EditCodeView;
import com.garnolix.littlebirdmaster.ui.activity.PlanListActivity;
import com.garnolix.littlebirdmaster.ui.activity.HomeActivity;
import com.garnolix.littlebirdmaster.ui.activity.SignInActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    private SignInActivity signIn(String phone, String pin) {
        SignInActivity signIn = launch(SignInActivity.class);
        ((EditText) signIn.findViewById(R.id.input_phone_number)).setText(phone);
        ((EditCodeView) signIn.findViewById(R.id.input_pin_code)).setText(pin);
        click(signIn.findViewById(R.id.button_login));
        return signIn;
    }

    @Test
    public void parentWithPlanGoesHomeWithItsLimits() {
        // Parent 2 is stored with master id 1 and with plan 2's limits of 2 parents and 3
        // children.
        signIn("5550001112", "001112");
        follow(HomeActivity.class);
        assertEquals(2, preferences.loadInteger("key_logged_in_parent_id"));
        assertEquals(1, preferences.loadInteger("key_master_parent_id"));
        assertEquals(2, preferences.loadInteger("key_active_plan_id"));
        assertEquals(2, preferences.loadInteger("key_active_plan_max_parents"));
        assertEquals(3, preferences.loadInteger("key_active_plan_max_children"));
        // Sign-in also registers the parent on the backend's cloud_messaging object, keyed by the
        // parent id as a string.
        await(() -> backend.state().getAsJsonObject("cloud_messaging").has("2"));
    }

    @Test
    public void parentWithoutPlanGoesToActivation() {
        signIn("5550002222", "654321");
        follow(PlanListActivity.class);
        assertEquals(3, preferences.loadInteger("key_master_parent_id"));
        // This parent is stored with plan id 0 and lands on the plan list instead of home.
        assertEquals(0, preferences.loadInteger("key_active_plan_id"));
    }

    @Test
    public void wrongPinShowsWrongCredentials() {
        signIn("5550001111", "111111");
        assertEquals(string(R.string.error_message_wrong_sign_in_credentials), dialogMessage());
        // A rejected sign-in leaves the stored parent id at 0.
        assertEquals(0, preferences.loadInteger("key_logged_in_parent_id"));
    }

    @Test
    public void recoverPinAsksTheBackendAndShowsItsToast() {
        SignInActivity signIn = launch(SignInActivity.class);
        ((EditText) signIn.findViewById(R.id.input_phone_number)).setText("5550002222");
        click(signIn.findViewById(R.id.button_recover_pin));
        assertEquals(string(R.string.message_recover_pin_confirmation), dialogMessage());
        // The recovery request goes out only after the dialog's positive button is tapped; the
        // backend then holds exactly one reset.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        await(() -> string(R.string.message_password_recovery_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.state().getAsJsonArray("password_resets").size());
    }
}
