/*
 * Connects the thirteen view fields of ChildViewHolder to views in its card layout by id, and
 * clears them again on unbind. The constructor runs when the holder calls ButterKnife.bind, and it
 * sets every field that setData relies on.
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

public class ChildViewHolder_ViewBinding implements Unbinder {
  private ChildViewHolder target;

  @UiThread
  public ChildViewHolder_ViewBinding(ChildViewHolder target, View source) {
    this.target = target;

    // The panel and the four sections are plain Views, so they are fetched without a type check;
    // the other fields are checked against ImageView or TextView.
    target.childDetailsPanel = Utils.findRequiredView(source, R.id.child_detail_panel, "field 'childDetailsPanel'");
    target.blurredBackgroundPicture = Utils.findRequiredViewAsType(source, R.id.image_blurred_background_picture, "field 'blurredBackgroundPicture'", ImageView.class);
    target.profilePicture = Utils.findRequiredViewAsType(source, R.id.image_profile_picture, "field 'profilePicture'", ImageView.class);
    target.labelName = Utils.findRequiredViewAsType(source, R.id.label_name, "field 'labelName'", TextView.class);
    target.sectionFacialRecognition = Utils.findRequiredView(source, R.id.section_facial_recognition, "field 'sectionFacialRecognition'");
    target.textFacialRecognition = Utils.findRequiredViewAsType(source, R.id.text_facial_recognition, "field 'textFacialRecognition'", TextView.class);
    target.sectionNudity = Utils.findRequiredView(source, R.id.section_nudity, "field 'sectionNudity'");
    target.textNudity = Utils.findRequiredViewAsType(source, R.id.text_nudity, "field 'textNudity'", TextView.class);
    target.sectionLocation = Utils.findRequiredView(source, R.id.section_location, "field 'sectionLocation'");
    target.textLastLocationReport = Utils.findRequiredViewAsType(source, R.id.text_last_location_report, "field 'textLastLocationReport'", TextView.class);
    target.sectionAppUsage = Utils.findRequiredView(source, R.id.section_app_usage, "field 'sectionAppUsage'");
    target.textAppUsage = Utils.findRequiredViewAsType(source, R.id.text_app_usage, "field 'textAppUsage'", TextView.class);
    // Each lookup throws if its id is not in the layout and names the field in its message. A
    // layout missing any of these views therefore fails when the holder is created, not on first
    // use.
    target.labelState = Utils.findRequiredViewAsType(source, R.id.labelState, "field 'labelState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildViewHolder target = this.target;
    // A second unbind finds target null and throws, since the target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the holder from holding on to the views after unbinding.
    target.childDetailsPanel = null;
    target.blurredBackgroundPicture = null;
    target.profilePicture = null;
    target.labelName = null;
    target.sectionFacialRecognition = null;
    target.textFacialRecognition = null;
    target.sectionNudity = null;
    target.textNudity = null;
    target.sectionLocation = null;
    target.textLastLocationReport = null;
    target.sectionAppUsage = null;
    target.textAppUsage = null;
    target.labelState = null;
  }
}
