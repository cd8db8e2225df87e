/*
 * Binds InactiveSubscriptionNoticeActivity's finish button by id, with no click wiring. It
 * implements Unbinder directly instead of extending a base binding, so unbind clears only that
 * field and the target, and throws on a second call.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnolix.littlebirdmaster.R;

public class InactiveSubscriptionNoticeActivity_ViewBinding implements Unbinder {
    private InactiveSubscriptionNoticeActivity target;

    @UiThread
    public InactiveSubscriptionNoticeActivity_ViewBinding(InactiveSubscriptionNoticeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InactiveSubscriptionNoticeActivity_ViewBinding(InactiveSubscriptionNoticeActivity target, View source) {
        this.target = target;

        // findRequiredView returns a plain View, so no type check is made here, unlike the typed
        // lookups elsewhere.
        target.finishButton = Utils.findRequiredView(source, R.id.button_finish, "field 'finishButton'");
    }

    @Override
    public void unbind() {
        InactiveSubscriptionNoticeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.finishButton = null;
    }
}
