/*
 * ButterKnife binding for ActivationActivity. The constructor finds the code input, the finish
 * button and the progress overlay under the given root and assigns them to the activity's fields,
 * and unbind sets those fields back to null.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigbangbutton.editcodeview.EditCodeView;
import com.garnolix.littlebirdmaster.R;

public class ActivationActivity_ViewBinding implements Unbinder {
  private ActivationActivity target;

  public ActivationActivity_ViewBinding(ActivationActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public ActivationActivity_ViewBinding(ActivationActivity target, View source) {
    this.target = target;

    target.activationCodeInput = Utils.findRequiredViewAsType(source, R.id.input_activation_code, "field 'activationCodeInput'", EditCodeView.class);
    target.buttonFinish = Utils.findRequiredViewAsType(source, R.id.button_finish, "field 'buttonFinish'", TextView.class);
    target.progressOverlay = Utils.findRequiredView(source, R.id.progress_overlay, "field 'progressOverlay'");
  }

  @Override
  public void unbind() {
    ActivationActivity target = this.target;
    // Guards against a second unbind, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activationCodeInput = null;
    target.buttonFinish = null;
    target.progressOverlay = null;
  }
}
