/*
 * Screen where the user types a six-character activation code and asks the server which plan it
 * redeems. The finish button starts the query. On success the returned plan, tagged with the typed
 * code, opens the plan details screen in confirmation mode; otherwise an error dialog is shown. A
 * progress overlay covers the screen while the request runs. Back always asks for confirmation
 * and, on yes, logs out and returns to the welcome screen.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigbangbutton.editcodeview.EditCodeListener;
import com.bigbangbutton.editcodeview.EditCodeView;
import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.Plan;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;
import com.garnolix.littlebirdmaster.util.DialogUtils;
import com.garnolix.littlebirdmaster.util.IntentHelper;
import com.garnolix.littlebirdmaster.util.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity with activation code input
 */

public class ActivationActivity extends AppCompatActivity {

    @BindView(R.id.input_activation_code)
    EditCodeView activationCodeInput;

    @BindView(R.id.button_finish)
    TextView buttonFinish;

    @BindView(R.id.progress_overlay)
    View progressOverlay;

    /**
     * Each tap of the finish button runs queryRedeemableCode, which checks the code length before
     * any network call is made.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            queryRedeemableCode();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activation);
        ButterKnife.bind(this);

        buttonFinish.setOnClickListener(clickListener);

        // When the code is complete the keyboard is hidden. This does not submit the code, which
        // still needs the finish button.
        activationCodeInput.setEditCodeListener(new EditCodeListener() {
            @Override
            public void onCodeReady(String s) {
                activationCodeInput.hideKeyboard();
            }
        });

        // Enter on key-down hides the keyboard and consumes the event. Every other key and every
        // key-up returns false, so the view handles it as usual.
        activationCodeInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_ENTER) {
                        activationCodeInput.hideKeyboard();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Method to query the plan associated with a plan code.
     */
    private void queryRedeemableCode() {

        // Read once into a final local so the background thread and the callback both use the same
        // code even if the input changes during the request.
        final String token = activationCodeInput.getCode();

        // Only a code of exactly 6 characters after trimming goes ahead. For example, "AB12" has
        // length 4 and gets the toast instead. The untrimmed token is what gets sent.
        if (token.trim().length() == 6) {

            // Shown on the UI thread that handled the click, before the request starts.
            setProgressOverlayVisibility(true);

            // The thread only enqueues the call. Enqueue is already asynchronous, and on Android
            // Retrofit delivers callbacks on the main thread by default, which is why the
            // callbacks below can update views.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Sends the bearer token from the current authorization together with the
                    // typed code.
                    LittleBirdAPIImplementation.getApi()
                            .queryRedeemableCode(ApiAuthorizationUtils.getAuthorizationToken()
                                    .getBearerToken(), token)
                            .enqueue(new Callback<Plan>() {
                                @Override
                                public void onResponse(Call<Plan> call, Response<Plan> response) {

                                    // Hidden first in the response path so the screen is usable
                                    // again whichever branch follows.
                                    setProgressOverlayVisibility(false);

                                    // A non-2xx status and a successful reply with an empty body
                                    // both count as an invalid code.
                                    if (response.isSuccessful() && response.body() != null) {

                                        Plan plan = response.body();
                                        // Stores the typed code on the plan so it travels with the
                                        // plan to the details screen.
                                        plan.setRedeemableCode(token);

                                        // The plan goes as a parcelable, together with a confirm
                                        // flag set to true, in one bundle handed to IntentHelper.
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("intent_extra_key_plan", plan);
                                        bundle.putBoolean("intent_extra_key_confirm_plan", true);

                                        IntentHelper.goToPlanDetailsActivity(ActivationActivity.this, bundle);

                                    } else {

                                        new AlertDialog.Builder(ActivationActivity.this, R.style.NativeDialog)
                                                .setMessage(R.string.error_message_invalid_activation_code)
                                                .create().show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<Plan> call, Throwable t) {
                                    // Transport failures and body conversion errors arrive here
                                    // rather than in onResponse, so they get the generic error
                                    // dialog instead of the invalid-code message.
                                    t.printStackTrace();
                                    setProgressOverlayVisibility(false);
                                    DialogUtils.showUnknownErrorDialog(ActivationActivity.this);
                                }
                            });
                }
            }).start();

        } else {
            // A code of the wrong length never reaches the server. The toast reuses the input
            // label text as its hint.
            Toast.makeText(this, R.string.label_activation_code_input, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method to show or hide blocking progress overlay.
     *
     * @param visible true for showing the overlay, false for hiding it.
     */
    public void setProgressOverlayVisibility(boolean visible) {
        // GONE also removes the overlay from layout, while VISIBLE puts it back on top of the
        // content.
        progressOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back never simply closes this screen. Yes logs out and opens the welcome screen, while
        // no or cancelling keeps the user here.
        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    ResourceUtils.logOut();
                    IntentHelper.goToWelcomeActivity(ActivationActivity.this);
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
