/*
 * Ties a Play Store purchase to a parent account: Gson sends parentId, productId and purchaseToken
 * as parent_id, product_id and purchase_token. The fields are only set, never read back in Java.
 */
package com.garnolix.littlebirdmaster.repository.remote.retrofit.request;

import com.google.gson.annotations.SerializedName;

public class PlaystorePurchaseTransactionRequest {

    @SerializedName("parent_id")
    private int parentId;

    @SerializedName("product_id")
    private String productId;

    @SerializedName("purchase_token")
    private String purchaseToken;

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
