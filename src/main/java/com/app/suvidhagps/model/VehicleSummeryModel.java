/*
 * Requests a summary for a set of vehicles over a time range through one asynchronous Retrofit
 * call. The VehicleSummeryData body, or the failure Throwable, is passed to notifyObservers. The
 * form combines the user id and privilege from Config, the start and end date and time strings
 * from the TimeFilterDao, the caller's IMEI list, and a fixed searchByName field.
 */
package com.app.suvidhagps.model;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.application.GpsTracking;
import com.app.suvidhagps.custom.init.Env;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.dto.TimeFilterDao;
import com.app.suvidhagps.dto.VehicleSummeryData;
import com.app.suvidhagps.retroInterface.RestInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleSummeryModel extends BasicModel {
    /**
     * timeFilterDao must be non-null, or nothing is sent and
     * no observer is notified.
     */
    public void getVehicleSummery(TimeFilterDao timeFilterDao, String imeiList) {
        try {
            RestInterface apiService = ((GpsTracking) Env.appContext).getApiService();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", Config.getUserId());
            params.put("start_date", timeFilterDao.startDate);
            params.put("end_date", timeFilterDao.endDate);
            params.put("start_time", timeFilterDao.startTime);
            params.put("end_time", timeFilterDao.endTime);
            params.put("searchByName", "");
            // imeiList is passed exactly as given, so its format is up to the caller;
            // MultiTrackingModel sends a list under the same key.
            params.put("imeiList", imeiList);
            params.put("privilege", Config.getPrivilege());

            Call<VehicleSummeryData> call = apiService.getVehicleSummery(params);
            call.enqueue(new Callback<VehicleSummeryData>() {
                @Override
                public void onResponse(Call<VehicleSummeryData> call, Response<VehicleSummeryData> response) {
                    // A null body, which Retrofit gives for an error status, is passed on to
                    // observers unchanged.
                    VehicleSummeryData resource = response.body();
                    notifyObservers(resource);
                }

                @Override
                public void onFailure(Call<VehicleSummeryData> call, Throwable t) {
                    call.cancel();
                    notifyObservers(t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
