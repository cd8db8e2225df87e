/*
 * ButterKnife binding for AppsReportActivity. The super constructor first binds the shared overlay
 * and toolbar, then the report list is bound. Unbind clears the list field before delegating, so
 * the base fields are cleared last.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.garnolix.littlebirdmaster.R;

public class AppsReportActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AppsReportActivity target;

  public AppsReportActivity_ViewBinding(AppsReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppsReportActivity_ViewBinding(AppsReportActivity target, View source) {
    // Binds the base fields before this class's own field.
    super(target, source);

    this.target = target;

    target.recyclerAppsReport = Utils.findRequiredViewAsType(source, R.id.recycler_view_app_reports, "field 'recyclerAppsReport'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AppsReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerAppsReport = null;

    // Lets the base binding clear the overlay and toolbar and run its own already-cleared check.
    super.unbind();
  }
}
