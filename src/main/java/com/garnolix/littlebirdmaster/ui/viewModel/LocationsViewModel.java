/*
 * Loads one child's location reports for a filter and draws them on a Google Map as custom
 * markers. loadLocations gets a token on a new thread, queues the request, and sets the list, or
 * null on error, in a LiveData. The screen then passes that list to setUpMap, which adds one
 * marker per report and centres the camera on the last one. Each marker bitmap comes from
 * vectorToBitmap, which stores the Resources in a field that convertDpToPixel reads, so that field
 * must be set before any dp conversion.
 */
package com.garnolix.littlebirdmaster.ui.viewModel;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.LocationReport;
import com.garnolix.littlebirdmaster.entity.ReportsFilter;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.response.LocationsResponse;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;
import com.garnolix.littlebirdmaster.util.DateUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationsViewModel extends ViewModel {

    private MutableLiveData<List<LocationReport>> locationReports;

    /**
     * Set only by vectorToBitmap; until then convertDpToPixel returns 0 for every input.
     */
    private Resources resources;

    public LocationsViewModel() {
        locationReports = new MutableLiveData<>();
    }

    public LiveData<List<LocationReport>> getLocationReports() {
        return locationReports;
    }

    public void loadLocations(int childId, ReportsFilter reportsFilter) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String bearerToken = ApiAuthorizationUtils.getAuthorizationToken().getBearerToken();
                LittleBirdAPIImplementation.getApi().getLocationReports(bearerToken, childId, reportsFilter.getDateSelector(), reportsFilter.getDateValue()).enqueue(new Callback<LocationsResponse>() {
                    @Override
                    public void onResponse(Call<LocationsResponse> call, Response<LocationsResponse> response) {
                        // A non-null body means a 2xx status, since Retrofit leaves it null
                        // otherwise.
                        if(response.body() != null) {
                            locationReports.setValue(response.body().getLocations());
                        } else {
                            locationReports.setValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<LocationsResponse> call, Throwable t) {
                        locationReports.setValue(null);
                    }
                });
            }
        }).start();
    }

    public void setUpMap(Resources resources, GoogleMap googleMap, List<LocationReport> locationReports) {
        // Clearing first stops markers from an earlier filter from staying under the new ones.
        googleMap.clear();
        LatLng latLng = null;

        for (LocationReport locationReport : locationReports) {
            latLng = new LatLng(locationReport.getLatitude(), locationReport.getLongitude());
            // Each marker is tagged with its report, so a marker click handler can read the report
            // back through getTag.
            googleMap.addMarker(
                    new MarkerOptions().position(latLng)
                            .icon(vectorToBitmap(resources, locationReport.getLocationDate())))
                    .setTag(locationReport);
        }

        // latLng keeps the position of the last report, so the camera moves to the last item in
        // list order at zoom 17; an empty list leaves the camera where it was.
        if(latLng != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        }
    }

    //Converts an image in the drawable path to be used as a custom marker
    private BitmapDescriptor vectorToBitmap(Resources resources, long timeStamp) {
        // Must run before any convertDpToPixel call below, which reads this field.
        this.resources = resources;

        Drawable vectorDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_path_blue, null);
        Drawable drawableOverlay = ResourcesCompat.getDrawable(resources, R.drawable.ic_lb_white, null);

        if(vectorDrawable == null || drawableOverlay == null ) {
            return BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(0, 0, Bitmap.Config.ARGB_8888));
        }

        // The marker is 1.5 times as wide as the path drawable; for example, an intrinsic width of
        // 100 px gives 150 px, and the cast truncates any fraction.
        int markerWidth = (int) (vectorDrawable.getIntrinsicWidth() * 1.5);

        Bitmap bm = Bitmap.createBitmap(markerWidth, vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bm);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(convertDpToPixel(15));

        // The path drawable is stretched to fill the wider bitmap, and the overlay sits on top of
        // it at its own intrinsic size, offset 20 dp right and 8 dp down.
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);

        drawableOverlay.setBounds(convertDpToPixel(20), convertDpToPixel(8), convertDpToPixel(20) + drawableOverlay.getIntrinsicWidth(), convertDpToPixel(8) + drawableOverlay.getIntrinsicHeight());
        drawableOverlay.draw(canvas);

        String timeSinceTime = DateUtils.getTimeSinceTime(timeStamp);
        // The text starts at width / 2.5 minus 10 dp, with its baseline 2 dp below mid-height; at
        // 3x density and a 150 px-wide bitmap, x = 60 - 30 = 30 px.
        canvas.drawText(timeSinceTime,
                (canvas.getWidth() / 2.5f) - convertDpToPixel(10),
                (canvas.getHeight() / 2.0f) + convertDpToPixel(2), paint);

        return BitmapDescriptorFactory.fromBitmap(bm);
    }

    private int convertDpToPixel(float dp){
        if(resources != null) {
            float densityDpi = resources.getDisplayMetrics().densityDpi;
            // densityDpi is a float, so the division keeps fractions; DENSITY_DEFAULT is 160, so
            // at 480 dpi, 15 dp becomes 15 * 3 = 45 px, and the int cast truncates toward zero.
            return (int) (dp * (densityDpi / DisplayMetrics.DENSITY_DEFAULT));
        } else {
            return 0;
        }
    }
}
