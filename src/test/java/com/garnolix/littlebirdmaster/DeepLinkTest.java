package com.garnolix.littlebirdmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garnolix.littlebirdmaster.ui.activity.AccountSetupActivity;
import com.garnolix.littlebirdmaster.ui.activity.DeepLinkingActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DeepLinkTest extends AppTest {

    /**
     * The password and code are put into the query without encoding. This is fine for the digit
     * strings these tests use.
     */
    private static Intent link(String password, String code) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "littlebirdmaster://redeem?country_code=1&phone=5550002222&password=" + password + "&redemption_code=" + code));
        // The manifest's filter takes the link to the deep-link screen
        assertEquals(DeepLinkingActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    @Test
    public void aLinkSignsInRedeemsAndOpensAccountSetup() {
        signedIn(1, "5550001111", "123456", 1, 2, 2, 3);
        // Parent 1 is signed in, but the link's credentials belong to parent 3, who takes over the
        // session.
        launch(DeepLinkingActivity.class, link("654321", "123456"));

        assertEquals(AccountSetupActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(3, preferences.loadInteger("key_logged_in_parent_id"));
        // Plan 1 replaces plan 2, and its limit of one child replaces the old limit of three.
        assertEquals(1, preferences.loadInteger("key_active_plan_id"));
        assertEquals(1, preferences.loadInteger("key_active_plan_max_children"));
        JsonObject state = backend.state();
        // On the backend, the first seeded code is now used and family 3 is on plan 1.
        assertTrue(state.getAsJsonArray("codes").get(0).getAsJsonObject().get("used").getAsBoolean());
        assertEquals(1, state.getAsJsonObject("families").getAsJsonObject("3").get("plan_id").getAsInt());
    }

    @Test
    public void wrongCredentialsAndAnUnknownCodeShowTheirDialogs() {
        // No one is signed in, so the link's credentials are checked first and refused.
        launch(DeepLinkingActivity.class, link("000000", "123456"));
        assertEquals(string(R.string.error_message_wrong_sign_in_credentials), dialogMessage());

        // Eva is signed in already, so the code is queried at once
        signedIn(3, "5550002222", "654321", 3, 0, 0, 0);
        DeepLinkingActivity screen = launch(DeepLinkingActivity.class, link("654321", "999999"));
        assertEquals(string(R.string.error_message_invalid_activation_code), dialogMessage());
        // The progress overlay is hidden again after the failed code.
        assertEquals(View.GONE, screen.findViewById(R.id.progress_overlay).getVisibility());
    }
}
