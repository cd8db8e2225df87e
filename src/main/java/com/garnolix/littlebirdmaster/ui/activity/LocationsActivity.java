/*
 * Shows one child's location reports on a Google map. The map loads asynchronously, so the
 * LiveData observer and the first load start only in onMapReady. Each filter change swaps
 * reportsFilter and reloads, and the same observer redraws the map and hides the progress overlay.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.Child;
import com.garnolix.littlebirdmaster.entity.ReportsFilter;
import com.garnolix.littlebirdmaster.listener.OnFilterListener;
import com.garnolix.littlebirdmaster.ui.fragment.SimpleFilterFragment;
import com.garnolix.littlebirdmaster.ui.viewModel.LocationsViewModel;
import com.garnolix.littlebirdmaster.util.IntentHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * Location report of one child: a marker for each location inside the filter's period.
 */
public class LocationsActivity extends BaseActivity implements OnFilterListener, OnMapReadyCallback {

    private LocationsViewModel viewModel;

    private GoogleMap googleMap;

    private Child child;

    /**
     * Starts as a default filter until onFilter hands in a new one.
     */
    private ReportsFilter reportsFilter = new ReportsFilter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations);
        ButterKnife.bind(this);

        setToolbarWithTitle(getString(R.string.title_activity_locations), true);

        // ViewModelProviders keeps the same view model for this activity across configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(LocationsViewModel.class);
        child = getIntent().getExtras().getParcelable("intent_extra_key_child");

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Observing here rather than in onCreate makes sure googleMap is set before setUpMap runs.
        viewModel.getLocationReports().observe(this, locationReports -> {
            if (locationReports != null) {
                viewModel.setUpMap(getResources(), this.googleMap, locationReports);
            }
            // Hidden even when no reports arrive, so a load that yields null does not leave the
            // overlay up.
            setProgressOverlayVisibility(false);
        });
        loadLocations();
    }

    private void loadLocations() {
        setProgressOverlayVisibility(true);
        viewModel.loadLocations(child.getChildId(), reportsFilter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reports_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_info:
                IntentHelper.goToInformationActivity(this);
                return true;
            case R.id.action_filter:
                // The filter fragment starts from the current filter and opens over the whole
                // screen.
                openFilterFragment(SimpleFilterFragment.newInstance(reportsFilter));
                return true;
            default:
                // Other items, including the up arrow, go to BaseActivity, which finishes the
                // screen on home.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onFilter(ReportsFilter filter) {
        // Replacing the filter and reloading reuses the observer registered in onMapReady.
        reportsFilter = filter;
        loadLocations();
    }
}
