/*
 * Single-method callback that hands a PictureReport to whoever implements it.
 */
package com.garnolix.littlebirdmaster.listener;

import com.garnolix.littlebirdmaster.entity.PictureReport;

public interface OnImageClickListener {
    void onImageClick(PictureReport pictureReport);
}
