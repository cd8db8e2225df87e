/*
 * Builds one Retrofit client for LittleBirdAPI on first use and returns that same instance on
 * later calls, with the header-refreshing interceptor installed.
 */
package com.garnolix.littlebirdmaster.repository.remote.retrofit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LittleBirdAPIImplementation {
    private static LittleBirdAPI littleBirdAPI;
    private static OkHttpClient okHttpClient;
    /**
     * This lock is passed into the interceptor, so every header refresh made through this client
     * takes the same lock.
     */
    private static Object synchronizationLock = new Object();
    public static LittleBirdAPI getApi() {
        if(littleBirdAPI == null) {
            okHttpClient = new OkHttpClient.Builder().addInterceptor(new RequestsInterceptor(synchronizationLock)).build();
            // The littlebird.base_url system property points the app at another backend
            String baseUrl = System.getProperty("littlebird.base_url", LittleBirdAPI.BASE_URL);
            littleBirdAPI = new Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
                   .addConverterFactory(GsonConverterFactory.create()).build().create(LittleBirdAPI.class);
        }
        return littleBirdAPI;
    }
}
