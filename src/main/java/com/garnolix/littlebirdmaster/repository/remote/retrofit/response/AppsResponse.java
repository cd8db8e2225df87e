/*
 * Gson target for an apps report reply, with the child id taken from child_id and the report list
 * matched by its field name, apps.
 */
package com.garnolix.littlebirdmaster.repository.remote.retrofit.response;

import com.google.gson.annotations.SerializedName;
import com.garnolix.littlebirdmaster.entity.AppReport;

import java.util.List;

public class AppsResponse {

    @SerializedName("child_id")
    private String childId;

    private List<AppReport> apps;

    public String getChildId() {
        return childId;
    }

    public List<AppReport> getApps() {
        return apps;
    }
}
