/*
 * ButterKnife binding for AccountSetupActivity. The constructor finds the skip text and the
 * go-back view under the given root and assigns them to the activity's fields, and unbind clears
 * those fields again.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnolix.littlebirdmaster.R;

public class AccountSetupActivity_ViewBinding implements Unbinder {
  private AccountSetupActivity target;

  public AccountSetupActivity_ViewBinding(AccountSetupActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set or
    // the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public AccountSetupActivity_ViewBinding(AccountSetupActivity target, View source) {
    this.target = target;

    target.buttonSkip = Utils.findRequiredViewAsType(source, R.id.text_skip, "field 'buttonSkip'", TextView.class);
    target.buttonGoBack = Utils.findRequiredView(source, R.id.button_go_back, "field 'buttonGoBack'");
  }

  @Override
  public void unbind() {
    AccountSetupActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonSkip = null;
    target.buttonGoBack = null;
  }
}
