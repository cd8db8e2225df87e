/*
 * ButterKnife binder that wires ChangePasswordActivity to its layout. The constructor resolves the
 * overlay and the three code fields into the activity's fields, and routes the finish and go-back
 * buttons to changePassword and goBack. unbind reverses this once, clearing the fields and
 * detaching both click listeners.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigbangbutton.editcodeview.EditCodeView;
import com.garnolix.littlebirdmaster.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * The button references are kept so unbind can detach their listeners.
   */
  private View view7f0900a0;

  private View view7f0900a1;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Uses the decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout, so a layout change that drops
    // one of these views fails here at bind time.
    target.progressOverlay = Utils.findRequiredView(source, R.id.progress_overlay, "field 'progressOverlay'");
    target.currentPasswordInput = Utils.findRequiredViewAsType(source, R.id.input_current_password, "field 'currentPasswordInput'", EditCodeView.class);
    target.newPasswordInput = Utils.findRequiredViewAsType(source, R.id.input_new_password, "field 'newPasswordInput'", EditCodeView.class);
    target.newPasswordConfirmationInput = Utils.findRequiredViewAsType(source, R.id.input_new_password_confirmation, "field 'newPasswordConfirmationInput'", EditCodeView.class);
    view = Utils.findRequiredView(source, R.id.button_finish, "method 'changePassword'");
    view7f0900a0 = view;
    // The debouncing listener collapses rapid repeat taps, so a double tap does not start two
    // password requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_go_back, "method 'goBack'");
    view7f0900a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second unbind call throws here instead of working on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressOverlay = null;
    target.currentPasswordInput = null;
    target.newPasswordInput = null;
    target.newPasswordConfirmationInput = null;

    view7f0900a0.setOnClickListener(null);
    view7f0900a0 = null;
    view7f0900a1.setOnClickListener(null);
    view7f0900a1 = null;
  }
}
