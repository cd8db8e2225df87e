// Stand-in for com.google.android.gms.maps (a map renderer needing Google services).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
