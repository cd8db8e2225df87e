/*
 * Connects each view field of EditParentActivity to its view in the layout and clears them again
 * later. The one-argument constructor looks the views up from the window's decor view, and the
 * two-argument one from any given root. Each lookup fails if the id is missing or has the wrong
 * type, and the quoted field description is used in that error. unbind nulls every field and the
 * stored target.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.garnolix.littlebirdmaster.R;

public class EditParentActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected and rejected.
     */
    private EditParentActivity target;

    public EditParentActivity_ViewBinding(EditParentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditParentActivity_ViewBinding(EditParentActivity target, View source) {
        this.target = target;

        // Looked up without a type check because the field is a plain View.
        target.progressOverlay = Utils.findRequiredView(source, R.id.progress_overlay, "field 'progressOverlay'");
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.nameField = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'nameField'", TextView.class);
        target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.input_country_code, "field 'countryCodePicker'", CountryCodePicker.class);
        target.phoneField = Utils.findRequiredViewAsType(source, R.id.input_phone_number, "field 'phoneField'", TextView.class);
        target.buttonFinish = Utils.findRequiredViewAsType(source, R.id.button_finish, "field 'buttonFinish'", TextView.class);
        target.buttonGoBack = Utils.findRequiredViewAsType(source, R.id.button_go_back, "field 'buttonGoBack'", ImageView.class);
        target.imageProfilePicture = Utils.findRequiredViewAsType(source, R.id.image_profile_picture, "field 'imageProfilePicture'", ImageView.class);
        target.buttonResendInvitation = Utils.findRequiredViewAsType(source, R.id.button_resend_invitation, "field 'buttonResendInvitation'", TextView.class);
        target.phoneNumberSection = Utils.findRequiredViewAsType(source, R.id.linear_layout_phone_number_section, "field 'phoneNumberSection'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        EditParentActivity target = this.target;
        // A second unbind finds the target already cleared and throws instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressOverlay = null;
        target.toolbarTitle = null;
        target.nameField = null;
        target.countryCodePicker = null;
        target.phoneField = null;
        target.buttonFinish = null;
        target.buttonGoBack = null;
        target.imageProfilePicture = null;
        target.buttonResendInvitation = null;
        target.phoneNumberSection = null;
    }
}
