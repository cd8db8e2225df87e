/*
 * Fills OnboardingPageFragment's background, header and body views from the inflated page view,
 * and clears the three fields on unbind.
 */
package com.garnolix.littlebirdmaster.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnolix.littlebirdmaster.R;

public class OnboardingPageFragment_ViewBinding implements Unbinder {
  private OnboardingPageFragment target;

  public OnboardingPageFragment_ViewBinding(OnboardingPageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.onboarding_background, "field 'backgroundImageView'", ImageView.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.onboarding_header, "field 'headerTextView'", TextView.class);
    target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.onboarding_body, "field 'bodyTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    OnboardingPageFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundImageView = null;
    target.headerTextView = null;
    target.bodyTextView = null;
  }
}
