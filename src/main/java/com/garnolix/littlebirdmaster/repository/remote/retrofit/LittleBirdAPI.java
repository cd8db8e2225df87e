/*
 * Declares the backend's HTTP endpoints for Retrofit, which generates the implementation at
 * runtime. Each method maps to one request and returns a Call that sends nothing until execute()
 * or enqueue() is invoked. The token endpoint is the only method without an Authorization header
 * parameter; every other method takes the header value from the caller. On a 401, the client's
 * interceptor swaps that header and retries once. Request objects and maps are sent as JSON
 * bodies, and typed results are decoded through the Gson converter.
 */
package com.garnolix.littlebirdmaster.repository.remote.retrofit;

import com.garnolix.littlebirdmaster.entity.ApiSession;
import com.garnolix.littlebirdmaster.entity.Child;
import com.garnolix.littlebirdmaster.entity.Parent;
import com.garnolix.littlebirdmaster.entity.Plan;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.request.AuthorizationTokenRequest;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.request.CodeActivationRequest;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.request.InstantLocationRequest;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.request.LoginRequest;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.request.PlanActivationRequest;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.request.PlaystorePurchaseTransactionRequest;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.request.RegisterCloudMessagingTokenRequest;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.response.AppsResponse;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.response.AssociatedAccountsResponse;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.response.LocationsResponse;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.response.PicturesResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LittleBirdAPI {

    String BASE_URL = "https://backend.example";
    /**
     * Each path below spells out api/v2/ literally instead of using this constant, so changing it
     * moves no endpoint.
     */
    String API_VERSION = "api/v2/";
    /**
     * The interceptor reads and replaces the header by this exact name, so a header sent under
     * another name would not be refreshed on a 401.
     */
    String HEADER_AUTHORIZATION = "Authorization";

    /**
     * This endpoint sits outside api/v2/ and takes no Authorization header. It returns an
     * ApiSession, the type whose bearer token the interceptor compares against refused headers.
     */
    @POST("oauth/token")
    Call<ApiSession> getAuthorizationToken(@Body AuthorizationTokenRequest request);

    @POST("api/v2/accounts/login")
    Call<Parent> login(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @Body LoginRequest request);

    /**
     * Gson serializes a Map body as a JSON object of its entries. The keys are whatever the caller
     * puts in, and nothing here checks them.
     */
    @POST("api/v2/accounts/reset_password")
    Call<ResponseBody> resetPassword(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @Body Map<String, String> resetPasswordValues);

    /**
     * A ResponseBody result skips the converter. The caller gets the raw body and must close it
     * after reading so OkHttp can release the connection.
     */
    @POST("api/v2/accounts/update_child")
    Call<ResponseBody> updateChild(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @Body Child child);

    @POST("api/v2/accounts/update_parent")
    Call<ResponseBody> updateParent(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @Body Parent parent);

    @POST("api/v2/accounts/parent/update_password")
    Call<ResponseBody> updatePassword(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @Body Map<String, String> updatePasswordValues);

    @POST("api/v2/accounts/create_child")
    Call<ResponseBody> createChild(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @Body Child child);

    @POST("api/v2/accounts/create_parent")
    Call<ResponseBody> createParent(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @Body Parent parent);

    @GET("api/v2/accounts/get_associated_accounts/{id}")
    Call<AssociatedAccountsResponse> getAssociatedAccounts(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @Path("id") int id);

    @POST("api/v2/accounts/child/reset_values")
    Call<ResponseBody> resetChildAlerts(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @Body Map<String, Object> resetAlertsValues);

    @POST("api/v2/accounts/child/resend_invitation")
    Call<ResponseBody> resendChildInvitation(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @Body Child child);

    @POST("api/v2/accounts/parent/resend_invitation")
    Call<ResponseBody> resendParentInvitation(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @Body Parent parent);

    /**
     * This is a multipart PUT. Each PartMap entry becomes a form part named by its map key. The
     * file part carries its own name and headers inside MultipartBody.Part, which is why its Part
     * annotation has no name.
     */
    @Multipart
    @PUT("api/v2/accounts/child/update_profile_picture")
    Call<ResponseBody> updateChildProfilePicture(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @PartMap Map<String, RequestBody> partHashMap, @Part MultipartBody.Part file);

    @POST("api/v2/accounts/parent/register_cloud_messaging")
    Call<ResponseBody> registerCloudMessagingToken(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @Body RegisterCloudMessagingTokenRequest body);

    /**
     * This DELETE has no body; the id travels as a query parameter, so id 7 produces
     * remove_child?id=7.
     */
    @DELETE("api/v2/accounts/remove_child")
    Call<ResponseBody> deleteChild(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @Query("id") int id);

    @POST("api/v2/subscriptions/cancel")
    Call<ResponseBody> cancelPlaystoreSubscription(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @Body PlaystorePurchaseTransactionRequest body);

    @POST("api/v2/subscriptions/playstore")
    Call<ResponseBody> registerPlaystorePurchase(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @Body PlaystorePurchaseTransactionRequest body);

    @POST("api/v2/plans/activate_plan")
    Call<ResponseBody> activatePlan(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @Body PlanActivationRequest body);

    @Multipart
    @PUT("api/v2/accounts/parent/update_profile_picture")
    Call<ResponseBody> updateParentProfilePicture(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @PartMap Map<String, RequestBody> partHashMap, @Part MultipartBody.Part file);

    /**
     * The child id fills the {child_id} segment, and the two ints are appended as query values.
     * For example, child 3 with 1 and 5 gives
     * get_app_usage_reports/3?date_selector=1&date_value=5.
     */
    @GET("api/v2/reports/get_app_usage_reports/{child_id}")
    Call<AppsResponse> getAppUsageReports(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization,
                                          @Path("child_id") int childId,
                                          @Query("date_selector") int dateSelector,
                                          @Query("date_value") int dateValue);

    @GET("api/v2/reports/get_location_reports/{child_id}")
    Call<LocationsResponse> getLocationReports(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization,
                                               @Path("child_id") int childId,
                                               @Query("date_selector") int dateSelector,
                                               @Query("date_value") int dateValue);

    @GET("api/v2/reports/get_picture_reports/{child_id}")
    Call<PicturesResponse> getPicturesReport(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization,
                                             @Path("child_id") int childId,
                                             @Query("picture_type") int pictureType,
                                             @Query("date_selector") int dateSelector,
                                             @Query("date_value") int dateValue);

    /**
     * Gson decodes the JSON array in the reply into a list of Plan objects.
     */
    @GET("api/v2/plans/get_plans")
    Call<List<Plan>> getPlans(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization,
                              @Query("platform") int platform);

    @POST("api/v2/reports/request_instant_location")
    Call<ResponseBody> requestInstantLocation(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @Body InstantLocationRequest request);

    /**
     * The phone number is placed in the path segment, and Retrofit percent-encodes it because the
     * Path annotation leaves encoded as false.
     */
    @GET("api/v2/accounts/parents/subscription/{phone_number}")
    Call<ResponseBody> getSubscription(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @Path("phone_number") String phoneNumber);

    /**
     * Here the code is sent in the query string, while redeemCode below sends it inside a JSON
     * body. Both decode the reply as a Plan.
     */
    @GET("api/v2/activation/query_redeemable_code")
    Call<Plan> queryRedeemableCode(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @Query("code") String code);

    @POST("api/v2/activation/redeem_code")
    Call<Plan> redeemCode(@Header(LittleBirdAPI.HEADER_AUTHORIZATION) String authorization, @Body CodeActivationRequest body);
}
