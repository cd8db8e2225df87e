/*
 * Finds each view SignUpActivity declares by id under a root view and assigns it to the matching
 * field, then clears all of them on unbind. The one-argument constructor uses the window's decor
 * view as the root. Each lookup throws when the id is missing or, for typed fields, when the view
 * has another class, and the message names the field. unbind works once; target is nulled, so a
 * second call throws IllegalStateException.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigbangbutton.editcodeview.EditCodeView;
import com.hbb20.CountryCodePicker;
import com.garnolix.littlebirdmaster.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // Searches the decor view, so setContentView must already have run, or the required views are
    // not found.
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    this.target = target;

    // Uses the untyped lookup because progressOverlay is declared only as View.
    target.progressOverlay = Utils.findRequiredView(source, R.id.progress_overlay, "field 'progressOverlay'");
    target.buttonGoBack = Utils.findRequiredViewAsType(source, R.id.button_go_back, "field 'buttonGoBack'", ImageView.class);
    target.nameField = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'nameField'", EditText.class);
    target.phoneField = Utils.findRequiredViewAsType(source, R.id.input_phone_number, "field 'phoneField'", EditText.class);
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.input_country_code, "field 'countryCodePicker'", CountryCodePicker.class);
    target.pinInput = Utils.findRequiredViewAsType(source, R.id.input_pin_code, "field 'pinInput'", EditCodeView.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.text_already_have_an_account, "field 'loginButton'", TextView.class);
    target.createAccountButton = Utils.findRequiredViewAsType(source, R.id.button_finish, "field 'createAccountButton'", TextView.class);
    target.termsAndConditions = Utils.findRequiredViewAsType(source, R.id.text_terms_and_conditions, "field 'termsAndConditions'", TextView.class);
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // Reading the field first and then nulling it makes a repeated unbind fail here instead of
    // writing nulls into a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressOverlay = null;
    target.buttonGoBack = null;
    target.nameField = null;
    target.phoneField = null;
    target.countryCodePicker = null;
    target.pinInput = null;
    target.loginButton = null;
    target.createAccountButton = null;
    target.termsAndConditions = null;
  }
}
