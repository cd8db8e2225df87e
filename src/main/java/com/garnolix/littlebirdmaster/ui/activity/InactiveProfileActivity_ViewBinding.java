/*
 * Binds InactiveProfileActivity's picture and name views, and wires the resend button to
 * onResendInvitationClick through a DebouncingOnClickListener, which ignores rapid repeated
 * clicks. The button is kept in a field so unbind can remove its listener. The superclass binding
 * handles the BaseActivity views. It is built before these fields in the constructor and released
 * after them in unbind.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnolix.littlebirdmaster.R;

public class InactiveProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
    private InactiveProfileActivity target;

    private View view2131296424;

    @UiThread
    public InactiveProfileActivity_ViewBinding(InactiveProfileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InactiveProfileActivity_ViewBinding(final InactiveProfileActivity target, View source) {
        super(target, source);

        this.target = target;

        target.imageProfile = Utils.findRequiredViewAsType(source, R.id.image_profile_picture, "field 'imageProfile'", ImageView.class);
        target.labelInactiveProfileName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'labelInactiveProfileName'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.button_resend_invitation, "method 'onResendInvitationClick'");
        view2131296424 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onResendInvitationClick();
            }
        });
    }

    @Override
    public void unbind() {
        InactiveProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageProfile = null;
        target.labelInactiveProfileName = null;

        // Removing the listener stops a later click from calling into the unbound activity.
        view2131296424.setOnClickListener(null);
        view2131296424 = null;

        super.unbind();
    }
}
