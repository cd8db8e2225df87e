/*
 * Connects a SignInActivity to the views in its layout, including the country picker and code
 * entry views, by finding each one by id and storing it in the activity's field, and sets every
 * field back to null on unbind. The one-argument constructor uses the window's decor view as the
 * source, so its lookups succeed only after the content view is set. A second unbind throws.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigbangbutton.editcodeview.EditCodeView;
import com.hbb20.CountryCodePicker;
import com.garnolix.littlebirdmaster.R;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target, View source) {
    this.target = target;

    target.progressOverlay = Utils.findRequiredView(source, R.id.progress_overlay, "field 'progressOverlay'");
    target.buttonGoBack = Utils.findRequiredViewAsType(source, R.id.button_go_back, "field 'buttonGoBack'", ImageView.class);
    // The button_finish id is bound to the signUpButton field; if the lookup fails, the message
    // names the field, not the id.
    target.signUpButton = Utils.findRequiredViewAsType(source, R.id.button_finish, "field 'signUpButton'", TextView.class);
    target.logInButton = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'logInButton'", TextView.class);
    // Typed lookups fail when the view under the id is not of the given class, such as an EditText
    // for the phone input or a CountryCodePicker for the country code.
    target.phoneField = Utils.findRequiredViewAsType(source, R.id.input_phone_number, "field 'phoneField'", EditText.class);
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.input_country_code, "field 'countryCodePicker'", CountryCodePicker.class);
    target.pinInput = Utils.findRequiredViewAsType(source, R.id.input_pin_code, "field 'pinInput'", EditCodeView.class);
    target.recoverPinButton = Utils.findRequiredViewAsType(source, R.id.button_recover_pin, "field 'recoverPinButton'", TextView.class);
    target.versionText = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'versionText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails the null check and throws instead of setting the
    // fields to null again.
    this.target = null;

    target.progressOverlay = null;
    target.buttonGoBack = null;
    target.signUpButton = null;
    target.logInButton = null;
    target.phoneField = null;
    target.countryCodePicker = null;
    target.pinInput = null;
    target.recoverPinButton = null;
    target.versionText = null;
  }
}
