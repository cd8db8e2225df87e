/*
 * Shows the landing screen with sign-up, sign-in and Facebook buttons and a version label.
 * onCreate binds the views, fills the label from ApplicationCore, and gives all three buttons one
 * listener. The listener opens the sign-up or sign-in screen, or shows a not-implemented dialog
 * for Facebook.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.core.ApplicationCore;
import com.garnolix.littlebirdmaster.util.IntentHelper;

public class WelcomeActivity extends AppCompatActivity {

    @BindView(R.id.sign_up_button) LinearLayout signUpButton;
    @BindView(R.id.sign_in_button) LinearLayout signInButton;
    @BindView(R.id.facebook_sign_in_button) LinearLayout facebookSignInButton;

    @BindView(R.id.text_version) TextView versionText;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.sign_up_button:
                    IntentHelper.goToSignUpActivity(WelcomeActivity.this);
                    break;

                case R.id.sign_in_button:
                    IntentHelper.goToSignInActivity(WelcomeActivity.this);
                    break;

                case R.id.facebook_sign_in_button:

                    // Only a message is shown; no sign-in is attempted.
                    new AlertDialog.Builder(WelcomeActivity.this, R.style.NativeDialog)
                            .setMessage(R.string.message_feature_not_yet_implemented)
                            .create().show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        ButterKnife.bind(this);
        ApplicationCore mApplicationCore = ApplicationCore.getInstance();

        // The label_version format gets the version first and the build code second, so its
        // placeholders must follow that order.
        versionText.setText(String.format(getString(R.string.label_version), mApplicationCore.getVersion(), mApplicationCore.getBuildCode()));

        signUpButton.setOnClickListener(onClickListener);
        facebookSignInButton.setOnClickListener(onClickListener);
        signInButton.setOnClickListener(onClickListener);
    }
}
