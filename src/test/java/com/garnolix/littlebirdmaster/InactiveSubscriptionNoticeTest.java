/*
 * Launches the inactive subscription notice, taps its finish button, and checks through follow
 * that the plan list screen is the one started next.
 */
package com.garnolix.littlebirdmaster;

import com.garnolix.littlebirdmaster.ui.activity.PlanListActivity;
import com.garnolix.littlebirdmaster.ui.activity.InactiveSubscriptionNoticeActivity;

import org.junit.Test;

public class InactiveSubscriptionNoticeTest extends AppTest {

    @Test
    public void itsButtonLeadsToActivation() {
        click(launch(InactiveSubscriptionNoticeActivity.class).findViewById(R.id.button_finish));
        follow(PlanListActivity.class);
    }
}
