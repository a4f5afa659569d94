/*
 * Fetches two server resources for the signed-in user and hands each outcome to the observers kept
 * by BasicModel. Each method sends an asynchronous Retrofit call whose form fields are the user id
 * and privilege read from Config. Both methods follow the same steps: take the API service from
 * the application object, fill the map, enqueue, and in the callback pass either the parsed body
 * or the Throwable to notifyObservers. Because every outcome goes through the same
 * notifyObservers, an observer can only tell them apart by the object's type: MultiTrackingData,
 * VehiclesStatusDao, Throwable, or null.
 */
package com.app.suvidhagps.model;

import android.util.Log;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.application.GpsTracking;
import com.app.suvidhagps.custom.init.Env;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.dto.MultiTrackingData;
import com.app.suvidhagps.dto.VehiclesStatusDao;
import com.app.suvidhagps.retroInterface.RestInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashBoardModel extends BasicModel {
    /**
     * Returns as soon as the call is queued; observers hear of the result only later, from the
     * callback.
     */
    public void getMultiTrackingData() {
        try {
            // The cast needs Env.appContext to be a GpsTracking. If it is not, or anything else
            // before enqueue throws, the catch only prints the trace and no observer is told.
            RestInterface apiService = ((GpsTracking) Env.appContext).getApiService();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", Config.getUserId());
            params.put("privilege", Config.getPrivilege());
            Call<MultiTrackingData> call = apiService.getMultiTrackingData(params);
            call.enqueue(new Callback<MultiTrackingData>() {
                @Override
                public void onResponse(Call<MultiTrackingData> call, Response<MultiTrackingData> response) {
                    // Retrofit leaves response.body() null for a non-2xx status. On an HTTP error,
                    // observers therefore receive null rather than a Throwable, and only the
                    // status code is logged.
                    Log.d("TAG", response.code() + "");
                    MultiTrackingData resource = response.body();
                    notifyObservers(resource);
                }

                @Override
                public void onFailure(Call<MultiTrackingData> call, Throwable t) {
                    // Observers get the Throwable, where onResponse passes the body or null.
                    call.cancel();
                    notifyObservers(t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as getMultiTrackingData, but calls the dashboard endpoint and
     * delivers a VehiclesStatusDao.
     */
    public void getDashBoardData() {
        try {
            RestInterface apiService = ((GpsTracking) Env.appContext).getApiService();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", Config.getUserId());
            params.put("privilege", Config.getPrivilege());
            Call<VehiclesStatusDao> call = apiService.getDashBoardData(params);
            call.enqueue(new Callback<VehiclesStatusDao>() {
                @Override
                public void onResponse(Call<VehiclesStatusDao> call, Response<VehiclesStatusDao> response) {
                    Log.d("TAG", response.code() + "");
                    VehiclesStatusDao resource = response.body();
                    notifyObservers(resource);
                }

                @Override
                public void onFailure(Call<VehiclesStatusDao> call, Throwable t) {
                    call.cancel();
                    notifyObservers(t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
