/*
 * Plain bean for one app usage record. Gson maps each field to a snake_case JSON key such as
 * "usage_time" or "bundle_id", and the getters and setters let code or Gson fill it.
 */
package com.garnolix.littlebirdmaster.entity;

import com.google.gson.annotations.SerializedName;

public class AppReport {

    @SerializedName("name")
    private String name;

    @SerializedName("device_id")
    private String deviceId;

    /**
     * An int, so Gson fails on a JSON value with a fraction or outside the int range.
     */
    @SerializedName("usage_time")
    private int usageTime;

    @SerializedName("bundle_id")
    private String bundleId;

    @SerializedName("icon_url")
    private String iconUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getUsageTime() {
        return usageTime;
    }

    public void setUsageTime(int usageTime) {
        this.usageTime = usageTime;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
