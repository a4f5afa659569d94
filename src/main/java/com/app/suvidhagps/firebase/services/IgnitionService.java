package com.app.suvidhagps.firebase.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.application.GpsTracking;
import com.app.suvidhagps.custom.init.Env;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a lock (OFF) or unlock (ON) command for one vehicle. The intent carries the extras IMEI
 * and data; the service stops once the server has answered or the call failed.
 */
public class IgnitionService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Map<String, String> input = new HashMap<>();
        input.put("user_id", Config.getUserId());
        input.put("type", intent.getStringExtra("data"));
        input.put("imei", intent.getStringExtra("IMEI"));
        ((GpsTracking) Env.appContext).getApiService().sendMessage(input).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                stopSelf(startId);
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
