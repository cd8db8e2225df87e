/*
 * Shows a child whose profile is inactive, with picture and name, and lets the parent resend the
 * invitation. The child arrives as a Parcelable extra. initUI runs only when the intent has
 * extras, and it also registers the observer on the view model's send result. The resend button
 * shows the progress overlay and asks the view model to send. The observer then hides the overlay
 * and shows either a sent message or the error dialog.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.Child;
import com.garnolix.littlebirdmaster.ui.viewModel.InactiveProfileViewModel;
import com.garnolix.littlebirdmaster.util.DialogUtils;

public class InactiveProfileActivity extends BaseActivity {

    // Views
    @BindView(R.id.image_profile_picture)
    protected ImageView imageProfile;

    @BindView(R.id.text_name)
    protected TextView labelInactiveProfileName;

    // ViewModel
    private InactiveProfileViewModel viewModel;

    // Local objects
    private Child child;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inactive_profile);
        ButterKnife.bind(this);

        viewModel = ViewModelProviders.of(this).get(InactiveProfileViewModel.class);

        // Without extras the child stays null, and neither the views nor the send-result observer
        // are set up.
        if(getIntent().getExtras() != null) {
            child = getIntent().getExtras().getParcelable("intent_extra_key_child");

            initUI();
        }
    }

    private void initUI() {
        setToolbarWithTitle(getString(R.string.title_activity_inactive_profile), true);

        // Glide crops the picture into a circle; a null URL leaves whatever the layout shows in
        // the image view.
        if(child.getProfilePictureUrl() != null) {
            Glide.with(this).load(child.getProfilePictureUrl()).apply(new RequestOptions().transform(new CircleCrop())).into(imageProfile);
        }

        // The child's name is inserted into the format string resource.
        labelInactiveProfileName.setText(String.format(getString(R.string.label_inactive_profile_name), child.getName()));

        viewModel.getSendSuccess().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean requestResult) {
                setProgressOverlayVisibility(false);
                // Null counts as failure, so any result other than true shows the unknown error
                // dialog.
                if (requestResult != null && requestResult) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(InactiveProfileActivity.this, R.style.NativeDialog);
                    AlertDialog dialog =
                            dialogBuilder.setMessage(R.string.message_invitation_sent)
                                    .create();
                    dialog.show();
                } else {
                    // Unknown error
                    DialogUtils.showUnknownErrorDialog(InactiveProfileActivity.this);
                }
            }
        });
    }

    @OnClick(R.id.button_resend_invitation)
    void onResendInvitationClick() {
        setProgressOverlayVisibility(true);
        viewModel.sendInvitation(child);
    }
}
