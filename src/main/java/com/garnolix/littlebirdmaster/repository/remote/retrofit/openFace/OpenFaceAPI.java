package com.garnolix.littlebirdmaster.repository.remote.retrofit.openFace;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Interface for defining OpenFace API service instance
 */

public interface OpenFaceAPI {

    /**
     * OpenFace API base url
     */
    String BASE_URL = "https://face-api.example:27500/";

    /**
     * Endpoint for sending face images
     * @param data parameters with picture information
     * @param file image file to be sent
     * @return API response
     */
    @Multipart
    @POST("/openface")
    Call<ResponseBody> sendPicture(@PartMap Map<String, RequestBody> data,
                                   @Part MultipartBody.Part file);
}
