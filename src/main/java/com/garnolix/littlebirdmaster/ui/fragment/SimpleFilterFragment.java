/*
 * Filter panel that edits only the date part of a ReportsFilter: a radio group picks daily, weekly
 * or monthly, and a seek bar picks how many periods. The filter arrives in the arguments bundle,
 * and radio changes write the period code into it directly. Apply copies the seek bar value in,
 * hands the filter to the host's OnFilterListener and pops the fragment off the back stack. The
 * label and seek bar are shown only while one of the three period buttons is checked.
 */
package com.garnolix.littlebirdmaster.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.ReportsFilter;
import com.garnolix.littlebirdmaster.listener.OnFilterListener;
import com.garnolix.littlebirdmaster.util.DatePeriodUtils;
import com.garnolix.littlebirdmaster.util.ResourceUtils;

import java.util.Locale;

public class SimpleFilterFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener
{
    /**
     * Bundle key used by both newInstance and onCreate.
     */
    private static final String ARG_REPORTS_FILTER = "param1";
    private ReportsFilter reportsFilter;
    private OnFilterListener onFilterListener;
    /**
     * Smallest progress kept; onProgressChanged raises zero to this value.
     */
    private static final int MIN_VALUE = 1;


    @BindView(R.id.date_selector_radio_group)
    protected RadioGroup dateSelectorRadioGroup;
    @BindView(R.id.labelDateValue)
    protected TextView labelDateValue;
    @BindView(R.id.date_value_seek_bar)
    protected SeekBar dateValueSeekBar;

    public SimpleFilterFragment()
    {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param reportsFilter Filter data.
     * @return A new instance of fragment SimpleFilterFragment.
     */
    public static SimpleFilterFragment newInstance(ReportsFilter reportsFilter)
    {
        SimpleFilterFragment fragment = new SimpleFilterFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_REPORTS_FILTER, reportsFilter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // reportsFilter is read without a check in onViewCreated and onCheckedChanged, so the
        // fragment must be built through newInstance with a filter.
        if (getArguments() != null)
        {
            reportsFilter = getArguments().getParcelable(ARG_REPORTS_FILTER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_simple_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Listeners go on before check(), so restoring the stored period type runs
        // onCheckedChanged, which sets the range and visibility.
        dateSelectorRadioGroup.setOnCheckedChangeListener(this);
        dateValueSeekBar.setOnSeekBarChangeListener(this);
        // Set current values
        int selectedDateId = getDateSelectorRadioId(reportsFilter.getDateSelector());
        dateSelectorRadioGroup.check(selectedDateId);
        // Applied after check(), whose handler resets progress to 1; swapping the two would lose
        // the stored value. Example: monthly with 6 gives max 12, then progress 6.
        dateValueSeekBar.setProgress(reportsFilter.getDateValue());
    }


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must implement OnFilterListener, or attaching fails with a RuntimeException.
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
        onFilterListener = null;
    }

    /**
     * Closing does not call the listener, but any period type already chosen stays written in
     * reportsFilter.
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
        // The period type was stored as the radio changed; only the count is read here.
        reportsFilter.setDateValue(dateValueSeekBar.getProgress());
        onFilterListener.onFilter(reportsFilter);
        if (getFragmentManager() != null)
        {
            getFragmentManager().popBackStack();
        }
    }


    /**
     * Resets progress to 1, then sets the code and range: daily is 1 up to 30, weekly 2 up to 4,
     * monthly 3 up to 12. Any other id, such as View.NO_ID when nothing is checked, hides the
     * label and seek bar and leaves the code and max as they were.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
    {
        boolean showSeekBar = true;
        resetSeekBar();
        switch (checkedId)
        {
            case R.id.radio_daily:
                reportsFilter.setDateSelector(1);
                // 30 Days
                dateValueSeekBar.setMax(30);
                break;
            case R.id.radio_weekly:
                reportsFilter.setDateSelector(2);
                // 4 Weeks
                dateValueSeekBar.setMax(4);
                break;
            case R.id.radio_monthly:
                reportsFilter.setDateSelector(3);
                // 12 Months
                dateValueSeekBar.setMax(12);
                break;
            default:
                showSeekBar = false;

        }
        showSeekBar(showSeekBar);
    }

    /**
     * Sets the label to the period name and the text for the current count. Progress under 1 is
     * set back to 1, which calls this method again to relabel. The name follows the filter's code
     * and the text follows the checked button id, and onCheckedChanged sets both together.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        String filterDateSelectorName = ResourceUtils.getFilterDateSelectorName(getContext(), reportsFilter.getDateSelector());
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
     * Acts only when the requested visibility differs from the seek bar's current one. It then
     * switches the label and seek bar together (GONE when hidden) and resets progress to 1; a call
     * with the same state changes nothing.
     */
    private void showSeekBar(boolean isVisible)
    {
        if (isVisible != (dateValueSeekBar.getVisibility() == View.VISIBLE))
        {
            labelDateValue.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            dateValueSeekBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            resetSeekBar();
        }
    }

    /**
     * Reverses the codes set in onCheckedChanged; an unknown code returns View.NO_ID, which checks
     * no button.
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
