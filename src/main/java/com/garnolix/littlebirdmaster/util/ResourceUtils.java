/*
 * Static helpers used by the app's screens: resource lookup by reflection, labels for report
 * periods, sign-out, the store's cancellation page and push-token registration. logOut and
 * registerCloudMessagingToken both work through the SharedPreferencesHelper singleton. logOut
 * clears the pending-registration flag that registerCloudMessagingToken writes, so signing out
 * drops any retry still owed. Registration runs on its own thread because it makes blocking calls
 * for the API token and the request itself.
 */
package com.garnolix.littlebirdmaster.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.repository.local.sharedPreferences.SharedPreferencesHelper;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.request.RegisterCloudMessagingTokenRequest;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

public class ResourceUtils {

    /**
     * Value of the static field with the given name in a generated resource class such as R.raw, or
     * -1 when there is none.
     */
    public static int getResId(String resourceName, Class<?> resourceClass) {
        try {
            // getField finds only public fields, inherited ones included, and getInt(null) reads
            // the field as a static one. A missing name, a non-int field or an instance field all
            // throw, and the catch handles every one of these cases.
            return resourceClass.getField(resourceName).getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers must check for -1 before they use the result as a resource id.
            return -1;
        }
    }

    /**
     * Name of a report filter period: 1 days, 2 weeks, 3 months.
     */
    public static String getFilterDateSelectorName(Context context, int dateSelector) {
        // Any value other than 2 or 3, such as 1, 0 or a negative number, gives the days label.
        switch (dateSelector) {
            case 2:
                return context.getString(R.string.label_weeks);
            case 3:
                return context.getString(R.string.label_months);
            default:
                return context.getString(R.string.label_days);
        }
    }

    /**
     * Forgets the signed-in parent and its plan; the device id stays.
     */
    public static void logOut() {
        SharedPreferencesHelper preferences = SharedPreferencesHelper.getInstance();
        // Every session key must be listed here, or its value survives a sign-out into the next
        // account. KEY_DEVICE_ID is left out, so it is kept.
        String[] sessionKeys = {
                SharedPreferencesHelper.KEY_MASTER_PARENT_ID,
                SharedPreferencesHelper.KEY_LOGGED_IN_PARENT_ID,
                SharedPreferencesHelper.KEY_LOGGED_IN_PARENT_COUNTRY_CODE,
                SharedPreferencesHelper.KEY_LOGGED_IN_PARENT_PHONE_NUMBER,
                SharedPreferencesHelper.KEY_LOGGED_IN_PARENT_PASSWORD,
                SharedPreferencesHelper.KEY_CLOUD_MESSAGING_TOKEN_REGISTRY_PENDING,
                SharedPreferencesHelper.KEY_ACTIVE_PLAN_ID,
                SharedPreferencesHelper.KEY_PLAN_PRODUCT_ID,
                SharedPreferencesHelper.KEY_PLAN_PURCHASE_TOKEN,
                SharedPreferencesHelper.KEY_PLAN_ACTIVATION_PENDING,
                SharedPreferencesHelper.KEY_ACTIVE_PLAN_MAX_PARENTS,
                SharedPreferencesHelper.KEY_ACTIVE_PLAN_MAX_CHILDREN
        };
        for (String key : sessionKeys) {
            preferences.clearKey(key, false);
        }
    }

    /**
     * Opens the store's page where the subscription can be cancelled.
     */
    public static void openSubscriptionCancellationWebPage(Activity activity, String subscriptionId) {
        // The format string gets the subscription id as its first argument and the package name as
        // its second. This order must match the placeholders in the resource.
        String url = activity.getString(R.string.url_subscription_cancellation, subscriptionId, activity.getPackageName());
        // If no installed app can view the URL, startActivity throws ActivityNotFoundException,
        // and nothing in this method catches it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Sends this install's push token with the signed-in parent and the device id. Until it is
     * accepted the registration stays pending, and ApplicationCore retries it on the next start.
     */
    public static void registerCloudMessagingToken() {
        // Nothing joins this thread or gets a callback from it, so the pending flag is the only
        // way to learn the outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferencesHelper preferences = SharedPreferencesHelper.getInstance();
                RegisterCloudMessagingTokenRequest request = new RegisterCloudMessagingTokenRequest();
                // The parent id, push token and device id are read when the thread runs, not when
                // the method is called.
                request.setId(preferences.loadInteger(SharedPreferencesHelper.KEY_LOGGED_IN_PARENT_ID));
                request.setCloudMessagingId(FirebaseInstanceId.getInstance().getToken());
                request.setDeviceId(preferences.loadString(SharedPreferencesHelper.KEY_DEVICE_ID));

                // It starts false, so an IOException and a non-successful HTTP response both leave
                // the registration pending.
                boolean registered = false;
                try {
                    registered = LittleBirdAPIImplementation.getApi()
                            .registerCloudMessagingToken(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), request)
                            .execute().isSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The value is stored negated: it is false once the server accepts the token and
                // true otherwise, so the retry happens.
                preferences.saveBoolean(SharedPreferencesHelper.KEY_CLOUD_MESSAGING_TOKEN_REGISTRY_PENDING, !registered, false);
            }
        }).start();
    }
}
