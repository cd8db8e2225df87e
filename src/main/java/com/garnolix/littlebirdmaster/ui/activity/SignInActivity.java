/*
 * Runs the sign-in screen: the user picks a country code and enters a phone number and a six-digit
 * PIN. The app sends these to the login API, stores the credentials, parent ids and plan limits in
 * shared preferences, and opens the home or activation screen. Two flags carry validation state
 * between listeners: validateField sets the phone flag on focus loss, login and PIN recovery, and
 * the code watcher sets the PIN flag on every change. PIN recovery needs only a valid phone number
 * and a confirmation in a dialog, and back presses ask for confirmation before going to the
 * welcome screen.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigbangbutton.editcodeview.EditCodeListener;
import com.bigbangbutton.editcodeview.EditCodeView;
import com.bigbangbutton.editcodeview.EditCodeWatcher;
import com.hbb20.CountryCodePicker;
import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.core.ApplicationCore;
import com.garnolix.littlebirdmaster.entity.Parent;
import com.garnolix.littlebirdmaster.repository.local.sharedPreferences.SharedPreferencesHelper;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.request.LoginRequest;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;
import com.garnolix.littlebirdmaster.util.DialogUtils;
import com.garnolix.littlebirdmaster.util.IntentHelper;
import com.garnolix.littlebirdmaster.util.ResourceUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInActivity extends AppCompatActivity {

    @BindView(R.id.progress_overlay)
    View progressOverlay;

    @BindView(R.id.button_go_back)
    ImageView buttonGoBack;

    /**
     * The view with id button_finish is the sign-up link on this screen.
     */
    @BindView(R.id.button_finish)
    TextView signUpButton;

    @BindView(R.id.button_login)
    TextView logInButton;

    @BindView(R.id.input_phone_number)
    EditText phoneField;

    @BindView(R.id.input_country_code)
    CountryCodePicker countryCodePicker;

    @BindView(R.id.input_pin_code)
    EditCodeView pinInput;

    @BindView(R.id.button_recover_pin)
    TextView recoverPinButton;

    @BindView(R.id.text_version)
    TextView versionText;

    /**
     * Both flags start false, so login does nothing until validateField has accepted the phone
     * number and the PIN watcher has seen exactly six characters.
     */
    private boolean isPhoneNumberValid;
    private boolean isPinCodeValid;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_go_back:
                    SignInActivity.this.finish();
                    break;
                case R.id.button_finish:
                    IntentHelper.goToSignUpActivity(SignInActivity.this);
                    break;
                case R.id.button_login:
                    // Validation runs first so logIn sees the current phone number even if the
                    // field never lost focus; an invalid PIN shows no message, and logIn just
                    // returns.
                    SignInActivity.this.validateField();
                    SignInActivity.this.logIn();
                    break;
                case R.id.button_recover_pin:
                    SignInActivity.this.attemptPINRecovery();
                    break;
            }
        }
    };

    /**
     * Checks the phone number only when the field loses focus, not while the user types.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                SignInActivity.this.validateField();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);

        buttonGoBack.setOnClickListener(onClickListener);
        signUpButton.setOnClickListener(onClickListener);
        logInButton.setOnClickListener(onClickListener);
        recoverPinButton.setOnClickListener(onClickListener);

        phoneField.setOnFocusChangeListener(onFocusChangeListener);

        pinInput.setEditCodeWatcher(new EditCodeWatcher() {
            @Override
            public void onCodeChanged(String code) {
                // Recomputed on every change, so deleting a digit from a full code makes it
                // invalid again: "12345" gives false and "123456" gives true.
                isPinCodeValid = code.length() == 6;
            }
        });
        // Hides the keyboard once the code view reports the code complete.
        pinInput.setEditCodeListener(new EditCodeListener() {
            @Override
            public void onCodeReady(String code) {
                pinInput.hideKeyboard();
            }
        });
        pinInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is consumed and hides the keyboard; its key-up and
                // every other key return false and go to the view's default handling.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    pinInput.hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        ApplicationCore applicationCore = ApplicationCore.getInstance();
        versionText.setText(String.format(
                (getString(R.string.label_version)),
                applicationCore.getVersion(),
                applicationCore.getBuildCode()
        ));
    }

    /**
     * Changes the visibility of the View that represents the progress of an asynchronous operation
     * @param visible is the View visible or not
     */
    private void setProgressOverlayVisibility(boolean visible) {
        // Uses GONE, so the hidden overlay takes no space in the layout.
        int visibility = visible ? View.VISIBLE : View.GONE;
        progressOverlay.setVisibility(visibility);
    }

    /**
     * Attempts to log in using the credentials provided by the user
     */
    private void logIn() {
        // Both flags must be true; otherwise no request is sent and the overlay stays hidden.
        if (isPhoneNumberValid && isPinCodeValid) {
            setProgressOverlayVisibility(true);

            // Inputs are read on the UI thread before the background thread starts, and the phone
            // number is taken as typed, without the trim used in validation. The thread only
            // builds and enqueues the call, whose callbacks arrive later.
            String phoneNumber = phoneField.getText().toString();
            String countryCode = countryCodePicker.getSelectedCountryCode();
            String password = pinInput.getCode();

            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setPhoneNumber(phoneNumber);
            loginRequest.setCountryCode(countryCode);
            loginRequest.setPassword(password);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    Call<Parent> logInCall = LittleBirdAPIImplementation.getApi().login(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), loginRequest);
                    logInCall.enqueue(new Callback<Parent>() {
                        @Override
                        public void onResponse(Call<Parent> call, Response<Parent> response) {
                            setProgressOverlayVisibility(false);
                            // Any unsuccessful status or empty body is reported as wrong
                            // credentials, not with the unknown-error dialog used for call
                            // failures.
                            if (response.isSuccessful() && (response.body() != null)) {
                                Parent parent = response.body();
                                // The settings screen later reads this stored phone number to look
                                // up the subscription to cancel.
                                SharedPreferencesHelper.getInstance().saveString("key_logged_in_parent_phone_number", phoneNumber, false);
                                SharedPreferencesHelper.getInstance().saveString("key_logged_in_parent_country_code", countryCode, false);
                                SharedPreferencesHelper.getInstance().saveString("key_logged_in_parent_password", password, false);
                                SharedPreferencesHelper.getInstance().saveInteger("key_logged_in_parent_id", parent.getParentId(), false);
                                // The master id is the associated parent id when it is nonzero,
                                // otherwise the parent's own id: parent 12 with associated id 7
                                // stores 7, and parent 12 with associated id 0 stores 12.
                                if (parent.getAssociatedParentId() != 0) {
                                    SharedPreferencesHelper.getInstance().saveInteger("key_master_parent_id", parent.getAssociatedParentId(), false);
                                } else {
                                    SharedPreferencesHelper.getInstance().saveInteger("key_master_parent_id", parent.getParentId(), false);
                                }

                                // Runs after the session keys are saved and before any navigation.
                                ResourceUtils.registerCloudMessagingToken();

                                // With a plan, its id and its parent and child limits are saved
                                // and the home screen opens; without one, the activation screen
                                // opens and no plan keys are written here.
                                if (parent.getPlan() != null) {
                                    SharedPreferencesHelper.getInstance().saveInteger("key_active_plan_id", parent.getPlan().getPlanId(), false);
                                    SharedPreferencesHelper.getInstance().saveInteger("key_active_plan_max_parents", parent.getPlan().getMaximumParents(), false);
                                    SharedPreferencesHelper.getInstance().saveInteger("key_active_plan_max_children", parent.getPlan().getMaximumChildren(),false);
                                    IntentHelper.goToHomeActivity(SignInActivity.this, null);
                                } else {
                                    IntentHelper.goToActivationActivity(SignInActivity.this, null);
                                }
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SignInActivity.this, R.style.NativeDialog);
                                AlertDialog dialog = builder.setMessage(R.string.error_message_wrong_sign_in_credentials).create();
                                dialog.show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Parent> call, Throwable t) {
                            // Call failures hide the overlay and show the generic error dialog
                            // instead of the credentials message.
                            t.printStackTrace();
                            setProgressOverlayVisibility(false);
                            DialogUtils.showUnknownErrorDialog(SignInActivity.this);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Validates the format of the phone number input
     */
    private void validateField() {
        // Valid when the trimmed text has at least six characters: "  12345 " trims to five and
        // fails, and "123456" passes. The error is only set here, never cleared.
        isPhoneNumberValid = phoneField.getText().toString().trim().length() >= 6;
        if (!isPhoneNumberValid) phoneField.setError(getString(R.string.error_message_phone_not_valid));
    }

    /**
     * Overrides back without calling super, so back never closes this screen directly and always
     * asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which){
                // Only the positive button acts; No, or cancelling the dialog, just closes it and
                // leaves the user on this screen.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        IntentHelper.goToWelcomeActivity(SignInActivity.this);
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NativeDialog);
        AlertDialog dialog = builder.setMessage(R.string.message_leave_screen_confirmation).setPositiveButton(R.string.label_yes, dialogClickListener).setNegativeButton(R.string.label_no, dialogClickListener).setCancelable(true).create();
        dialog.show();
    }

    /**
     * Sends API request to recover/send the account PIN
     */
    private void attemptPINRecovery() {
        // Refreshes the phone flag from the current text; an invalid number shows the field error
        // and no dialog, and the PIN is not needed for recovery.
        validateField();
        if (isPhoneNumberValid) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:

                            Locale locale;
                            // API 24 and later expose a locale list whose first entry is used;
                            // older versions read the single locale field.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                locale = getResources().getConfiguration().getLocales().get(0);
                            } else {
                                locale = getResources().getConfiguration().locale;
                            }

                            // The body carries the selected country code, the phone number as
                            // typed and the locale's language code, for example "en" for an
                            // English locale.
                            Map<String, String> requestBody = new HashMap<>();
                            requestBody.put("country_code", countryCodePicker.getSelectedCountryCode());
                            requestBody.put("phone_number", phoneField.getText().toString());
                            requestBody.put("locale", locale.getLanguage());

                            // Shown on the UI thread before the background thread starts, and
                            // hidden again in both callbacks.
                            SignInActivity.this.setProgressOverlayVisibility(true);

                            new Thread(new Runnable() {

                                @Override
                                public void run() {

                                    Call<ResponseBody> resetPasswordCall = LittleBirdAPIImplementation.getApi().resetPassword(
                                            ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(),
                                            requestBody
                                    );
                                    resetPasswordCall.enqueue(new Callback<ResponseBody>() {
                                        @Override
                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                            SignInActivity.this.setProgressOverlayVisibility(false);
                                            if (response.isSuccessful()) {
                                                // Success depends only on the status; the response
                                                // body is not read.
                                                Toast.makeText(SignInActivity.this, R.string.message_password_recovery_sent, Toast.LENGTH_LONG).show();
                                            } else {
                                                DialogUtils.showUnknownErrorDialog(SignInActivity.this);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            SignInActivity.this.setProgressOverlayVisibility(false);
                                            t.printStackTrace();
                                            DialogUtils.showUnknownErrorDialog(SignInActivity.this);
                                        }
                                    });
                                }
                            }).start();

                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NativeDialog);
            AlertDialog dialog = builder
                .setTitle(R.string.label_recover_pin)
                .setMessage(R.string.message_recover_pin_confirmation)
                .setPositiveButton(R.string.label_send, dialogClickListener)
                .setNegativeButton(R.string.label_cancel, dialogClickListener)
                .setCancelable(true)
                .create();
            dialog.show();
        }
    }
}
