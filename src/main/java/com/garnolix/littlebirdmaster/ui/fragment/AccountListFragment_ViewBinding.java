/*
 * Fills AccountListFragment's three annotated view fields from the inflated root and clears them
 * on unbind. The constructor does all the lookups, and unbind undoes them once.
 */
package com.garnolix.littlebirdmaster.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnolix.littlebirdmaster.R;

public class AccountListFragment_ViewBinding implements Unbinder {
  private AccountListFragment target;

  public AccountListFragment_ViewBinding(AccountListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that message.
    target.accountsContainer = Utils.findRequiredViewAsType(source, R.id.accounts_container, "field 'accountsContainer'", LinearLayout.class);
    target.buttonAddAdult = Utils.findRequiredViewAsType(source, R.id.text_add_adult, "field 'buttonAddAdult'", TextView.class);
    target.buttonAddChild = Utils.findRequiredViewAsType(source, R.id.text_add_child, "field 'buttonAddChild'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountListFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountsContainer = null;
    target.buttonAddAdult = null;
    target.buttonAddChild = null;
  }
}
