package com.garnolix.littlebirdmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bigbangbutton.editcodeview.EditCodeView;
import com.garnolix.littlebirdmaster.ui.activity.AccountSetupActivity;
import com.garnolix.littlebirdmaster.ui.activity.ActivationActivity;
import com.garnolix.littlebirdmaster.ui.activity.PlanDetailsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class PlanDetailsTest extends AppTest {

    @Test
    public void confirmingRedeemsTheCodeAndOpensAccountSetup() {
        signedIn(3, "5550002222", "654321", 3, 0, 0, 0);
        ActivationActivity activation = launch(ActivationActivity.class);
        ((EditCodeView) activation.findViewById(R.id.input_activation_code)).setText("654321");
        click(activation.findViewById(R.id.button_finish));
        PlanDetailsActivity details = follow(PlanDetailsActivity.class);
        JsonObject code = backend.state().getAsJsonArray("codes").get(1).getAsJsonObject();
        assertFalse(code.get("used").getAsBoolean());

        click(details.findViewById(R.id.button_finish));

        assertEquals(AccountSetupActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(2, preferences.loadInteger("key_active_plan_id"));
        assertEquals(2, preferences.loadInteger("key_active_plan_max_parents"));
        assertEquals(3, preferences.loadInteger("key_active_plan_max_children"));
        JsonObject state = backend.state();
        assertTrue(state.getAsJsonArray("codes").get(1).getAsJsonObject().get("used").getAsBoolean());
        assertEquals(2, state.getAsJsonObject("families").getAsJsonObject("3").get("plan_id").getAsInt());
    }
}
