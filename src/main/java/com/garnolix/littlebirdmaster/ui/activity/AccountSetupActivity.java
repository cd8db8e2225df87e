/*
 * Setup screen that lets the user either skip ahead to the home screen or, when the launching
 * intent asks for the skip button to be hidden, go back instead. A single click listener handles
 * both buttons, but onCreate attaches it to only one of them, chosen by that intent extra. Back
 * either works normally, when the intent enables it, or asks for confirmation and, on yes, logs
 * out and opens the welcome screen.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.util.IntentHelper;
import com.garnolix.littlebirdmaster.util.ResourceUtils;

/**
 * Account setup screen
 */
public class AccountSetupActivity extends FragmentActivity {

    @BindView(R.id.text_skip)
    TextView buttonSkip;

    @BindView(R.id.button_go_back)
    View buttonGoBack;

    /**
     * Click listener for the skip and go back buttons
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                //Handle skip button click
                case R.id.text_skip:
                    // Skipping sends a bundle with the skip flag set to true to the home screen
                    // through IntentHelper, and this handler does not call finish itself.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("intent_extra_key_skip_account_setup", true);
                    IntentHelper.goToHomeActivity(AccountSetupActivity.this, bundle);
                    break;

                //Handle go back button click
                case R.id.button_go_back:
                    // Closing this screen returns to the activity that launched it.
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //Initialize UI
        setContentView(R.layout.activity_account_setup);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();

        // The extra must be present and true. A missing bundle or key goes to the else branch,
        // which wires only the skip button.
        if (bundle != null && bundle.containsKey("intent_extra_key_hide_skip_button")
                && bundle.getBoolean("intent_extra_key_hide_skip_button")) {

            // Skip is hidden and go-back is shown, and only the view the user can see gets the
            // listener.
            buttonSkip.setVisibility(View.GONE);
            buttonGoBack.setVisibility(View.VISIBLE);

            buttonGoBack.setOnClickListener(onClickListener);

        } else {
            // Default case, in which the go-back view is neither shown nor given the listener
            // here.
            buttonSkip.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onBackPressed() {

        Bundle bundle = getIntent().getExtras();

        // Only an explicit true for the enable-back extra allows normal back behaviour. Otherwise
        // back opens a yes/no confirmation.
        if (bundle != null && bundle.containsKey("intent_extra_key_enable_back_button")
                && bundle.getBoolean("intent_extra_key_enable_back_button")) {
            super.onBackPressed();
        } else {
            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only yes acts. Choosing no, or cancelling the dialog by dismissing it,
                    // leaves the user on this screen.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Logout runs before the welcome screen is opened.
                        ResourceUtils.logOut();
                        IntentHelper.goToWelcomeActivity(AccountSetupActivity.this);
                    }
                }
            };
            new AlertDialog.Builder(this, R.style.NativeDialog)
                    .setMessage(R.string.message_leave_screen_confirmation)
                    .setPositiveButton(R.string.label_yes, dialogListener)
                    .setNegativeButton(R.string.label_no, dialogListener)
                    .setCancelable(true)
                    .create().show();
        }
    }
}
