/*
 * Shows a plan's description and legal text taken from the launching intent. If the intent asks
 * for confirmation, it also shows a button that redeems the plan's code with the server. One
 * listener handles both buttons. Confirming shows a progress overlay, builds a request from the
 * plan and the stored parent id, and enqueues it with Retrofit. On success it saves the active
 * plan's id and limits to shared preferences and opens account setup. On any failure it hides the
 * overlay and shows an error dialog.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.Plan;
import com.garnolix.littlebirdmaster.repository.local.sharedPreferences.SharedPreferencesHelper;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.request.CodeActivationRequest;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;
import com.garnolix.littlebirdmaster.util.DialogUtils;
import com.garnolix.littlebirdmaster.util.IntentHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlanDetailsActivity extends AppCompatActivity {

    /* UI ELEMENTS */
    @BindView(R.id.button_go_back)
    ImageView backButton;

    @BindView(R.id.text_plan_description)
    TextView textPlanDescription;

    @BindView(R.id.text_legal_description)
    TextView textLegalDescription;

    @BindView(R.id.progress_overlay)
    View progressOverlay;

    @BindView(R.id.button_finish)
    TextView buttonConfirmPlan;

    /* MODEL */
    private Plan plan;

    /* LISTENERS */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves both buttons and picks the action by view id; clicks on any
            // other id do nothing.
            switch (view.getId()){
                case R.id.button_go_back:
                    finish();
                    break;
                case R.id.button_finish:
                    // The overlay is shown before the request starts and is hidden only in the
                    // response or failure callback.
                    setProgressOverlayVisibility(true);
                    redeemCode();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_details);
        ButterKnife.bind(this);
        backButton.setOnClickListener(onClickListener);
        buttonConfirmPlan.setOnClickListener(onClickListener);
        // The launching intent must carry extras with a Plan under this key, because both are
        // dereferenced below.
        Bundle extras = getIntent().getExtras();
        plan = (Plan) extras.get("intent_extra_key_plan");
        // A missing key counts as false, so the button keeps the visibility set in the layout.
        boolean shouldConfirmThePlan = extras.containsKey("intent_extra_key_confirm_plan")
                && extras.getBoolean("intent_extra_key_confirm_plan");
        textPlanDescription.setText(plan.getDescription());
        textLegalDescription.setText(plan.getLegalDescription());
        if(shouldConfirmThePlan){
            // we only show the confirm button if the user is interested in the plan, and not only to view the description
            // when we just want to see the plan description, then we can't call the API to confirm code redeem
            buttonConfirmPlan.setVisibility(View.VISIBLE);
        }
    }

    private void setProgressOverlayVisibility(boolean visible){
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        progressOverlay.setVisibility(visibility);
    }

    private void redeemCode(){
        // The thread only builds and enqueues the request; the call itself runs asynchronously.
        // The callbacks change views, which relies on Retrofit's default Android setup delivering
        // them on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CodeActivationRequest codeActivationRequest = new CodeActivationRequest();
                codeActivationRequest.setCode(plan.getRedeemableCode());
                // The parent id is the one stored under the logged-in key in shared preferences.
                codeActivationRequest.setParentId(SharedPreferencesHelper.getInstance().loadInteger("key_logged_in_parent_id"));
                // The request is authorized with the bearer token from ApiAuthorizationUtils.
                Call<Plan> request = LittleBirdAPIImplementation.getApi().redeemCode(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), codeActivationRequest);
                request.enqueue(new Callback<Plan>() {
                    @Override
                    public void onResponse(Call<Plan> call, Response<Plan> response) {
                        setProgressOverlayVisibility(false);
                        // Both a success status and a body are required. For example, a 200
                        // response with an empty body still leads to the error dialog.
                        if (response.isSuccessful() && response.body() != null) {
                            // Success: Save data about the Plan on the Parent and Proceed

                            SharedPreferencesHelper.getInstance().saveInteger("key_active_plan_id", response.body().getPlanId(), false);
                            // The plan id comes from the server's response, but both limits come
                            // from the plan held locally from the intent.
                            SharedPreferencesHelper.getInstance().saveInteger("key_active_plan_max_parents", plan.getMaximumParents(), false);
                            SharedPreferencesHelper.getInstance().saveInteger("key_active_plan_max_children", plan.getMaximumChildren(), false);
                            // Account setup opens only after all three values are saved.
                            IntentHelper.goToAccountSetupActivity(PlanDetailsActivity.this, null);
                        } else {
                            // Response error. Handling it here
                            DialogUtils.showUnknownErrorDialog(PlanDetailsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<Plan> call, Throwable t) {
                        // A network or conversion failure gets the same handling as an
                        // unsuccessful response: the overlay is hidden and a dialog is shown.
                        t.printStackTrace();
                        setProgressOverlayVisibility(false);
                        DialogUtils.showUnknownErrorDialog(PlanDetailsActivity.this);
                    }
                });
            }
        }).start();
    }
}
