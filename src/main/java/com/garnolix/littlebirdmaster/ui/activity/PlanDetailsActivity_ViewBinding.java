/*
 * Finds the five views PlanDetailsActivity uses by id, assigns them to its fields and clears them
 * again on unbind. The one-argument constructor searches the activity's decor view, so the content
 * view must already be set.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnolix.littlebirdmaster.R;

public class PlanDetailsActivity_ViewBinding implements Unbinder {
  private PlanDetailsActivity target;

  @UiThread
  public PlanDetailsActivity_ViewBinding(PlanDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanDetailsActivity_ViewBinding(PlanDetailsActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the source view or the view has the
    // wrong type, so the layout and the fields must match.
    target.progressOverlay = Utils.findRequiredView(source, R.id.progress_overlay, "field 'progressOverlay'");
    target.backButton = Utils.findRequiredViewAsType(source, R.id.button_go_back, "field 'backButton'", ImageView.class);
    target.textPlanDescription = Utils.findRequiredViewAsType(source, R.id.text_plan_description, "field 'textPlanDescription'", TextView.class);
    target.textLegalDescription = Utils.findRequiredViewAsType(source, R.id.text_legal_description, "field 'textLegalDescription'", TextView.class);
    target.buttonConfirmPlan = Utils.findRequiredViewAsType(source, R.id.button_finish, "field 'buttonConfirmPlan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanDetailsActivity target = this.target;
    // Unbinding is allowed once; the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressOverlay = null;
    target.backButton = null;
    target.textPlanDescription = null;
    target.textLegalDescription = null;
    target.buttonConfirmPlan = null;
  }
}
