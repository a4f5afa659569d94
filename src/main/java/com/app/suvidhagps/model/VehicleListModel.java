/*
 * Loads the user's vehicle list and sends a message request for one vehicle, both through
 * asynchronous Retrofit calls built from Config values. Before enqueuing, getVehicleList shows an
 * untitled, non-cancelable loader dialog on the given Context. Either callback closes that dialog
 * after notifying observers. sendMessage notifies observers only on failure; a successful reply is
 * not passed on to anyone.
 */
package com.app.suvidhagps.model;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.R;
import com.app.suvidhagps.application.GpsTracking;
import com.app.suvidhagps.custom.init.Env;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.dto.vihicle_dao.VehiclesListDao;
import com.app.suvidhagps.retroInterface.RestInterface;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleListModel extends BasicModel {
    /**
     * If building or showing the dialog throws, the catch prints the trace and no request is made.
     */
    public void getVehicleList(Context context) {
        try {
            Log.d("VehicleListModel",Config.getPrivilege()+"");
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_loader);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With setCancelable(false), the back key cannot dismiss the dialog, so it stays until
            // a callback reaches dialog.cancel().
            dialog.setCancelable(false);
            dialog.show();

            RestInterface apiService = ((GpsTracking) Env.appContext).getApiService();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", Config.getUserId());
            params.put("privilege", Config.getPrivilege());
            Call<VehiclesListDao> call = apiService.getVehicleList(params);
            call.enqueue(new Callback<VehiclesListDao>() {
                @Override
                public void onResponse(Call<VehiclesListDao> call, Response<VehiclesListDao> response) {
                    VehiclesListDao resource = response.body();
                    // The body, or null on an HTTP error status, goes to observers before the
                    // loader is closed.
                    notifyObservers(resource);
                    dialog.cancel();
                }

                @Override
                public void onFailure(Call<VehiclesListDao> call, Throwable t) {
                    call.cancel();
                    notifyObservers(t);
                    dialog.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the message type and IMEI together with the user id. The JsonElement reply is never
     * read, so callers learn only of transport failures, through the Throwable passed to
     * observers.
     */
    public void sendMessage(String imei, String messageType) {
        try {
            RestInterface apiService = ((GpsTracking) Env.appContext).getApiService();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", Config.getUserId());
            params.put("type", messageType);
            params.put("imei", imei);
            Call<JsonElement> call = apiService.sendMessage(params);

            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    System.out.println();
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    call.cancel();
                    notifyObservers(t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
