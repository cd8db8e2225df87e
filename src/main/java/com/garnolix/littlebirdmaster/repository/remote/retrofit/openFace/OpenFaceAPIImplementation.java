/*
 * Lazily builds one Retrofit client for the OpenFace interface on the first call to getApi, keeps
 * it in a static field, and returns that same instance on every later call.
 */
package com.garnolix.littlebirdmaster.repository.remote.retrofit.openFace;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implementation of OpenFace API
 */

public class OpenFaceAPIImplementation {

    /**
     * Instance of API interface
     */
    private static OpenFaceAPI api;

    /**
     * Get OpenFace API singleton instance
     * @return API instance
     */
    public static OpenFaceAPI getApi() {
        if (api == null) {
            // Write and read each time out after one minute, while the connect timeout keeps the
            // OkHttp default.
            OkHttpClient client = new OkHttpClient.Builder()
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .build();
            // No converter factory is added, so calls can only use Retrofit's built-in body types,
            // which matches the raw ResponseBody the interface declares.
            api = new Retrofit.Builder()
                    .baseUrl(OpenFaceAPI.BASE_URL)
                    .client(client)
                    .build().create(OpenFaceAPI.class);
        }
        return api;
    }
}
