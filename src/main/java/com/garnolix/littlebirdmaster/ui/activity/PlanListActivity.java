/*
 * Shows the subscription plans a parent can buy through Google Play Billing. When opened from
 * settings, it shows the current plan first, followed by the others to upgrade to. Once billing
 * connects and subscriptions are supported, the plans from PlansViewModel are matched to store SKU
 * details and drawn as selectable items, and a confirmed choice launches the billing flow. A
 * completed purchase is stored in SharedPreferences with a pending flag, then checked with the
 * backend and activated there on background threads; success clears the flag and moves on to
 * account setup. The plans list, skuDetailsList and the view tags share one index, and
 * selectedPlanIndex points into it.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.Plan;
import com.garnolix.littlebirdmaster.repository.local.sharedPreferences.SharedPreferencesHelper;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.request.PlanActivationRequest;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.request.PlaystorePurchaseTransactionRequest;
import com.garnolix.littlebirdmaster.ui.fragment.RedeemCodeDialogFragment;
import com.garnolix.littlebirdmaster.ui.viewModel.PlansViewModel;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;
import com.garnolix.littlebirdmaster.util.DialogUtils;
import com.garnolix.littlebirdmaster.util.IntentHelper;
import com.garnolix.littlebirdmaster.util.ResourceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlanListActivity extends AppCompatActivity {

    /**
     * Injected by ButterKnife.bind in onCreate; each of these fields stays null until that call
     * runs.
     */
    @BindView(R.id.text_redeem_code)
    TextView redeemCodeButton;
    @BindView(R.id.button_finish)
    TextView finishButton;
    @BindView(R.id.button_information)
    ImageView buttonInformation;
    @BindView(R.id.button_go_back)
    View buttonGoBack;
    @BindView(R.id.plans_container)
    LinearLayout plansContainer;
    @BindView(R.id.progress_overlay)
    View progressOverlay;
    @BindView(R.id.current_plan_container)
    ConstraintLayout currentPlanContainer;
    @BindView(R.id.text_recommended_plans)
    TextView recommendedPlansText;
    @BindView(R.id.current_plan_item_container)
    ConstraintLayout currentPlanItemContainer;

    /**
     * Built in onCreate only when no activation is pending, with purchasesUpdatedListener
     * receiving every purchase result.
     */
    private BillingClient billingClient;
    /**
     * Also set only on the non-pending path; planDetailsButtonListener reads the plan list from
     * its LiveData.
     */
    private PlansViewModel viewModel;

    /**
     * Plans from the view model. In the settings view the active plan is moved to index 0, so item
     * tags, skuDetailsList and selectedPlanIndex all index this list as reordered.
     */
    private List<Plan> plans;
    /**
     * SKU details in the same order as plans, rebuilt on each SKU query result, so
     * skuDetailsList.get(i) both prices and buys plans.get(i).
     */
    private List<SkuDetails> skuDetailsList;
    /**
     * Index of the highlighted plan; it stays -1 until selectPlan runs at the end of
     * setupPlanList.
     */
    private int selectedPlanIndex = -1;

    /**
     * True when opened with the back-button extra. The screen then shows the current plan
     * separately, and the confirm button upgrades instead of buying.
     */
    private boolean isPlanSettingsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_list);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        // The flag counts only when it is present and true; a missing extra or false keeps the
        // first-purchase layout with the redeem code link.
        if (extras != null && extras.containsKey("intent_extra_key_enable_back_button") && extras.getBoolean("intent_extra_key_enable_back_button")) {
            isPlanSettingsView = true;
            finishButton.setText(R.string.label_upgrade);
            redeemCodeButton.setVisibility(View.GONE);
            buttonGoBack.setVisibility(View.VISIBLE);
            buttonGoBack.setOnClickListener(buttonClickListener);
        }

        // A purchase saved earlier whose backend activation never completed is retried first, so
        // the billing setup and the button listeners are skipped entirely on this path.
        if (SharedPreferencesHelper.getInstance().loadBoolean("key_plan_activation_pending")) {
            // validatePlaystorePurchase makes a blocking network call, which Android does not
            // allow on the main thread, so it runs on a new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (validatePlaystorePurchase()) {
                        // The plan id stored with the purchase is used because no plan list is
                        // loaded on this path.
                        activatePlan(SharedPreferencesHelper.getInstance().loadInteger("key_active_plan_id"));
                    }
                }
            }).start();
        } else {
            buttonInformation.setOnClickListener(buttonClickListener);
            finishButton.setOnClickListener(buttonClickListener);
            redeemCodeButton.setOnClickListener(buttonClickListener);
            viewModel = ViewModelProviders.of(this).get(PlansViewModel.class);

            // Connection is asynchronous; billingClientStateListener continues with the plan query
            // once setup finishes.
            billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).build();
            billingClient.startConnection(billingClientStateListener);
        }

        // The redeem code dialog is shown on every creation, on both the pending and the normal
        // path.
        RedeemCodeDialogFragment dialogFragment = RedeemCodeDialogFragment.newInstance();
        dialogFragment.show(getSupportFragmentManager(), "redeem_code_dialog");
    }

    /**
     * Receives the result of each launchBillingFlow call, from both the direct purchase and
     * upgradePlan.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            switch (billingResult.getResponseCode()) {
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    // Replaces the purchase list with the subscriptions the store already records
                    // for this account, then falls into the OK case.
                    Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    purchases = result.getPurchasesList();
                    // The already owned subscription is handled like a new purchase
                case BillingClient.BillingResponseCode.OK:
                    // selectedPlanIndex still points at the plan whose SKU was sent to
                    // launchBillingFlow, so this is the plan just bought.
                    final Plan plan = plans.get(selectedPlanIndex);
                    // Only the first purchase is stored; with no purchases nothing is saved and no
                    // activation starts.
                    if (purchases != null && purchases.size() > 0) {
                        SharedPreferencesHelper.getInstance().saveString("key_plan_purchase_token", purchases.get(0).getPurchaseToken(), false);
                        SharedPreferencesHelper.getInstance().saveString("key_plan_product_id", purchases.get(0).getSku(), false);
                        SharedPreferencesHelper.getInstance().saveInteger("key_active_plan_id", plan.getPlanId(), false);
                        SharedPreferencesHelper.getInstance().saveInteger("key_active_plan_max_parents", plan.getMaximumParents(), false);
                        SharedPreferencesHelper.getInstance().saveInteger("key_active_plan_max_children", plan.getMaximumChildren(), false);

                        // Set before any network call, so that if validation or activation fails,
                        // or the app closes, onCreate retries on the next start.
                        SharedPreferencesHelper.getInstance().saveBoolean("key_plan_activation_pending", true, false);

                        // Validation is synchronous, so it and the activation request that follows
                        // run off the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (validatePlaystorePurchase()) {
                                    activatePlan(plan.getPlanId());
                                }
                            }
                        }).start();
                    }
                    break;
                // A cancelled purchase leaves the screen as it was, without an error dialog.
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    break;
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                case BillingClient.BillingResponseCode.ERROR:
                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                    DialogUtils.showUnknownErrorDialog(PlanListActivity.this);
                    break;
            }

        }
    };

    /**
     * Sends the parent id and the stored product id and purchase token to the backend. Returns
     * true only when the HTTP response is successful; a network IOException also gives false. Uses
     * Retrofit's blocking execute, so callers must be on a background thread.
     */
    private boolean validatePlaystorePurchase() {
        PlaystorePurchaseTransactionRequest request = new PlaystorePurchaseTransactionRequest();
        request.setParentId(SharedPreferencesHelper.getInstance().loadInteger("key_logged_in_parent_id"));
        request.setProductId(SharedPreferencesHelper.getInstance().loadString("key_plan_product_id"));
        request.setPurchaseToken(SharedPreferencesHelper.getInstance().loadString("key_plan_purchase_token"));

        Call<ResponseBody> call = LittleBirdAPIImplementation.getApi().registerPlaystorePurchase(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), request);
        try {
            return call.execute().isSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Asks the backend to activate planId for the logged-in parent. Only a successful response
     * clears the pending flag and moves on to account setup. An unsuccessful response changes
     * nothing, and a failure only hides the progress overlay; in both cases the pending flag stays
     * set for the retry in onCreate.
     */
    private void activatePlan(int planId) {
        PlanActivationRequest request = new PlanActivationRequest();
        request.setParentId(SharedPreferencesHelper.getInstance().loadInteger("key_logged_in_parent_id"));
        request.setPlanId(planId);
        // Retrofit's enqueue runs the request asynchronously; the callbacks below handle its
        // result.
        new Thread(() -> LittleBirdAPIImplementation.getApi().activatePlan(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), request).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    setProgressOverlayVisibility(false);
                    // Cleared only here, so the retry in onCreate stops after a successful
                    // activation.
                    SharedPreferencesHelper.getInstance().saveBoolean("key_plan_activation_pending", false, false);
                    IntentHelper.goToAccountSetupActivity(PlanListActivity.this, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                setProgressOverlayVisibility(false);
            }
        })).start();
    }

    /**
     * Handles the SKU query started by billingClientStateListener. Only an OK result with at least
     * one SKU builds the list and hides the overlay; any other result leaves the screen as it is.
     */
    private final SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
        @Override
        public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetails) {
            int responseCode = result.getResponseCode();
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                if (skuDetails != null && skuDetails.size() > 0) {
                    // A fresh list each time, so setupPlanList fills it from index 0 in plan
                    // order.
                    skuDetailsList = new ArrayList<>();
                    setupPlanList(skuDetails);
                    setProgressOverlayVisibility(false);
                }
            }
        }
    };

    /**
     * Linear search by SKU id that also removes the match from the given list, so each SKU is
     * taken at most once; returns null when no entry matches. Removing while iterating does no
     * harm here because the method returns right away.
     */
    private SkuDetails findSkuDetails(String skuId, List<SkuDetails> skuDetailsList) {
        for (SkuDetails dt : skuDetailsList) {
            if (dt.getSku().equals(skuId)) {
                skuDetailsList.remove(dt);
                return dt;
            }
        }
        return null;
    }

    /**
     * Builds the plan views and fills this.skuDetailsList in the same order as plans. Example in
     * the settings view: plans A, B, C with C active become C, A, B. C's details go to index 0 and
     * its view, tagged 0, goes into the current plan box; A and B are then added with tags 1 and
     * 2. The parameter is the raw query result, which findSkuDetails empties as it matches.
     */
    private void setupPlanList(List<SkuDetails> skuDetailsList) {
        int initialPosition = 0;

        if (isPlanSettingsView) {
            int currentPlanId = SharedPreferencesHelper.getInstance().loadInteger("key_active_plan_id");

            // Moves the active plan to the front; the break ends the loop right after the list is
            // changed.
            for (Plan plan : plans) {
                if (plan.getPlanId() == currentPlanId) {
                    plans.remove(plan);
                    plans.add(0, plan);
                    break;
                }
            }

            this.skuDetailsList.add(findSkuDetails(plans.get(0).getProductId(), skuDetailsList));
            addCurrentPlan(plans.get(0));
            // Index 0 is already drawn, so the normal loop starts at 1 and keeps view tags equal
            // to list positions.
            initialPosition++;
        }
        for (int i = initialPosition; i < plans.size(); i++) {
            Plan plan = plans.get(i);

            this.skuDetailsList.add(findSkuDetails(plan.getProductId(), skuDetailsList));

            addPlan(plan, i);
        }

        // The first item is preselected: the current plan in the settings view, otherwise the
        // first plan.
        if (isPlanSettingsView) {
            selectPlan((ViewGroup) currentPlanItemContainer.getChildAt(0));
        } else {
            selectPlan((ViewGroup) plansContainer.getChildAt(0));
        }
    }

    /**
     * Draws the active plan into its own box with tag 0, reading its price from skuDetailsList
     * index 0, and shows the recommended plans heading below it.
     */
    private void addCurrentPlan(Plan plan) {
        recommendedPlansText.setVisibility(View.VISIBLE);
        currentPlanContainer.setVisibility(View.VISIBLE);

        LinearLayout planItemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.view_plan_item, currentPlanItemContainer, false);
        planItemLayout.setOnClickListener(planClickListener);
        planItemLayout.setTag(0);
        ((TextView) planItemLayout.findViewById(R.id.text_plan_name)).setText(plan.getName());
        String planPrice = skuDetailsList.get(0).getPrice();
        ((TextView) planItemLayout.findViewById(R.id.text_plan_price)).setText(planPrice);
        planItemLayout.findViewById(R.id.text_plan_details).setOnClickListener(planDetailsButtonListener);
        int maximumParents = plan.getMaximumParents();
        // A limit of -1 is shown as unlimited; any other value is formatted into the numbered
        // label.
        String maximumParentsString = maximumParents == -1 ? getString(R.string.label_unlimited_parents) : String.format(getString(R.string.label_parameterized_maximum_parents), maximumParents);
        ((TextView) planItemLayout.findViewById(R.id.text_maximum_parents)).setText(maximumParentsString);
        int maximumChildren = plan.getMaximumChildren();
        String maximumChildrenString = maximumChildren == -1 ? getString(R.string.label_unlimited_children) : String.format(getString(R.string.label_parameterized_maximum_children), maximumChildren);
        ((TextView) planItemLayout.findViewById(R.id.text_maximum_children)).setText(maximumChildrenString);
        currentPlanItemContainer.addView(planItemLayout);
    }

    /**
     * Upgrade path. The backend first cancels the current store subscription; then the stored
     * token and product id are cleared and the billing flow starts for the selected plan, whose
     * result returns through purchasesUpdatedListener. An error response or a failure shows the
     * error dialog and starts no purchase.
     */
    public void upgradePlan() {
        setProgressOverlayVisibility(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PlaystorePurchaseTransactionRequest request = new PlaystorePurchaseTransactionRequest();
                request.setPurchaseToken(SharedPreferencesHelper.getInstance().loadString("key_plan_purchase_token"));
                request.setProductId(SharedPreferencesHelper.getInstance().loadString("key_plan_product_id"));
                request.setParentId(SharedPreferencesHelper.getInstance().loadInteger("key_logged_in_parent_id"));
                LittleBirdAPIImplementation.getApi().cancelPlaystoreSubscription(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), request).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        setProgressOverlayVisibility(false);
                        if (response.isSuccessful()) {
                            // The old subscription's token and product id are removed before the
                            // new purchase stores its own.
                            SharedPreferencesHelper.getInstance().clearKey("key_plan_purchase_token", false);
                            SharedPreferencesHelper.getInstance().clearKey("key_plan_product_id", false);

                            // Uses the SKU at selectedPlanIndex, which selectPlan set from the
                            // tapped item.
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(selectedPlanIndex)).build();
                            billingClient.launchBillingFlow(PlanListActivity.this, billingFlowParams);
                        } else {
                            DialogUtils.showUnknownErrorDialog(PlanListActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        setProgressOverlayVisibility(false);
                        DialogUtils.showUnknownErrorDialog(PlanListActivity.this);
                    }
                });
            }
        }).start();
    }

    /**
     * Runs once the billing connection is set up. Results other than OK are ignored, and missing
     * subscription support shows an error.
     */
    private final BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                BillingResult billingResult1 = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
                if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<String> skuList = new ArrayList<>();
                    // Observing ties updates to this activity's lifecycle; each new plan list
                    // clears the drawn items and starts a new SKU query.
                    viewModel.getPlans().observe(PlanListActivity.this, new Observer<List<Plan>>() {
                        @Override
                        public void onChanged(List<Plan> plans) {
                            plansContainer.removeAllViews();
                            // Stored before the null check, so the field mirrors the latest value
                            // even when it is null or empty.
                            PlanListActivity.this.plans = plans;
                            // Null: the plans could not be loaded
                            if (plans == null)
                                DialogUtils.showUnknownErrorDialog(PlanListActivity.this);
                            // An empty list stops here without an error dialog.
                            if (PlanListActivity.this.plans == null || PlanListActivity.this.plans.size() <= 0)
                                return;

                            for (Plan plan : PlanListActivity.this.plans) {
                                skuList.add(plan.getProductId());
                            }

                            // Queries subscription SKUs; the result arrives in
                            // skuDetailsResponseListener.
                            SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.SUBS).build();
                            billingClient.querySkuDetailsAsync(skuDetailsParams, skuDetailsResponseListener);
                        }
                    });
                } else {
                    DialogUtils.showUnknownErrorDialog(PlanListActivity.this);
                }
            }
        }

        // Left empty, so a disconnect triggers no action from this screen.
        @Override
        public void onBillingServiceDisconnected() {
        }
    };

    /**
     * Shared by every plan item; selectPlan turns the clicked item's tag into selectedPlanIndex.
     */
    private View.OnClickListener planClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectPlan((ViewGroup) v);
        }
    };

    /**
     * Climbs from the details link through its parents until it finds a view with a tag, which is
     * the plan item holding its index. Example: the link inside an item tagged 2 reaches that item
     * and opens details for index 2 of the observed plan list, with confirmation turned off.
     */
    private View.OnClickListener planDetailsButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = null;
            while (tag == null && v.getParent() != null) {
                v = (View) v.getParent();
                tag = v.getTag();
            }
            int planIndex = (int) tag;

            Plan selectedPlan = viewModel.getPlans().getValue().get(planIndex);

            Bundle params = new Bundle();
            params.putParcelable("intent_extra_key_plan", selectedPlan);
            params.putBoolean("intent_extra_key_confirm_plan", false);
            IntentHelper.goToPlanDetailsActivity(PlanListActivity.this, params);
        }
    };

    /**
     * One listener for the four buttons, told apart by view id.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.text_redeem_code:
                    RedeemCodeDialogFragment dialogFragment = RedeemCodeDialogFragment.newInstance();
                    dialogFragment.show(getSupportFragmentManager(), "redeem_code_dialog");
                    break;
                // Buys the selected plan, or upgrades to it in the settings view, once confirmed
                case R.id.button_finish:
                    new AlertDialog.Builder(PlanListActivity.this, R.style.NativeDialog).setMessage(R.string.message_purchase_confirmation).setPositiveButton(R.string.label_yes, dialogOnClickListener).setNegativeButton(R.string.label_no, dialogOnClickListener).create().show();
                    break;
                case R.id.button_information:
                    IntentHelper.goToInformationActivity(PlanListActivity.this);
                    break;
                case R.id.button_go_back:
                    finish();
                    break;
            }
        }
    };

    /**
     * Answers the purchase confirmation. Yes upgrades in the settings view, or otherwise launches
     * the billing flow for the SKU at selectedPlanIndex; no dismisses the dialog.
     */
    DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (isPlanSettingsView) {
                    upgradePlan();
                } else {
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(selectedPlanIndex)).build();
                    billingClient.launchBillingFlow(PlanListActivity.this, billingFlowParams);
                }
            } else {
                dialog.dismiss();
            }
        }
    };

    /**
     * Draws one plan item tagged with planIndex. Its price comes from skuDetailsList at the same
     * index, so that list must already hold planIndex + 1 entries, as setupPlanList ensures before
     * each call.
     */
    private void addPlan(Plan plan, int planIndex) {
        LinearLayout planItemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.view_plan_item, plansContainer, false);
        planItemLayout.setOnClickListener(planClickListener);
        planItemLayout.setTag(planIndex);
        ((TextView) planItemLayout.findViewById(R.id.text_plan_name)).setText(plan.getName());
        String planPrice = skuDetailsList.get(planIndex).getPrice();
        ((TextView) planItemLayout.findViewById(R.id.text_plan_price)).setText(planPrice);
        planItemLayout.findViewById(R.id.text_plan_details).setOnClickListener(planDetailsButtonListener);
        int maximumParents = plan.getMaximumParents();
        String maximumParentsString = maximumParents == -1 ? getString(R.string.label_unlimited_parents) : String.format(getString(R.string.label_parameterized_maximum_parents), maximumParents);
        ((TextView) planItemLayout.findViewById(R.id.text_maximum_parents)).setText(maximumParentsString);
        int maximumChildren = plan.getMaximumChildren();
        String maximumChildrenString = maximumChildren == -1 ? getString(R.string.label_unlimited_children) : String.format(getString(R.string.label_parameterized_maximum_children), maximumChildren);
        ((TextView) planItemLayout.findViewById(R.id.text_maximum_children)).setText(maximumChildrenString);
        plansContainer.addView(planItemLayout);
    }

    /**
     * Highlights the given item and clears the rest. In the settings view, choosing the current
     * plan (tag 0) hides the confirm button, since there is nothing to upgrade to. Choosing any
     * other plan deselects the current one and shows the button.
     */
    private void selectPlan(ViewGroup planContainer) {
        selectedPlanIndex = (int) planContainer.getTag();

        if (isPlanSettingsView) {
            if (selectedPlanIndex != 0) {
                setSelected((ViewGroup) currentPlanItemContainer.getChildAt(0), false);
                finishButton.setVisibility(View.VISIBLE);
            } else {
                finishButton.setVisibility(View.GONE);
            }
        }


        // Every item in the main list other than the chosen one is cleared; when the chosen one is
        // the current plan, all of them are cleared.
        for (int i = 0; i < plansContainer.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) plansContainer.getChildAt(i);
            if (child != planContainer) {
                setSelected(child, false);
            }
        }
        setSelected(planContainer, true);
    }

    /**
     * Recursively recolours a plan item. Only the item itself, whose parent is one of the two plan
     * lists, gets the card background and separator colour. Every nested text turns the primary
     * colour when selected and white otherwise, and each radio button is tinted and checked to
     * match.
     */
    private void setSelected(ViewGroup planContainer, boolean isSelected) {
        int parentId = ((View) planContainer.getParent()).getId();
        if (parentId == R.id.plans_container || parentId == R.id.current_plan_item_container) {
            //Cambiar colores del CardView
            int borderColor = isSelected ? R.color.translucentBlack : R.color.translucentWhite;
            int drawableId = isSelected ? R.drawable.shape_white_background : R.drawable.shape_white_border;
            planContainer.setBackgroundResource(drawableId);
            planContainer.findViewById(R.id.plan_information_separator).setBackgroundColor(getResources().getColor(borderColor));
        }
        //Encontrar el color apropiado
        int colorId = isSelected ? R.color.colorPrimary : R.color.white;
        int color = getResources().getColor(colorId);

        //Cambiar el botón de selección
        int enabled = android.R.attr.state_enabled;
        // A single enabled state maps every enabled radio button to the chosen colour.
        int[][] states = new int[][]{new int[]{enabled}};
        int[] colors = new int[]{color};

        ColorStateList colorStateList = new ColorStateList(states, colors);
        for (int i = 0; i < planContainer.getChildCount(); i++) {
            View child = planContainer.getChildAt(i);
            if (child instanceof ViewGroup) {
                // Nested groups recurse; their parent is not a plan list, so they skip the
                // background change.
                setSelected((ViewGroup) child, isSelected);
            } else {
                if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    textView.setTextColor(color);
                }
                if (child instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) child;
                    radioButton.setButtonTintList(colorStateList);
                    radioButton.setChecked(isSelected);
                }
            }
        }
    }

    public void setProgressOverlayVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        progressOverlay.setVisibility(visibility);
    }

    /**
     * In the settings view this is the default back press. Otherwise back asks for confirmation:
     * yes logs out and opens the welcome screen, and no keeps this screen open.
     */
    @Override
    public void onBackPressed() {
        if (isPlanSettingsView) {
            super.onBackPressed();
            return;
        }

        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    ResourceUtils.logOut();
                    IntentHelper.goToWelcomeActivity(PlanListActivity.this);
                }
            }
        };
        new AlertDialog.Builder(PlanListActivity.this, R.style.NativeDialog).setMessage(R.string.message_leave_screen_confirmation).setPositiveButton(R.string.label_yes, dialogOnClickListener).setNegativeButton(R.string.label_no, dialogOnClickListener).setCancelable(true).create().show();
    }
}
