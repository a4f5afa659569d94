/*
 * Fetches one page of notifications through an asynchronous Retrofit call. getNotificationList
 * asks for a single IMEI, while getTotalNotificationList asks with the signed-in user's id and
 * privilege. Both convert the int page number to a string for the page_no field, enqueue the call,
 * and pass the NotificationListDao body to notifyObservers; that body is null on an HTTP error
 * status. If building the request fails, the error is printed and no observer is told.
 */
package com.app.suvidhagps.model;

import android.util.Log;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.application.GpsTracking;
import com.app.suvidhagps.custom.init.Env;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.dto.NotificationListDao;
import com.app.suvidhagps.retroInterface.RestInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * On failure both methods pass the Throwable on to observers.
 */
public class NotificationModel extends BasicModel {
    /**
     * pageNumber goes through String.valueOf without any check: 2 becomes "2", and 0 or negative
     * values are sent unchanged. imei is sent as given.
     */
    public void getNotificationList(int pageNumber, String imei) {
        try {
            RestInterface apiService = ((GpsTracking) Env.appContext).getApiService();
            Map<String, String> params = new HashMap<>();
            params.put("imei", imei);
            params.put("page_no", String.valueOf(pageNumber));
            Call<NotificationListDao> call = apiService.getNotificationList(params);
            call.enqueue(new Callback<NotificationListDao>() {
                @Override
                public void onResponse(Call<NotificationListDao> call, Response<NotificationListDao> response) {
                    Log.d("TAG", response.code() + "");
                    NotificationListDao resource = response.body();
                    notifyObservers(resource);
                }

                @Override
                public void onFailure(Call<NotificationListDao> call, Throwable t) {
                    // Observers get the Throwable, as in getTotalNotificationList.
                    call.cancel();
                    notifyObservers(t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both methods notify the same observers with the same type, so an observer cannot tell from
     * the object alone which of the two requests produced it.
     */
    public void getTotalNotificationList(int pageNumber) {
        try {
            RestInterface apiService = ((GpsTracking) Env.appContext).getApiService();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", Config.getUserId());
            params.put("privilege", Config.getPrivilege());
            params.put("page_no", String.valueOf(pageNumber));

            Call<NotificationListDao> call = apiService.getTotalNotificationList(params);
            call.enqueue(new Callback<NotificationListDao>() {
                @Override
                public void onResponse(Call<NotificationListDao> call, Response<NotificationListDao> response) {
                    Log.d("TAG", response.code() + "");
                    NotificationListDao resource = response.body();
                    notifyObservers(resource);
                }

                @Override
                public void onFailure(Call<NotificationListDao> call, Throwable t) {
                    call.cancel();
                    notifyObservers(t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
