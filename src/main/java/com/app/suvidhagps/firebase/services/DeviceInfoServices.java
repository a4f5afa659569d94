/*
 * Collects the stored user id, phone model and maker, Android release, app version name and
 * ANDROID_ID into one map and posts it through the shared Retrofit service. The service stops
 * itself on every path: a reply of any status, a failed call, or an exception while building the
 * request. Nothing from the reply is read.
 */
package com.app.suvidhagps.firebase.services;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import com.app.suvidhagps.BuildConfig;
import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.application.GpsTracking;
import com.app.suvidhagps.custom.init.Env;
import com.app.suvidhagps.retroInterface.RestInterface;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Started after login: sends this device's details for the stored user once, then stops.
 */
public class DeviceInfoServices extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The cast needs the application class to be GpsTracking; otherwise ClassCastException
            // is thrown and caught below.
            RestInterface apiService = ((GpsTracking) Env.appContext).getApiService();
            Map<String, String> params = new HashMap<>();
            // Empty string when no user id is stored yet.
            params.put("user_id", Config.getUserId());
            params.put("device_model", Build.MODEL);
            params.put("manufacturer", Build.MANUFACTURER);
            params.put("android_version", Build.VERSION.RELEASE);
            params.put("app_version", BuildConfig.VERSION_NAME);
            params.put("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            apiService.saveUserInfo(params).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // Runs for any HTTP status, error codes included, since the body is ignored.
                    stopSelf();
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    call.cancel();
                    stopSelf();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
        // If the process is killed before the reply, the system does not restart the service.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
