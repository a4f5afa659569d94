/*
 * Asks the server for vehicles near a point through one asynchronous Retrofit call. The call
 * carries the user id and privilege from Config, the coordinates and a distance. The
 * VehicleNearByMeDao body, or the failure Throwable, is then handed to notifyObservers.
 */
package com.app.suvidhagps.model;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.application.GpsTracking;
import com.app.suvidhagps.custom.init.Env;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.dto.VehicleNearByMeDao;
import com.app.suvidhagps.retroInterface.RestInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleNearByMeModel extends BasicModel {
    /**
     * lat and lang go through String.valueOf with no rounding, so 28.6 is sent as "28.6", and lang
     * is sent under user_longitude. distance is an int and is sent unchanged, with no unit
     * conversion here.
     */
    public void getVehicleListNearByMe(double lat, double lang, int distance) {
        try {
            RestInterface apiService = ((GpsTracking) Env.appContext).getApiService();

            Map<String, String> params = new HashMap<>();
            params.put("user_id", Config.getUserId());
            params.put("privilege", Config.getPrivilege());
            params.put("user_latitude", String.valueOf(lat));
            params.put("user_longitude", String.valueOf(lang));
            params.put("distance", String.valueOf(distance));

            // If anything up to and including enqueue throws, the catch prints it and observers
            // get nothing.
            Call<VehicleNearByMeDao> call = apiService.getVehicleListNearByMe(params);
            call.enqueue(new Callback<VehicleNearByMeDao>() {
                @Override
                public void onResponse(Call<VehicleNearByMeDao> call, Response<VehicleNearByMeDao> response) {
                    VehicleNearByMeDao resource = response.body();
                    notifyObservers(resource);
                }

                @Override
                public void onFailure(Call<VehicleNearByMeDao> call, Throwable t) {
                    call.cancel();
                    notifyObservers(t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
