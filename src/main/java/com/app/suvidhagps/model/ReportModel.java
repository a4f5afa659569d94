/*
 * Requests a report for one IMEI over a time range through an asynchronous Retrofit call. It
 * passes the ReportData body, or the Throwable on failure, to notifyObservers. Because it extends
 * VehicleHistoryModel, one instance also offers the history and vehicle-list requests, and those
 * calls notify the same instance's observers.
 */
package com.app.suvidhagps.model;

import android.util.Log;

import com.app.suvidhagps.application.GpsTracking;
import com.app.suvidhagps.custom.init.Env;
import com.app.suvidhagps.dto.ReportData;
import com.app.suvidhagps.dto.TimeFilterDao;
import com.app.suvidhagps.retroInterface.RestInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportModel extends VehicleHistoryModel {
    /**
     * timeFilter must be non-null. Reading its fields would otherwise throw before enqueue; the
     * catch only prints the trace, and observers are never told. report_type and file_type are
     * passed through exactly as given.
     */
    public void getReport(String imei, String report_type, String file_type, TimeFilterDao timeFilter) {
        try {
            RestInterface apiService = ((GpsTracking) Env.appContext).getApiService();
            Map<String, String> params = new HashMap<>();
            params.put("imei", imei);
            params.put("report_type", report_type);
            params.put("file_type", file_type);
            params.put("start_date", timeFilter.startDate);
            params.put("start_time", timeFilter.startTime);
            params.put("end_date", timeFilter.endDate);
            params.put("end_time", timeFilter.endTime);

            Call<ReportData> call = apiService.getReport(params);
            call.enqueue(new Callback<ReportData>() {
                @Override
                public void onResponse(Call<ReportData> call, Response<ReportData> response) {
                    Log.d("TAG", response.code() + "");
                    ReportData resource = response.body();
                    notifyObservers(resource);
                }

                @Override
                public void onFailure(Call<ReportData> call, Throwable t) {
                    call.cancel();
                    notifyObservers(t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
