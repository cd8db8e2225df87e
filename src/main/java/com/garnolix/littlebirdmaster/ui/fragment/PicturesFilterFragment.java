/*
 * Filter panel for picture reports: the user picks a date granularity (daily, weekly or monthly)
 * in a radio group, a number of periods on a seek bar, and a source from radio buttons built from
 * the passed source list. newInstance puts the ReportsFilter and the source list in the arguments
 * bundle, and onCreate reads them back. Radio changes are written straight into reportsFilter
 * through onCheckedChanged. The seek bar value is copied in only when Apply is pressed; the filter
 * then goes to the host's OnFilterListener and the fragment pops itself off the back stack. The
 * view fields can be used only after ButterKnife.bind in onViewCreated.
 */
package com.garnolix.littlebirdmaster.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.ReportsFilter;
import com.garnolix.littlebirdmaster.listener.OnFilterListener;
import com.garnolix.littlebirdmaster.util.DatePeriodUtils;
import com.garnolix.littlebirdmaster.util.Lists;
import com.garnolix.littlebirdmaster.util.ResourceUtils;
import com.garnolix.littlebirdmaster.util.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PicturesFilterFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Bundle keys shared by newInstance and onCreate; both sides must use the same constant for
     * the filter and the source list to come back.
     */
    private static final String ARG_REPORTS_FILTER = "param1";
    private static final String ARG_SOURCE_LIST = "param2";
    /**
     * Lowest progress the seek bar may keep; onProgressChanged pushes 0 back up to this, and
     * resetSeekBar returns to it whenever the period type changes.
     */
    private static final int MIN_VALUE = 1;
    /**
     * Filter edited in place: the radio handlers write the selector and source into it as the user
     * picks them, and onApplyData adds the date value before passing it on.
     */
    private ReportsFilter reportsFilter;
    /**
     * Host activity, cast in onAttach and cleared in onDetach, so it is set only while the
     * fragment is attached.
     */
    private OnFilterListener onFilterListener;
    private List<String> sourceList;

    @BindView(R.id.source_selector_radio_group)
    protected RadioGroup sourceSelectorRadioGroup;
    @BindView(R.id.date_selector_radio_group)
    protected RadioGroup dateSelectorRadioGroup;
    @BindView(R.id.labelDateValue)
    protected TextView labelDateValue;
    @BindView(R.id.date_value_seek_bar)
    protected SeekBar dateValueSeekBar;

    public PicturesFilterFragment()
    {
    }

    /**
     * Packs the filter and source list into the arguments bundle, which onCreate reads, including
     * when the fragment is recreated from saved state.
     */
    public static PicturesFilterFragment newInstance(ReportsFilter reportsFilter, ArrayList<String> sourceList)
    {
        PicturesFilterFragment fragment = new PicturesFilterFragment();
        Bundle arg = new Bundle();
        arg.putParcelable(ARG_REPORTS_FILTER, reportsFilter);
        arg.putStringArrayList(ARG_SOURCE_LIST, sourceList);
        fragment.setArguments(arg);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are expected from newInstance, because onViewCreated reads reportsFilter
        // without a null check, so the fragment must be created with a filter.
        if (getArguments() != null)
        {
            reportsFilter = getArguments().getParcelable(ARG_REPORTS_FILTER);
            sourceList = getArguments().getStringArrayList(ARG_SOURCE_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pictures_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first: every view field below is null until ButterKnife fills it from
        // the inflated layout.
        ButterKnife.bind(this, view);

        // Listeners are attached before the check() calls below, so restoring the saved selection
        // runs the same handlers as a user tap and sets the seek bar's max.
        dateSelectorRadioGroup.setOnCheckedChangeListener(this);
        sourceSelectorRadioGroup.setOnCheckedChangeListener(this);
        dateValueSeekBar.setOnSeekBarChangeListener(this);

        // Clears any checked source before the source buttons are added; if this reaches the
        // listener, setSourceSelector finds no button for the id and leaves the filter's source
        // unchanged.
        sourceSelectorRadioGroup.clearCheck();
        showSeekBar();
        // Set current values
        int selectedDateId = getDateSelectorRadioId(reportsFilter.getDateSelector());
        // Checking the stored period type runs setDateSelector, which resets progress to 1 and
        // sets the max. The saved value is applied only afterwards, so it is neither reset nor
        // clamped by an old max. Example: selector 2 with value 3 gives max 4, then progress 3.
        dateSelectorRadioGroup.check(selectedDateId);
        dateValueSeekBar.setProgress(reportsFilter.getDateValue());


        // Source buttons are added only when a non-empty list was passed; otherwise the group
        // keeps only what the layout defines and no source is checked here.
        if (Lists.isNotEmpty(sourceList))
        {
            for (String sourceItem : sourceList)
            {
                addRadioButton(sourceSelectorRadioGroup, sourceItem);
            }
            // Must run after the buttons are added, because the lookup matches against the group's
            // current children.
            int selectedSourceId = getSourceSelectorRadioId(reportsFilter.getSource());
            sourceSelectorRadioGroup.check(selectedSourceId);
        }
    }

    /**
     * Returns the id of the child button whose text equals the stored source. If two sources share
     * a name, the first match wins, and an empty source or no match gives View.NO_ID. Each child
     * is cast to RadioButton, so the group must hold only radio buttons.
     */
    private int getSourceSelectorRadioId(String source)
    {
        if (Strings.isNotEmpty(source))
        {
            for (int i = 0; i < sourceSelectorRadioGroup.getChildCount(); i++)
            {
                RadioButton rb = (RadioButton) sourceSelectorRadioGroup.getChildAt(i);
                if (rb.getText().toString().equals(source))
                {
                    return rb.getId();
                }
            }
        }

        // View.NO_ID means "none" to RadioGroup.check().
        return View.NO_ID;
    }


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host activity must implement OnFilterListener; any other context stops the attach
        // with a RuntimeException.
        if (context instanceof OnFilterListener)
        {
            onFilterListener = (OnFilterListener) context;
        } else
        {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Dropped so that a detached fragment keeps no reference to the old activity.
        onFilterListener = null;
    }

    /**
     * Closing does not call the listener, but any choices already written into reportsFilter stay
     * on that object.
     */
    @OnClick(R.id.imageClose)
    void onCloseFragment()
    {
        if (getFragmentManager() != null)
        {
            getFragmentManager().popBackStack();
        }
    }

    @OnClick(R.id.labelApply)
    void onApplyData()
    {
        // Only the date value is copied here; the selector and source were stored as the radios
        // changed.
        reportsFilter.setDateValue(dateValueSeekBar.getProgress());
        onFilterListener.onFilter(reportsFilter);
        if (getFragmentManager() != null)
        {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
    {
        // One listener serves both groups, so the group's id decides which field of the filter to
        // update.
        switch (radioGroup.getId())
        {
            case R.id.date_selector_radio_group:
                setDateSelector(checkedId);
                break;
            case R.id.source_selector_radio_group:
                setSourceSelector(radioGroup, checkedId);
                break;
        }

    }

    /**
     * Stores the checked button's label as the source; a null lookup, such as for View.NO_ID,
     * leaves the source unchanged.
     */
    private void setSourceSelector(RadioGroup radioGroup, int idRadioButton)
    {
        AppCompatRadioButton radioButton = radioGroup.findViewById(idRadioButton);
        if (radioButton != null)
        {
            reportsFilter.setSource(radioButton.getText().toString());
        }
    }

    /**
     * Maps the checked button to a selector code and a seek bar range: daily is 1 with up to 30,
     * weekly 2 with up to 4, monthly 3 with up to 12. Progress is reset to 1 first, so switching
     * from 20 days to weeks starts at 1 week instead of being clamped to 4. An unknown id changes
     * neither the code nor the max.
     */
    private void setDateSelector(int idRadioButton)
    {
        resetSeekBar();
        switch (idRadioButton)
        {
            case R.id.radio_daily:
                reportsFilter.setDateSelector(1);
                dateValueSeekBar.setMax(30);
                break;
            case R.id.radio_weekly:
                reportsFilter.setDateSelector(2);
                dateValueSeekBar.setMax(4);
                break;
            case R.id.radio_monthly:
                reportsFilter.setDateSelector(3);
                dateValueSeekBar.setMax(12);
                break;
        }
    }

    /**
     * Inflates one button from the shared row layout, using the group as parent for layout params
     * without attaching it, then adds it. Its text is what getSourceSelectorRadioId and
     * setSourceSelector later match on.
     */
    private void addRadioButton(RadioGroup radioGroup, String text)
    {
        AppCompatRadioButton radioButton = (AppCompatRadioButton) LayoutInflater.from(radioGroup.getContext()).inflate(R.layout.view_radio_filter, radioGroup, false);
        radioButton.setText(text);
        radioGroup.addView(radioButton);
    }

    /**
     * Rebuilds the label on every change as the period name, a colon and the period text for the
     * current progress. Progress below 1 is set back to 1, which calls this method again and
     * redraws the label for 1; dragging to 0 therefore ends showing 1 of the chosen period.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        String filterDateSelectorName = ResourceUtils.getFilterDateSelectorName(getContext(), reportsFilter.getDateSelector());
        // The name comes from the selector code in the filter and the period text from the checked
        // button id; setDateSelector sets both at once, which keeps them in step.
        labelDateValue.setText(String.format(Locale.getDefault(), "%s : %s", filterDateSelectorName, DatePeriodUtils.getPeriodTimeString(progress, dateSelectorRadioGroup.getCheckedRadioButtonId())));
        if (progress < MIN_VALUE)
        {
            seekBar.setProgress(MIN_VALUE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }

    private void resetSeekBar()
    {
        dateValueSeekBar.setProgress(MIN_VALUE);
    }

    /**
     * Called once during setup: both views are shown and progress starts at 1 before the stored
     * value is applied.
     */
    private void showSeekBar()
    {
        labelDateValue.setVisibility(View.VISIBLE);
        dateValueSeekBar.setVisibility(View.VISIBLE);
        resetSeekBar();

    }

    /**
     * Selector codes 1, 2 and 3 are daily, weekly and monthly, matching setDateSelector; any other
     * code gives View.NO_ID, which checks nothing.
     */
    private int getDateSelectorRadioId(int dateSelector)
    {
        switch (dateSelector)
        {
            case 1:
                return R.id.radio_daily;
            case 2:
                return R.id.radio_weekly;
            case 3:
                return R.id.radio_monthly;
            default:
                return View.NO_ID;
        }
    }
}
