package com.garnolix.littlebirdmaster.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.util.IntentHelper;

/**
 * Tells the parent that the family has no active plan; the button leads to plan activation.
 */
public class InactiveSubscriptionNoticeActivity extends AppCompatActivity {

    @BindView(R.id.button_finish)
    View finishButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inactive_subscription_notice);
        ButterKnife.bind(this);

        finishButton.setOnClickListener(view -> IntentHelper.goToActivationActivity(this, null));
    }
}
