/*
 * Shows a vehicle's recorded track on a Google map and replays it point by point with a player
 * bar. If an imei is set before the view is built, history for the calendar's current time filter
 * is requested at once. Otherwise the vehicle list is requested, and picking a vehicle in the
 * search box requests that vehicle's history. Results come back through update: a successful
 * history clears the map, draws the route with start and end markers, and sizes the seek bar to
 * the number of points. Play starts a background worker that walks deviceTrackingList from
 * currentIndex, sleeping interval ms between points and posting each point to the UI thread, which
 * moves the seek bar, fills the info texts and moves the vehicle marker. The flags isPlay, stop,
 * seekBarTouch and progressChange, and the index fields, are shared between the UI thread and that
 * worker.
 */
package com.app.suvidhagps.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.suvidhagps.R;
import com.app.suvidhagps.adapter.AutoCompleteAdapter;
import com.app.suvidhagps.custom.CalenderDateTime.CalenderWithDateTime;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.custom.view.AbstractFragment;
import com.app.suvidhagps.dto.DeviceTrackingRawData;
import com.app.suvidhagps.dto.HistoryPlayBackDao;
import com.app.suvidhagps.dto.TimeFilterDao;
import com.app.suvidhagps.dto.vihicle_dao.DeviceList;
import com.app.suvidhagps.dto.vihicle_dao.VehiclesListDao;
import com.app.suvidhagps.model.VehicleHistoryModel;
import com.app.suvidhagps.utility.Util;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

public class VehicleHistoryFragment extends AbstractFragment implements View.OnClickListener, CalenderWithDateTime.TimeFilterCallback, OnMapReadyCallback {

    private static final int DEFAULT_ZOOM = 15;
    private CalenderWithDateTime calenderView;
    private ImageView ivfilter;
    /**
     * Source of both requests; getModel hands it out, and update handles its HistoryPlayBackDao,
     * VehiclesListDao and Throwable results.
     */
    private VehicleHistoryModel vehicleHistoryModel = new VehicleHistoryModel();
    /**
     * Vehicle whose history is shown; set by setImei or by a search pick. While it is null,
     * calendar filter changes request nothing.
     */
    private String imei;
    private AutoCompleteTextView etSearchVehicle;
    private IndicatorSeekBar seekbarHs;
    private ImageView imgBackWord;
    private ImageView imgPause;
    private ImageView imgStop;
    private ImageView imgPlay;
    private ImageView imgForword;
    private TextView txtDateTime;
    private RelativeLayout rvVehicleHistoryMain;
    private RelativeLayout bottomPlayer;
    /**
     * Last vehicle list given to the search box; replaced on each successful list result.
     */
    private List<DeviceList> deviceList;
    private GoogleMap googleMap;
    private TextView txtSpeed;
    private TextView txtCarName;
    private TextView txtCarSpeed;
    private LinearLayout llDeviceInfo;
    /**
     * Points of the last successful history, read by index by the playback worker; null until the
     * first history, and Play does nothing unless it holds at least one point.
     */
    private List<DeviceTrackingRawData> deviceTrackingList;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Set only from a search pick, then written into txtCarName for every played point.
     */
    private String vehicleName;
    /**
     * True while the user drags the seek bar, so the worker's UI updates do not overwrite the
     * thumb position mid-drag.
     */
    private boolean seekBarTouch = false;
    /**
     * True while playback runs; pause, stop and onDestroyView clear it, and the worker returns at
     * its next point once it is false.
     */
    boolean isPlay;
    /**
     * Seek request passed from the seek bar listener to the worker; the worker jumps to
     * progressChangValue and then resets both, with -1 meaning nothing pending.
     */
    private boolean progressChange = false;
    private int progressChangValue = -1;
    /**
     * Captured in init so the background worker can post UI work with runOnUiThread.
     */
    private FragmentActivity fragmentActivity;
    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View view     = inflater.inflate(R.layout.fragment_vehicle_history, container, false);
            init(view);

            SupportMapFragment mapFragment = (SupportMapFragment)
                    getChildFragmentManager().findFragmentById(R.id.fmMap);
            // The map arrives later in onMapReady; googleMap stays null until then.
            mapFragment.getMapAsync(this);

            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
            // An imei set before creation loads its history directly; without one, the vehicle
            // list is fetched so the user can pick a vehicle.
            if(imei != null){
                TimeFilterDao timeFilterDao = calenderView.getTimeFilterData();
                getVehicleHistoryData(imei,timeFilterDao);
            }else{
                getVehicleList();
            }
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void init(View view) {
        try {
            ivfilter = view.findViewById(R.id.ivfilter);
            // The filter icon is hidden on this screen; time filtering goes through the calendar
            // view instead.
            ivfilter.setVisibility(View.GONE);
            calenderView = view.findViewById(R.id.calenderView);
            etSearchVehicle = view.findViewById(R.id.etSearchVehicle);
            seekbarHs = view.findViewById(R.id.seekbarHs);
            imgBackWord = view.findViewById(R.id.imgBackWord);
            imgPause = view.findViewById(R.id.imgPause);
            imgStop = view.findViewById(R.id.imgStop);
            imgPlay = view.findViewById(R.id.imgPlay);
            imgForword = view.findViewById(R.id.imgForword);
            txtDateTime = view.findViewById(R.id.txtDateTime);
            rvVehicleHistoryMain = view.findViewById(R.id.rvVehicleHistoryMain);
            bottomPlayer = view.findViewById(R.id.bottomPlayer);
            txtSpeed = view.findViewById(R.id.txtSpeed);
            txtCarSpeed = view.findViewById(R.id.txtCarSpeed);
            txtCarName = view.findViewById(R.id.txtCarName);
            llDeviceInfo = view.findViewById(R.id.llDeviceInfo);
            // Registers this fragment so calendar filter changes reach timeFilterResult.
            calenderView.setResultCallBack(this);
            calenderView.hideDownloadOption();
            calenderView.showMainLayout();
            imgBackWord.setOnClickListener(this);
            imgPause.setOnClickListener(this);
            imgStop.setOnClickListener(this);
            imgForword.setOnClickListener(this);
            imgPlay.setOnClickListener(this);
            fragmentActivity = getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before the view is built for the immediate history load; a later call only
     * affects later calendar filter changes.
     */
    public void setImei(String imei) {
        try {
            this.imei = imei;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getVehicleHistoryData(String imei, TimeFilterDao timeFilterDao) {
        try {
            vehicleHistoryModel.getVehicleHistory(imei,timeFilterDao);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getVehicleList() {
        try {
            vehicleHistoryModel.getVehicleListForFilter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected BasicModel getModel() {
        return vehicleHistoryModel;
    }

    @Override
    public void update(Observable observable, Object data) {
        try {
            if (data instanceof HistoryPlayBackDao) {
                HistoryPlayBackDao historyPlayBackDao = (HistoryPlayBackDao) data;
                if(historyPlayBackDao.getSuccess()){
                    this.llDeviceInfo.setVisibility(View.GONE);
                    // The marker cache is emptied together with the map, so invalidate creates a
                    // fresh vehicle marker instead of animating one the map no longer shows.
                    mapMarker.clear();
                    googleMap.clear();
                    addRoutOnMap(historyPlayBackDao.getHistoryPlayBackData());
                    seekbarHs.setMin(0.0f);
                    // The maximum is the point count minus one, so every progress value is a valid
                    // list index; for example, 120 points give 0 to 119.
                    seekbarHs.setMax(historyPlayBackDao.getHistoryPlayBackData().size() - 1);
                    // A new listener replaces the previous one on every successful history result.
                    seekbarHs.setOnSeekChangeListener(new OnSeekChangeListener() {
                        @Override
                        public void onSeeking(SeekParams seekParams) {
                            // Prints an empty line only; a seek is applied when the drag is
                            // released, not while it moves.
                            System.out.println();
                        }

                        @Override
                        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                            seekBarTouch = true;
                        }

                        @Override
                        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                            seekBarTouch = false;
                            // Hands the released position to a running worker and also sets
                            // currentIndex, so a fresh Play starts from there.
                            progressChange = true;
                            progressChangValue = seekBar.getProgress();
                            currentIndex = seekBar.getProgress();
                        }
                    });
                    bottomPlayer.setVisibility(View.VISIBLE);
                }else{
                    showAlertDialog(historyPlayBackDao.getErrorMsg());
                }
            }else if(data instanceof VehiclesListDao){
                VehiclesListDao vehiclesListDao = (VehiclesListDao)data;
                if(vehiclesListDao.getSuccess()){
                    setAutocompleteData(vehiclesListDao.getDeviceList());
                }else{
                    showAlertDialog(vehiclesListDao.getMessage());
                }
            }else if(data instanceof Throwable){
                showAlertDialog(((Throwable) data).getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Speed step shown as "NX"; Forward raises it and Backward lowers it in step with interval.
     * Starting at 1000 ms, five Forward presses give 500 ms and "5X", after which Forward does
     * nothing, so the value stays between 0 and 5.
     */
    int foreword = 0;
    /**
     * At step 0, normal speed, the label is hidden, but its text is still set to "0X".
     */
    private void updateSpeed() {
        if(foreword == 0){
            txtSpeed.setVisibility(View.INVISIBLE);
        }else{
            txtSpeed.setVisibility(View.VISIBLE);
        }
        txtSpeed.setText(foreword+"X");
    }

    /**
     * A null list leaves the search box without a new adapter or click listener.
     */
    private void setAutocompleteData( ArrayList<DeviceList> deviceList) {
        try {
            this.deviceList = deviceList;

            if (this.deviceList != null) {
                 arrayAdapter = new AutoCompleteAdapter(getActivity(), R.layout.autocomplete_item, R.id.text1, this.deviceList);
                // Suggestions appear after the first typed character.
                etSearchVehicle.setThreshold(1);
                etSearchVehicle.setAdapter(arrayAdapter);
                arrayAdapter.notifyDataSetChanged();
                etSearchVehicle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                        // The position refers to the adapter's current, possibly filtered, items,
                        // so the item is read from the adapter rather than from deviceList.
                        DeviceList deviceList = arrayAdapter.getItem(pos);
                        imei = deviceList.getImei();
                        vehicleName = deviceList.getName();
                        // Uses the calendar's current filter; the history comes back through
                        // update.
                        getVehicleHistoryData(imei,calenderView.getTimeFilterData());
                        Util.hideKeyboard(rvVehicleHistoryMain);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    AutoCompleteAdapter arrayAdapter;
    public void drawPolyLineOnMap(List<LatLng> list) {
        try {

            PolylineOptions polyOptions = new PolylineOptions();
            polyOptions.color(getActivity().getResources().getColor(R.color.green));
            polyOptions.width(5);
            polyOptions.addAll(list);
            // Sets stop, so a running worker returns at its next point instead of drawing onto the
            // new route.
            onClick(imgStop);
            mapMarker.clear();
            googleMap.clear();
            googleMap.addPolyline(polyOptions);

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : list) {
                builder.include(latLng);
            }
            final LatLngBounds bounds = builder.build();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 10);
            googleMap.animateCamera(cu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the points as the playback source and converts them to map coordinates. The line must
     * be drawn before the markers because drawPolyLineOnMap clears the map first.
     */
    private void addRoutOnMap(List<DeviceTrackingRawData> deviceTrackingList) {
        try {
            this.deviceTrackingList = deviceTrackingList;
            List<LatLng> coordiList = new ArrayList<>();
            for(DeviceTrackingRawData d : deviceTrackingList){
                coordiList.add(new LatLng(d.getLat(),d.getLong()));
            }
            drawPolyLineOnMap(coordiList);
            drawFirstAndLastMarker(coordiList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both ends use the same icon; a single point puts both markers in the same place, and an
     * empty list draws neither.
     */
    public void drawFirstAndLastMarker(List<LatLng> latLongs) {
        if (latLongs.size() > 0) {
            LatLng source;
            LatLng destination;
            source = latLongs.get(0);
            destination = latLongs.get(latLongs.size() - 1);
            MarkerOptions startOptions = new MarkerOptions().position(source);
            startOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_start_stop_marker));
            MarkerOptions destiOptions = new MarkerOptions().position(destination);
            destiOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_start_stop_marker));
            googleMap.addMarker(startOptions);
            googleMap.addMarker(destiOptions);
        }
    }
    /**
     * Set by Stop; while it is set, the worker leaves currentIndex alone and returns, so the reset
     * to 0 is kept.
     */
    boolean stop;
    /**
     * Newest playback worker; an older worker sees that it is no longer this thread and returns.
     */
    Thread thread;
    /**
     * Milliseconds per played point and duration of each marker animation; Forward and Backward
     * keep it between 500 and 1000 in steps of 100.
     */
    private int interval = 1000;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBackWord:
                // Slower playback: interval grows back toward 1000 ms.
                if(interval < 1000){
                    interval += 100;
                    foreword--;
                    updateSpeed();
                }
                break;
            case R.id.imgForword:
                // Faster playback: interval shrinks, but never below 500 ms.
                if(interval > 500){
                    interval -= 100;
                    foreword++;
                    updateSpeed();
                }
                break;
            case R.id.imgPlay:
                if (deviceTrackingList != null && deviceTrackingList.size() > 0) {
                    playFunctionality();
                }
                break;
            case R.id.imgPause:
                // Pause keeps currentIndex, so the next Play resumes from the same point.
                isPlay = false;
                imgPlay.setImageResource(R.drawable.ic_play);
                break;
            case R.id.imgStop:
                // Stop rewinds to the first point; a worker that is still running returns at its
                // next check.
                stop = true;
                currentIndex = 0;
                isPlay = false;
                imgPlay.setImageResource(R.drawable.ic_play);
                break;

        }
    }
    /**
     * Next point to show; written by the worker, by seek bar release and by Stop. Each new worker
     * starts its loop here.
     */
    int currentIndex = 0;
    /**
     * Toggles playback. When already playing, isPlay is cleared, but a new worker still starts. It
     * takes over thread, so the old worker exits, and it then returns at its first point because
     * isPlay is false.
     */
    private void playFunctionality() {
        try {
            if(!isPlay){
                isPlay = true;
                stop = false;
                imgPlay.setImageResource(R.drawable.ic_pause);
                llDeviceInfo.setVisibility(View.VISIBLE);
            }else{
                isPlay = false;
                imgPlay.setImageResource(R.drawable.ic_play);
            }
            // Steps through the track points on a background thread; a pause or stop ends it
            // early, and so does a newer worker, which takes over the thread field
            thread = new Thread(new Runnable() {
                public void run() {
                    for (int i = currentIndex; i < deviceTrackingList.size(); i++) {
                        if (thread != Thread.currentThread()) return;
                        // Applies a pending seek: released at 40 while playing 12, i becomes 40,
                        // that point is shown, and 41 follows.
                        if(progressChange){
                            i = progressChangValue;
                            progressChange = false;
                            progressChangValue = -1;
                        }
                        // Only a playing loop advances the shared index, so a Stop that set it to
                        // 0 is not overwritten.
                        if(!stop){
                            currentIndex = i;
                        }
                        // An index at or beyond the list size shows nothing; the loop condition
                        // then ends the walk.
                        if (deviceTrackingList.size() > i) {
                            try {
                                final DeviceTrackingRawData deviceTrackingRawData = deviceTrackingList.get(i);
                                // Checked after reading the point and before posting it, so a
                                // pause or stop shows no further point.
                                if(stop || !isPlay){
                                    return;
                                }
                                if(fragmentActivity != null){
                                    // Views and the map may only be changed on the main thread.
                                    // currentIndex is read when the posted block runs, not when it
                                    // was posted.
                                    fragmentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(!seekBarTouch){
                                                seekbarHs.setProgress(currentIndex);
                                            }
                                            txtDateTime.setText(Util.changeFormat(deviceTrackingRawData.getDateTime()));
                                            txtCarSpeed.setText(deviceTrackingRawData.getSpeed());
                                            txtCarName.setText(vehicleName);
                                            invalidate(deviceTrackingRawData);
                                        }
                                    });
                                }
                                // interval is read for every point, so Forward and Backward take
                                // effect from the next step.
                                Thread.sleep(interval);
                            }catch (InterruptedException e){
                                e.printStackTrace();
                            }catch (Exception e) {
                               e.printStackTrace();
                            }
                        }
                    }
                    // Reached only when the loop runs past the last point without returning; it
                    // then performs Stop on the UI thread, rewinding to 0 and restoring the play
                    // icon.
                    fragmentActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            onClick(imgStop);
                        }
                    });
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * As a pause does, this makes a playing worker return at its next point once the view is gone.
     */
    @Override
    public void onDestroyView() {
        isPlay = false;
        super.onDestroyView();
    }

    /**
     * Vehicle marker per imei for playback; invalidate moves an existing entry instead of adding a
     * new marker.
     */
    private HashMap<String, Marker> mapMarker = new HashMap<>();
    @Override
    public void onMapReady(GoogleMap googleMap) {

        try {
            this.googleMap = googleMap;
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Util.setMapTypeSettings(this.googleMap);
            // The my-location layer and its button start off; updateLocationUI then turns them on
            // or off according to mLocationPermissionGranted.
            this.googleMap.setMyLocationEnabled(false);
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            updateLocationUI();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before the map is ready. Without permission, it switches the layer off and
     * calls getLocationPermission.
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
                getLocationPermission();
            }
        } catch (SecurityException e)  {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Slides the marker in a straight line from where it is now to toPosition over interval ms,
     * redrawing about every 16 ms. For example, halfway through a move from latitude 10 to 12, t
     * is 0.5 and the marker is at 11.
     */
    public void animateMarker(final Marker marker, final LatLng toPosition,
                              final boolean hideMarker) {
        try {
            // The handler is bound to the calling thread's looper; invalidate calls this from a
            // block posted to the UI thread.
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            Projection proj = googleMap.getProjection();
            Point startPoint = proj.toScreenLocation(marker.getPosition());
            // The start position comes from the marker position converted to screen pixels and
            // back through the current projection.
            final LatLng startLatLng = proj.fromScreenLocation(startPoint);
            final long duration = interval;
            final Interpolator interpolator = new LinearInterpolator();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    long elapsed = SystemClock.uptimeMillis() - start;
                    float t = interpolator.getInterpolation((float) elapsed
                            / duration);
                    double lng = t * toPosition.longitude + (1 - t)
                            * startLatLng.longitude;
                    double lat = t * toPosition.latitude + (1 - t)
                            * startLatLng.latitude;
                    marker.setPosition(new LatLng(lat, lng));
                    // Schedules the next frame until the elapsed time reaches the full duration.
                    if (t < 1.0) {
                        handler.postDelayed(this, 16);
                    } else {
                        // At the end, the marker is hidden or shown as hideMarker asks; invalidate
                        // always passes false.
                        if (hideMarker) {
                            marker.setVisible(false);
                        } else {
                            marker.setVisible(true);
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void timeFilterResult(TimeFilterDao timeFilterDao) {
        try {
            if(imei != null){
                getVehicleHistoryData(imei,timeFilterDao);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Places the vehicle marker for one played point. The icon family comes from an int in the
     * "myPrefs" preferences, keyed by the point's name. The colour follows the status: "running"
     * green, "idle" orange (yellow for the default icons), anything else red. An existing marker
     * for the imei gets its icon updated and is animated to the point; otherwise a new marker is
     * added there without animation.
     */
    private void invalidate(DeviceTrackingRawData loc) {
        try {

            LatLng latLng = new LatLng(loc.getLat(), loc.getLong());
            String iconName = loc.getName();
            // A name with no stored value gives 0, which falls through to the default map icons.
            int rendring_icon_type = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
                    .getInt(iconName, 0);
            // 1 uses the car icons, 2 truck, 3 bus, 4 bike and 5 scooter; any other value uses the
            // default map icons.
            if (rendring_icon_type == 1) {
                if (mapMarker.containsKey(loc.getImei())) {
                    Marker m = mapMarker.get(loc.getImei());
                    if ("running".equalsIgnoreCase(loc.getVehicleStatus())) {
                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.car_green));
                    } else if ("idle".equalsIgnoreCase(loc.getVehicleStatus())) {
                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.car_orange));
                    } else {
                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.car_red));
                    }
                    // The animation lasts interval ms, so the marker reaches the point at about
                    // the time the worker posts the next one.
                    animateMarker(m, latLng, false);
                } else {
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(latLng)
                            .title(loc.getName());
                    if ("running".equalsIgnoreCase(loc.getVehicleStatus())) {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.car_green));
                    } else if ("idle".equalsIgnoreCase(loc.getVehicleStatus())) {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.car_orange));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.car_red));
                    }
                    Marker m = googleMap
                            .addMarker(markerOptions);
                    // Caching by imei makes every later point of this vehicle move this marker
                    // instead of adding another.
                    mapMarker.put(loc.getImei(), m);
                }
            } else if (rendring_icon_type == 2) {
                if (mapMarker.containsKey(loc.getImei())) {
                    Marker m = mapMarker.get(loc.getImei());
                    if ("running".equalsIgnoreCase(loc.getVehicleStatus())) {
                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.truck_green));
                    } else if ("idle".equalsIgnoreCase(loc.getVehicleStatus())) {
                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.truck_orange));
                    } else {
                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.truck_red));
                    }
                    animateMarker(m, latLng, false);
                } else {
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(latLng)
                            .title(loc.getName());
                    if ("running".equalsIgnoreCase(loc.getVehicleStatus())) {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.truck_green));
                    } else if ("idle".equalsIgnoreCase(loc.getVehicleStatus())) {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.truck_orange));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.truck_red));
                    }
                    Marker m = googleMap
                            .addMarker(markerOptions);
                    mapMarker.put(loc.getImei(), m);
                }
            } else if (rendring_icon_type == 3) {
                if (mapMarker.containsKey(loc.getImei())) {
                    Marker m = mapMarker.get(loc.getImei());
                    if ("running".equalsIgnoreCase(loc.getVehicleStatus())) {
                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.bus_green));
                    } else if ("idle".equalsIgnoreCase(loc.getVehicleStatus())) {
                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.bus_orange));
                    } else {
                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.bus_red));
                    }
                    animateMarker(m, latLng, false);
                } else {
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(latLng)
                            .title(loc.getName());
                    if ("running".equalsIgnoreCase(loc.getVehicleStatus())) {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.bus_green));
                    } else if ("idle".equalsIgnoreCase(loc.getVehicleStatus())) {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.bus_orange));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.bus_red));
                    }
                    Marker m = googleMap
                            .addMarker(markerOptions);
                    mapMarker.put(loc.getImei(), m);
                }

            } else if (rendring_icon_type == 4) {

                if (mapMarker.containsKey(loc.getImei())) {
                    Marker m = mapMarker.get(loc.getImei());
                    if ("running".equalsIgnoreCase(loc.getVehicleStatus())) {
                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.bike_green));
                    } else if ("idle".equalsIgnoreCase(loc.getVehicleStatus())) {
                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.bike_orange));
                    } else {
                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.bike_red));
                    }
                    animateMarker(m, latLng, false);
                } else {
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(latLng)
                            .title(loc.getName());
                    if ("running".equalsIgnoreCase(loc.getVehicleStatus())) {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.bike_green));
                    } else if ("idle".equalsIgnoreCase(loc.getVehicleStatus())) {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.bike_orange));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.bike_red));
                    }
                    Marker m = googleMap
                            .addMarker(markerOptions);
                    mapMarker.put(loc.getImei(), m);
                }
            } else if (rendring_icon_type == 5) {
                if (mapMarker.containsKey(loc.getImei())) {
                    Marker m = mapMarker.get(loc.getImei());
                    if ("running".equalsIgnoreCase(loc.getVehicleStatus())) {
                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.scooter_green));
                    } else if ("idle".equalsIgnoreCase(loc.getVehicleStatus())) {
                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.scooter_orange));
                    } else {
                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.scooter_red));
                    }

                    animateMarker(m, latLng, false);
                } else {
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(latLng)
                            .title(loc.getName());
                    if ("running".equalsIgnoreCase(loc.getVehicleStatus())) {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.scooter_green));
                    } else if ("idle".equalsIgnoreCase(loc.getVehicleStatus())) {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.scooter_orange));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.scooter_red));
                    }
                    Marker m = googleMap
                            .addMarker(markerOptions);
                    mapMarker.put(loc.getImei(), m);
                }
            } else {

                if (mapMarker.containsKey(loc.getImei())) {
                    Marker m = mapMarker.get(loc.getImei());

                    if ("running".equalsIgnoreCase(loc.getVehicleStatus())) {
                        m.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_green));
                    } else if ("idle".equalsIgnoreCase(loc.getVehicleStatus())) {
                        m.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_yellow));
                    } else {
                        m.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_red));
                    }

                    animateMarker(m, latLng, false);
                } else {
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(latLng)
                            .title(loc.getName());
                    if ("running".equalsIgnoreCase(loc.getVehicleStatus())) {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.ic_map_green));
                    } else if ("idle".equalsIgnoreCase(loc.getVehicleStatus())) {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.ic_map_yellow));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.ic_map_red));
                    }
                    Marker m = googleMap
                            .addMarker(markerOptions);
                    mapMarker.put(loc.getImei(), m);
                }
            }


        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
