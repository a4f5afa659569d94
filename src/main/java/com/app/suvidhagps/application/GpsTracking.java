package com.app.suvidhagps.application;

import android.app.Application;

import androidx.core.content.ContextCompat;

import com.app.suvidhagps.BuildConfig;
import com.app.suvidhagps.custom.InternetConnectionListener;
import com.app.suvidhagps.custom.init.Env;
import com.app.suvidhagps.retroInterface.RestInterface;
import com.app.suvidhagps.utility.Constants;
import com.app.suvidhagps.utility.Util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application object. Every model casts Env.appContext to this class to reach the one
 * RestInterface, whose requests tell the current screen when the device has no network.
 */
public class GpsTracking extends Application {

    private RestInterface apiService;
    private InternetConnectionListener mInternetConnectionListener;

    @Override
    public void onCreate() {
        super.onCreate();
        Env.init(this, getFilesDir() + "/log.txt", BuildConfig.DEBUG);
    }

    /**
     * Built on first use against Constants.baseUrl. With no network a request fails with an
     * IOException, so it ends in the caller's onFailure after the listener was told.
     */
    public RestInterface getApiService() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            if (!Util.isDeviceOnline()) {
                                InternetConnectionListener listener = mInternetConnectionListener;
                                if (listener != null) {
                                    listener.onInternetUnavailable();
                                }
                                throw new IOException("No internet connection");
                            }
                            return chain.proceed(chain.request());
                        }
                    })
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(Constants.baseUrl)
                    .client(client)
                    .callbackExecutor(ContextCompat.getMainExecutor(this))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RestInterface.class);
        }
        return apiService;
    }

    public void setInternetConnectionListener(InternetConnectionListener listener) {
        mInternetConnectionListener = listener;
    }

    public void removeInternetConnectionListener() {
        mInternetConnectionListener = null;
    }
}
