/*
 * Binds six views of a PicturesActivity to its fields by looking them up by id in a source view,
 * after the BaseActivity_ViewBinding parent has done its own bindings, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, and unbind may run only
 * once, clearing these fields before the parent's.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.garnolix.littlebirdmaster.R;

public class PicturesActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PicturesActivity target;

  @UiThread
  public PicturesActivity_ViewBinding(PicturesActivity target) {
    // The activity's content view must already be set when this runs, or the required lookups
    // below find nothing in the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicturesActivity_ViewBinding(PicturesActivity target, View source) {
    // The parent binds first, so its fields are filled before this class's own fields.
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is missing from the source view or the view has
    // another type.
    target.recyclerPicturesNudity = Utils.findRequiredViewAsType(source, R.id.recycler_view_pictures_nudity, "field 'recyclerPicturesNudity'", RecyclerView.class);
    target.recyclerPicturesFacial = Utils.findRequiredViewAsType(source, R.id.recycler_view_pictures_face_recognition, "field 'recyclerPicturesFacial'", RecyclerView.class);
    target.labelPicturesNudity = Utils.findRequiredViewAsType(source, R.id.label_pictures_nudity, "field 'labelPicturesNudity'", TextView.class);
    target.labelPicturesFacial = Utils.findRequiredViewAsType(source, R.id.label_pictures_face_recognition, "field 'labelPicturesFacial'", TextView.class);
    target.containerNudity = Utils.findRequiredView(source, R.id.container_pictures_nudity, "field 'containerNudity'");
    target.containerFacial = Utils.findRequiredView(source, R.id.container_pictures_face_recognition, "field 'containerFacial'");
  }

  @Override
  public void unbind() {
    PicturesActivity target = this.target;
    // The first call nulls target, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerPicturesNudity = null;
    target.recyclerPicturesFacial = null;
    target.labelPicturesNudity = null;
    target.labelPicturesFacial = null;
    target.containerNudity = null;
    target.containerFacial = null;

    // The parent unbinds last, after this class's fields are cleared.
    super.unbind();
  }
}
