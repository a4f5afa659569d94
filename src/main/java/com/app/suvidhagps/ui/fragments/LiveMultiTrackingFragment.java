/*
 * Shows the signed-in user's vehicles as clustered markers on a Google map, coloured by status,
 * and refreshes them by polling. After the view is built, a one-time request fetches the full
 * vehicle list. Its response fills the filter list and starts a handler loop that asks
 * multiTrackingModel for data every 10000 ms, filtered by the comma-separated IMEIs in
 * vehicleImei. Results that reach update are drawn by invalidate, which rebuilds the cluster items
 * and installs a marker-click handler that opens a bottom sheet for the tapped vehicle. The filter
 * adapter reports choices through setValues into selectedImeis, and the next button commits them
 * to vehicleImei for later polls.
 */
package com.app.suvidhagps.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.Extra.MultiDataTransferInterface;
import com.app.suvidhagps.R;
import com.app.suvidhagps.adapter.FilterMultiVehicleListAdapter;
import com.app.suvidhagps.application.GpsTracking;
import com.app.suvidhagps.custom.init.Env;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.custom.view.AbstractFragment;
import com.app.suvidhagps.dto.DeviceTrackingRawData;
import com.app.suvidhagps.dto.MultiTrackingData;
import com.app.suvidhagps.dto.MyItem;
import com.app.suvidhagps.model.MultiTrackingModel;
import com.app.suvidhagps.model.ShareLocationModel;
import com.app.suvidhagps.retroInterface.RestInterface;
import com.app.suvidhagps.ui.activities.AddScheduleLockNew;
import com.app.suvidhagps.utility.Util;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LiveMultiTrackingFragment extends AbstractFragment implements View.OnClickListener, OnMapReadyCallback, MultiDataTransferInterface, ClusterManager.OnClusterClickListener<MyItem>, ClusterManager.OnClusterInfoWindowClickListener<MyItem>, ClusterManager.OnClusterItemClickListener<MyItem>, ClusterManager.OnClusterItemInfoWindowClickListener<MyItem> {

    private ImageView imgshare;
    CoordinatorLayout rlmain;
    private static final String TAG = LiveMultiTrackingFragment.class.getSimpleName();
    private TextView txtGps, txtBattery, txtIgnition, txtNameAddress, txtDateTime, txtSpeed, txtAc, txtActiveTillDate, txtVehicleName, txtUserName, txtSimNo, txtImeiNo, txtLatLong;
    private ImageView imgBattery, imgGps, imgIgnition, imgNotification, imgHistory, imgscheduled;
    private LinearLayout llBottomSheet;
    private RelativeLayout llfilterarea;
    private ImageView imgAc;
    private CheckBox txtVehiclecheck;
    private Context context;
    /**
     * Coordinates of the vehicle last opened from a marker tap, kept as text; lat and lang are
     * overwritten on every matching tap.
     */
    String lat = "";
    String lang = "";
    String idname = "";
    private Button btnnext;
    private ImageView ivvehicelicon, ivfilter;
    /**
     * Filter sent with every poll: empty means no IMEI filter text, otherwise IMEIs joined by
     * commas with no trailing comma. Only the next button and the select-all checkbox change it.
     */
    String vehicleImei = "";
    /**
     * Pending selection built by setValues; it always ends in a comma while non-empty and only
     * reaches vehicleImei when the next button is pressed.
     */
    String selectedImeis = "";

    private MapView mapView;
    FilterMultiVehicleListAdapter filterMultiVehicleListAdapter;
    private static final int DEFAULT_ZOOM = 15;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private final LatLng mDefaultLocation = new LatLng(-33.8523341, 151.2106085);
    private Location mLastKnownLocation;
    private GoogleMap googleMap;
    private ClusterManager mClusterManager;
    private MultiTrackingModel multiTrackingModel;
    private HashMap<String, Marker> mapMarker;
    /**
     * handler and runnable are created once the vehicle list has loaded and stay null before that;
     * onDestroyView uses them to stop the polling loop.
     */
    private Handler handler;
    private Runnable runnable;
    private FrameLayout fmMap;
    private RecyclerView rvVehiclesfilterList;
    List<DeviceTrackingRawData> vehicleList;
    List<DeviceTrackingRawData> vehicleList2;

    /**
     * The model and marker map are created here rather than with the view, so getModel returns a
     * non-null model before onCreateViewPost has run.
     */
    public LiveMultiTrackingFragment() {
        multiTrackingModel = new MultiTrackingModel();
        mapMarker = new HashMap<String, Marker>();
    }

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // If inflating or wiring the view throws, the catch below returns null instead of a
            // view.
            View v = inflater.inflate(R.layout.multi_tracking, container, false);
            init(v);
            // context is set before getMapAsync so that onMapReady, which builds the
            // ClusterManager and ClusterRenderer from context, never sees it unset.
            context = getActivity();
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.fmMap);
            mapFragment.getMapAsync(this);
            // Construct a FusedLocationProviderClient.
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
            Log.d(TAG, "dgfhfghgf");
            vehicleList = new ArrayList<>();
            // The response to this one-time full-list request creates the filter adapter and
            // starts periodic polling. If the request fails, polling never starts and a toast
            // asks to try again.
            getMultiTrackingData2();
            return v;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Requests the unfiltered vehicle list for the current user_id and privilege from Config. This
     * list feeds the filter adapter, separate from the filtered polling done through the model.
     */
    public void getMultiTrackingData2() {
        try {
            RestInterface apiInterface = ((GpsTracking) Env.appContext).getApiService();
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", Config.getUserId());
            params.put("privilege", Config.getPrivilege());
            Call<MultiTrackingData> res = apiInterface.getMultiTrackingData(params);
            res.enqueue(new retrofit2.Callback<MultiTrackingData>() {
                @Override
                public void onResponse(Call<MultiTrackingData> call, Response<MultiTrackingData> response) {
                    Log.d(TAG, response.code() + "");
                    MultiTrackingData multiTrackingData = response.body();
                    // An error status has no body and, like a failure, leaves polling unstarted;
                    // so does an answer that comes after the view is gone.
                    if (multiTrackingData == null || getView() == null) return;
                    // The list stored here becomes the data behind the filter adapter built in
                    // getTrackingData.
                    vehicleList = multiTrackingData.getLiveTrackingData();
                    getTrackingData();
                }

                @Override
                public void onFailure(Call<MultiTrackingData> call, Throwable t) {
                    call.cancel();
                    if (getView() != null)
                        Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views and installs the click handlers. Several handlers read txtImeiNo, whose text is
     * set only by setBottomSheetData, so the share and schedule actions act on whichever vehicle
     * was last shown in the bottom sheet.
     */
    private void init(View v) {
        try {
            imgAc = v.findViewById(R.id.imgAc);
            txtAc = v.findViewById(R.id.txtAc);
            imgGps = v.findViewById(R.id.imgGps);
            txtGps = v.findViewById(R.id.txtGps);
            imgBattery = v.findViewById(R.id.imgBattery);
            txtBattery = v.findViewById(R.id.txtBattery);
            imgIgnition = v.findViewById(R.id.imgIgnition);
            txtIgnition = v.findViewById(R.id.txtIgnition);
            imgNotification = v.findViewById(R.id.imgNotification);
            imgHistory = v.findViewById(R.id.imgHistory);
            txtNameAddress = v.findViewById(R.id.txtNameAddress);
            txtDateTime = v.findViewById(R.id.txtDateTime);
            txtSpeed = v.findViewById(R.id.txtSpeed);
            txtLatLong = v.findViewById(R.id.txtLatLong);
            imgshare = v.findViewById(R.id.imgshare);
            txtVehicleName = v.findViewById(R.id.txtVehicleName);
            txtActiveTillDate = v.findViewById(R.id.txtActiveTillDate);
            txtUserName = v.findViewById(R.id.txtUserName);
            txtSimNo = v.findViewById(R.id.txtSimNo);
            txtImeiNo = v.findViewById(R.id.txtImeiNo);
            rlmain = v.findViewById(R.id.rlmain);
            btnnext = v.findViewById(R.id.btnnext);
            llBottomSheet = v.findViewById(R.id.llBottomSheet);
            ivvehicelicon = v.findViewById(R.id.ivvehicelicon);
            llfilterarea = v.findViewById(R.id.llfilterarea);
            imgscheduled = v.findViewById(R.id.imgscheduled);
            imgscheduled.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the schedule screen for the IMEI currently shown in the bottom sheet;
                    // before any marker tap that text is whatever the layout holds.
                    startActivity(new Intent(getActivity(), AddScheduleLockNew.class).putExtra("imei", txtImeiNo.getText().toString()));
                }
            });
            rvVehiclesfilterList = v.findViewById(R.id.rvVehiclesfilterList);
            ivfilter = v.findViewById(R.id.ivfilter);
            txtVehiclecheck = v.findViewById(R.id.txtVehiclecheck);

            imgshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.sharelocation_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    Button okbtn = dialog.findViewById(R.id.btnok);
                    Button no = dialog.findViewById(R.id.btno);
                    final TextView tvtype = dialog.findViewById(R.id.tvtype);
                    final EditText tvtime = dialog.findViewById(R.id.tvtime);
                    // Tapping the unit field opens a picker of minutes, hours and days and writes
                    // the chosen word into tvtype, which is sent as share_time_period_type.
                    tvtype.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final String[] timeUnits = {
                                    "minutes", "hours", "days"
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("");
                            builder.setItems(timeUnits, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    tvtype.setText(timeUnits[which]);
                                }
                            });
                            builder.show();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    okbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                            // Passes the bottom-sheet IMEI, the chosen unit text and the typed
                            // period to sharelocation; no check is made here that either field was
                            // filled in.
                            sharelocation(txtImeiNo.getText().toString(), tvtype.getText().toString(), tvtime.getText().toString());
                        }
                    });
                    dialog.show();
                }
            });

            // Both branches differ only in the flag stored through Config, which this class never
            // reads back. Each clears vehicleImei, redraws the filter list and polls at once, so
            // the map leaves its IMEI filter without waiting for the 10000 ms loop.
            txtVehiclecheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        Config.setMultiTrackingSelectAll("1");
                        vehicleImei = "";
                        rvVehiclesfilterList.setAdapter(filterMultiVehicleListAdapter);
                        // Null until the vehicle list has arrived.
                        if (filterMultiVehicleListAdapter != null)
                            filterMultiVehicleListAdapter.notifyDataSetChanged();
                        getMultiTrackingData();
                    } else {
                        Config.setMultiTrackingSelectAll("0");
                        vehicleImei = "";
                        rvVehiclesfilterList.setAdapter(filterMultiVehicleListAdapter);
                        if (filterMultiVehicleListAdapter != null)
                            filterMultiVehicleListAdapter.notifyDataSetChanged();
                        getMultiTrackingData();
                    }
                }
            });


            // Toggles the filter panel with a 100 ms slide from the right; the transition is begun
            // before the visibility change so that TransitionManager animates it.
            ivfilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Transition transition = new Slide(Gravity.RIGHT);
                    transition.setDuration(100);
                    transition.addTarget(R.id.rlmain);
                    TransitionManager.beginDelayedTransition(rlmain, transition);
                    if (llfilterarea.getVisibility() == View.VISIBLE) {
                        llfilterarea.setVisibility(View.GONE);
                    } else {
                        llfilterarea.setVisibility(View.VISIBLE);
                    }
                }
            });

            btnnext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Commits the pending selection without polling. For example, selectedImeis
                    // "A,B," becomes vehicleImei "A,B", which the next scheduled poll sends within
                    // 10000 ms.
                    vehicleImei = removeTrailingComma(selectedImeis);

                    Transition transition = new Slide(Gravity.RIGHT);
                    transition.setDuration(100);
                    transition.addTarget(R.id.rlmain);
                    TransitionManager.beginDelayedTransition(rlmain, transition);
                    // The panel is toggled rather than hidden, so pressing next while the panel is
                    // hidden would show it.
                    if (llfilterarea.getVisibility() == View.VISIBLE) {
                        llfilterarea.setVisibility(View.GONE);
                    } else {
                        llfilterarea.setVisibility(View.VISIBLE);
                    }

                }
            });

            // The bottom sheet stays hidden until a marker that matches a vehicle name is tapped.
            llBottomSheet.setVisibility(View.GONE);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected BasicModel getModel() {
        return multiTrackingModel;
    }

    /**
     * Receives notifications from the observed model. Only MultiTrackingData payloads redraw the
     * map; a Retrofit payload is accepted and ignored, and any other type is dropped.
     */
    @Override
    public void update(Observable o, Object arg) {
        try {
            if (arg instanceof MultiTrackingData) {
                invalidate((MultiTrackingData) arg);
            } else if (arg instanceof Retrofit) {
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the polling loop with the view; a new view starts its own. If the vehicle list never
     * loaded, handler is null and the resulting exception is caught, so super.onDestroyView still
     * runs.
     */
    @Override
    public void onDestroyView() {
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Shows a non-cancelable loader, then asks the server for a share link for the given IMEI and
     * period. Both callbacks dismiss the loader, so the screen cannot stay blocked once the call
     * ends.
     */
    public void sharelocation(String imei, String type, String time) {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_loader);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.show();
            RestInterface apiInterface = ((GpsTracking) Env.appContext).getApiService();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", Config.getUserId());
            params.put("imei", imei);
            params.put("share_time_period_type", type);
            params.put("share_time_period", time);

            Call<ShareLocationModel> res = apiInterface.get_share_location(params);
            res.enqueue(new retrofit2.Callback<ShareLocationModel>() {
                @Override
                public void onResponse(Call<ShareLocationModel> call, Response<ShareLocationModel> response) {
                    System.out.println();
                    dialog.dismiss();
                    ShareLocationModel shareLocationModel = response.body();
                    // An error status has no body; it gets the retry toast.
                    if (shareLocationModel != null && shareLocationModel.getSuccess().equals("true")) {


                        String url = shareLocationModel.getUrl();

                        // The returned URL goes out as plain text through the system chooser,
                        // titled with the app name, so any app that accepts ACTION_SEND text can
                        // receive it.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Live Location");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.app_name)));
                    } else {
                        Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ShareLocationModel> call, Throwable t) {
                    call.cancel();
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        {
            try {

                this.googleMap = googleMap;
                Util.setMapTypeSettings(this.googleMap);

                // The second ClusterManager replaces the first one, both in the field and as the
                // camera-idle listener; every setting below applies to the second one.
                mClusterManager = new ClusterManager(context, this.googleMap);
                googleMap.setOnCameraIdleListener(mClusterManager);
                mClusterManager = new ClusterManager<MyItem>(context, googleMap);
                // ClusterRenderer's constructor reads mClusterManager and googleMap, so it has to
                // be created after both are assigned here.
                mClusterManager.setRenderer(new ClusterRenderer());
                googleMap.setOnCameraIdleListener(mClusterManager);
                // Routing marker and info-window events through mClusterManager lets it dispatch
                // them to the four cluster callbacks below. invalidate later replaces the
                // marker-click listener with one that still forwards to mClusterManager.
                googleMap.setOnMarkerClickListener(mClusterManager);
                googleMap.setOnInfoWindowClickListener(mClusterManager);
                mClusterManager.setOnClusterClickListener(this);
                mClusterManager.setOnClusterInfoWindowClickListener(this);
                mClusterManager.setOnClusterItemClickListener(this);
                mClusterManager.setOnClusterItemInfoWindowClickListener(this);
                // Starts with a wide view at zoom 3 until data arrives; invalidate does not move
                // the camera afterwards.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(20.5937, 78.9629), 3));
                // Turn on the My Location layer and the related control on the map.
                updateLocationUI();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getDeviceLocation() {
    /*
     * Get the best and most recent location of the device, which may be null in rare
     * cases when a location is not available.
     */
        try {
            // Runs only when mLocationPermissionGranted is true. If the last-location task
            // succeeds, the camera centres on the device at zoom 15; otherwise it falls back to
            // mDefaultLocation at the same zoom.
            if (mLocationPermissionGranted) {
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                locationResult.addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        if (task.isSuccessful()) {
                            // Set the map's camera position to the current location of the device.
                            mLastKnownLocation = task.getResult();
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastKnownLocation.getLatitude(),
                                    mLastKnownLocation.getLongitude()), DEFAULT_ZOOM));
                        } else {
                            Log.d(TAG, "Current location is null. Using defaults.");
                            Log.e(TAG, "Exception: %s", task.getException());
                            googleMap.moveCamera(CameraUpdateFactory
                                    .newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM));
                        }
                        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                    }
                });
            } else {
                getLocationPermission();
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Syncs the My Location layer with mLocationPermissionGranted. Without permission it turns the
     * layer and button off, forgets the last location and calls getLocationPermission.
     * setMyLocationEnabled throws SecurityException when permission is missing, which is why that
     * exception is caught.
     */
    private void updateLocationUI() {
        if (googleMap == null) {
            return;
        }
        try {
            if (mLocationPermissionGranted) {
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                googleMap.setMyLocationEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                mLastKnownLocation = null;
                getLocationPermission();
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Must run only once per view. A second call would overwrite handler and runnable, and the
     * earlier polling loop could then never be removed by onDestroyView. The runnable reposts
     * itself, so a single post keeps a refresh every 10000 ms going until removeCallbacks.
     */
    private void getTrackingData() {
        try {
            // The adapter gets this fragment as its MultiDataTransferInterface, which is how
            // selections come back through setValues.
            filterMultiVehicleListAdapter = new FilterMultiVehicleListAdapter(getActivity(), vehicleList, this);
            rvVehiclesfilterList.setAdapter(filterMultiVehicleListAdapter);
            filterMultiVehicleListAdapter.notifyDataSetChanged();
            // One immediate poll, so markers appear without waiting for the first 10000 ms delay.
            getMultiTrackingData();
            try {
                handler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        getMultiTrackingData();
                        handler.postDelayed(this, 10000);
                    }
                };
                handler.postDelayed(runnable, 10000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the model for live data filtered by vehicleImei; the answer reaches this fragment
     * through update rather than a return value.
     */
    private void getMultiTrackingData() {
        try {
            multiTrackingModel.getMultiTrackingData(vehicleImei);
            Log.d(TAG, vehicleImei);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds all markers from one poll result. data and allVehicles hold the same list, so the
     * click handler matches against exactly the vehicles drawn in this pass.
     */
    private void invalidate(final MultiTrackingData multiTrackingData) {
        try {
            List<DeviceTrackingRawData> data = multiTrackingData.getLiveTrackingData();
            // Clearing first means vehicles missing from the new result vanish and moved ones are
            // not drawn twice. If the list is null, size() then throws, the catch swallows it and
            // cluster() is never reached.
            mClusterManager.clearItems();
            final List<DeviceTrackingRawData> allVehicles = multiTrackingData.getLiveTrackingData();
            // The loop sets an equivalent listener once per vehicle, and each call replaces the
            // last one, so one listener remains. An empty list installs none and leaves any
            // earlier listener in place.
            if (allVehicles.size() > 0) {
                for (int i = 0; i < allVehicles.size(); i++) {
                    // This takes the map's marker clicks from the first update onward and passes
                    // each on to mClusterManager. Markers are matched to vehicles by title against
                    // vehicle name. When names repeat, the bottom sheet, lat and lang end up
                    // holding the last match. mClusterManager zooms to a tapped cluster and keeps
                    // the map's default click handling for a vehicle, such as its info window.
                    googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {

                            for (int j = 0; j < allVehicles.size(); j++) {
                                Log.d(TAG, "" + marker.getTitle());
                                if (marker.getTitle() != null)

                                    if (marker.getTitle().equals(allVehicles.get(j).getName())) {
                                        llBottomSheet.setVisibility(View.VISIBLE);
                                        setBottomSheetData(allVehicles.get(j));
                                        lat = allVehicles.get(j).getLat() + "";
                                        lang = allVehicles.get(j).getLong() + "";

                                    }
                            }
                            return mClusterManager.onMarkerClick(marker);
                        }
                    });

                }
            }
            if (data != null && data.size() > 0) {
                for (DeviceTrackingRawData device : data) {
                    LatLng latLng = new LatLng(device.getLat(), device.getLong());
                    MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(latLng.latitude, latLng.longitude));
                    markerOptions.title(device.getName());
                    // The literal is compared against the status, so a null status does not throw
                    // and falls through to red. For example, "Running" gives green, "IDLE" gives
                    // yellow, and "stopped" or null gives red.
                    if ("running".equalsIgnoreCase(device.getVehicleStatus()))
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_green));
                    else if ("idle".equalsIgnoreCase(device.getVehicleStatus()))
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_yellow));
                    else
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_red));
                    // Each marker is wrapped as a cluster item built from its MarkerOptions, so
                    // the title set above becomes the marker title that the click handler compares
                    // with vehicle names.
                    MyItem clusterItem = new MyItem(markerOptions);
                    mClusterManager.addItem(clusterItem);
                    mapMarker.containsKey(device.getImei());
                }
            }
            // Items are only queued by addItem; cluster() re-groups and renders them on the map.
            mClusterManager.cluster();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Moves a marker linearly from its current spot to toPosition over 10000 ms, stepping about
     * every 16 ms. For example, at 2500 ms elapsed t is 0.25, so each coordinate is 0.25 of the
     * target plus 0.75 of the start.
     */
    public void animateMarker(final Marker marker, final LatLng toPosition,
                              final boolean hideMarker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = googleMap.getProjection();
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        // The start position is taken after a round trip through screen pixels, so it can differ
        // slightly from marker.getPosition().
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 10000;

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // t is not clamped, so the last frame can land a little past 1. For example, 10010
                // ms gives t of 1.001 and a tiny overshoot before the marker stops.
                float t = interpolator.getInterpolation((float) elapsed / duration);
                double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
                    // Visibility is set only once the animation has finished.
                    if (hideMarker) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }
                }
            }
        });
    }


    @Override
    public boolean onClusterClick(Cluster<MyItem> cluster) {
        try {
            // A cluster always holds at least one item, so next() has an element. Which title
            // appears depends on the cluster's iteration order.
            String firstName = cluster.getItems().iterator().next().getTitle();
            Toast.makeText(getActivity(), cluster.getSize() + " (including " + firstName + ")", Toast.LENGTH_SHORT).show();


            // Create the builder to collect all essential cluster items for the bounds.
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (ClusterItem item : cluster.getItems()) {
                builder.include(item.getPosition());
            }
            // Get the LatLngBounds
            final LatLngBounds bounds = builder.build();
            // Animate camera to the bounds
            try {
                // The camera call has its own catch, so a failed animation still returns true and
                // the tap counts as handled.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<MyItem> cluster) {

    }

    @Override
    public boolean onClusterItemClick(MyItem myItem) {
        return false;
    }

    @Override
    public void onClusterItemInfoWindowClick(MyItem myItem) {

    }

    /**
     * Builds a comma-terminated IMEI list from adapter selections. Flag "1" appends "imei,", any
     * other flag removes "imei,". Example: "" add A gives "A,", add B gives "A,B,", remove A gives
     * "B,". An empty IMEI with flag "1" resets the list to ",", which removeTrailingComma() turns
     * into "".
     */
    @Override
    public void setValues(String imei, String flag) {
        Log.d("selectionlogf", imei);
        if (flag.equals("1")) {
            if (imei.isEmpty()) {
                selectedImeis = ",";
            } else {
                selectedImeis = selectedImeis + imei + ",";
            }
        } else {
            if (selectedImeis.contains(imei)) {
                selectedImeis = selectedImeis.replace(imei + ",", "");

            }
        }
        Log.d("selectionlogf", "123 " + vehicleImei);
    }

    /**
     * Removes at most one trailing comma. For example, "A,B," becomes "A,B" and "," becomes "",
     * while null, "" and "A" come back unchanged.
     */
    public String removeTrailingComma(String str) {
        if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == ',') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }


    /**
     * Fills the bottom sheet from one vehicle record. Any exception, such as a null field, stops
     * filling at that point, so the fields after it keep the previous vehicle's values.
     */
    private void setBottomSheetData(DeviceTrackingRawData deviceTrackingRawData) {
        try {
            String popUpdateTime;
            txtAc.setText("Nearby Ploice Station");
            txtBattery.setText(deviceTrackingRawData.getBatteryStatus() + "");
            txtGps.setText(deviceTrackingRawData.getVehicleStatus());
            txtIgnition.setText(deviceTrackingRawData.getIgnition());
            // This ignition text is a placeholder; the name-and-address string set below replaces
            // it.
            txtNameAddress.setText(deviceTrackingRawData.getIgnition());
            String vehicleSpeed = deviceTrackingRawData.getSpeed();

            idname = deviceTrackingRawData.getName();
            SharedPreferences pref = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
            // The icon type is read from local preferences keyed by the vehicle name, with a
            // default of 0. Types 1 to 5 pick car, truck, bus, bike or scooter, and 0 or any other
            // value falls back to the truck icon.
            int vehicleType = pref.getInt(idname, 0);

            if (vehicleType == 1) {
                ivvehicelicon.setImageDrawable(getResources().getDrawable(R.drawable.icncar));
            } else if (vehicleType == 2) {
                ivvehicelicon.setImageDrawable(getResources().getDrawable(R.drawable.icntruck));
            } else if (vehicleType == 3) {

                ivvehicelicon.setImageDrawable(getResources().getDrawable(R.drawable.icnbus));
            } else if (vehicleType == 4) {
                ivvehicelicon.setImageDrawable(getResources().getDrawable(R.drawable.icnbike));
            } else if (vehicleType == 5) {
                ivvehicelicon.setImageDrawable(getResources().getDrawable(R.drawable.icnscooter));
            } else {

                ivvehicelicon.setImageDrawable(getResources().getDrawable(R.drawable.icntruck));
            }

            // Pads the speed to three characters. For example, "5" becomes "005", "42" becomes
            // "042" and "120" is unchanged; null or empty text is displayed as it is.
            if (!TextUtils.isEmpty(vehicleSpeed)) {
                if (vehicleSpeed.length() <= 1) {
                    vehicleSpeed = "00" + vehicleSpeed;
                } else if (vehicleSpeed.length() <= 2) {
                    vehicleSpeed = "0" + vehicleSpeed;
                }
            }
            txtSpeed.setText(vehicleSpeed);
            txtLatLong.setText("Navigate");

            String nameandaddress = deviceTrackingRawData.getName() + "\n" + deviceTrackingRawData.getCurrentLocationAddress();
            txtNameAddress.setText(nameandaddress);
            // Empty values leave the text from the previously shown vehicle in place. txtImeiNo
            // matters most, because the share and schedule actions read it.
            if (!deviceTrackingRawData.getSimNumber().isEmpty()) {
                txtSimNo.setText(deviceTrackingRawData.getSimNumber());
            }
            if (!deviceTrackingRawData.getName().isEmpty()) {
                txtVehicleName.setText(deviceTrackingRawData.getName());
            }
            if (!deviceTrackingRawData.getOwnerName().isEmpty()) {
                txtUserName.setText(deviceTrackingRawData.getOwnerName());
            }

            if (!deviceTrackingRawData.getImei().isEmpty()) {
                txtImeiNo.setText(deviceTrackingRawData.getImei());
            }
            if (!deviceTrackingRawData.getActiveTillDate().isEmpty()) {
                txtActiveTillDate.setText(Util.changeFormatdd_mm_yyyy(deviceTrackingRawData.getActiveTillDate()));
            }
            // Any positive battery value shows the battery-on icon, and zero or negative shows
            // battery-off.
            if ((deviceTrackingRawData.getBatteryStatus() > 0)) {
                imgBattery.setImageResource(R.mipmap.ic_battery_on);
            } else {
                imgBattery.setImageResource(R.mipmap.ic_battery_off);
            }
            // Only "off", in any case, shows the red ignition icon; every other value, including
            // empty, shows green.
            if (deviceTrackingRawData.getIgnition().equalsIgnoreCase("off")) {
                imgIgnition.setImageResource(R.mipmap.ic_ignition_red);
            } else {
                imgIgnition.setImageResource(R.mipmap.ic_ignition_green);
            }
            if (deviceTrackingRawData.getVehicleStatus().equalsIgnoreCase("noData")) {
                imgGps.setImageResource(R.mipmap.ic_gps_signal_grey);
            } else {
                imgGps.setImageResource(R.mipmap.ic_gps_signal_green);
            }
            // Only the first space of the formatted date-time becomes a line break, so "D T" shows
            // as "D" over "T" and later spaces stay on the second line.
            popUpdateTime = Util.changeFormat(deviceTrackingRawData.getDateTime()).replaceFirst(" ", "\n");
            txtDateTime.setText(popUpdateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Renders clusters with the library defaults and vehicles with their own icon. Its constructor
     * uses the outer context, googleMap and mClusterManager, so it can only be built inside
     * onMapReady after those are set.
     */
    public class ClusterRenderer extends DefaultClusterRenderer<MyItem> {


        public ClusterRenderer() {
            super(context.getApplicationContext(), googleMap, mClusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(MyItem item, MarkerOptions markerOptions) {
            // Copies the status-coloured icon stored in the item onto the rendered marker; without
            // an icon the library's default marker image is kept.
            if (item.getIcon() != null)
                markerOptions.icon(item.getIcon());
            markerOptions.visible(true);
        }
    }
}
