/*
 * Gson target for a child's summary: a picture count, the latest location name and a nested
 * ScreenTime object, exposed through getters only.
 */
package com.garnolix.littlebirdmaster.entity;

import com.google.gson.annotations.SerializedName;

public class ChildSummary {

    @SerializedName("picture_count")
    private int pictureCount;

    /**
     * Filled from "latest_location_name".
     */
    @SerializedName("latest_location_name")
    private String latestSeen;

    @SerializedName("screen_time")
    private ScreenTime screenTime;

    public ChildSummary() {

    }

    public int getPictureCount() {
        return pictureCount;
    }

    public String getLatestSeen() {
        return latestSeen;
    }

    public ScreenTime getScreenTime() {
        return screenTime;
    }
}
