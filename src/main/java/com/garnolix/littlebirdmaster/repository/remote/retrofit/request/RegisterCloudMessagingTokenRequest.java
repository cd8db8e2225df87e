/*
 * Request body that Gson serializes, pairing an account id with a cloud messaging token and a
 * device id under the keys id, cloud_messaging_id and device_id.
 */
package com.garnolix.littlebirdmaster.repository.remote.retrofit.request;

import com.google.gson.annotations.SerializedName;

public class RegisterCloudMessagingTokenRequest {

    @SerializedName("id")
    private int id;

    /**
     * Stays null until set, and by default Gson leaves null fields out, so an unset token or
     * device id is simply absent from the JSON.
     */
    @SerializedName("cloud_messaging_id")
    private String cloudMessagingId;

    @SerializedName("device_id")
    private String deviceId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCloudMessagingId() {
        return cloudMessagingId;
    }

    public void setCloudMessagingId(String cloudMessagingId) {
        this.cloudMessagingId = cloudMessagingId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
