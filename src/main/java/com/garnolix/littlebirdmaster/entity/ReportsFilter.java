/*
 * Holds report filter settings, a picture type, a date selector, a date value and a source string,
 * and lets them pass between Android components as a Parcelable.
 */
package com.garnolix.littlebirdmaster.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class representing the reports filter.
 */
public class ReportsFilter implements Parcelable {

    //The applied picture type filter
    private int pictureType = 0, dateSelector = 1, dateValue = 1;
    private String source = "";

    /**
     * A new filter starts with pictureType 0, dateSelector 1, dateValue 1 and an empty source,
     * from the field initializers.
     */
    public ReportsFilter(){

    }

    /**
     * Reads three ints then one string, the same order writeToParcel uses; a null source written
     * there comes back as null.
     */
    protected ReportsFilter(Parcel in) {
        this.pictureType = in.readInt();
        this.dateSelector = in.readInt();
        this.dateValue = in.readInt();
        this.source = in.readString();
    }

    public static final Creator<ReportsFilter> CREATOR = new Creator<ReportsFilter>() {
        @Override
        public ReportsFilter createFromParcel(Parcel in) {
            return new ReportsFilter(in);
        }

        @Override
        public ReportsFilter[] newArray(int size) {
            return new ReportsFilter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pictureType);
        dest.writeInt(this.dateSelector);
        dest.writeInt(this.dateValue);
        dest.writeString(this.source);
    }

    public int getPictureType() {
        return pictureType;
    }

    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }

    public int getDateSelector() {
        return dateSelector;
    }

    public void setDateSelector(int dateSelector) {
        this.dateSelector = dateSelector;
    }

    public int getDateValue() {
        return dateValue;
    }

    public void setDateValue(int dateValue) {
        this.dateValue = dateValue;
    }

    public String getSource() {
        return source;
    }

    /**
     * Accepts null, which replaces the empty default and is preserved through parceling.
     */
    public void setSource(String source) {
        this.source = source;
    }
}
