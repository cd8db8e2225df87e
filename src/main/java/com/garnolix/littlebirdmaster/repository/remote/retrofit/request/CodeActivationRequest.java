/*
 * Body of the code activation call: Gson sends the code and the parent id as code and parent_id;
 * parent_id is 0 when never set.
 */
package com.garnolix.littlebirdmaster.repository.remote.retrofit.request;

import com.google.gson.annotations.SerializedName;

public class CodeActivationRequest {

    @SerializedName("code")
    private String code;

    @SerializedName("parent_id")
    private int parentId;

    public void setCode(String code) {
        this.code = code;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
