/*
 * Connects a SettingsActivity to the views it needs by finding each one by id in a source view and
 * assigning it to the matching field, and clears all of them on unbind. The one-argument form uses
 * the activity window's decor view as the source. A binding can be unbound once; a second call
 * throws.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnolix.littlebirdmaster.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // Untyped lookups return plain Views, which is enough for attaching click listeners; only the
    // version label is checked to be a TextView. Any id missing from the source makes the
    // constructor throw with the field name in the message.
    target.progressOverlay = Utils.findRequiredView(source, R.id.progress_overlay, "field 'progressOverlay'");
    target.buttonUserProfiles = Utils.findRequiredView(source, R.id.button_user_profiles, "field 'buttonUserProfiles'");
    target.buttonPlans = Utils.findRequiredView(source, R.id.button_plans, "field 'buttonPlans'");
    target.buttonChangePin = Utils.findRequiredView(source, R.id.button_change_pin, "field 'buttonChangePin'");
    target.buttonLogOut = Utils.findRequiredView(source, R.id.button_log_out, "field 'buttonLogOut'");
    target.buttonCancelSubscription = Utils.findRequiredView(source, R.id.button_cancel_subscription, "field 'buttonCancelSubscription'");
    target.buttonGoBack = Utils.findRequiredView(source, R.id.button_go_back, "field 'buttonGoBack'");
    target.buttonUserAgreement = Utils.findRequiredView(source, R.id.button_user_agreement, "field 'buttonUserAgreement'");
    target.versionText = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'versionText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the check above marks this
    // binding as spent.
    this.target = null;

    target.progressOverlay = null;
    target.buttonUserProfiles = null;
    target.buttonPlans = null;
    target.buttonChangePin = null;
    target.buttonLogOut = null;
    target.buttonCancelSubscription = null;
    target.buttonGoBack = null;
    target.buttonUserAgreement = null;
    target.versionText = null;
  }
}
