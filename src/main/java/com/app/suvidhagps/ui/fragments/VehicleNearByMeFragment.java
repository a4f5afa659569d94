/*
 * Lists tracked vehicles found around the device's last known location and lets the user narrow
 * that list by name or by status color. On view creation the views are wired, then the fused
 * location client is asked for the last location; on success a loader dialog is shown and
 * VehicleNearByMeModel is asked for nearby vehicles, passing latitude, longitude and the seek bar
 * value. The model's answer comes back through update(), which closes the loader and refills
 * vehicleListMain with the full result and vehicleListLocal with what the adapter shows. Search
 * text and color filters each rebuild vehicleListLocal from vehicleListMain, so a new filter
 * replaces the previous one instead of stacking on it. Releasing the seek bar or calling
 * refresh("1") repeats the whole location-then-load sequence.
 */
package com.app.suvidhagps.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.Extra.RefereshInterface;
import com.app.suvidhagps.R;
import com.app.suvidhagps.adapter.VehicleListAdapter;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.custom.view.AbstractFragment;
import com.app.suvidhagps.custom.view.HeaderVehicleStatus;
import com.app.suvidhagps.dto.VehicleNearByMeDao;
import com.app.suvidhagps.dto.VehiclesStatusRawDao;
import com.app.suvidhagps.dto.vihicle_dao.DeviceList;
import com.app.suvidhagps.model.VehicleNearByMeModel;
import com.app.suvidhagps.ui.activities.DashBoardActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.Observable;

public class VehicleNearByMeFragment extends AbstractFragment implements View.OnClickListener, RefereshInterface {

    private VehicleListAdapter vehicleListAdapter;
    private Context context;
    private HeaderVehicleStatus headerVehicle;
    private IndicatorSeekBar seekBar;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Color key stored by setColorName; update() reapplies it after every successful load that
     * returns vehicles.
     */
    private String selectedColor;
    /**
     * Built in getDeviceLocation only after a location is found, and dismissed at the top of
     * update().
     */
    Dialog dialog;
    private EditText etSearchVehicle;
    private RecyclerView rvVehiclesList;
    private ProgressBar progressBar;
    private VehiclesStatusRawDao vehiclesStatusRawDao;
    private static final String TAG = VehicleNearByMeFragment.class.getSimpleName();

    private VehicleNearByMeModel vehicleListModel = new VehicleNearByMeModel();
    private ImageView ivfilter;
    /**
     * Full result of the latest successful response; only update() fills it, and filters read it
     * without changing it.
     */
    private ArrayList<DeviceList> vehicleListMain = new ArrayList<>();
    /**
     * The adapter is given this exact list object, so every filter clears and refills it in place
     * and then calls notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private ArrayList<DeviceList> vehicleListLocal = new ArrayList<>();


    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_newar_by_me, container, false);
        try {
            // Stored before init because init builds the LinearLayoutManager and later the loader
            // dialog from it.
            context = getActivity();

            init(view);

            // The cast requires the host activity to be DashBoardActivity; any other host throws
            // here, the catch logs it and the inflated view is still returned without a location
            // request.
            vehiclesStatusRawDao = ((DashBoardActivity) getActivity()).vehiclesStatusRawDao;
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
            // First load starts as soon as the view is created, with the seek bar at its starting
            // value.
            getDeviceLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void init(View view) {
        try {
            ivfilter = view.findViewById(R.id.ivfilter);
            ivfilter.setVisibility(View.GONE);

            rvVehiclesList = view.findViewById(R.id.rvVehiclesList);
            headerVehicle = view.findViewById(R.id.headerVehicle);
            progressBar = view.findViewById(R.id.progressBar);
            seekBar = view.findViewById(R.id.seekBar);
            etSearchVehicle = view.findViewById(R.id.etSearchVehicle);
            // The header still gets this fragment as click listener, so its color taps reach
            // onClick even though it starts hidden.
            headerVehicle.setOnCLickListener(this);
            headerVehicle.setVisibility(View.GONE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvVehiclesList.setLayoutManager(linearLayoutManager);

            // The adapter receives vehicleListLocal, not vehicleListMain, so filtering never loses
            // the full result.
            vehicleListAdapter = new VehicleListAdapter(getActivity(), this, vehicleListLocal, this);
            rvVehiclesList.setAdapter(vehicleListAdapter);

            // Range 1 to 100; the value chosen here is passed straight to the model as the third
            // argument.
            seekBar.setMin(1);
            seekBar.setMax(100);
            etSearchVehicle.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String value = s.toString();
                    // Cleared on every keystroke and rebuilt from the full list, which drops any
                    // color filter in effect.
                    vehicleListLocal.clear();
                    // Blank or whitespace-only text restores all vehicles; other text is matched
                    // untrimmed, so " ab" with a leading space only matches names containing that
                    // space.
                    if (value.trim().length() > 0) {
                        for (DeviceList dto : vehicleListMain) {
                            // Vehicles with a null or empty name never match a search.
                            if (!TextUtils.isEmpty(dto.getName())) {
                                // Case-insensitive substring match: typing "ab" keeps a vehicle
                                // named "TruckAB1".
                                if (dto.getName().toLowerCase().contains(value.toLowerCase())) {
                                    vehicleListLocal.add(dto);
                                }
                            }
                        }
                    } else {
                        vehicleListLocal.addAll(vehicleListMain);
                    }
                    vehicleListAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
                @Override
                public void onSeeking(SeekParams seekParams) {
                }

                @Override
                public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                    // Reloads only when the thumb is released, not on each step while dragging.
                    getDeviceLocation();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setColorName(String colorName) {
        // Does not refilter right away; the color takes effect on the next successful response in
        // update().
        selectedColor = colorName;
    }

    @Override
    protected BasicModel getModel() {
        return vehicleListModel;
    }

    @Override
    public void update(Observable o, Object arg) {
        try {
            // Closed before checking the result so the loader goes away for success, server
            // failure and exception alike.
            dialog.dismiss();
            if (arg instanceof VehicleNearByMeDao) {

                VehicleNearByMeDao dao = (VehicleNearByMeDao) arg;
                if (dao.getSuccess()) {
                    vehicleListMain.clear();
                    vehicleListLocal.clear();
                    // An empty device list just refreshes the adapter, which now shows nothing.
                    if (dao.getDeviceList().size() > 0) {
                        vehicleListMain.addAll(dao.getDeviceList());
                        vehicleListLocal.addAll(vehicleListMain);
                        // Reapplies the stored color so a reload keeps the user's status filter;
                        // otherwise all vehicles are shown.
                        if (selectedColor != null) {
                            vehicleListFilter(selectedColor);
                        } else {
                            vehicleListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        vehicleListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // On an unsuccessful response both lists are emptied before the message is
                    // shown, so vehicles from an earlier load do not stay on screen.
                    vehicleListMain.clear();
                    vehicleListLocal.clear();
                    vehicleListAdapter.notifyDataSetChanged();
                    showAlertDialog(dao.getMessage());
                }
            } else if (arg instanceof Throwable) {
                // On an error the lists are left as they were and only the message is shown.
                Throwable throwable = (Throwable) arg;
                showAlertDialog(throwable.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Each color view maps to a filter key; a tap filters immediately but does not update
        // selectedColor, so a later reload reapplies the color last given to setColorName.
        switch (view.getId()) {
            case R.id.txtBlack:
                try {
                    vehicleListFilter("black");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txtBlue:
                try {
                    vehicleListFilter("blue");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txtGreen:
                try {
                    vehicleListFilter("green");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txtGrey:
                try {
                    vehicleListFilter("grey");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txtRed:
                try {
                    vehicleListFilter("red");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txtYellow:
                try {
                    vehicleListFilter("yellow");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    private void getDeviceLocation() {
        try {
            // Permission flag from AbstractFragment; when it is false no location is read and only
            // the permission request is made.
            if (mLocationPermissionGranted) {
                mFusedLocationProviderClient.getLastLocation()
                        .addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(Task<Location> task) {
                                // getLastLocation can finish with a null result when no location
                                // is cached; that case only logs, so no loader appears and the
                                // list stays unchanged.
                                if (task.isSuccessful() && task.getResult() != null) {
                                    // The value is read again below when the request is made, so
                                    // this call has no effect on the result.
                                    seekBar.getProgress();
                                    Location mLastKnownLocation = task.getResult();
                                    // Non-cancelable loader until the model reports back in update()
                                    dialog = new Dialog(context);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_loader);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.setCancelable(false);
                                    dialog.show();
                                    // The request runs asynchronously; its outcome is delivered to
                                    // update(), which closes the dialog shown just above.
                                    vehicleListModel.getVehicleListNearByMe(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude(), seekBar.getProgress());
                                } else {
                                    Log.d(TAG, "Current location is null. Using defaults.");
                                    Log.e(TAG, "Exception: %s", task.getException());
                                }
                            }
                        });
            } else {
                // This call does not load anything; a new load needs another seek bar release or
                // refresh("1").
                getLocationPermission();
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    public void vehicleListFilter(String color) {
        try {

            // Rebuilt from scratch from vehicleListMain each time, so colors never combine with
            // each other or with search text.
            vehicleListLocal.clear();
            for (DeviceList dto : vehicleListMain) {
                // Color-to-status map, compared ignoring case: green running, red stop, yellow
                // idle, blue inActive, grey noData. With statuses running, stop and RUNNING,
                // "green" keeps two vehicles; an unknown key leaves the list empty.
                switch (color) {
                    case "green":
                        if ("running".equalsIgnoreCase(dto.getStatus())) {
                            vehicleListLocal.add(dto);
                        }
                        break;
                    case "red":
                        if ("stop".equalsIgnoreCase(dto.getStatus())) {
                            vehicleListLocal.add(dto);
                        }
                        break;
                    case "yellow":
                        if ("idle".equalsIgnoreCase(dto.getStatus())) {
                            vehicleListLocal.add(dto);
                        }
                        break;
                    case "blue":
                        if ("inActive".equalsIgnoreCase(dto.getStatus())) {
                            vehicleListLocal.add(dto);
                        }
                        break;
                    case "grey":
                        if ("noData".equalsIgnoreCase(dto.getStatus())) {
                            vehicleListLocal.add(dto);
                        }
                        break;
                    case "black":
                        // "black" means no filter: each pass clears and refills with the whole
                        // main list, so the result is a full copy; with an empty main list the
                        // loop never runs and the list stays empty.
                        vehicleListLocal.clear();
                        vehicleListLocal.addAll(vehicleListMain);
                        vehicleListAdapter.notifyDataSetChanged();
                        break;
                }
            }
            // One final notify covers every color case, including one that matched nothing.
            vehicleListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refresh(String value) {
        // Only the value "1" triggers a reload; any other string is ignored.
        if (value.equals("1")) {
            getDeviceLocation();
        }
    }
}
