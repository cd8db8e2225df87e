/*
 * Shows a child's app reports in a list and lets the user narrow them with a filter. The child
 * comes from the launching intent. When it is present, initUI shows the overlay, asks the view
 * model to load reports, and observes its app list, feeding each update to the adapter and hiding
 * the overlay. The filter menu opens a filter fragment holding the current filter, and onFilter
 * stores the chosen filter and reloads, with the results reaching the list through the same
 * observer.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.AppReport;
import com.garnolix.littlebirdmaster.entity.Child;
import com.garnolix.littlebirdmaster.entity.ReportsFilter;
import com.garnolix.littlebirdmaster.listener.OnFilterListener;
import com.garnolix.littlebirdmaster.ui.adapter.AppsReportAdapter;
import com.garnolix.littlebirdmaster.ui.fragment.SimpleFilterFragment;
import com.garnolix.littlebirdmaster.ui.viewModel.AppsViewModel;
import com.garnolix.littlebirdmaster.util.IntentHelper;
import com.garnolix.littlebirdmaster.util.Lists;
import com.garnolix.littlebirdmaster.widget.SimpleDividerItemDecoration;

import java.util.List;

/**
 * Activity that shows the apps report.
 */

public class AppsReportActivity extends BaseActivity implements OnFilterListener {

    @BindView(R.id.recycler_view_app_reports)
    protected RecyclerView recyclerAppsReport;

    private AppsReportAdapter appsReportAdapter;

    private AppsViewModel viewModel;

    /**
     * Set only from the intent extras in onCreate, and its child id is used for every load.
     */
    private Child child;

    /**
     * Current reports filter.
     */
    private ReportsFilter reportsFilter = new ReportsFilter();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apps_report);

        ButterKnife.bind(this);

        //Setup initial UI
        setToolbarWithTitle(getString(R.string.title_activity_apps), true);

        //View model instance initialization
        viewModel = ViewModelProviders.of(this).get(AppsViewModel.class);

        // Without extras no child is read and no reports are requested, so the list stays empty.
        if(getIntent().getExtras() != null) {

            //Get selected child
            child = getIntent().getExtras().getParcelable("intent_extra_key_child");

            initUI();
        }

        //Adapter initialization
        appsReportAdapter = new AppsReportAdapter(this);
        recyclerAppsReport.addItemDecoration(new SimpleDividerItemDecoration(this));
        recyclerAppsReport.setAdapter(appsReportAdapter);
    }

    /**
     * Method to load apps reports into UI.
     */
    private void initUI() {

        setProgressOverlayVisibility(true);

        // The first load uses the default filter created with the field.
        viewModel.loadReports(child.getChildId(), reportsFilter);

        // This works even though initUI runs before the adapter is created, because a LiveData
        // observer registered in onCreate is first called only once the activity has started,
        // after onCreate ends.
        viewModel.getListApps().observe(this, new Observer<List<AppReport>>() {
            @Override
            public void onChanged(List<AppReport> appReports) {

                // A null update leaves the list as it was, but the overlay is still hidden.
                if(appReports != null) {
                    appsReportAdapter.addAllItems(appReports);
                }
                setProgressOverlayVisibility(false);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reports_menu, menu);
        // Returning true makes the reports menu appear in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_info:
                IntentHelper.goToInformationActivity(this);
                return true;

            // The fragment is created with the current filter, and the filter the user picks comes
            // back through onFilter.
            case R.id.action_filter:
                //Open reports filter fragment
                openFilterFragment(SimpleFilterFragment.newInstance(reportsFilter));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onFilter(ReportsFilter filter) {

        // Keeps the new filter so that reopening the filter starts from it, then reloads. No
        // overlay is shown for this reload.
        reportsFilter = filter;

        //Update data
        viewModel.loadReports(child.getChildId(), reportsFilter);
    }
}
