/*
 * Sends the login credentials as a form map through the RestInterface held by the GpsTracking
 * application, and hands the outcome to the BasicModel observers. A loader dialog is shown before
 * the request is queued, and each callback cancels it only after the observers have run. Retrofit
 * delivers both callbacks asynchronously, so userLogin returns before any observer is told. An
 * exception thrown while building or queueing the request is printed and not passed to the
 * observers.
 */
package com.app.suvidhagps.model;

import android.app.Dialog;
import android.content.Context;

import com.app.suvidhagps.application.GpsTracking;
import com.app.suvidhagps.custom.init.Env;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.dto.UserData;
import com.app.suvidhagps.retroInterface.RestInterface;
import com.app.suvidhagps.utility.Util;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Observers receive a UserData, null on a non-2xx status, or a Throwable on failure.
 */
public class LoginModel extends BasicModel {
    /**
     * context hosts the loader dialog, which stays up until a callback closes it.
     */
    public void userLogin(String userName, String password, Context context) {
        try {
            final Dialog dialog = Util.getLoader(context);
            dialog.show();

            // Env.appContext must be the GpsTracking application; any other context makes this
            // cast throw, and the catch below prints the exception.
            RestInterface apiService = ((GpsTracking) Env.appContext).getApiService();
            Map<String, String> params = new HashMap<>();
            params.put("username", userName);
            params.put("password", password);
            Call<UserData> call = apiService.userLogin(params);
            call.enqueue(new Callback<UserData>() {
                @Override
                public void onResponse(Call<UserData> call, Response<UserData> response) {
                    UserData resource = response.body();
                    // Observers run while the loader is still shown, because the loader is
                    // cancelled only after this call returns.
                    notifyObservers(resource);
                    dialog.cancel();
                }

                @Override
                public void onFailure(Call<UserData> call, Throwable t) {
                    // The failed call is cancelled before the Throwable reaches the observers.
                    call.cancel();
                    notifyObservers(t);
                    dialog.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
