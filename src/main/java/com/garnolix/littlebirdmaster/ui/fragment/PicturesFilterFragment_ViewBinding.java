/*
 * Connects PicturesFilterFragment's annotated fields and click methods to views in its inflated
 * layout, and undoes that in unbind. The constructor looks up each required view by id and assigns
 * it to the fragment. It then wraps the close and apply views in debouncing click listeners that
 * call onCloseFragment and onApplyData. unbind may run only once; it clears the fragment's view
 * fields and removes both click listeners.
 */
package com.garnolix.littlebirdmaster.ui.fragment;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnolix.littlebirdmaster.R;

public class PicturesFilterFragment_ViewBinding implements Unbinder {
  private PicturesFilterFragment target;

  /**
   * Keeps the close view so that unbind can remove its click listener.
   */
  private View view2131296548;

  /**
   * Keeps the apply view for the same purpose.
   */
  private View view2131296579;

  public PicturesFilterFragment_ViewBinding(final PicturesFilterFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a wrong view type fails here instead of leaving a
    // null field.
    target.sourceSelectorRadioGroup = Utils.findRequiredViewAsType(source, R.id.source_selector_radio_group, "field 'sourceSelectorRadioGroup'", RadioGroup.class);
    target.dateSelectorRadioGroup = Utils.findRequiredViewAsType(source, R.id.date_selector_radio_group, "field 'dateSelectorRadioGroup'", RadioGroup.class);
    target.labelDateValue = Utils.findRequiredViewAsType(source, R.id.labelDateValue, "field 'labelDateValue'", TextView.class);
    target.dateValueSeekBar = Utils.findRequiredViewAsType(source, R.id.date_value_seek_bar, "field 'dateValueSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.imageClose, "method 'onCloseFragment'");
    view2131296548 = view;
    // The debouncing listener ignores a tap that arrives before it re-enables, so a fast double
    // tap runs the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.labelApply, "method 'onApplyData'");
    view2131296579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyData();
      }
    });
  }

  @Override
  public void unbind() {
    PicturesFilterFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sourceSelectorRadioGroup = null;
    target.dateSelectorRadioGroup = null;
    target.labelDateValue = null;
    target.dateValueSeekBar = null;

    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131296579.setOnClickListener(null);
    view2131296579 = null;
  }
}
