/*
 * Body of the oauth/token call: ApiAuthorizationUtils fills in the client id, the secret and grant
 * type client_credentials. Gson writes them under client_id, client_secret and grant_type.
 */
package com.garnolix.littlebirdmaster.repository.remote.retrofit.request;

import com.google.gson.annotations.SerializedName;

public class AuthorizationTokenRequest {

    @SerializedName("client_id")
    private String clientId;

    @SerializedName("client_secret")
    private String clientSecret;

    @SerializedName("grant_type")
    private String grantType;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }
}
