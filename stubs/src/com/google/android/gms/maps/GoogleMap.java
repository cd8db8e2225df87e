// Stand-in for com.google.android.gms.maps (a map renderer needing Google services): keeps what it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws nothing; keeps the markers and the camera target it is given, which getMarkers and
 * getCameraTarget (not in the real API) let a reader check.
 */
public class GoogleMap {

    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget;

    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate cameraUpdate) {
        cameraTarget = cameraUpdate.target;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }
}
