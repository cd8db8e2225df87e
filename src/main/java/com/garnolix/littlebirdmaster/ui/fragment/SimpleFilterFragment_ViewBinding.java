/*
 * Binds SimpleFilterFragment's radio group, label and seek bar fields to its inflated layout. Taps
 * on the close and apply views go to onCloseFragment and onApplyData through debouncing listeners.
 * The two click views are kept so that unbind can remove their listeners; unbind also nulls the
 * fragment's view fields and may be called only once.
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

public class SimpleFilterFragment_ViewBinding implements Unbinder {
  private SimpleFilterFragment target;

  /**
   * Close view, kept so that unbind can detach its listener.
   */
  private View view2131296548;

  /**
   * Apply view, kept for the same reason.
   */
  private View view2131296579;

  public SimpleFilterFragment_ViewBinding(final SimpleFilterFragment target, View source) {
    this.target = target;

    View view;
    // The lookups are required, so they fail at bind time if an id is missing or belongs to
    // another view type.
    target.dateSelectorRadioGroup = Utils.findRequiredViewAsType(source, R.id.date_selector_radio_group, "field 'dateSelectorRadioGroup'", RadioGroup.class);
    target.labelDateValue = Utils.findRequiredViewAsType(source, R.id.labelDateValue, "field 'labelDateValue'", TextView.class);
    target.dateValueSeekBar = Utils.findRequiredViewAsType(source, R.id.date_value_seek_bar, "field 'dateValueSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.imageClose, "method 'onCloseFragment'");
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.labelApply, "method 'onApplyData'");
    view2131296579 = view;
    // The debouncing listener ignores a second tap delivered before it re-enables, so a fast
    // double tap does not run apply twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyData();
      }
    });
  }

  @Override
  public void unbind() {
    SimpleFilterFragment target = this.target;
    // Guards against a second unbind, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateSelectorRadioGroup = null;
    target.labelDateValue = null;
    target.dateValueSeekBar = null;

    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131296579.setOnClickListener(null);
    view2131296579 = null;
  }
}
