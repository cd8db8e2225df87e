package com.garnolix.littlebirdmaster;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.bigbangbutton.editcodeview.EditCodeView;
import com.garnolix.littlebirdmaster.ui.activity.ActivationActivity;
import com.garnolix.littlebirdmaster.ui.activity.SignUpActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class SignUpTest extends AppTest {

    @Test
    public void signUpCreatesTheParentAndOpensActivation() {
        SignUpActivity signUp = launch(SignUpActivity.class);
        ((EditText) signUp.findViewById(R.id.input_name)).setText("Nora Diaz");
        ((EditText) signUp.findViewById(R.id.input_phone_number)).setText("5550009999");
        ((EditCodeView) signUp.findViewById(R.id.input_pin_code)).setText("246810");
        click(signUp.findViewById(R.id.button_finish));

        follow(ActivationActivity.class);
        int parentId = preferences.loadInteger("key_logged_in_parent_id");
        JsonObject parent = backend.state().getAsJsonArray("parents").get(3).getAsJsonObject();
        assertEquals(parentId, parent.get("id").getAsInt());
        assertEquals("Nora Diaz", parent.get("full_name").getAsString());
        assertEquals("246810", preferences.loadString("key_logged_in_parent_password"));
    }
}
