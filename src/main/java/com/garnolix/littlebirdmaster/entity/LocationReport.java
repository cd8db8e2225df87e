/*
 * Holds one location fix with an id, a type string, latitude, longitude and a long timestamp. Gson
 * maps it to JSON keys, and as a Parcelable it can pass between Android components.
 */
package com.garnolix.littlebirdmaster.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LocationReport implements Parcelable {

    /**
     * Used by Android to rebuild reports from a Parcel; newArray only sizes an empty array.
     */
    public static final Creator<LocationReport> CREATOR = new Creator<LocationReport>() {
        @Override
        public LocationReport createFromParcel(Parcel in) {
            return new LocationReport(in);
        }

        @Override
        public LocationReport[] newArray(int size) {
            return new LocationReport[size];
        }
    };
    @SerializedName("location_id")
    private String locationId;
    @SerializedName("location_type")
    private String locationType;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("location_date")
    private long locationDate;

    /**
     * Leaves every field at its default, null strings, 0.0 coordinates and date 0, until setters
     * or Gson fill them.
     */
    public LocationReport() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: two strings, two doubles, one
     * long. Changing either side alone shifts every later value.
     */
    protected LocationReport(Parcel in) {
        this.locationId = in.readString();
        this.locationType = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.locationDate = in.readLong();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.locationId);
        dest.writeString(this.locationType);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeLong(this.locationDate);
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getLocationDate() {
        return locationDate;
    }

    public void setLocationDate(long locationDate) {
        this.locationDate = locationDate;
    }
}
