/*
 * Covers the app's entry points: the launcher's routing by session and plan, the onboarding pager,
 * the welcome screen's buttons, and the retry of a push token registration that failed. Several
 * tests call ApplicationCore.onCreate again to act out a later start of the app with the same
 * stored preferences.
 */
package com.garnolix.littlebirdmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garnolix.littlebirdmaster.core.ApplicationCore;
import com.garnolix.littlebirdmaster.ui.activity.PlanListActivity;
import com.garnolix.littlebirdmaster.ui.activity.HomeActivity;
import com.garnolix.littlebirdmaster.ui.activity.LauncherActivity;
import com.garnolix.littlebirdmaster.ui.activity.OnboardingActivity;
import com.garnolix.littlebirdmaster.ui.activity.SignInActivity;
import com.garnolix.littlebirdmaster.ui.activity.SignUpActivity;
import com.garnolix.littlebirdmaster.ui.activity.WelcomeActivity;
import com.garnolix.littlebirdmaster.util.ResourceUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {

    @Test
    public void launchRoutesBySessionAndPlan() {
        // This is read before any screen is launched, so the id must already be stored once the
        // application exists.
        String deviceId = preferences.loadString("key_device_id");
        assertNotNull(deviceId);
        launch(LauncherActivity.class);
        // Without a session the launcher goes to onboarding.
        follow(OnboardingActivity.class);

        signedIn(1, "5550001111", "123456", 1, 2, 2, 3);
        launch(LauncherActivity.class);
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());

        // Plan id 0 counts as no active plan, so the same signed-in parent is sent to the plan
        // list instead of home.
        preferences.saveInteger("key_active_plan_id", 0, false);
        launch(LauncherActivity.class);
        assertEquals(PlanListActivity.class.getName(), nextScreen().getComponent().getClassName());

        // A later start keeps the device id
        ((ApplicationCore) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(deviceId, preferences.loadString("key_device_id"));
    }

    @Test
    public void onboardingShowsEveryPageThenWelcome() {
        OnboardingActivity onboarding = launch(OnboardingActivity.class);
        ViewPager pager = onboarding.findViewById(R.id.onboarding_view_pager);
        int[] backgrounds = {R.mipmap.onboarding_1, R.mipmap.onboarding_2, R.mipmap.onboarding_3};
        assertEquals(backgrounds.length, pager.getAdapter().getCount());
        for (int page = 1; page <= backgrounds.length; page++) {
            // Each tap of Next moves the pager one page on, which the next round checks.
            assertEquals(page - 1, pager.getCurrentItem());
            Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page - 1);
            assertFalse(((TextView) fragment.getView().findViewById(R.id.onboarding_header)).getText().toString().isEmpty());
            assertFalse(((TextView) fragment.getView().findViewById(R.id.onboarding_body)).getText().toString().isEmpty());
            ImageView background = fragment.getView().findViewById(R.id.onboarding_background);
            assertEquals(backgrounds[page - 1], shadowOf(background.getDrawable()).getCreatedFromResId());
            // On the last page the tap leaves the pager, and the welcome screen opens.
            click(onboarding.findViewById(R.id.button_next));
        }
        follow(WelcomeActivity.class);
    }

    @Test
    public void aRecreatedOnboardingPageKeepsItsContent() {
        // recreate destroys and rebuilds the activity, and the page must still show its text and
        // image afterwards.
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().recreate().get();
        assertFalse(((TextView) onboarding.findViewById(R.id.onboarding_header)).getText().toString().isEmpty());
        assertNotNull(((ImageView) onboarding.findViewById(R.id.onboarding_background)).getDrawable());
    }

    @Test
    public void welcomeShowsVersionAndOpensSignUpAndSignIn() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        assertEquals("Version 2.0 (109)", ((TextView) welcome.findViewById(R.id.text_version)).getText().toString());
        click(welcome.findViewById(R.id.sign_up_button));
        follow(SignUpActivity.class);
        click(welcome.findViewById(R.id.sign_in_button));
        follow(SignInActivity.class);
        // This button only shows a not-implemented message.
        click(welcome.findViewById(R.id.facebook_sign_in_button));
        assertEquals(string(R.string.message_feature_not_yet_implemented), dialogMessage());
    }

    @Test
    public void pendingPushTokenRegistrationIsSentOnTheNextStart() {
        // Parent 99 is unknown to the backend, so the registration fails and stays pending
        signedIn(99, "5550009999", "123456", 99, 2, 2, 3);
        ResourceUtils.registerCloudMessagingToken();
        // The pending flag shows that the failed registration was kept for a retry.
        await(() -> preferences.loadBoolean("key_cloud_messaging_token_registry_pending"));

        // Switching the stored parent to 3, whom the backend knows, lets the retry on the next
        // start succeed.
        preferences.saveInteger("key_logged_in_parent_id", 3, false);
        ((ApplicationCore) RuntimeEnvironment.getApplication()).onCreate();
        await(() -> !preferences.loadBoolean("key_cloud_messaging_token_registry_pending"));
        // The backend stores registrations per parent id, here under the key "3".
        JsonObject registration = backend.state().getAsJsonObject("cloud_messaging").getAsJsonObject("3");
        assertEquals(preferences.loadString("key_device_id"), registration.get("device_id").getAsString());
        assertNotNull(registration.get("cloud_messaging_id").getAsString());
    }
}
