/*
 * Describes a parent account exchanged through Gson and passed between Android components as a
 * Parcelable, with an optional nested Plan. Under Gson's @Expose handling two fields go one way
 * only: platform is only sent and plan is only received. The Parcel constructor and writeToParcel
 * must list the twelve fields in the same order and with the same types, or values read back land
 * in the wrong fields.
 */
package com.garnolix.littlebirdmaster.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Parent implements Parcelable {

    public static final Creator<Parent> CREATOR = new Creator<Parent>() {
        @Override
        public Parent createFromParcel(Parcel in) {
            return new Parent(in);
        }

        @Override
        public Parent[] newArray(int size) {
            return new Parent[size];
        }
    };
    @SerializedName("id")
    private int parentId;
    @SerializedName("full_name")
    private String name;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("country_name_code")
    private String countryNameCode;
    @SerializedName("locale")
    private String locale;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("password")
    private String password;
    /**
     * Read from either "associated_parent_id" or "associated_parent" in JSON, but always written
     * under "associated_parent_id"; if both keys appear, Gson keeps the one it reads last.
     */
    @SerializedName(value = "associated_parent_id", alternate = "associated_parent")
    private int associatedParentId;
    @SerializedName("profile_picture_url")
    private String profilePictureUrl;
    @SerializedName("app_exchange_client_id")
    private String appExchangeClientId;
    /**
     * With a Gson built by excludeFieldsWithoutExposeAnnotation, this value is serialized but
     * never taken from JSON. It starts at 1 whenever the no-arg constructor runs, which Gson uses
     * when one exists, and after unparceling it holds whatever the sender wrote.
     */
    @SerializedName("platform")
    @Expose(deserialize = false)
    private int platform = 1;
    @SerializedName("plan")
    @Expose(serialize = false)
    private Plan plan;

    /**
     * Leaves platform at 1 and every other field null or 0.
     */
    public Parent() {

    }

    protected Parent(Parcel in) {
        this.parentId = in.readInt();
        this.name = in.readString();
        this.countryCode = in.readString();
        this.countryNameCode = in.readString();
        this.locale = in.readString();
        this.phoneNumber = in.readString();
        this.password = in.readString();
        this.associatedParentId = in.readInt();
        this.profilePictureUrl = in.readString();
        this.appExchangeClientId = in.readString();
        this.platform = in.readInt();
        // Uses Plan's class loader so the nested type can be resolved when the parcel is read; a
        // null plan written by writeParcelable comes back as null.
        this.plan = in.readParcelable(Plan.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints and strings go out in the same sequence the Parcel constructor reads them.
        dest.writeInt(this.parentId);
        dest.writeString(this.name);
        dest.writeString(this.countryCode);
        dest.writeString(this.countryNameCode);
        dest.writeString(this.locale);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.password);
        dest.writeInt(this.associatedParentId);
        dest.writeString(this.profilePictureUrl);
        dest.writeString(this.appExchangeClientId);
        dest.writeInt(this.platform);
        dest.writeParcelable(this.plan, flags);
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountryCode() {
        return countryCode;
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

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getAssociatedParentId() {
        return associatedParentId;
    }

    public void setAssociatedParentId(int associatedParentId) {
        this.associatedParentId = associatedParentId;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public void setProfilePictureUrl(String profilePictureUrl) {
        this.profilePictureUrl = profilePictureUrl;
    }

    public String getAppExchangeClientId() {
        return appExchangeClientId;
    }

    public void setAppExchangeClientId(String appExchangeClientId) {
        this.appExchangeClientId = appExchangeClientId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public Plan getPlan() {
        return plan;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }
}
