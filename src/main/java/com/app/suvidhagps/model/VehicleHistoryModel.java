/*
 * Loads data for history views through asynchronous Retrofit calls. getVehicleHistory sends one
 * IMEI with start and end dates and times taken from a TimeFilterDao, and yields a
 * HistoryPlayBackDao. getVehicleListForFilter sends the user id and privilege from Config, and
 * yields a VehiclesListDao. In both, the callback hands notifyObservers either the body, which
 * Retrofit leaves null on an error status, or the failure Throwable. ReportModel extends this
 * class, so its instances carry both methods too.
 */
package com.app.suvidhagps.model;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.application.GpsTracking;
import com.app.suvidhagps.custom.init.Env;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.dto.HistoryPlayBackDao;
import com.app.suvidhagps.dto.TimeFilterDao;
import com.app.suvidhagps.dto.vihicle_dao.VehiclesListDao;
import com.app.suvidhagps.retroInterface.RestInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleHistoryModel extends BasicModel {
    /**
     * A null timeFilterDao throws while the map is being filled; the exception is printed, and no
     * request or notification follows. The four time strings are sent without any parsing, so
     * their format comes straight from the caller.
     */
    public void getVehicleHistory(String imei, TimeFilterDao timeFilterDao) {
        try {
            RestInterface apiService = ((GpsTracking) Env.appContext).getApiService();
            Map<String, String> params = new HashMap<>();
            params.put("imei", imei);
            params.put("start_date", timeFilterDao.startDate);
            params.put("end_date", timeFilterDao.endDate);
            params.put("start_time", timeFilterDao.startTime);
            params.put("end_time", timeFilterDao.endTime);

            Call<HistoryPlayBackDao> call = apiService.getVehicleHistory(params);
            call.enqueue(new Callback<HistoryPlayBackDao>() {
                @Override
                public void onResponse(Call<HistoryPlayBackDao> call, Response<HistoryPlayBackDao> response) {
                    // No status code is logged here. A null body reaches observers by the same
                    // path as a parsed one.
                    HistoryPlayBackDao resource = response.body();
                    notifyObservers(resource);
                }

                @Override
                public void onFailure(Call<HistoryPlayBackDao> call, Throwable t) {
                    call.cancel();
                    notifyObservers(t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same user id and privilege pair that VehicleListModel.getVehicleList sends, but
     * calls the filter endpoint.
     */
    public void getVehicleListForFilter() {
        try {
            RestInterface apiService = ((GpsTracking) Env.appContext).getApiService();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", Config.getUserId());
            params.put("privilege", Config.getPrivilege());

            Call<VehiclesListDao> call = apiService.getVehicleListForFilter(params);
            call.enqueue(new Callback<VehiclesListDao>() {
                @Override
                public void onResponse(Call<VehiclesListDao> call, Response<VehiclesListDao> response) {
                    VehiclesListDao resource = response.body();
                    notifyObservers(resource);
                }

                @Override
                public void onFailure(Call<VehiclesListDao> call, Throwable t) {
                    call.cancel();
                    notifyObservers(t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
