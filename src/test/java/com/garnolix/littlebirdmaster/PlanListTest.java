/*
 * Exercises the plan list and its purchase flow against the fake backend, with TestCheckout
 * switched between paying and unpaid. Every test starts signed in as parent 3 with no plan, and
 * every test resets the checkout to unpaid afterwards. plans waits for a given number of plan rows
 * and then closes the redeem-code dialog. buy picks a row, taps finish and confirms the purchase
 * dialog. purchase reads a purchase record from the backend state. The tests cover store prices
 * and selection, a paid purchase followed by an upgrade from settings, and the resumption of an
 * activation left pending in the preferences.
 */
package com.garnolix.littlebirdmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.TestCheckout;
import com.garnolix.littlebirdmaster.ui.activity.AccountSetupActivity;
import com.garnolix.littlebirdmaster.ui.activity.LauncherActivity;
import com.garnolix.littlebirdmaster.ui.activity.PlanDetailsActivity;
import com.garnolix.littlebirdmaster.ui.activity.PlanListActivity;
import com.garnolix.littlebirdmaster.ui.activity.SettingsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PlanListTest extends AppTest {

    @Before
    public void signInWithoutPlan() {
        signedIn(3, "5550002222", "654321", 3, 0, 0, 0);
    }

    @After
    public void unpaid() {
        // Resetting here keeps a paying checkout from leaking into the next test.
        TestCheckout.unpaid();
    }

    /** Closes the redeem-code dialog the plan list shows on opening, and waits for the plans. */
    private static PlanListActivity plans(PlanListActivity screen, int listed) {
        ViewGroup list = screen.findViewById(R.id.plans_container);
        await(() -> list.getChildCount() == listed);
        // requireView throws if the dialog fragment has no view, so the dialog must be showing
        // once the rows have arrived.
        click(redeemDialog(screen).requireView().findViewById(R.id.text_no));
        return screen;
    }

    static DialogFragment redeemDialog(PlanListActivity screen) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("redeem_code_dialog");
    }

    private static View item(PlanListActivity screen, int index) {
        return ((ViewGroup) screen.findViewById(R.id.plans_container)).getChildAt(index);
    }

    private static boolean selected(View item) {
        // The radio button is the first child of the row's first child layout; a different row
        // layout breaks this lookup.
        return ((RadioButton) ((ViewGroup) ((ViewGroup) item).getChildAt(0)).getChildAt(0)).isChecked();
    }

    /** Taps the plan, then the finish button, and says yes to the purchase confirmation. */
    private static void buy(PlanListActivity screen, View item) {
        click(item);
        click(screen.findViewById(R.id.button_finish));
        // Checks that the purchase confirmation is the dialog on screen before pressing its
        // positive button.
        assertEquals(string(R.string.message_purchase_confirmation), dialogMessage());
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static JsonObject purchase(int index) {
        return backend.state().getAsJsonArray("purchases").get(index).getAsJsonObject();
    }

    @Test
    public void listsThePlansWithStorePricesAndBuysNothingUnpaid() {
        PlanListActivity screen = launch(PlanListActivity.class);
        await(() -> ((ViewGroup) screen.findViewById(R.id.plans_container)).getChildCount() == 3);
        String[][] expected = {{"Basic", "$2.99"}, {"Family", "$4.99"}, {"Unlimited", "$49.99"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], text(item(screen, i), R.id.text_plan_name));
            assertEquals(expected[i][1], text(item(screen, i), R.id.text_plan_price));
        }
        // The first plan starts selected, and choosing row 1 unchecks row 0.
        assertTrue(selected(item(screen, 0)));
        click(item(screen, 1));
        assertTrue(selected(item(screen, 1)));
        assertFalse(selected(item(screen, 0)));

        click(item(screen, 2).findViewById(R.id.text_plan_details));
        PlanDetailsActivity details = follow(PlanDetailsActivity.class);
        assertEquals("Any number of parents and children.", text(details.getWindow().getDecorView(), R.id.text_plan_description));
        // Opened only to show details, the screen hides its finish button.
        assertEquals(View.GONE, details.findViewById(R.id.button_finish).getVisibility());

        buy(screen, item(screen, 1));
        // With the checkout unpaid, no purchase reaches the backend, the plan id stays 0 and no
        // screen opens.
        assertEquals(0, backend.state().getAsJsonArray("purchases").size());
        assertEquals(0, preferences.loadInteger("key_active_plan_id"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPaidPurchaseActivatesItsPlanAndAnUpgradeCancelsItFirst() {
        boolean[] oldCancelledAtPayment = new boolean[1];
        // Runs when the checkout pays and records whether the single earlier purchase was already
        // cancelled at that moment; the one-element array lets the lambda write the result.
        TestCheckout.pay(skuDetails -> {
            JsonArray purchases = backend.state().getAsJsonArray("purchases");
            oldCancelledAtPayment[0] = purchases.size() == 1 && purchases.get(0).getAsJsonObject().get("cancelled").getAsBoolean();
        });
        PlanListActivity screen = plans(launch(PlanListActivity.class), 3);
        buy(screen, item(screen, 0));
        assertEquals(AccountSetupActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("littlebird.basic.monthly", purchase(0).get("product_id").getAsString());
        // Buying Basic sets family 3's plan id to 1 in the backend and in the preferences, and
        // clears the pending flag.
        assertEquals(1, backend.state().getAsJsonObject("families").getAsJsonObject("3").get("plan_id").getAsInt());
        assertEquals(1, preferences.loadInteger("key_active_plan_id"));
        assertFalse(preferences.loadBoolean("key_plan_activation_pending"));

        // From settings: the current plan comes first, and upgrading cancels it before buying
        click(launch(SettingsActivity.class).findViewById(R.id.button_plans));
        // Only two rows are listed from settings, because the current plan sits apart in its own
        // container.
        PlanListActivity settingsView = plans(follow(PlanListActivity.class), 2);
        View current = ((ViewGroup) settingsView.findViewById(R.id.current_plan_item_container)).getChildAt(0);
        assertEquals("Basic", text(current, R.id.text_plan_name));
        assertTrue(selected(current));
        assertEquals("Family", text(item(settingsView, 0), R.id.text_plan_name));
        buy(settingsView, item(settingsView, 1));
        assertEquals(AccountSetupActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The Basic subscription had to be marked cancelled already when the payment ran.
        assertTrue("old subscription cancelled before paying", oldCancelledAtPayment[0]);
        assertEquals("littlebird.unlimited.yearly", purchase(1).get("product_id").getAsString());
        assertFalse(purchase(1).get("cancelled").getAsBoolean());
        assertEquals(3, backend.state().getAsJsonObject("families").getAsJsonObject("3").get("plan_id").getAsInt());
        // The unlimited plan stores -1 as the maximum number of children.
        assertEquals(-1, preferences.loadInteger("key_active_plan_max_children"));
    }

    @Test
    public void aPendingActivationIsResumedOnOpening() {
        // What a paid purchase stores before an activation that did not finish
        preferences.saveString("key_plan_purchase_token", "token-pending", false);
        preferences.saveString("key_plan_product_id", "littlebird.family.monthly", false);
        preferences.saveInteger("key_active_plan_id", 2, false);
        preferences.saveBoolean("key_plan_activation_pending", true, false);

        // The launcher sends this parent to the plan list, which finishes the stored activation
        // and moves on to account setup.
        launch(LauncherActivity.class);
        follow(PlanListActivity.class);
        assertEquals(AccountSetupActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The backend receives the stored token and sets family 3 to plan 2.
        assertEquals("token-pending", purchase(0).get("purchase_token").getAsString());
        assertEquals(2, backend.state().getAsJsonObject("families").getAsJsonObject("3").get("plan_id").getAsInt());
        assertFalse(preferences.loadBoolean("key_plan_activation_pending"));
    }
}
