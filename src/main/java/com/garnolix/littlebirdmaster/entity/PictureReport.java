/*
 * Read-only holder for one picture report parsed by Gson from JSON. With no setters, its fields
 * are filled only through Gson's reflection.
 */
package com.garnolix.littlebirdmaster.entity;

import com.google.gson.annotations.SerializedName;

public class PictureReport {

    private String source;

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    @SerializedName("picture_type")
    private int pictureType;

    @SerializedName("report_id")
    private String reportId;

    @SerializedName("picture_url")
    private String pictureUrl;

    /**
     * Kept as the raw string from JSON; no date parsing happens here.
     */
    @SerializedName("reported_date")
    private String reportedDate;

    public PictureReport() {

    }

    public String getReportId() {
        return reportId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getPictureType() {
        return pictureType;
    }

    public String getSource() {
        return source;
    }

    public String getReportedDate() {
        return reportedDate;
    }
}
