// Stand-in for com.google.android.gms.maps (a map renderer needing Google services): a marker and its tag.
package com.google.android.gms.maps.model;

public class Marker {

    private final LatLng position;
    private Object tag;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
