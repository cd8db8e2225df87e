/*
 * Connects the three view fields of AppReportViewHolder to the views in its row layout when the
 * holder is bound, and disconnects them on unbind.
 */
package com.garnolix.littlebirdmaster.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnolix.littlebirdmaster.R;

public class AppReportViewHolder_ViewBinding implements Unbinder {
  private AppReportViewHolder target;

  @UiThread
  public AppReportViewHolder_ViewBinding(AppReportViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted field name goes into that message.
    target.imageAppReport = Utils.findRequiredViewAsType(source, R.id.image_app_report, "field 'imageAppReport'", ImageView.class);
    target.labelAppName = Utils.findRequiredViewAsType(source, R.id.label_app_name, "field 'labelAppName'", TextView.class);
    target.labelAppUsage = Utils.findRequiredViewAsType(source, R.id.label_app_usage, "field 'labelAppUsage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppReportViewHolder target = this.target;
    // unbind works only once: it forgets the target first, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageAppReport = null;
    target.labelAppName = null;
    target.labelAppUsage = null;
  }
}
