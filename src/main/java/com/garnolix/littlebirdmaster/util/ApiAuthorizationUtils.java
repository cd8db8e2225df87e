package com.garnolix.littlebirdmaster.util;

import android.content.res.Resources;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.core.ApplicationCore;
import com.garnolix.littlebirdmaster.entity.ApiSession;
import com.garnolix.littlebirdmaster.repository.local.room.LittleBirdDatabase;
import com.garnolix.littlebirdmaster.repository.local.room.dao.ApiSessionDao;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.request.AuthorizationTokenRequest;

import java.io.IOException;

import retrofit2.Response;

/**
 * Gives the client-credentials session for the Authorization header. The stored session is reused
 * until it expires; then a new one is requested from oauth/token and stored in its place. Blocks on
 * the database and the network, so it must not run on the main thread.
 */
public class ApiAuthorizationUtils {

    public static synchronized ApiSession getAuthorizationToken() {
        ApiSessionDao apiSessionDao = LittleBirdDatabase.getDatabase().getApiSessionDao();
        ApiSession apiSession = apiSessionDao.getLatestApiSession();
        if (apiSession != null && !apiSession.isExpired()) {
            return apiSession;
        }

        Resources resources = ApplicationCore.getInstance().getResources();
        AuthorizationTokenRequest request = new AuthorizationTokenRequest();
        request.setClientId(resources.getString(R.string.oauth_client_id));
        request.setClientSecret(resources.getString(R.string.oauth_client_secret));
        request.setGrantType("client_credentials");
        try {
            Response<ApiSession> response = LittleBirdAPIImplementation.getApi().getAuthorizationToken(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                apiSession = response.body();
                apiSession.setCreatedAt(System.currentTimeMillis());
                apiSessionDao.clearAll();
                apiSessionDao.insert(apiSession);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without any session the request still goes out, and is answered as unauthorized
        return apiSession != null ? apiSession : new ApiSession();
    }
}
