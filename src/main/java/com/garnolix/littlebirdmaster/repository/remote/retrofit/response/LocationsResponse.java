/*
 * Gson target for a locations report reply, with the child id read from child_id and the report
 * list matched by its field name, locations.
 */
package com.garnolix.littlebirdmaster.repository.remote.retrofit.response;

import com.google.gson.annotations.SerializedName;
import com.garnolix.littlebirdmaster.entity.LocationReport;

import java.util.List;

public class LocationsResponse {

    @SerializedName("child_id")
    private String childId;

    private List<LocationReport> locations;

    public String getChildId() {
        return childId;
    }

    public List<LocationReport> getLocations() {
        return locations;
    }
}
