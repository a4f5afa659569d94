/*
 * Requests tracking data from the server through asynchronous Retrofit calls and passes each
 * outcome to the observers held by BasicModel. Both overloads of getMultiTrackingData call the
 * same endpoint but send different forms: one sends the user id and privilege, the other the user
 * id and an IMEI list. getSingleTrackingData sends a single IMEI and expects a SingleTrackingDao.
 * Each method returns before any reply arrives; a body, which may be null, or a Throwable reaches
 * observers later through notifyObservers. Errors raised before enqueue are only printed.
 */
package com.app.suvidhagps.model;

import android.util.Log;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.application.GpsTracking;
import com.app.suvidhagps.custom.init.Env;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.dto.MultiTrackingData;
import com.app.suvidhagps.dto.SingleTrackingDao;
import com.app.suvidhagps.retroInterface.RestInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultiTrackingModel extends BasicModel {
    /**
     * Sends the same request as DashBoardModel.getMultiTrackingData, keyed by user id and
     * privilege.
     */
    public void getMultiTrackingData() {
        try {
            RestInterface apiService = ((GpsTracking) Env.appContext).getApiService();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", Config.getUserId());
            params.put("privilege", Config.getPrivilege());
            Call<MultiTrackingData> call = apiService.getMultiTrackingData(params);
            call.enqueue(new Callback<MultiTrackingData>() {
                @Override
                public void onResponse(Call<MultiTrackingData> call, Response<MultiTrackingData> response) {
                    Log.d("TAG", response.code() + "");
                    MultiTrackingData resource = response.body();
                    notifyObservers(resource);
                }

                @Override
                public void onFailure(Call<MultiTrackingData> call, Throwable t) {
                    call.cancel();
                    notifyObservers(t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list string is sent as given under imeiList, and no privilege field is added. Its format
     * is left to the caller and the server.
     */
    public void getMultiTrackingData(String vehiclesIMEIList) {
        try {
            RestInterface apiService = ((GpsTracking) Env.appContext).getApiService();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", Config.getUserId());
            params.put("imeiList", vehiclesIMEIList);
            Call<MultiTrackingData> call = apiService.getMultiTrackingData(params);
            call.enqueue(new Callback<MultiTrackingData>() {
                @Override
                public void onResponse(Call<MultiTrackingData> call, Response<MultiTrackingData> response) {
                    // Logs the body's toString instead of the status code, so a null body logs the
                    // text null.
                    Log.d("MultiTrackingModel", String.valueOf(response.body()));
                    MultiTrackingData resource = response.body();
                    notifyObservers(resource);
                }

                @Override
                public void onFailure(Call<MultiTrackingData> call, Throwable t) {
                    // On failure the call is cancelled and observers get the Throwable.
                    call.cancel();
                    notifyObservers(t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request carries only the imei field; no user id or privilege from Config is added.
     */
    public void getSingleTrackingData(String vehicleIMEI) {
        try {
            RestInterface apiService = ((GpsTracking) Env.appContext).getApiService();
            Map<String, String> params = new HashMap<>();
            params.put("imei", vehicleIMEI);
            Call<SingleTrackingDao> call = apiService.getSingleTrackingData(params);
            call.enqueue(new Callback<SingleTrackingDao>() {
                @Override
                public void onResponse(Call<SingleTrackingDao> call, Response<SingleTrackingDao> response) {
                    Log.d("TAG", response.code() + "");
                    SingleTrackingDao resource = response.body();
                    // Observers receive a SingleTrackingDao or null here, a Throwable on failure.
                    notifyObservers(resource);
                }

                @Override
                public void onFailure(Call<SingleTrackingDao> call, Throwable t) {
                    call.cancel();
                    notifyObservers(t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
