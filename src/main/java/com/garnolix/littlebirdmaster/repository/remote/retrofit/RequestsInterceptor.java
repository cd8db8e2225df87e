/*
 * Logs each request and response. When the server answers 401, it sends the request a second time
 * with a new Authorization header, and a second 401 is returned to the caller unchanged.
 */
package com.garnolix.littlebirdmaster.repository.remote.retrofit;

import android.util.Log;

import com.garnolix.littlebirdmaster.entity.ApiSession;
import com.garnolix.littlebirdmaster.repository.local.room.LittleBirdDatabase;
import com.garnolix.littlebirdmaster.repository.local.room.dao.ApiSessionDao;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestsInterceptor implements Interceptor {

    private final Object synchronizationLock;

    RequestsInterceptor(Object synchronizationLock){
        this.synchronizationLock = synchronizationLock;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.d("API_REQUEST", chain.request().toString());
        Response response = chain.proceed(chain.request());

        if(!response.isSuccessful() && response.code() == 401){
            Request.Builder builder = chain.request().newBuilder();
            setHeader(builder, chain.request().header(LittleBirdAPI.HEADER_AUTHORIZATION));
            // The first response is closed before proceeding again so its connection is released,
            // since it is discarded either way.
            response.close();
            response = chain.proceed(builder.build());
        }
        Log.d("API_RESPONSE", response.toString());
        return response;
    }

    /**
     * Replaces the authorization header with the bearer token provided by {@link ApiAuthorizationUtils}.
     * */
    private void setHeader(Request.Builder builder, String refusedHeader){
        // The shared lock makes the compare, clear and token fetch a single step across threads,
        // so a thread arriving later sees whatever session an earlier one left.
        synchronized (synchronizationLock) {
            // The refused session is dropped, unless an earlier 401 has already replaced it, so
            // that a new token is fetched.
            ApiSessionDao apiSessionDao = LittleBirdDatabase.getDatabase().getApiSessionDao();
            ApiSession storedSession = apiSessionDao.getLatestApiSession();
            // A request sent without the header gives a null refusedHeader, which never equals the
            // stored token. In that case the session is kept and a header is simply added.
            if (storedSession != null && storedSession.getBearerToken().equals(refusedHeader)) {
                apiSessionDao.clearAll();
            }
            builder.removeHeader(LittleBirdAPI.HEADER_AUTHORIZATION);
            builder.addHeader(LittleBirdAPI.HEADER_AUTHORIZATION, ApiAuthorizationUtils.getAuthorizationToken().getBearerToken());
        }
    }
}
