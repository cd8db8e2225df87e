/*
 * Holds one child account as Gson maps it from the server's JSON, and carries it between screens
 * as a Parcelable, for example under the intent extra key intent_extra_key_child that the report
 * screens read. The Parcel constructor and writeToParcel form a pair: whatever writeToParcel puts
 * in, the constructor takes back out in the same sequence. CREATOR is how Android reaches that
 * constructor.
 */
package com.garnolix.littlebirdmaster.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A child account of the family. Parcel read and write order must stay in step field for field.
 */
public class Child implements Parcelable {

    /**
     * Android needs this public static field named CREATOR to rebuild instances from a Parcel;
     * newArray serves typed arrays of them.
     */
    public static final Creator<Child> CREATOR = new Creator<Child>() {
        @Override
        public Child createFromParcel(Parcel in) {
            return new Child(in);
        }

        @Override
        public Child[] newArray(int size) {
            return new Child[size];
        }
    };
    @SerializedName("id")
    private int childId;
    @SerializedName("full_name")
    private String name;
    @SerializedName("locale")
    private String locale;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("country_name_code")
    private String countryNameCode;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("parent_id")
    private int parentId;
    @SerializedName("profile_picture_url")
    private String profilePictureUrl;
    /**
     * 1 is active; any other value is inactive.
     */
    @SerializedName("state")
    private int state;
    @SerializedName("new_nudity_pictures")
    private int newNudityPictures;
    @SerializedName("new_face_recognition_pictures")
    private int newFaceRecognitionPictures;
    /**
     * Epoch seconds of the newest location report; 0 when there is none.
     */
    @SerializedName("last_location_report_date")
    private long lastLocationReportDate;
    /**
     * Today's app usage in seconds.
     */
    @SerializedName("daily_app_usage")
    private int dailyAppUsage;

    /**
     * Leaves every field at 0 or null; the setters fill it in when a child is built by hand.
     */
    public Child() {

    }

    /**
     * Reads the fields back in exactly the sequence writeToParcel wrote them, ints with readInt
     * and the report date with readLong; a swapped or retyped step would shift every later value.
     */
    protected Child(Parcel in) {
        this.childId = in.readInt();
        this.name = in.readString();
        this.locale = in.readString();
        this.countryCode = in.readString();
        this.countryNameCode = in.readString();
        this.phoneNumber = in.readString();
        this.parentId = in.readInt();
        this.profilePictureUrl = in.readString();
        this.state = in.readInt();
        this.newNudityPictures = in.readInt();
        this.newFaceRecognitionPictures = in.readInt();
        this.lastLocationReportDate = in.readLong();
        this.dailyAppUsage = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here mirrors one read in the Parcel constructor, so a new field goes in at
        // the same place in both. For example, a String added after dailyAppUsage needs
        // writeString last here and readString last there.
        dest.writeInt(this.childId);
        // writeString also accepts null, which readString gives back as null, so unset text fields
        // survive the round trip.
        dest.writeString(this.name);
        dest.writeString(this.locale);
        dest.writeString(this.countryCode);
        dest.writeString(this.countryNameCode);
        dest.writeString(this.phoneNumber);
        dest.writeInt(this.parentId);
        dest.writeString(this.profilePictureUrl);
        dest.writeInt(this.state);
        dest.writeInt(this.newNudityPictures);
        dest.writeInt(this.newFaceRecognitionPictures);
        dest.writeLong(this.lastLocationReportDate);
        dest.writeInt(this.dailyAppUsage);
    }

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryNameCode() {
        return countryNameCode;
    }

    public void setCountryNameCode(String countryNameCode) {
        this.countryNameCode = countryNameCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public int getState() {
        return state;
    }

    public int getNewNudityPictures() {
        return newNudityPictures;
    }

    public int getNewFaceRecognitionPictures() {
        return newFaceRecognitionPictures;
    }

    /**
     * Seconds, not milliseconds; multiply by 1000 before comparing it with
     * System.currentTimeMillis().
     */
    public long getLastLocationReportDate() {
        return lastLocationReportDate;
    }

    public int getDailyAppUsage() {
        return dailyAppUsage;
    }
}
