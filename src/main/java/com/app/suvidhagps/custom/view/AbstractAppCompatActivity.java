/*
 * Base activity that ties each screen to a shared model and to the application's connectivity
 * callbacks. onCreate records the activity in Env.currentActivity, takes the subclass's model from
 * getModel, registers itself as that model's observer, then runs onCreatePost; subclasses supply
 * update for model changes. The activity registers as the application's internet listener on
 * create and resume, and unregisters on pause. getLocationPermission and
 * onRequestPermissionsResult keep mLocationPermissionGranted current.
 */
package com.app.suvidhagps.custom.view;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.suvidhagps.R;
import com.app.suvidhagps.application.GpsTracking;
import com.app.suvidhagps.custom.InternetConnectionListener;
import com.app.suvidhagps.custom.init.Env;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.utility.Util;

import java.util.Observer;

public abstract class AbstractAppCompatActivity extends AppCompatActivity implements Observer, InternetConnectionListener {

    protected BasicModel model;
    public static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 101;
    /**
     * True after an existing grant or a granted request result; cleared at the start of every
     * permission result.
     */
    boolean mLocationPermissionGranted;

    protected abstract void onCreatePost(Bundle savedInstanceState);

    protected abstract BasicModel getModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Exceptions here, including any from onCreatePost, are printed and swallowed, so the
        // activity keeps running with whatever setup finished before the failure.
        try {
            super.onCreate(savedInstanceState);

            Env.currentActivity = this;
            // getModel runs before onCreatePost, so it cannot rely on anything onCreatePost sets
            // up; returning null skips observer registration.
            model = getModel();

            if (model != null) {
                model.addObserver(AbstractAppCompatActivity.this);
            }

            onCreatePost(savedInstanceState);
            ((GpsTracking) getApplication()).setInternetConnectionListener(this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            // The flag is not set on this branch; the answer arrives later in
            // onRequestPermissionsResult under request code 101.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Hands the answer on to the fragment that asked.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cleared first so that another request code, an empty result from a cancelled dialog, or
        // a denial all leave the flag false.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                }
            }
        }
    }



    public boolean isDeviceOnline() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and counts as offline; a network that is still connecting
        // counts as online.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((GpsTracking) getApplication()).setInternetConnectionListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((GpsTracking) getApplication()).removeInternetConnectionListener();
    }

    @Override
    public void onInternetUnavailable() {

        // runOnUiThread lets this callback come from any thread while the toast is still shown on
        // the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Util.showToast(AbstractAppCompatActivity.this, getString(R.string.noInternetMsg));
            }
        });
    }

    public void showAlertDialog(String msg) {
        try {

            Util.showAlertDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            },msg);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
