// Stand-in for com.google.android.gms.vision (on-device face detection needs Google services): a found face.
package com.google.android.gms.vision.face;

public class Face {
}
