/*
 * Gson target for a pictures report reply, with the child id read from child_id and the report
 * list matched by its field name, pictures.
 */
package com.garnolix.littlebirdmaster.repository.remote.retrofit.response;

import com.google.gson.annotations.SerializedName;
import com.garnolix.littlebirdmaster.entity.PictureReport;

import java.util.List;

public class PicturesResponse {

    @SerializedName("child_id")
    private String childId;

    private List<PictureReport> pictures;

    public String getChildId() {
        return childId;
    }

    public List<PictureReport> getPictures() {
        return pictures;
    }
}
