/*
 * Tests how ApiAuthorizationUtils gets bearer tokens. A token is fetched once and stored in the
 * Room database, then reused while it is fresh. It is replaced once its age reaches expiresIn. A
 * stored token that the backend refuses during a request is also replaced. The backend's
 * tokens_issued counter shows how many tokens were handed out, so each test reads it first and
 * then checks the increase.
 */
package com.garnolix.littlebirdmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.garnolix.littlebirdmaster.entity.ApiSession;
import com.garnolix.littlebirdmaster.repository.local.room.LittleBirdDatabase;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;

import org.junit.Test;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import retrofit2.Response;

public class ApiSessionTest extends AppTest {

    /**
     * The database and the network are used off the main thread, as the app does.
     */
    private static <T> T background(Callable<T> work) throws Exception {
        // Each call creates a new single-thread executor and blocks until the result is ready. get
        // rethrows any failure wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private int tokensIssued() {
        return backend.state().get("tokens_issued").getAsInt();
    }

    @Test
    public void tokenIsFetchedOnceStoredAndReusedUntilItExpires() throws Exception {
        int issued = tokensIssued();
        ApiSession first = background(ApiAuthorizationUtils::getAuthorizationToken);
        ApiSession second = background(ApiAuthorizationUtils::getAuthorizationToken);
        assertEquals(first.getBearerToken(), second.getBearerToken());
        // Two calls issue only one token, so the second call came from storage.
        assertEquals(issued + 1, tokensIssued());
        ApiSession stored = background(() -> LittleBirdDatabase.getDatabase().getApiSessionDao().getLatestApiSession());
        assertEquals(first.getBearerToken(), stored.getBearerToken());

        // An hour later it has expired
        background(() -> {
            // expiresIn is in seconds and createdAt in milliseconds. Moving createdAt back by
            // expiresIn * 1000 (3600 gives 3,600,000 ms) makes the session exactly as old as its
            // lifetime.
            stored.setCreatedAt(stored.getCreatedAt() - stored.getExpiresIn() * 1000L);
            // The table is cleared before the insert, so the aged copy is the only session, and
            // the DAO's latest-session query returns it.
            LittleBirdDatabase.getDatabase().getApiSessionDao().clearAll();
            return LittleBirdDatabase.getDatabase().getApiSessionDao().insert(stored);
        });
        ApiSession renewed = background(ApiAuthorizationUtils::getAuthorizationToken);
        assertNotEquals(first.getBearerToken(), renewed.getBearerToken());
        // A second issued token confirms that the expired session was not reused.
        assertEquals(issued + 2, tokensIssued());
    }

    @Test
    public void aRefusedStoredTokenIsReplacedForTheOneRetry() throws Exception {
        // A session the backend does not know, though it has not expired here
        ApiSession refused = new ApiSession();
        refused.setAccessToken("revoked");
        refused.setTokenType("Bearer");
        refused.setExpiresIn(3600);
        refused.setCreatedAt(System.currentTimeMillis());
        // The session is stored directly, so getAuthorizationToken finds it fresh and returns it
        // without asking the backend.
        background(() -> LittleBirdDatabase.getDatabase().getApiSessionDao().insert(refused));
        int issued = tokensIssued();

        // The call starts with the refused token. A 200 together with exactly one new token shows
        // that the request was retried once with a replacement.
        Response<?> response = background(() -> LittleBirdAPIImplementation.getApi().getPlans(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), 1).execute());
        assertEquals(200, response.code());
        assertEquals(issued + 1, tokensIssued());
        String fresh = background(() -> LittleBirdDatabase.getDatabase().getApiSessionDao().getLatestApiSession().getBearerToken());
        assertNotEquals(refused.getBearerToken(), fresh);
        // The successful request carried the newly stored token in its Authorization header. So
        // the replacement was both saved and used.
        assertEquals(fresh, response.raw().request().header("Authorization"));
    }
}
