/*
 * Connects a PlanListActivity to the views in its window by finding each one by id and storing it
 * in the activity's fields, and sets those fields back to null on unbind. The one-argument
 * constructor passes the window's decor view to the two-argument one, which does all the lookups
 * in one pass. A binding can be unbound once; after that, the activity's view fields are null.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnolix.littlebirdmaster.R;

public class PlanListActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private PlanListActivity target;

  @UiThread
  public PlanListActivity_ViewBinding(PlanListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanListActivity_ViewBinding(PlanListActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception that names the field when the id is not under
    // source. The typed form also fails when the view is not of the given class, so removing or
    // retyping one of these views in the layout breaks construction.
    target.buttonGoBack = Utils.findRequiredView(source, R.id.button_go_back, "field 'buttonGoBack'");
    target.progressOverlay = Utils.findRequiredView(source, R.id.progress_overlay, "field 'progressOverlay'");
    target.currentPlanContainer = Utils.findRequiredViewAsType(source, R.id.current_plan_container, "field 'currentPlanContainer'", ConstraintLayout.class);
    target.plansContainer = Utils.findRequiredViewAsType(source, R.id.plans_container, "field 'plansContainer'", LinearLayout.class);
    target.currentPlanItemContainer = Utils.findRequiredViewAsType(source, R.id.current_plan_item_container, "field 'currentPlanItemContainer'", ConstraintLayout.class);
    target.recommendedPlansText = Utils.findRequiredViewAsType(source, R.id.text_recommended_plans, "field 'recommendedPlansText'", TextView.class);
    target.finishButton = Utils.findRequiredViewAsType(source, R.id.button_finish, "field 'finishButton'", TextView.class);
    target.redeemCodeButton = Utils.findRequiredViewAsType(source, R.id.text_redeem_code, "field 'redeemCodeButton'", TextView.class);
    target.buttonInformation = Utils.findRequiredViewAsType(source, R.id.button_information, "field 'buttonInformation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so this binding no longer holds the activity and any
    // later unbind call fails the check above.
    this.target = null;

    target.buttonGoBack = null;
    target.progressOverlay = null;
    target.currentPlanContainer = null;
    target.plansContainer = null;
    target.currentPlanItemContainer = null;
    target.recommendedPlansText = null;
    target.finishButton = null;
    target.redeemCodeButton = null;
    target.buttonInformation = null;
  }
}
