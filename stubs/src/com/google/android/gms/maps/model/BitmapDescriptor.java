// Stand-in for com.google.android.gms.maps (a map renderer needing Google services): a marker image.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
