package com.garnolix.littlebirdmaster.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * Client-credentials session returned by oauth/token and kept in Room. createdAt is set locally,
 * in milliseconds, when the token is received; expiresIn is in seconds as the server sends it.
 */
@Entity(tableName = "api_session")
public class ApiSession {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id_api_session")
    private long id;

    @ColumnInfo(name = "access_token")
    @SerializedName("access_token")
    private String accessToken;

    @ColumnInfo(name = "token_type")
    @SerializedName("token_type")
    private String tokenType;

    @ColumnInfo(name = "expires_in")
    @SerializedName("expires_in")
    private int expiresIn;

    @ColumnInfo(name = "created_at")
    private long createdAt;

    /**
     * Value for the Authorization header, for example "Bearer abc".
     */
    public String getBearerToken() {
        return tokenType + " " + accessToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= createdAt + expiresIn * 1000L;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
