package com.garnolix.littlebirdmaster.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the intent that lets the user pick a picture from the gallery or take one with the camera.
 * The camera writes into a temporary file shared through GenericFileProvider; its URI is kept so the
 * result can be read when the camera returns no data.
 */
public class ImagePicker {

    private final Activity activity;
    private Uri tempImageUri;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public Intent getPickImageIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooserIntent = Intent.createChooser(galleryIntent, null);
        try {
            File directory = new File(activity.getCacheDir(), "pictures");
            directory.mkdirs();
            File imageFile = File.createTempFile("picture", ".jpg", directory);
            tempImageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", imageFile);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        } catch (IOException e) {
            e.printStackTrace();
        }
        return chooserIntent;
    }

    public Uri getTempImageUri() {
        return tempImageUri;
    }

    /**
     * Degrees to rotate the picture clockwise so it stands upright, from its EXIF orientation; 0
     * when it has none. The stream is closed.
     */
    public static int getRotation(InputStream input) throws IOException {
        int orientation;
        try {
            orientation = new ExifInterface(input).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } finally {
            input.close();
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
