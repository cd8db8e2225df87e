/*
 * Robolectric tests cover sign-up. The signUp helper fills in the name, phone and PIN and taps
 * finish. The tests check that a valid entry creates the backend parent, stores the session and
 * opens the plan list with its redeem dialog. They also check that field errors or a phone already
 * in use leave no session and no new parent.
 */
package com.garnolix.littlebirdmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.bigbangbutton.editcodeview.EditCodeView;
import com.garnolix.littlebirdmaster.ui.activity.PlanListActivity;
import com.garnolix.littlebirdmaster.ui.activity.SignUpActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SignUpTest extends AppTest {

    private SignUpActivity signUp(String name, String phone, String pin) {
        SignUpActivity signUp = launch(SignUpActivity.class);
        ((EditText) signUp.findViewById(R.id.input_name)).setText(name);
        ((EditText) signUp.findViewById(R.id.input_phone_number)).setText(phone);
        ((EditCodeView) signUp.findViewById(R.id.input_pin_code)).setText(pin);
        click(signUp.findViewById(R.id.button_finish));
        return signUp;
    }

    @Test
    public void signUpCreatesTheParentStoresTheSessionAndOpensActivation() {
        signUp("Nora Diaz", "5550009999", "246810");

        PlanListActivity plans = follow(PlanListActivity.class);
        // A new parent is expected to reach the plan list with the redeem dialog showing.
        await(() -> PlanListTest.redeemDialog(plans) != null);
        int parentId = preferences.loadInteger("key_logged_in_parent_id");
        // The backend fixture starts with four parents, so the new parent is at index 4.
        JsonObject parent = backend.state().getAsJsonArray("parents").get(4).getAsJsonObject();
        assertEquals(parentId, parent.get("id").getAsInt());
        assertEquals("Nora Diaz", parent.get("full_name").getAsString());
        assertEquals("246810", parent.get("password").getAsString());
        assertEquals("5550009999", preferences.loadString("key_logged_in_parent_phone_number"));
        assertEquals("246810", preferences.loadString("key_logged_in_parent_password"));
        await(() -> backend.state().getAsJsonObject("cloud_messaging").has(String.valueOf(parentId)));
    }

    @Test
    public void fieldErrorsSendNothing() {
        // A blank name and a five-digit phone number each set an error on their own field.
        SignUpActivity signUp = signUp(" ", "55500", "246810");
        assertEquals(string(R.string.error_message_name_empty), ((EditText) signUp.findViewById(R.id.input_name)).getError().toString());
        assertEquals(string(R.string.error_message_phone_not_valid), ((EditText) signUp.findViewById(R.id.input_phone_number)).getError().toString());

        // A five-digit PIN is also refused. After both attempts nothing is stored, the backend
        // still has four parents, and no screen was started.
        signUp("Nora Diaz", "5550009999", "24681");
        assertEquals(0, preferences.loadInteger("key_logged_in_parent_id"));
        assertEquals(4, backend.state().getAsJsonArray("parents").size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void takenPhoneShowsAlreadyRegistered() {
        signUp("Ana Again", "5550001111", "246810");
        // A phone number that is already registered gives the already-registered dialog and no
        // session.
        assertEquals(string(R.string.message_id_already_registered), dialogMessage());
        assertEquals(0, preferences.loadInteger("key_logged_in_parent_id"));
    }
}
