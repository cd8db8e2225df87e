/*
 * Dialog that takes an activation code and asks the LittleBird API which plan it redeems. The back
 * key and outside touches cannot cancel it: the yes view starts queryRedeemableCode and the no
 * view dismisses it. A non-blank code dismisses the dialog, shows the host PlanListActivity's
 * progress overlay and enqueues the request. The response either opens the plan details screen
 * with the plan and a confirm flag or shows an error dialog, and each callback hides the overlay.
 * A blank code only shows a toast and keeps the dialog open.
 */
package com.garnolix.littlebirdmaster.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.Plan;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.ui.activity.PlanListActivity;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;
import com.garnolix.littlebirdmaster.util.DialogUtils;
import com.garnolix.littlebirdmaster.util.IntentHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Diálogo para canjear un código de activación.
 */
public class RedeemCodeDialogFragment extends DialogFragment
{
    @BindView(R.id.text_yes)
    TextView buttonYes;
    @BindView(R.id.text_no)
    TextView buttonNo;
    @BindView(R.id.input_coupon_code)
    EditText inputCodeField;

    /**
     * A single listener serves both views and dispatches on the clicked view's id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.text_yes:
                    queryRedeemableCode();
                    break;
                case R.id.text_no:
                    dismiss();
                    break;
            }
        }
    };

    public RedeemCodeDialogFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public static RedeemCodeDialogFragment newInstance()
    {

        Bundle args = new Bundle();
        RedeemCodeDialogFragment fragment = new RedeemCodeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.dialog_fragment_redeem_code, container);
        // Not cancelable, so the only ways out are the two buttons.
        setCancelable(false);

        ButterKnife.bind(this, view);
        buttonYes.setOnClickListener(onClickListener);
        buttonNo.setOnClickListener(onClickListener);


        return view;
    }

    private void queryRedeemableCode()
    {
        // The raw text is kept untrimmed as the code sent and stored; trimming is used only for
        // the emptiness test.
        final String token = inputCodeField.getText().toString();
        final Activity activity = getActivity();
        // Proceeds only with a non-blank code and an attached activity. The activity is captured
        // because the fragment is dismissed before the response arrives.
        if (token.trim().length() > 0 && activity != null)
        {
            // Dismissed before the request, so later UI work goes through the captured activity,
            // which must be a PlanListActivity or the casts throw.
            dismiss();
            ((PlanListActivity) activity).setProgressOverlayVisibility(true);
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Authorizes with the current bearer token and sends the code as typed;
                    // enqueue returns at once and later delivers the result to one of the two
                    // callbacks.
                    Call<Plan> planCall = LittleBirdAPIImplementation.getApi().queryRedeemableCode(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), token);
                    planCall.enqueue(new Callback<Plan>()
                    {
                        @Override
                        public void onResponse(Call<Plan> call, Response<Plan> response)
                        {
                            ((PlanListActivity) activity).setProgressOverlayVisibility(false);
                            // Success needs both a 2xx status and a body; any other response,
                            // including an empty body, is shown as an invalid code.
                            if (response.isSuccessful() && response.body() != null)
                            {
                                Plan plan = response.body();
                                // The code is saved on the plan so that the details screen
                                // receives it together with the plan.
                                plan.setRedeemableCode(token);
                                Bundle bundle = new Bundle();
                                // The plan and a true confirm flag are passed under these string
                                // keys, and the receiving screen must read them with the same
                                // strings.
                                bundle.putParcelable("intent_extra_key_plan", plan);
                                bundle.putBoolean("intent_extra_key_confirm_plan", true);
                                IntentHelper.goToPlanDetailsActivity(activity, bundle);

                            } else
                            {
                                // Uses the captured activity as context, since the dialog is
                                // already gone.
                                new AlertDialog.Builder(activity, R.style.NativeDialog)
                                        .setMessage(R.string.error_message_invalid_activation_code)
                                        .create()
                                        .show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Plan> call, Throwable t)
                        {
                            // Network and conversion failures arrive here instead of in
                            // onResponse; the overlay is hidden before the generic error dialog
                            // appears.
                            t.printStackTrace();
                            ((PlanListActivity) activity).setProgressOverlayVisibility(false);
                            DialogUtils.showUnknownErrorDialog(activity);
                        }
                    });
                }
            }).start();

        }
        else
        {
            // Reached on blank input or with no activity; the dialog stays open and only a prompt
            // is shown.
            Toast.makeText(getContext(), R.string.label_activation_code_input, Toast.LENGTH_SHORT).show();
        }
    }

}
