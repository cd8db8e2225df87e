/*
 * Assigns RedeemCodeDialogFragment's two button views and its code input from the inflated layout,
 * and clears them in unbind. Clicks are not wired here; the fragment sets its own listener after
 * binding.
 */
package com.garnolix.littlebirdmaster.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnolix.littlebirdmaster.R;

public class RedeemCodeDialogFragment_ViewBinding implements Unbinder {
  private RedeemCodeDialogFragment target;

  /**
   * Every lookup is required and type-checked, so a layout missing any of the three ids fails
   * during bind.
   */
  public RedeemCodeDialogFragment_ViewBinding(RedeemCodeDialogFragment target, View source) {
    this.target = target;

    target.buttonYes = Utils.findRequiredViewAsType(source, R.id.text_yes, "field 'buttonYes'", TextView.class);
    target.buttonNo = Utils.findRequiredViewAsType(source, R.id.text_no, "field 'buttonNo'", TextView.class);
    target.inputCodeField = Utils.findRequiredViewAsType(source, R.id.input_coupon_code, "field 'inputCodeField'", EditText.class);
  }

  @Override
  public void unbind() {
    RedeemCodeDialogFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonYes = null;
    target.buttonNo = null;
    target.inputCodeField = null;
  }
}
