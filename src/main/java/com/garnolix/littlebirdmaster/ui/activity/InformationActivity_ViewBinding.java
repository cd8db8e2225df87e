/*
 * Binds InformationActivity's toolbar title, WebView and back button by id and expected type. It
 * implements Unbinder directly, so no base activity views are involved. unbind nulls all three
 * fields and the target, and a second call throws IllegalStateException.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnolix.littlebirdmaster.R;

public class InformationActivity_ViewBinding implements Unbinder {
    private InformationActivity target;

    @UiThread
    public InformationActivity_ViewBinding(InformationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InformationActivity_ViewBinding(InformationActivity target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.information_webview, "field 'webView'", WebView.class);
        target.buttonGoBack = Utils.findRequiredViewAsType(source, R.id.button_go_back, "field 'buttonGoBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        InformationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.webView = null;
        target.buttonGoBack = null;
    }
}
