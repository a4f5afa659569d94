/*
 * Gives screens a model observer tied to the view's life and a flag for the location permission.
 * onCreateView asks the subclass for its model through getModel, registers this fragment as its
 * observer, sets mLocationPermissionGranted from the current grant, and then lets onCreateViewPost
 * build the view. onDestroyView unregisters, so the model's notifications reach update only while
 * the view exists. getLocationPermission and onRequestPermissionsResult keep the same flag current
 * when the user is asked.
 */
package com.app.suvidhagps.custom.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.utility.Util;

import java.util.Observer;

/**
 * Base fragment that observes the subclass model while its view exists.
 */
public abstract class AbstractFragment extends Fragment implements Observer {

    /**
     * Kept from onCreateView so that onDestroyView removes the same observer; when getModel gives
     * null, neither step touches it.
     */
    protected BasicModel model;
    public static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 101;
    protected boolean mLocationPermissionGranted;

    protected abstract View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract BasicModel getModel();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // As in AbstractAppCompatActivity, a setup failure is printed and swallowed.
        try {
            model = getModel();
            if (model != null) {
                model.addObserver(this);
            }
            // Tells the subclass whether the location permission is already held; nothing is asked.
            mLocationPermissionGranted = ContextCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            // An exception from getModel, from the permission check or from the subclass goes to
            // the catch, and the method then returns null, so the fragment shows no view.
            return onCreateViewPost(inflater, container, savedInstanceState);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (model != null) {
            model.deleteObserver(this);
        }
    }

    /**
     * When the permission is already held, only the flag is set and no dialog appears; otherwise
     * the answer arrives in onRequestPermissionsResult under code 101.
     */
    public void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Reset first, so any result other than a grant for request 101 leaves the flag false: an
        // empty grantResults from a cancelled request, a denial, or another request code.
        mLocationPermissionGranted = false;
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        }
    }

    public void showAlertDialog(String msg) {
        try {
            // Any exception from Util.showAlertDialog is printed and dropped, so a failed dialog
            // does not end the caller.
            Util.showAlertDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
