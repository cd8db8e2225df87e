/*
 * Each public method is a thin entry that names a target screen and hands it to goTo, along with
 * any extras the screen reads and whether the task is cleared. goTo builds an explicit intent from
 * the calling activity, copies the extras in and starts it. Screens that need data, such as the
 * report screens, get it only through those extras.
 */
package com.garnolix.littlebirdmaster.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.ui.activity.AccountSetupActivity;
import com.garnolix.littlebirdmaster.ui.activity.AppsReportActivity;
import com.garnolix.littlebirdmaster.ui.activity.ChangePasswordActivity;
import com.garnolix.littlebirdmaster.ui.activity.HomeActivity;
import com.garnolix.littlebirdmaster.ui.activity.InactiveProfileActivity;
import com.garnolix.littlebirdmaster.ui.activity.InactiveSubscriptionNoticeActivity;
import com.garnolix.littlebirdmaster.ui.activity.InformationActivity;
import com.garnolix.littlebirdmaster.ui.activity.LocationsActivity;
import com.garnolix.littlebirdmaster.ui.activity.OnboardingActivity;
import com.garnolix.littlebirdmaster.ui.activity.PicturesActivity;
import com.garnolix.littlebirdmaster.ui.activity.PlanDetailsActivity;
import com.garnolix.littlebirdmaster.ui.activity.PlanListActivity;
import com.garnolix.littlebirdmaster.ui.activity.SettingsActivity;
import com.garnolix.littlebirdmaster.ui.activity.SignInActivity;
import com.garnolix.littlebirdmaster.ui.activity.SignUpActivity;
import com.garnolix.littlebirdmaster.ui.activity.WelcomeActivity;

/**
 * Opens the app's screens. Onboarding, welcome, activation and home start a new task, so the
 * screens that led to them are left behind; the plans opened from settings (with extras) go on top.
 */
public class IntentHelper {

    /**
     * Screens opened with newTask false stack on the caller, so back returns to it.
     */
    private static void goTo(Activity activity, Class<? extends Activity> screen, Bundle extras, boolean newTask) {
        Intent intent = new Intent(activity, screen);
        // Null extras are skipped, for the screens that need none.
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (newTask) {
            // CLEAR_TASK works only together with NEW_TASK: the activities already in the task are
            // finished and the target becomes its root, so back leaves the app from there.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
    }

    public static void goToOnboardingActivity(Activity activity) {
        goTo(activity, OnboardingActivity.class, null, true);
    }

    public static void goToWelcomeActivity(Activity activity) {
        goTo(activity, WelcomeActivity.class, null, true);
    }

    public static void goToSignUpActivity(Activity activity) {
        goTo(activity, SignUpActivity.class, null, false);
    }

    public static void goToSignInActivity(Activity activity) {
        goTo(activity, SignInActivity.class, null, false);
    }

    public static void goToActivationActivity(Activity activity, Bundle extras) {
        // Null extras mean a fresh activation flow with the task cleared, as from the inactive
        // subscription notice; any Bundle, even an empty one, opens the plan list on top of the
        // caller.
        goTo(activity, PlanListActivity.class, extras, extras == null);
    }

    public static void goToHomeActivity(Activity activity, Bundle extras) {
        // Home always clears the task, whether or not extras are given.
        goTo(activity, HomeActivity.class, extras, true);
    }

    public static void goToPlanDetailsActivity(Activity activity, Bundle extras) {
        goTo(activity, PlanDetailsActivity.class, extras, false);
    }

    public static void goToAccountSetupActivity(Activity activity, Bundle extras) {
        goTo(activity, AccountSetupActivity.class, extras, false);
    }

    public static void goToInactiveSubscriptionNoticeActivity(Activity activity) {
        goTo(activity, InactiveSubscriptionNoticeActivity.class, null, false);
    }

    public static void goToInactiveProfileDetailActivity(Activity activity, Bundle extras) {
        goTo(activity, InactiveProfileActivity.class, extras, false);
    }

    public static void goToAppsReportActivity(Activity activity, Bundle extras) {
        goTo(activity, AppsReportActivity.class, extras, false);
    }

    /**
     * Callers put the child Parcelable under intent_extra_key_child, which LocationsActivity reads
     * in onCreate.
     */
    public static void goToLocationsActivity(Activity activity, Bundle extras) {
        goTo(activity, LocationsActivity.class, extras, false);
    }

    /**
     * Besides the child, PicturesActivity reads intent_extra_key_picture_type, where 1 means
     * nudity and any other value means face recognition.
     */
    public static void goToPicturesActivity(Activity activity, Bundle extras) {
        goTo(activity, PicturesActivity.class, extras, false);
    }

    public static void goToSettingsActivity(Activity activity) {
        goTo(activity, SettingsActivity.class, null, false);
    }

    public static void goToChangePinActivity(Activity activity) {
        goTo(activity, ChangePasswordActivity.class, null, false);
    }

    /**
     * Shows the information of the calling screen, found by its class name in the information
     * properties file.
     */
    public static void goToInformationActivity(Activity activity) {
        Bundle extras = new Bundle();
        // getLocalClassName drops the application package prefix when the class lives under it, so
        // the name stored is relative rather than fully qualified.
        extras.putString("intent_extra_key_activity_package_name", activity.getLocalClassName());
        goTo(activity, InformationActivity.class, extras, false);
    }

    public static void goToTermsAndConditionsActivity(Activity activity) {
        Bundle extras = new Bundle();
        // Here InformationActivity gets a URL under a different key instead of a class name, read
        // from the terms resource string.
        extras.putString("intent_extra_key_information_url", activity.getString(R.string.url_terms_and_conditions));
        goTo(activity, InformationActivity.class, extras, false);
    }
}
