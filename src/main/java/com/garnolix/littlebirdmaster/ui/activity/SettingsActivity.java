/*
 * Shows a settings screen whose buttons share one click listener that opens other screens, logs
 * out or starts a subscription cancellation, and it shows the app version and build code. onCreate
 * must set the layout and bind the views before it attaches listeners, because the bound fields
 * are null until then. Cancellation reads the logged-in parent's phone number from shared
 * preferences and asks the API for the subscription. On success it opens a web page for that
 * subscription id, and every failure path ends in the generic error dialog.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.core.ApplicationCore;
import com.garnolix.littlebirdmaster.repository.local.sharedPreferences.SharedPreferencesHelper;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;
import com.garnolix.littlebirdmaster.util.DialogUtils;
import com.garnolix.littlebirdmaster.util.IntentHelper;
import com.garnolix.littlebirdmaster.util.ResourceUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActivity extends AppCompatActivity {

    @BindView(R.id.progress_overlay)
    View progressOverlay;

    @BindView(R.id.button_user_profiles)
    View buttonUserProfiles;

    @BindView(R.id.button_plans)
    View buttonPlans;

    @BindView(R.id.button_change_pin)
    View buttonChangePin;

    @BindView(R.id.button_log_out)
    View buttonLogOut;

    @BindView(R.id.button_cancel_subscription)
    View buttonCancelSubscription;

    @BindView(R.id.button_go_back)
    View buttonGoBack;

    @BindView(R.id.button_user_agreement)
    View buttonUserAgreement;

    @BindView(R.id.text_version)
    TextView versionText;

    /**
     * One listener serves every button on the screen and dispatches on view id; ids with no case
     * do nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_go_back:
                    SettingsActivity.this.finish();
                    break;
                case R.id.button_user_profiles:
                    // Passes two true flags under these keys to the account setup screen; the key
                    // strings must match the ones the receiving screen reads, or the flags have no
                    // effect.
                    Bundle userProfilesExtras = new Bundle();
                    userProfilesExtras.putBoolean("intent_extra_key_hide_skip_button", true);
                    userProfilesExtras.putBoolean("intent_extra_key_enable_back_button", true);
                    IntentHelper.goToAccountSetupActivity(SettingsActivity.this, userProfilesExtras);
                    break;
                case R.id.button_plans:
                    Bundle plansExtras = new Bundle();
                    // Only the back-button flag goes to the activation screen, unlike the user
                    // profiles case.
                    plansExtras.putBoolean("intent_extra_key_enable_back_button", true);
                    IntentHelper.goToActivationActivity(SettingsActivity.this, plansExtras);
                    break;
                case R.id.button_change_pin:
                    IntentHelper.goToChangePinActivity(SettingsActivity.this);
                    break;
                case R.id.button_cancel_subscription:
                    SettingsActivity.this.cancelSubscription();
                    break;
                case R.id.button_user_agreement:
                    IntentHelper.goToTermsAndConditionsActivity(SettingsActivity.this);
                    break;
                case R.id.button_log_out:
                    SettingsActivity.this.logOut();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clears the session through ResourceUtils first, then opens the welcome screen; this method
     * does not call finish.
     */
    private void logOut() {
        ResourceUtils.logOut();
        IntentHelper.goToWelcomeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Fills the @BindView fields from the layout just set, so it must come after
        // setContentView and before the listener wiring below.
        ButterKnife.bind(this);

        buttonUserProfiles.setOnClickListener(onClickListener);
        buttonPlans.setOnClickListener(onClickListener);
        buttonChangePin.setOnClickListener(onClickListener);
        buttonLogOut.setOnClickListener(onClickListener);
        buttonCancelSubscription.setOnClickListener(onClickListener);
        buttonUserAgreement.setOnClickListener(onClickListener);
        buttonGoBack.setOnClickListener(onClickListener);

        ApplicationCore applicationCore = ApplicationCore.getInstance();
        // The label_version string is used as a format pattern that receives the version first and
        // the build code second, so its placeholders must match that order and those types.
        versionText.setText(String.format(
                (getString(R.string.label_version)),
                applicationCore.getVersion(),
                applicationCore.getBuildCode()
        ));
    }

    /**
     * Attempts to cancel the subscription of the current Plan
     */
    private void cancelSubscription() {
        // Read on the calling thread before the background thread starts and captured by the
        // lambda; the sign-in flow writes this key after a successful login.
        String currentParentPhoneNumber = SharedPreferencesHelper.getInstance().loadString("key_logged_in_parent_phone_number");

        // The new thread only builds and enqueues the request; enqueue is itself asynchronous, so
        // the result arrives later in the callbacks below.
        new Thread(() -> {
            Call<ResponseBody> cancelSubscriptionCall;
            cancelSubscriptionCall = LittleBirdAPIImplementation.getApi().getSubscription(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), currentParentPhoneNumber);
            cancelSubscriptionCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The overlay is hidden on every response before any page or dialog is shown.
                    setProgressOverlayVisibility(false);
                    if (response.isSuccessful()) {
                        ResponseBody paymentsResponseBody = response.body();
                        // A successful response with no body ends here, with no page and no
                        // dialog.
                        if (paymentsResponseBody != null) {
                            try {
                                String jsonString = paymentsResponseBody.string();
                                JSONObject jsonObject = new JSONObject(jsonString);
                                // getString throws when subscription_id is missing, and the catch
                                // turns that into the error dialog, as it does for an unreadable
                                // body or invalid JSON; a present but empty id takes the else
                                // branch to the same dialog.
                                String subscriptionId = jsonObject.getString("subscription_id");
                                if (!subscriptionId.isEmpty()) {
                                    ResourceUtils.openSubscriptionCancellationWebPage(SettingsActivity.this, subscriptionId);
                                } else {
                                    DialogUtils.showUnknownErrorDialog(SettingsActivity.this);
                                }
                            } catch (Exception exception) {
                                DialogUtils.showUnknownErrorDialog(SettingsActivity.this);
                            }
                        }
                    } else {
                        DialogUtils.showUnknownErrorDialog(SettingsActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    setProgressOverlayVisibility(false);
                    t.printStackTrace();
                    DialogUtils.showUnknownErrorDialog(SettingsActivity.this);
                }
            });
        }).start();
    }

    /**
     * Changes the visibility of the View that represents the progress of an asynchronous operation
     * @param visible is the View visible or not
     */
    final void setProgressOverlayVisibility(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        progressOverlay.setVisibility(visibility);
    }
}
