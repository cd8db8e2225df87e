/*
 * Keeps the running Application in a static singleton. At process start it reads the app's version
 * name and code from the package manager. It calls ResourceUtils.registerCloudMessagingToken when
 * a pending flag is stored. On first start it marks the app initialized and stores a random UUID
 * as the device id.
 */
package com.garnolix.littlebirdmaster.core;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garnolix.littlebirdmaster.repository.local.sharedPreferences.SharedPreferencesHelper;
import com.garnolix.littlebirdmaster.util.ResourceUtils;

import java.util.UUID;

/**
 * Class extending application to register the app at initialization, and be able to have static access to its Context.
 */
public class ApplicationCore extends Application {

    private static ApplicationCore instance;
    private String version;
    private int buildCode;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other step, so getInstance returns this object for the rest of
        // onCreate and afterwards; before onCreate runs it returns null.
        instance = this;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            this.version = pInfo.versionName;
            this.buildCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, version stays null and buildCode stays 0.
            e.printStackTrace();
        }
        if(SharedPreferencesHelper.getInstance().loadBoolean("key_cloud_messaging_token_registry_pending")){
            ResourceUtils.registerCloudMessagingToken();
        }
        if(!SharedPreferencesHelper.getInstance().loadBoolean("key_is_initialized")) {
            SharedPreferencesHelper.getInstance().saveBoolean("key_is_initialized", true, true);
            // A device id is generated only inside the first-start branch, and only when none is
            // stored yet.
            if(SharedPreferencesHelper.getInstance().loadString("key_device_id") == null) {
                String deviceId = UUID.randomUUID().toString();
                SharedPreferencesHelper.getInstance().saveString("key_device_id", deviceId, false);
            }
        }
    }

    public static ApplicationCore getInstance(){
        return instance;
    }

    public String getVersion(){
        return this.version;
    }

    public int getBuildCode() {
        return buildCode;
    }
}
