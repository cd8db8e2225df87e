/*
 * Robolectric tests cover the settings screen, reached through home's menu after signing in. One
 * test opens each sub-screen and then signs out. Another registers a store purchase straight
 * through the app's Retrofit API and checks that cancelling opens that subscription's store page.
 * A third walks the change-PIN screen through local rejections, a backend rejection and a success.
 */
package com.garnolix.littlebirdmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bigbangbutton.editcodeview.EditCodeView;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.request.PlaystorePurchaseTransactionRequest;
import com.garnolix.littlebirdmaster.ui.activity.AccountSetupActivity;
import com.garnolix.littlebirdmaster.ui.activity.ChangePasswordActivity;
import com.garnolix.littlebirdmaster.ui.activity.HomeActivity;
import com.garnolix.littlebirdmaster.ui.activity.InformationActivity;
import com.garnolix.littlebirdmaster.ui.activity.LauncherActivity;
import com.garnolix.littlebirdmaster.ui.activity.OnboardingActivity;
import com.garnolix.littlebirdmaster.ui.activity.PlanListActivity;
import com.garnolix.littlebirdmaster.ui.activity.SettingsActivity;
import com.garnolix.littlebirdmaster.ui.activity.WelcomeActivity;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    /** Signs Ana in and opens settings from home's menu. */
    private SettingsActivity openSettings() {
        signedIn(1, "5550001111", "123456", 1, 2, 2, 3);
        HomeActivity home = launch(HomeActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_settings);
        return follow(SettingsActivity.class);
    }

    @Test
    public void settingsOpenEachScreenAndSignOutLeadsToOnboarding() {
        SettingsActivity settings = openSettings();
        // The version label pairs the version name with the build code in parentheses.
        assertEquals("Version 2.0 (109)", ((TextView) settings.findViewById(R.id.text_version)).getText().toString());

        click(settings.findViewById(R.id.button_user_profiles));
        AccountSetupActivity setup = follow(AccountSetupActivity.class);
        // When opened from settings, account setup hides skip and shows a back button.
        assertEquals(View.GONE, setup.findViewById(R.id.text_skip).getVisibility());
        assertEquals(View.VISIBLE, setup.findViewById(R.id.button_go_back).getVisibility());
        setup.onBackPressed();
        assertTrue(setup.isFinishing());

        click(settings.findViewById(R.id.button_plans));
        PlanListActivity plans = follow(PlanListActivity.class);
        assertEquals(View.VISIBLE, plans.findViewById(R.id.button_go_back).getVisibility());
        // Plans opened from settings show a back button and hide the redeem-code option.
        assertEquals(View.GONE, plans.findViewById(R.id.text_redeem_code).getVisibility());

        click(settings.findViewById(R.id.button_change_pin));
        follow(ChangePasswordActivity.class);

        click(settings.findViewById(R.id.button_user_agreement));
        InformationActivity terms = follow(InformationActivity.class);
        // The user agreement loads the terms address as a URL, whereas the information pages in
        // ReportsTest load HTML data.
        assertEquals(string(R.string.url_terms_and_conditions), shadowOf((WebView) terms.findViewById(R.id.information_webview)).getLastLoadedUrl());

        click(settings.findViewById(R.id.button_log_out));
        follow(WelcomeActivity.class);
        // Signing out sets the stored parent id to 0 and the stored PIN to null, so a fresh
        // LauncherActivity leads to onboarding.
        assertEquals(0, preferences.loadInteger("key_logged_in_parent_id"));
        assertNull(preferences.loadString("key_logged_in_parent_password"));
        launch(LauncherActivity.class);
        follow(OnboardingActivity.class);
    }

    @Test
    public void cancelSubscriptionOpensTheStorePageOfTheParentsSubscription() throws Exception {
        SettingsActivity settings = openSettings();
        click(settings.findViewById(R.id.button_cancel_subscription));
        // With no purchase registered yet, cancelling shows the unknown-error dialog.
        assertEquals(string(R.string.message_unknown_error), dialogMessage());

        PlaystorePurchaseTransactionRequest purchase = new PlaystorePurchaseTransactionRequest();
        purchase.setParentId(1);
        purchase.setProductId("littlebird.family.monthly");
        purchase.setPurchaseToken("token-1");
        String[] subscription = new String[1];
        // execute() makes a blocking call, so the registration runs on its own thread, and join()
        // waits for it before the second tap.
        Thread registration = new Thread(() -> {
            try {
                String body = LittleBirdAPIImplementation.getApi().registerPlaystorePurchase(
                        ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), purchase).execute().body().string();
                // The backend answers with the new subscription_id, which must appear in the store
                // address.
                subscription[0] = new org.json.JSONObject(body).getString("subscription_id");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        registration.start();
        registration.join();

        click(settings.findViewById(R.id.button_cancel_subscription));
        Intent store = nextScreen();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected address is the url_subscription_cancellation format filled in with that
        // subscription id and the app's package name.
        assertEquals(string(R.string.url_subscription_cancellation, subscription[0], settings.getPackageName()), store.getDataString());
    }

    @Test
    public void changePinNeedsTheCurrentPinAndTwoMatchingNewOnes() {
        SettingsActivity settings = openSettings();
        click(settings.findViewById(R.id.button_change_pin));
        ChangePasswordActivity change = follow(ChangePasswordActivity.class);

        // Incomplete or differing PINs are not sent, and the screen says so
        enter(change, "123456", "24680", "24680");
        // A five-digit PIN fails on length, and 246801 against 246802 fails on mismatch. Each
        // gives a toast and no request, hence two toasts and a hidden overlay.
        enter(change, "123456", "246801", "246802");
        assertEquals(View.GONE, change.findViewById(R.id.progress_overlay).getVisibility());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(string(R.string.message_check_input_data), ShadowToast.getTextOfLatestToast());

        // A wrong current PIN is rejected only asynchronously, so the third toast is awaited. It
        // carries the same message as the local errors.
        enter(change, "111111", "246801", "246801");
        await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(string(R.string.message_check_input_data), ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());

        enter(change, "123456", "246801", "246801");
        await(() -> string(R.string.message_password_update_successful).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(change.isFinishing());
        // A successful change closes the screen and stores the new PIN both in preferences and in
        // the backend's parent record.
        assertEquals("246801", preferences.loadString("key_logged_in_parent_password"));
        assertEquals("246801", backend.state().getAsJsonArray("parents").get(0).getAsJsonObject().get("password").getAsString());
    }

    /**
     * Fills the current, new and confirmation PIN fields, then taps finish.
     */
    private static void enter(ChangePasswordActivity change, String current, String pin, String confirmation) {
        ((EditCodeView) change.findViewById(R.id.input_current_password)).setText(current);
        ((EditCodeView) change.findViewById(R.id.input_new_password)).setText(pin);
        ((EditCodeView) change.findViewById(R.id.input_new_password_confirmation)).setText(confirmation);
        click(change.findViewById(R.id.button_finish));
    }
}
