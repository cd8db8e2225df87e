/*
 * Lets a logged-in parent replace a six-character password using three code fields: the current
 * password, the new one, and a repeat of the new one. Tapping finish checks the fields locally. It
 * then sends the stored parent id with the old and new values to the update-password endpoint,
 * while a progress overlay covers the screen. A successful reply stores the new password in shared
 * preferences, shows a toast and closes the screen. A rejected reply or a failed local check shows
 * the same check-your-input toast, and a network failure shows the unknown-error dialog.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigbangbutton.editcodeview.EditCodeListener;
import com.bigbangbutton.editcodeview.EditCodeView;
import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.repository.local.sharedPreferences.SharedPreferencesHelper;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;
import com.garnolix.littlebirdmaster.util.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity {

    @BindView(R.id.input_current_password)
    EditCodeView currentPasswordInput;

    @BindView(R.id.input_new_password)
    EditCodeView newPasswordInput;

    @BindView(R.id.input_new_password_confirmation)
    EditCodeView newPasswordConfirmationInput;

    @BindView(R.id.progress_overlay)
    View progressOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Binding must come after setContentView, because the binder looks the views up in the
        // window's decor view and throws if a required one is absent.
        ButterKnife.bind(this);

        // The same listener is attached to all three fields, so completing any one of them
        // triggers it.
        currentPasswordInput.setEditCodeListener(editCodeListener);
        newPasswordInput.setEditCodeListener(editCodeListener);
        newPasswordConfirmationInput.setEditCodeListener(editCodeListener);
    }

    /**
     * Routed here from the finish button through the binding class.
     */
    @OnClick(R.id.button_finish)
    public void changePassword() {
        String currentPassword = currentPasswordInput.getCode();
        String newPassword = newPasswordInput.getCode();
        String confirmation = newPasswordConfirmationInput.getCode();

        // Every field must hold exactly six characters. For example, "123456", "654321" and
        // "654322" pass this check but fail the match below, so no request is sent and only the
        // toast appears.
        boolean inputComplete = currentPassword.length() == 6
                && newPassword.length() == 6
                && confirmation.length() == 6;
        boolean passwordsMatch = newPassword.equals(confirmation);

        if (inputComplete && passwordsMatch) {
            Map<String, String> requestBody = new HashMap<>();
            // The id is the value stored at login, sent as a string because every entry in the
            // body map is a string.
            requestBody.put("id", String.valueOf(SharedPreferencesHelper.getInstance()
                    .loadInteger("key_logged_in_parent_id")));
            requestBody.put("old_password", currentPassword);
            requestBody.put("new_password", newPassword);

            // Shown before the request starts and hidden in both callbacks, so it covers the whole
            // round trip.
            setProgressOverlayVisibility(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LittleBirdAPIImplementation
                            .getApi()
                            .updatePassword(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), requestBody)
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    setProgressOverlayVisibility(false);

                                    if(response.isSuccessful()) {
                                        // Overwrites the password stored at login, so later reads
                                        // of that key see the new value.
                                        SharedPreferencesHelper.getInstance().saveString("key_logged_in_parent_password", newPassword, false);
                                        passwordUpdateSuccessful();
                                    } else {
                                        // A non-success HTTP status gets the same toast as a
                                        // failed local check, so the user sees no difference
                                        // between the two.
                                        checkInputData();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                                    setProgressOverlayVisibility(false);
                                    throwable.printStackTrace();
                                    DialogUtils.showUnknownErrorDialog(ChangePasswordActivity.this);
                                }
                            });
                }
            }).start();
        } else {
            checkInputData();
        }
    }

    @OnClick(R.id.button_go_back)
    public void goBack() {
        finish();
    }

    /**
     * Wrapped in runOnUiThread so the toast and finish run on the main thread, whatever thread
     * delivers the callback.
     */
    private void passwordUpdateSuccessful() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ChangePasswordActivity.this, R.string.message_password_update_successful, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    private void checkInputData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ChangePasswordActivity.this, R.string.message_check_input_data, Toast.LENGTH_LONG).show();
            }
        });
    }

    // Hides the keyboard once any code field has been filled in
    EditCodeListener editCodeListener = new EditCodeListener() {
        @Override
        public void onCodeReady(String code) {
            currentPasswordInput.hideKeyboard();
        }
    };

    /**
     * Uses GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
     */
    private void setProgressOverlayVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        progressOverlay.setVisibility(visibility);
    }
}
