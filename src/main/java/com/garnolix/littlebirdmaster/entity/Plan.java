/*
 * Describes a plan with limits on parents and children, a product id, a duration and a state. It
 * is read from JSON through Gson and carried between Android components as a Parcelable. Ten
 * fields are parceled in a fixed order that the Parcel constructor and writeToParcel share. When
 * Gson honors @Expose, redeemableCode travels only through the Parcel, never through JSON.
 */
package com.garnolix.littlebirdmaster.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Plan implements Parcelable {

    /**
     * Gson accepts either "id" or "plan_id" for this value and writes it back as "id".
     */
    @SerializedName(alternate = {"plan_id"}, value = "id")
    private int planId;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("legal_description")
    private String legalDescription;

    @SerializedName("maximum_parents")
    private int maximumParents;

    @SerializedName("maximum_children")
    private int maximumChildren;

    @SerializedName("product_id_android")
    private String productId;

    @SerializedName("duration")
    private int duration;

    @SerializedName("state")
    private int state;


    /**
     * Under excludeFieldsWithoutExposeAnnotation it is left out of both directions of Gson. The
     * Parcel methods still write and read it, so it survives passing the object through an Intent
     * or Bundle.
     */
    @Expose(serialize = false, deserialize = false)
    private String redeemableCode;

    /**
     * The only constructor, and it is protected, so code outside this package gets instances from
     * Gson or CREATOR. Gson finds no no-arg constructor, so by default it allocates instances
     * without running one, leaving absent JSON fields at null or 0.
     */
    protected Plan(Parcel in) {
        this.planId = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.legalDescription = in.readString();
        this.maximumParents = in.readInt();
        this.maximumChildren = in.readInt();
        this.productId = in.readString();
        this.duration = in.readInt();
        this.state = in.readInt();
        this.redeemableCode = in.readString();
    }

    public static final Creator<Plan> CREATOR = new Creator<Plan>() {
        @Override
        public Plan createFromParcel(Parcel in) {
            return new Plan(in);
        }

        @Override
        public Plan[] newArray(int size) {
            return new Plan[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor field for field: planId, name, description,
        // legalDescription, the two maximums, productId, duration, state, redeemableCode.
        dest.writeInt(this.planId);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.legalDescription);
        dest.writeInt(this.maximumParents);
        dest.writeInt(this.maximumChildren);
        dest.writeString(this.productId);
        dest.writeInt(this.duration);
        dest.writeInt(this.state);
        dest.writeString(this.redeemableCode);
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLegalDescription() {
        return legalDescription;
    }

    public void setLegalDescription(String legalDescription) {
        this.legalDescription = legalDescription;
    }

    public int getMaximumParents() {
        return maximumParents;
    }

    public void setMaximumParents(int maximumParents) {
        this.maximumParents = maximumParents;
    }

    public int getMaximumChildren() {
        return maximumChildren;
    }

    public void setMaximumChildren(int maximumChildren) {
        this.maximumChildren = maximumChildren;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRedeemableCode() {
        return redeemableCode;
    }

    public void setRedeemableCode(String redeemableCode) {
        this.redeemableCode = redeemableCode;
    }
}
