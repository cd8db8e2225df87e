package com.garnolix.littlebirdmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.garnolix.littlebirdmaster.ui.activity.AccountSetupActivity;
import com.garnolix.littlebirdmaster.ui.activity.DeepLinkingActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DeepLinkTest extends AppTest {

    private static Intent link(String password) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "littlebirdmaster://redeem?country_code=1&phone=5550002222&password=" + password + "&redemption_code=123456"));
        // The manifest's filter takes the link to the deep-link screen
        assertEquals(DeepLinkingActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    @Test
    public void aLinkSignsInRedeemsAndOpensAccountSetup() {
        signedIn(1, "5550001111", "123456", 1, 2, 2, 3);
        launch(DeepLinkingActivity.class, link("654321"));

        assertEquals(AccountSetupActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(3, preferences.loadInteger("key_logged_in_parent_id"));
        assertEquals(1, preferences.loadInteger("key_active_plan_id"));
        assertEquals(1, preferences.loadInteger("key_active_plan_max_children"));
        JsonObject state = backend.state();
        assertTrue(state.getAsJsonArray("codes").get(0).getAsJsonObject().get("used").getAsBoolean());
        assertEquals(1, state.getAsJsonObject("families").getAsJsonObject("3").get("plan_id").getAsInt());
    }

    @Test
    public void wrongCredentialsShowTheirDialog() {
        launch(DeepLinkingActivity.class, link("000000"));
        assertEquals(string(R.string.error_message_wrong_sign_in_credentials), dialogMessage());
    }
}
