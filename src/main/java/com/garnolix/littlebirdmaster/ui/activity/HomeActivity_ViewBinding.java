/*
 * Connects HomeActivity's list, empty-state text and toolbar fields to views under a root view,
 * and clears them on unbind. The one-argument constructor uses the window's decor view as that
 * root. The superclass binding for BaseActivity runs first in the constructor and last in unbind.
 * A missing id, or a view of another type, makes the lookup fail.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.garnolix.littlebirdmaster.R;

public class HomeActivity_ViewBinding extends BaseActivity_ViewBinding {
    private HomeActivity target;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        super(target, source);

        this.target = target;

        target.textNoAccounts = Utils.findRequiredViewAsType(source, R.id.text_no_registered_children, "field 'textNoAccounts'", TextView.class);
        target.recyclerAccounts = Utils.findRequiredViewAsType(source, R.id.recyclerAccounts, "field 'recyclerAccounts'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // A second unbind throws, because the target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textNoAccounts = null;
        target.recyclerAccounts = null;
        target.toolbar = null;

        super.unbind();
    }
}
