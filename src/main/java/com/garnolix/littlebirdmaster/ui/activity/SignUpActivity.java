/*
 * Collects a name, a phone number with country code and a six-digit PIN, checks them, and sends a
 * request to the remote API to create a parent account. Losing focus on the name or phone field,
 * or pressing the finish button, runs validateField. That method sets the flags createAccount
 * reads before it builds a Parent and enqueues the request. On a successful reply that carries
 * parent_id, the id and the submitted credentials go into shared preferences, a messaging token is
 * registered and the activation screen opens. A progress overlay covers the form from submission
 * until the reply or the failure arrives.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigbangbutton.editcodeview.EditCodeListener;
import com.bigbangbutton.editcodeview.EditCodeView;
import com.bigbangbutton.editcodeview.EditCodeWatcher;
import com.hbb20.CountryCodePicker;
import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.Parent;
import com.garnolix.littlebirdmaster.repository.local.sharedPreferences.SharedPreferencesHelper;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;
import com.garnolix.littlebirdmaster.util.DialogUtils;
import com.garnolix.littlebirdmaster.util.IntentHelper;
import com.garnolix.littlebirdmaster.util.ResourceUtils;

import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends Activity {

    /**
     * These fields stay null until ButterKnife.bind runs in onCreate, so no listener or flag logic
     * may touch them earlier.
     */
    @BindView(R.id.text_terms_and_conditions) TextView termsAndConditions;
    @BindView(R.id.text_already_have_an_account) TextView loginButton;
    @BindView(R.id.button_go_back) ImageView buttonGoBack;
    @BindView(R.id.button_finish) TextView createAccountButton;
    @BindView(R.id.input_phone_number) EditText phoneField;
    @BindView(R.id.input_name) EditText nameField;
    @BindView(R.id.input_pin_code) EditCodeView pinInput;
    @BindView(R.id.progress_overlay) View progressOverlay;
    @BindView(R.id.input_country_code) CountryCodePicker countryCodePicker;

    /**
     * All three flags start false and must all be true before createAccount sends anything. The
     * PIN flag is set by the code watcher, and the other two are set only by validateField.
     */
    private boolean isPinCodeValid;
    private boolean isPhoneNumberValid;
    private boolean isNameValid;

    /**
     * One listener serves every button and chooses its action by the clicked view's id; views
     * whose ids are not listed do nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_terms_and_conditions:
                    IntentHelper.goToTermsAndConditionsActivity(SignUpActivity.this);
                    break;
                case R.id.text_already_have_an_account:
                    IntentHelper.goToSignInActivity(SignUpActivity.this);
                    break;
                case R.id.button_go_back:
                    finish();
                    break;
                case R.id.button_finish:
                    // Passing null checks both name and phone, so the flags match the current text
                    // and the errors show even if the user never left a field. The PIN flag is not
                    // rechecked here.
                    validateField(null);
                    createAccount();
                    break;
            }
        }
    };

    /**
     * Checks only the field that just lost focus, so an error appears as the user moves on rather
     * than while typing.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (!hasFocus) {
                validateField(v.getId());
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(SignUpActivity.this);


        buttonGoBack.setOnClickListener(onClickListener);
        loginButton.setOnClickListener(onClickListener);
        createAccountButton.setOnClickListener(onClickListener);

        nameField.setOnFocusChangeListener(onFocusChangeListener);
        phoneField.setOnFocusChangeListener(onFocusChangeListener);

        pinInput.setEditCodeWatcher(new EditCodeWatcher() {
            @Override
            public void onCodeChanged(String code) {
                // Recomputed on each change: "12345" gives false and "123456" gives true.
                isPinCodeValid = code.length() == 6;
            }
        });

        pinInput.setEditCodeListener(new EditCodeListener() {
            @Override
            public void onCodeReady(String code) {
                pinInput.hideKeyboard();
            }
        });

        // Enter on key-down closes the keyboard and returns true, so the key is consumed; every
        // other key returns false and passes through.
        pinInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {

                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    pinInput.hideKeyboard();
                    return true;
                }
                return false;
            }
        });


        termsAndConditions.setOnClickListener(onClickListener);
    }

    private void setProgressOverlayVisibility(boolean visible) {
        progressOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void createAccount() {

        // Returns without a message: name and phone errors were already set by validateField, but
        // an incomplete PIN shows nothing.
        if (!isNameValid || !isPinCodeValid || !isPhoneNumberValid) {
            return;
        } else {

            setProgressOverlayVisibility(true);

            Locale locale;

            // From Android N the configuration holds a locale list and its first entry is used;
            // older versions read the single locale field. Only the language code, for example
            // "en", is sent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = getResources().getConfiguration().locale;
            }

            Parent newParent = new Parent();
            newParent.setLocale(locale.getLanguage());
            newParent.setName(nameField.getText().toString());
            newParent.setPassword(pinInput.getCode());
            newParent.setCountryCode(countryCodePicker.getSelectedCountryCode());
            newParent.setCountryNameCode(countryCodePicker.getSelectedCountryNameCode());
            newParent.setPhoneNumber(phoneField.getText().toString());

            // enqueue is itself asynchronous, so this thread ends as soon as the call is queued.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LittleBirdAPIImplementation.getApi()
                            .createParent(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), newParent)
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                    // Hidden before any branch, so the overlay clears on success,
                                    // on an error status and on an unreadable body alike.
                                    setProgressOverlayVisibility(false);

                                    if (response.isSuccessful()) {
                                        ResponseBody responseBody = response.body();

                                        // A null body, or JSON without parent_id, ends here with
                                        // no message, and the user stays on the form.
                                        if (responseBody != null) {
                                            try {
                                                // A body that is not a JSON object, or a parent_id
                                                // that getInt cannot read as an int, lands in the
                                                // catch below.
                                                JSONObject jsonObject = new JSONObject(responseBody.string());

                                                if (jsonObject.has("parent_id")) {
                                                    // Stores the returned id together with the submitted
                                                    // country code, phone number and PIN under the
                                                    // logged-in parent keys.
                                                    SharedPreferencesHelper.getInstance().saveInteger("key_logged_in_parent_id", jsonObject.getInt("parent_id"), false);
                                                    SharedPreferencesHelper.getInstance().saveString("key_logged_in_parent_country_code", newParent.getCountryCode(), false);
                                                    SharedPreferencesHelper.getInstance().saveString("key_logged_in_parent_phone_number", newParent.getPhoneNumber(), false);
                                                    SharedPreferencesHelper.getInstance().saveString("key_logged_in_parent_password", newParent.getPassword(), false);

                                                    ResourceUtils.registerCloudMessagingToken();
                                                    IntentHelper.goToActivationActivity(SignUpActivity.this, null);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                DialogUtils.showUnknownErrorDialog(SignUpActivity.this);
                                            }
                                        }

                                    } else {

                                        // Any unsuccessful HTTP status, whatever its cause, shows
                                        // the already-registered message.
                                        showIdAlreadyRegisteredErrorDialog();
                                    }
                                }

                                // Reached when the request cannot be sent, gets no reply, or its
                                // reply cannot be turned into a ResponseBody.
                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    t.printStackTrace();
                                    setProgressOverlayVisibility(false);
                                    DialogUtils.showUnknownErrorDialog(SignUpActivity.this);
                                }
                            });
                }
            }).start();
        }
    }

    /**
     * Null checks both fields; an id checks one. For example, null becomes 0, the name is checked
     * and, since validateAll is true, the phone is too. input_name checks the name and returns.
     * input_phone_number skips straight to the phone.
     */
    private void validateField(Integer fieldId) {

        boolean validateAll = fieldId == null;
        // Maps null to 0, which matches neither field id, so the comparison below never unboxes
        // null.
        fieldId = validateAll ? 0 : fieldId;

        // Any field other than the phone number validates the name
        if (fieldId != R.id.input_phone_number) {
            // Text made only of spaces counts as empty.
            isNameValid = nameField.getText().toString().trim().length() > 0;

            if (!isNameValid) {
                nameField.setError(getString(R.string.error_message_name_empty));
            }

            if (!validateAll) return;
        }

        // Counts characters after trimming the ends without checking for digits: "12 345" has
        // length 6 and passes.
        isPhoneNumberValid = phoneField.getText().toString().trim().length() >= 6;

        if (!isPhoneNumberValid) {
            phoneField.setError(getString(R.string.error_message_phone_not_valid));
        }
    }

    private void showIdAlreadyRegisteredErrorDialog() {
        // Posts to the UI thread so the dialog is built there whichever thread runs the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(SignUpActivity.this, R.style.NativeDialog)
                        .setMessage(R.string.message_id_already_registered).create().show();
            }
        });
    }

    /**
     * Back opens a confirmation dialog instead of finishing. Yes opens the welcome screen, while
     * No or cancelling leaves the form as it is.
     */
    @Override
    public void onBackPressed() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        IntentHelper.goToWelcomeActivity(SignUpActivity.this);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        new AlertDialog.Builder(SignUpActivity.this, R.style.NativeDialog)
                .setMessage(R.string.message_leave_screen_confirmation)
                .setPositiveButton(R.string.label_yes, onClickListener)
                .setNegativeButton(R.string.label_no, onClickListener)
                .setCancelable(true).create().show();
    }

}
