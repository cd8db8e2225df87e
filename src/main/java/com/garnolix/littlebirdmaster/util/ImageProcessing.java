/*
 * Loads a picture from a URI as an upright Bitmap: it reads the EXIF rotation through
 * ImagePicker.getRotation, then decodes the picture and rotates it.
 */
package com.garnolix.littlebirdmaster.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.garnolix.littlebirdmaster.core.ApplicationCore;

import java.io.IOException;
import java.io.InputStream;

public class ImageProcessing {

    /**
     * Decodes the picture behind a content or file URI, turned upright by its EXIF orientation.
     */
    public static Bitmap loadBitmap(Uri uri) throws IOException {
        ContentResolver contentResolver = ApplicationCore.getInstance().getContentResolver();
        // getRotation closes this stream, so the pixels are decoded from a second stream opened
        // below.
        int rotation = ImagePicker.getRotation(contentResolver.openInputStream(uri));
        Bitmap bitmap;
        try (InputStream input = contentResolver.openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(input);
        }
        if (rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // At 90 or 270 degrees the width and height swap, so 4000x3000 becomes 3000x4000; passing
        // true turns on filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
