/*
 * Connects an EditChildActivity to its layout: each view is found by id and stored in the matching
 * field of the activity, and unbind releases them all once.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.garnolix.littlebirdmaster.R;

public class EditChildActivity_ViewBinding implements Unbinder
{
	private EditChildActivity target;

	/**
	 * Looks up the views in the activity window's decor view, so the content view must already be
	 * set.
	 */
	public EditChildActivity_ViewBinding(EditChildActivity target)
	{
		this(target, target.getWindow().getDecorView());
	}

	public EditChildActivity_ViewBinding(EditChildActivity target, View source)
	{
		this.target = target;

		// Each required lookup fails with an exception naming the field when the id is absent, and
		// the typed lookups also check the view's class.
		target.progressOverlay = Utils.findRequiredView(source, R.id.progress_overlay, "field 'progressOverlay'");
		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'toolbarTitle'", TextView.class);
		target.nameField = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'nameField'", TextView.class);
		target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.input_country_code, "field 'countryCodePicker'", CountryCodePicker.class);
		target.phoneField = Utils.findRequiredViewAsType(source, R.id.input_phone_number, "field 'phoneField'", TextView.class);
		target.buttonFinish = Utils.findRequiredViewAsType(source, R.id.button_finish, "field 'buttonFinish'", TextView.class);
		target.buttonGoBack = Utils.findRequiredViewAsType(source, R.id.button_go_back, "field 'buttonGoBack'", ImageView.class);
		target.imageProfilePicture = Utils.findRequiredViewAsType(source, R.id.image_profile_picture, "field 'imageProfilePicture'", ImageView.class);
		target.buttonResendInvitation = Utils.findRequiredViewAsType(source, R.id.button_resend_invitation, "field 'buttonResendInvitation'", TextView.class);
		target.buttonDeleteChild = Utils.findRequiredViewAsType(source, R.id.button_delete_child, "field 'buttonDeleteChild'", TextView.class);
		// guidelinesText and progressOverlay are plain View fields, so no type check is done.
		target.guidelinesText = Utils.findRequiredView(source, R.id.text_face_recognition_training_picture_selection_instructions, "field 'guidelinesText'");
		target.buttonInformation = Utils.findRequiredViewAsType(source, R.id.button_information, "field 'buttonInformation'", ImageView.class);
	}

	@Override
	public void unbind()
	{
		EditChildActivity target = this.target;
		// A second unbind throws, because the first call clears target.
		if(target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields lets the views be collected while the activity object still exists.
		target.progressOverlay = null;
		target.toolbarTitle = null;
		target.nameField = null;
		target.countryCodePicker = null;
		target.phoneField = null;
		target.buttonFinish = null;
		target.buttonGoBack = null;
		target.imageProfilePicture = null;
		target.buttonResendInvitation = null;
		target.buttonDeleteChild = null;
		target.guidelinesText = null;
		target.buttonInformation = null;
	}
}
