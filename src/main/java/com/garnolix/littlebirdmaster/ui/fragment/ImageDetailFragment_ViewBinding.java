/*
 * Binds ImageDetailFragment's image field and routes clicks on the close view to onCloseClick. The
 * close view is kept in view7f090124 so that unbind can remove the listener it set.
 */
package com.garnolix.littlebirdmaster.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnolix.littlebirdmaster.R;

public class ImageDetailFragment_ViewBinding implements Unbinder {
  private ImageDetailFragment target;

  private View view7f090124;

  public ImageDetailFragment_ViewBinding(final ImageDetailFragment target, View source) {
    this.target = target;

    View view;
    target.imageDetail = Utils.findRequiredViewAsType(source, R.id.imageDetail, "field 'imageDetail'", ImageView.class);
    // The close view is looked up only to attach a listener; the quoted text names the method in
    // the error message thrown if the view is missing.
    view = Utils.findRequiredView(source, R.id.imageClose, "method 'onCloseClick'");
    view7f090124 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive close together, so one tap pops
    // the back stack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    ImageDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageDetail = null;

    // Removing the listener drops the anonymous listener's reference to target.
    view7f090124.setOnClickListener(null);
    view7f090124 = null;
  }
}
