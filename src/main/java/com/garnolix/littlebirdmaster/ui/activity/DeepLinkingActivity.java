/*
 * Handles a link whose query carries a country code, phone, password and redemption code, and uses
 * them to activate a plan for that parent account. If the stored login already matches the link's
 * country code and phone, it goes straight to checking the code. Otherwise it logs in first,
 * stores the returned parent data, registers the messaging token and then checks the code.
 * Checking fetches the plan behind the code; redeeming then activates it for the stored parent id,
 * saves the plan id and limits, and opens account setup. Each step starts only from the previous
 * step's success callback, and the redeemableCode field carries the code through the chain.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.Parent;
import com.garnolix.littlebirdmaster.entity.Plan;
import com.garnolix.littlebirdmaster.repository.local.sharedPreferences.SharedPreferencesHelper;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.request.CodeActivationRequest;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.request.LoginRequest;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;
import com.garnolix.littlebirdmaster.util.DialogUtils;
import com.garnolix.littlebirdmaster.util.IntentHelper;
import com.garnolix.littlebirdmaster.util.ResourceUtils;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeepLinkingActivity extends AppCompatActivity {

    /**
     * The whole query must match. The leading and trailing ".*" allow other parameters around the
     * four required ones, which must appear in this order joined by "&", and the redemption code
     * must be digits only.
     */
    private static final String REGEX = ".*(country_code=.+)&(phone=.+)&(password=.+)&(redemption_code=\\d+).*";

    /**
     * Set once in onCreate before any request, then read by the code lookup, its callback and the
     * redeem step.
     */
    private String redeemableCode;

    @BindView(R.id.progress_overlay)
    View progressOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_linking);
        ButterKnife.bind(this);
        // When the intent has no data or the query does not match, no request is made and the
        // screen just shows its layout.
        Uri uri = getIntent().getData();

        if(uri != null && uri.getQuery() != null && Pattern.matches(REGEX, uri.getQuery())) {
            String data = uri.getQuery();
            // One "key=value" pair per line, in the order of the regex groups
            String replaced = data.replaceAll(REGEX, "$1\n$2\n$3\n$4");

            // For the query
            // "utm=x&country_code=52&phone=5512345678&password=pw&redemption_code=123", this gives
            // four entries: "country_code=52", "phone=5512345678", "password=pw" and
            // "redemption_code=123".
            String[] queryPairs = replaced.split("\n");
            // split("=") with no limit keeps only the text up to a second "=", so "phone=55=1"
            // yields "55".
            String countryCode = queryPairs[0].split("=")[1];
            String phone = queryPairs[1].split("=")[1];
            // The limit of 2 keeps any "=" inside the password, so "password=ab=c" yields "ab=c".
            String password = queryPairs[2].split("=", 2)[1];
            redeemableCode = queryPairs[3].split("=")[1];

            String previouslyLoggedCountryCode = SharedPreferencesHelper.getInstance().loadString("key_logged_in_parent_country_code");
            String previouslyLoggedPhoneNumber = SharedPreferencesHelper.getInstance().loadString("key_logged_in_parent_phone_number");

            // Both stored values must be present and equal to the link's. A match skips login and
            // its preference writes, and the redeem step then uses the parent id already stored.
            if(previouslyLoggedCountryCode != null
                    && previouslyLoggedCountryCode.equals(countryCode)
                    && previouslyLoggedPhoneNumber != null
                    && previouslyLoggedPhoneNumber.equals(phone)) {
                queryRedeemableCode();
            } else {
                login(countryCode, phone, password);
            }
        }
    }

    /**
     * Credentials are stored only after the server accepts them, so a failed login leaves the
     * earlier stored values untouched.
     */
    private void login(final String countryCode, final String phone, final String password) {
        final LoginRequest loginRequest = new LoginRequest();
        loginRequest.setCountryCode(countryCode);
        loginRequest.setPhoneNumber(phone);
        loginRequest.setPassword(password);

        new Thread(new Runnable() {
            @Override
            public void run() {
                LittleBirdAPIImplementation
                        .getApi()
                        .login(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), loginRequest)
                        .enqueue(new Callback<Parent>() {
                            @Override
                            public void onResponse(Call<Parent> call, Response<Parent> response) {
                                if(response.isSuccessful() && response.body() != null) {
                                    Parent parent = response.body();

                                    SharedPreferencesHelper.getInstance().saveString("key_logged_in_parent_phone_number", phone, false);
                                    SharedPreferencesHelper.getInstance().saveString("key_logged_in_parent_country_code", countryCode, false);
                                    SharedPreferencesHelper.getInstance().saveString("key_logged_in_parent_password", password, false);
                                    SharedPreferencesHelper.getInstance().saveInteger("key_logged_in_parent_id", parent.getParentId(), false);
                                    // A zero associated id stores the parent's own id as master.
                                    // For example, parent 41 with associated id 0 stores 41, while
                                    // associated id 17 stores 17.
                                    if(parent.getAssociatedParentId() != 0) {
                                        SharedPreferencesHelper.getInstance().saveInteger("key_master_parent_id", parent.getAssociatedParentId(), false);
                                    } else {
                                        SharedPreferencesHelper.getInstance().saveInteger("key_master_parent_id", parent.getParentId(), false);
                                    }

                                    ResourceUtils.registerCloudMessagingToken();

                                    // Continues only after the login data is saved, because
                                    // redeemPlan reads the parent id back from preferences.
                                    queryRedeemableCode();
                                } else {
                                    // A rejected login, or a success with an empty body, shows
                                    // only this dialog and stops the chain.
                                    new AlertDialog.Builder(DeepLinkingActivity.this, R.style.NativeDialog)
                                            .setMessage(R.string.error_message_wrong_sign_in_credentials)
                                            .create()
                                            .show();
                                }
                            }

                            @Override
                            public void onFailure(Call<Parent> call, Throwable throwable) {
                                throwable.printStackTrace();
                                setProgressOverlayVisibility(false);
                                DialogUtils.showUnknownErrorDialog(DeepLinkingActivity.this);
                            }
                        });
            }
        }).start();
    }

    private void queryRedeemableCode() {
        // The overlay stays visible through a successful lookup and the redeem call that follows;
        // it is hidden where the chain ends.
        setProgressOverlayVisibility(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                LittleBirdAPIImplementation
                        .getApi()
                        .queryRedeemableCode(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), redeemableCode)
                        .enqueue(new Callback<Plan>() {
                            @Override
                            public void onResponse(Call<Plan> call, Response<Plan> response) {
                                if(response.isSuccessful() && response.body() != null) {
                                    Plan plan = response.body();
                                    // The code is copied onto the plan because redeemPlan takes
                                    // the code from the plan it is given.
                                    plan.setRedeemableCode(redeemableCode);
                                    redeemPlan(plan);
                                } else {
                                    setProgressOverlayVisibility(false);
                                    new AlertDialog.Builder(DeepLinkingActivity.this, R.style.NativeDialog)
                                            .setMessage(R.string.error_message_invalid_activation_code)
                                            .create()
                                            .show();
                                }
                            }

                            @Override
                            public void onFailure(Call<Plan> call, Throwable throwable) {
                                throwable.printStackTrace();
                                setProgressOverlayVisibility(false);
                                DialogUtils.showUnknownErrorDialog(DeepLinkingActivity.this);
                            }
                        });
            }
        }).start();
    }

    private void redeemPlan(final Plan plan) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CodeActivationRequest codeActivationRequest = new CodeActivationRequest();
                codeActivationRequest.setCode(plan.getRedeemableCode());
                // Reads the parent id stored by the login above or by an earlier session.
                codeActivationRequest.setParentId(SharedPreferencesHelper.getInstance().loadInteger("key_logged_in_parent_id"));

                LittleBirdAPIImplementation
                        .getApi()
                        .redeemCode(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), codeActivationRequest)
                        .enqueue(new Callback<Plan>() {
                            @Override
                            public void onResponse(Call<Plan> call, Response<Plan> response) {
                                setProgressOverlayVisibility(false);
                                if(response.isSuccessful() && response.body() != null) {
                                    // The plan id comes from the redeem response, while the parent
                                    // and child limits come from the plan fetched in the lookup.
                                    SharedPreferencesHelper.getInstance().saveInteger("key_active_plan_id", response.body().getPlanId(), false);
                                    SharedPreferencesHelper.getInstance().saveInteger("key_active_plan_max_parents", plan.getMaximumParents(), false);
                                    SharedPreferencesHelper.getInstance().saveInteger("key_active_plan_max_children", plan.getMaximumChildren(), false);

                                    // Opens account setup only after all three plan values are
                                    // saved.
                                    IntentHelper.goToAccountSetupActivity(DeepLinkingActivity.this, null);
                                } else {
                                    DialogUtils.showUnknownErrorDialog(DeepLinkingActivity.this);
                                }
                            }

                            @Override
                            public void onFailure(Call<Plan> call, Throwable throwable) {
                                throwable.printStackTrace();
                                setProgressOverlayVisibility(false);
                                DialogUtils.showUnknownErrorDialog(DeepLinkingActivity.this);
                            }
                        });
            }
        }).start();
    }

    private void setProgressOverlayVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        progressOverlay.setVisibility(visibility);
    }
}
