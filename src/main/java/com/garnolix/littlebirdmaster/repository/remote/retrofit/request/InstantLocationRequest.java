/*
 * Body naming the child whose location is asked for; Gson sends childId as child_id, 0 if never
 * set.
 */
package com.garnolix.littlebirdmaster.repository.remote.retrofit.request;

import com.google.gson.annotations.SerializedName;

public class InstantLocationRequest {

    @SerializedName("child_id")
    private int childId;

    public void setChildId(int childId) {
        this.childId = childId;
    }
}
