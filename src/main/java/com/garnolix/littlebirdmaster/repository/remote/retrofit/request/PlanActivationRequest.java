/*
 * Request body that Gson serializes, carrying a plan id and a parent id under the JSON keys
 * plan_id and parent_id.
 */
package com.garnolix.littlebirdmaster.repository.remote.retrofit.request;

import com.google.gson.annotations.SerializedName;

public class PlanActivationRequest {

    /**
     * As an int this field defaults to 0, so 0 is sent if it is never set.
     */
    @SerializedName("plan_id")
    private int planId;

    @SerializedName("parent_id")
    private int parentId;

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }
}
