/*
 * ButterKnife binder that resolves the progress overlay of DeepLinkingActivity from its layout and
 * clears it again on unbind; calling unbind a second time throws.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnolix.littlebirdmaster.R;

public class DeepLinkingActivity_ViewBinding implements Unbinder {
  private DeepLinkingActivity target;

  public DeepLinkingActivity_ViewBinding(DeepLinkingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeepLinkingActivity_ViewBinding(DeepLinkingActivity target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks this id.
    target.progressOverlay = Utils.findRequiredView(source, R.id.progress_overlay, "field 'progressOverlay'");
  }

  @Override
  public void unbind() {
    DeepLinkingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressOverlay = null;
  }
}
