/*
 * Connects the single ImageView field of GalleryViewHolder to its layout by id and clears it on
 * unbind.
 */
package com.garnolix.littlebirdmaster.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnolix.littlebirdmaster.R;

public class GalleryViewHolder_ViewBinding implements Unbinder {
  private GalleryViewHolder target;

  @UiThread
  public GalleryViewHolder_ViewBinding(GalleryViewHolder target, View source) {
    this.target = target;

    // Throws if imagePictureReport is missing from the layout or is not an ImageView.
    target.imagePictureReport = Utils.findRequiredViewAsType(source, R.id.imagePictureReport, "field 'imagePictureReport'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryViewHolder target = this.target;
    // unbind may be called only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePictureReport = null;
  }
}
