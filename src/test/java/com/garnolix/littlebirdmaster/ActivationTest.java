/*
 * Tests the code redemption on the plan list screen. A blank code is refused with a toast and an
 * unknown code with a dialog. A known code opens its plan's details and is not used yet.
 * Confirming on the details screen marks the code used, stores the plan and its limits, records
 * the plan on the backend for family 3, and moves on to account setup. Parent 3 starts signed in
 * with plan 0 and no limits.
 */
package com.garnolix.littlebirdmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.garnolix.littlebirdmaster.ui.activity.AccountSetupActivity;
import com.garnolix.littlebirdmaster.ui.activity.PlanDetailsActivity;
import com.garnolix.littlebirdmaster.ui.activity.PlanListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ActivationTest extends AppTest {

    /** Enters the code in the redeem-code dialog that the activation screen shows, and says yes. */
    private static void redeem(PlanListActivity activation, String code) {
        // The dialog may not exist yet when the screen opens, so the helper polls until it does.
        await(() -> PlanListTest.redeemDialog(activation) != null);
        View dialog = PlanListTest.redeemDialog(activation).requireView();
        ((EditText) dialog.findViewById(R.id.input_coupon_code)).setText(code);
        click(dialog.findViewById(R.id.text_yes));
    }

    @Test
    public void aKnownCodeOpensItsPlanAndConfirmingRedeemsIt() {
        signedIn(3, "5550002222", "654321", 3, 0, 0, 0);
        PlanListActivity activation = launch(PlanListActivity.class);

        // A single space counts as no code at all, and only a toast results.
        redeem(activation, " ");
        assertEquals(string(R.string.label_activation_code_input), ShadowToast.getTextOfLatestToast());

        redeem(activation, "999999");
        assertEquals(string(R.string.error_message_invalid_activation_code), dialogMessage());

        // The redeem dialog is opened again through the screen's own link before the valid code is
        // entered.
        click(activation.findViewById(R.id.text_redeem_code));
        redeem(activation, "654321");
        PlanDetailsActivity details = follow(PlanDetailsActivity.class);
        assertEquals("Two parents and up to three children.", text(details.getWindow().getDecorView(), R.id.text_plan_description));
        // The second seeded code is the one just entered. It stays unused while its plan is only
        // being viewed.
        JsonObject code = backend.state().getAsJsonArray("codes").get(1).getAsJsonObject();
        assertFalse(code.get("used").getAsBoolean());

        click(details.findViewById(R.id.button_finish));
        assertEquals(AccountSetupActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The plan and its limits are stored under the same preference keys that signedIn writes.
        assertEquals(2, preferences.loadInteger("key_active_plan_id"));
        assertEquals(2, preferences.loadInteger("key_active_plan_max_parents"));
        assertEquals(3, preferences.loadInteger("key_active_plan_max_children"));
        JsonObject state = backend.state();
        assertTrue(state.getAsJsonArray("codes").get(1).getAsJsonObject().get("used").getAsBoolean());
        // The backend now also has family 3 on plan 2.
        assertEquals(2, state.getAsJsonObject("families").getAsJsonObject("3").get("plan_id").getAsInt());
    }
}
