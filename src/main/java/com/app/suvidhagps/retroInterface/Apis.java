package com.app.suvidhagps.retroInterface;

import androidx.core.content.ContextCompat;

import com.app.suvidhagps.custom.init.Env;
import com.app.suvidhagps.utility.Constants;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client for the mobile_api/mobile/ and /insurance/ paths, which name their folders themselves,
 * so its base is the host root of Constants.baseUrl.
 */
public class Apis {

    private static RestInterface apiService;

    public static RestInterface getAPIService() {
        if (apiService == null) {
            apiService = new Retrofit.Builder()
                    .baseUrl(HttpUrl.get(Constants.baseUrl).resolve("/"))
                    .callbackExecutor(ContextCompat.getMainExecutor(Env.appContext))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RestInterface.class);
        }
        return apiService;
    }
}
