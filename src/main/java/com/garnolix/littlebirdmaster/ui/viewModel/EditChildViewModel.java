/*
 * Holds the in-progress state of a child add or edit screen in a ViewModel, so the state survives
 * configuration changes; the class does no loading or saving itself. It keeps the Child, a chosen
 * profile picture, the last clicked training picture item, an update flag, and four integer-keyed
 * maps for training images: a validity flag, a File, a perceptual hash string and a face Bitmap.
 */
package com.garnolix.littlebirdmaster.ui.viewModel;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.lifecycle.ViewModel;

import com.garnolix.littlebirdmaster.entity.Child;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EditChildViewModel extends ViewModel {

    /**
     * Starts as an empty Child, so getChild returns non-null unless setChild was given null.
     */
    private Child child;

    /**
     * Null until setProfilePicture is called.
     */
    private Uri profilePicture;

    /**
     * Defaults to 0 until set.
     */
    private int lastClickedTrainingPictureItem;

    /**
     * False until setUpdate(true) is called.
     */
    private boolean isUpdate;

    /**
     * All four maps start empty, and the getters hand out these same instances, so callers edit
     * them in place; a setter replaces the instance outright, and any code holding the old map no
     * longer sees changes.
     */
    private Map<Integer, Boolean> validFaceImagesMap;
    private Map<Integer, File> imageFilesMap;
    private Map<Integer, String> imagePerceptualHashesMap;

    //Net training bitmaps
    private Map<Integer, Bitmap> faceImagesMap;

    public EditChildViewModel() {
        child = new Child();
        validFaceImagesMap = new HashMap<>();
        imageFilesMap = new HashMap<>();
        imagePerceptualHashesMap = new HashMap<>();
        faceImagesMap = new HashMap<>();
    }

    public Child getChild() {
        return child;
    }

    public void setChild(Child child) {
        this.child = child;
    }

    public Uri getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(Uri pictureUri) {
        this.profilePicture = pictureUri;
    }

    public int getLastClickedTrainingPictureItem() {
        return lastClickedTrainingPictureItem;
    }

    public void setLastClickedTrainingPictureItem(int lastClickedTrainingPictureItem) {
        this.lastClickedTrainingPictureItem = lastClickedTrainingPictureItem;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public Map<Integer, Boolean> getValidFaceImagesMap() {
        return validFaceImagesMap;
    }

    public void setValidFaceImagesMap(Map<Integer, Boolean> validFaceImagesMap) {
        this.validFaceImagesMap = validFaceImagesMap;
    }

    public Map<Integer, File> getImageFilesMap() {
        return imageFilesMap;
    }

    public void setImageFilesMap(Map<Integer, File> imageFilesMap) {
        this.imageFilesMap = imageFilesMap;
    }

    public Map<Integer, String> getImagePerceptualHashesMap() {
        return imagePerceptualHashesMap;
    }

    public void setImagePerceptualHashesMap(Map<Integer, String> imagePerceptualHashesMap) {
        this.imagePerceptualHashesMap = imagePerceptualHashesMap;
    }

    public Map<Integer, Bitmap> getFaceImagesMap() {
        return faceImagesMap;
    }

    public void setFaceImagesMap(Map<Integer, Bitmap> faceImagesMap) {
        this.faceImagesMap = faceImagesMap;
    }
}
