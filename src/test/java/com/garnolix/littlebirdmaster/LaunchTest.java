package com.garnolix.littlebirdmaster;

import static org.junit.Assert.assertNotNull;

import com.garnolix.littlebirdmaster.ui.activity.LauncherActivity;
import com.garnolix.littlebirdmaster.ui.activity.OnboardingActivity;

import org.junit.Test;

public class LaunchTest extends AppTest {

    @Test
    public void nobodySignedInOpensOnboarding() {
        assertNotNull(preferences.loadString("key_device_id"));
        launch(LauncherActivity.class);
        follow(OnboardingActivity.class);
    }
}
