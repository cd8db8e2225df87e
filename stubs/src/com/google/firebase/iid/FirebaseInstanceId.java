// Stand-in for the push-service client (Firebase), which needs Google services that Robolectric lacks.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Gives this install's push token: one random token for the life of the process.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }
}
