/*
 * ButterKnife binding for BaseActivity. It assigns the progress overlay and the toolbar from the
 * given root to the activity's fields, and unbind clears them. Subclass bindings call into it for
 * these shared views.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnolix.littlebirdmaster.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // Both views are required, so any layout bound through this class must contain
    // progress_overlay and toolbar.
    target.progressOverlay = Utils.findRequiredView(source, R.id.progress_overlay, "field 'progressOverlay'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressOverlay = null;
    target.toolbar = null;
  }
}
