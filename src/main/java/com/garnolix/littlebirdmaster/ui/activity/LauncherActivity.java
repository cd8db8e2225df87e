/*
 * Picks the first screen from stored preferences, without a layout. If the stored parent id is 0,
 * it goes to onboarding. Otherwise it goes home when the stored plan id is nonzero and the
 * activation-pending flag is false, and to activation in every other case. For example, parent 12
 * with plan 3 and the flag false goes home, and plan 0 goes to activation.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garnolix.littlebirdmaster.repository.local.sharedPreferences.SharedPreferencesHelper;
import com.garnolix.littlebirdmaster.util.IntentHelper;

public class LauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(SharedPreferencesHelper.getInstance().loadInteger("key_logged_in_parent_id")!= 0) {
            int activePlanId = SharedPreferencesHelper.getInstance().loadInteger("key_active_plan_id");
            boolean activePlanCodeInputShownAndDismissed = SharedPreferencesHelper.getInstance().loadBoolean("key_plan_activation_pending");

            if(activePlanId != 0 && !activePlanCodeInputShownAndDismissed) {
                IntentHelper.goToHomeActivity(this, null);
            } else {
                IntentHelper.goToActivationActivity(this, null);
            }
        } else {
            IntentHelper.goToOnboardingActivity(this);
        }
    }
}
