/*
 * Shows the live position and status of one vehicle, or of a fleet, on a Google map, with a bottom
 * sheet of details and action buttons. onCreateViewPost binds the views, requests the map
 * asynchronously and starts polling through getTrackingData, which picks single or fleet fetching
 * from the tag passed to setVehicleIMEI, so that setter has to run before the view is created.
 * Fetch results come in through update(), which sends a SingleTrackingDao to invalidate and a
 * MultiTrackingData to invalidateMulti. Both of those place or move markers held in mapMarker by
 * IMEI, and they fill the bottom sheet directly or on a marker click. View clicks and menu-row
 * clicks then act on the lat, lang and idname values left by the most recent sheet fill: they open
 * other screens, launch map intents, request a share link, or store an icon choice in shared
 * preferences.
 */
package com.app.suvidhagps.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.R;
import com.app.suvidhagps.application.GpsTracking;
import com.app.suvidhagps.custom.init.Env;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.custom.view.AbstractFragment;
import com.app.suvidhagps.dto.DeviceTrackingRawData;
import com.app.suvidhagps.dto.MultiTrackingData;
import com.app.suvidhagps.dto.SingleTrackingDao;
import com.app.suvidhagps.model.MenuListModel;
import com.app.suvidhagps.model.MultiTrackingModel;
import com.app.suvidhagps.model.ShareLocationModel;
import com.app.suvidhagps.ui.activities.AddScheduleLockNew;
import com.app.suvidhagps.ui.activities.DashBoardActivity;
import com.app.suvidhagps.utility.Constants;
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
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for every tappable view and as the callback that receives the
 * GoogleMap once it is ready.
 */
public class LiveSingleTrackingFragment extends AbstractFragment implements View.OnClickListener, OnMapReadyCallback {

    private final static String TAG = LiveSingleTrackingFragment.class.getSimpleName();

    private LinearLayout llBottomSheet,llvehicletype;
    private ImageView imgRefresh, imgNotification, imgHistory,ivvehicelicon,imgsharelocation,ivScooter,ivBike,ivtruck,ivcar,ivbus;

    private TextView txtNameAddress, txtDateTime, txtSpeed, txtLatLong, txtAc, txtIgnition, txtGps, txtVehicleName, txtActiveTillDate, txtUserName, txtSimNo, txtImeiNo, txtBattery;
    private ImageView imgGps, imgBattery, imgscheduled,imgIgnition,imgAc,imgshare;
    private TextView txtscheduled;
    private DashBoardActivity dashBoardActivity;
    /**
     * IMEI used for both fetch modes and passed on to the notification, history and scheduled-lock
     * screens.
     */
    private String vehicleImei;
    /**
     * Polling mode selector: the exact string "1" polls one vehicle; any other non-null value
     * polls the fleet.
     */
    private String tag;
    private FrameLayout fmMap;
    /**
     * Created in getTrackingData on the thread that builds the view, so the polling runnable runs
     * on that thread's looper.
     */
    private Handler handler;
    /**
     * Kept so onDestroyView can remove the pending post; the runnable reposts itself, so removing
     * it ends the loop.
     */
    private Runnable runnable;
    private GoogleMap googleMap;
    private MapView mapView;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Set from the fused provider's last location in getDeviceLocation and cleared in
     * updateLocationUI when the permission flag is off.
     */
    private Location mLastKnownLocation;
    /**
     * Zoom for getDeviceLocation's camera moves; invalidate uses its own literal 18 and
     * invalidateMulti uses 6.
     */
    private static final int DEFAULT_ZOOM = 18;
    /**
     * Camera target used when the last-location task does not succeed.
     */
    private final LatLng mDefaultLocation = new LatLng(-33.8523341, 151.2106085);
    /**
     * Collects trail points for animateMarker; it is created in onMapReady, so trail drawing
     * depends on the map having been delivered.
     */
    private PolylineOptions mPolylineOptions;
    /**
     * Previous marker target, shared by both animate methods; animateMarker adds it to the trail
     * before replacing it with the new target.
     */
    private LatLng lastLatLng;
    /**
     * Latitude and longitude as decimal strings from the last shown vehicle, e.g. 28.6 becomes
     * "28.6"; they stay empty until a sheet fill or marker click sets them, and the navigation and
     * police-search intents read them.
     */
    String lat="";
    String lang="";
    /**
     * Name of the vehicle last shown in the bottom sheet, used as the shared-preferences key for
     * that vehicle's icon choice.
     */
    String idname="";
    RecyclerView rvVehiclesmenu;
    /**
     * Does the network fetches for both polling modes and is exposed to the base class through
     * getModel.
     */
    private MultiTrackingModel multiTrackingModel = new MultiTrackingModel();
    /**
     * Maps IMEI to its marker, so a repeated update recolours and moves the existing marker
     * instead of adding a second one.
     */
    private HashMap<String, Marker> mapMarker = new HashMap<>();
    /**
     * Builds the view in a fixed order: bind views first so later steps can use them, request the
     * map, create the location client, then start polling. Any exception leaves the fragment with
     * a null view after printing the trace.
     */
    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View rootView = inflater.inflate(R.layout.single_tracking, container, false);
            init(rootView);
            // The host is stored only when it is a DashBoardActivity; the navigation clicks cast
            // getActivity() directly, and that cast throws for any other host.
            if (getActivity() instanceof DashBoardActivity) {
                dashBoardActivity = (DashBoardActivity) getActivity();
            }

            // The map fragment is nested in the inflated layout under fmMap; getMapAsync later
            // calls onMapReady on this fragment.
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fmMap);
            mapFragment.getMapAsync(this);

            // The location client is only read in getDeviceLocation.
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());

            // Fetches once right away and schedules repeats every ten seconds.
            getTrackingData();

            return rootView;
        } catch (Exception e) {
            // Returning null here means the fragment shows no view.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up every widget, registers this fragment as the click listener so all taps go through
     * onClick(View), loads the speed font and sets up the bottom sheet. The catch stops at the
     * first failing step, so later views can stay unbound or unwired.
     */
    private void init(View rootView) {
        try {



            llBottomSheet = rootView.findViewById(R.id.llBottomSheet);
            llvehicletype = rootView.findViewById(R.id.llvehicletype);
            ivScooter = rootView.findViewById(R.id.ivScooter);
            ivBike = rootView.findViewById(R.id.ivBike);
            ivbus = rootView.findViewById(R.id.ivbus);
            ivtruck = rootView.findViewById(R.id.ivtruck);
            ivcar = rootView.findViewById(R.id.ivcar);
            // BottomSheetBehavior.from throws if llBottomSheet is not a child of a
            // CoordinatorLayout with a bottom-sheet behavior, which would skip every step below.
            BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(llBottomSheet);

            txtNameAddress = rootView.findViewById(R.id.txtNameAddress);
            imgRefresh = rootView.findViewById(R.id.imgRefresh);
            txtDateTime = rootView.findViewById(R.id.txtDateTime);
            txtSpeed = rootView.findViewById(R.id.txtSpeed);
            txtLatLong = rootView.findViewById(R.id.txtLatLong);
            txtBattery = rootView.findViewById(R.id.txtBattery);
            imgGps = rootView.findViewById(R.id.imgGps);
            imgBattery=rootView.findViewById(R.id.imgBattery);
            imgscheduled=rootView.findViewById(R.id.imgscheduled);
            imgIgnition=rootView.findViewById(R.id.imgIgnition);
            imgNotification=rootView.findViewById(R.id.imgNotification);
            imgHistory=rootView.findViewById(R.id.imgHistory);
            imgAc=rootView.findViewById(R.id.imgAc);
            imgshare = rootView.findViewById(R.id.imgshare);
            txtAc=rootView.findViewById(R.id.txtAc);
            txtIgnition=rootView.findViewById(R.id.txtIgnition);
            txtGps=rootView.findViewById(R.id.txtGps);
            txtVehicleName=rootView.findViewById(R.id.txtVehicleName);
            txtActiveTillDate=rootView.findViewById(R.id.txtActiveTillDate);
            txtUserName=rootView.findViewById(R.id.txtUserName);
            txtSimNo=rootView.findViewById(R.id.txtSimNo);
            txtImeiNo=rootView.findViewById(R.id.txtImeiNo);
            imgsharelocation=rootView.findViewById(R.id.imgsharelocation);
            ivvehicelicon=rootView.findViewById(R.id.ivvehicelicon);
            rvVehiclesmenu=rootView.findViewById(R.id.rvVehiclesmenu);

            // Each of these views is matched by its resource ID in the switch in onClick(View).
            imgRefresh.setOnClickListener(this);
            imgNotification.setOnClickListener(this);
            imgHistory.setOnClickListener(this);
            imgsharelocation.setOnClickListener(this);
            imgAc.setOnClickListener(this);
            imgshare.setOnClickListener(this);
            imgscheduled.setOnClickListener(this);
            ivvehicelicon.setOnClickListener(this);
            ivcar.setOnClickListener(this);
            ivbus.setOnClickListener(this);
            ivBike.setOnClickListener(this);
            ivtruck.setOnClickListener(this);
            ivScooter.setOnClickListener(this);
            ivcar.setOnClickListener(this);

            // The font file is read from the app's assets and applied only to the speed readout,
            // which setBottomSheetData pads to three digits.
            Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/digital_7.ttf");
            txtSpeed.setTypeface(face);
            // The sheet starts collapsed with a 280-pixel peek, and since it cannot be hidden that
            // strip always stays on screen.
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            sheetBehavior.setPeekHeight(280);
            sheetBehavior.setHideable(false);
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    System.out.println();
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                    System.out.println();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Must be called before onCreateViewPost, because getTrackingData reads tag as soon as the
     * view is built and the IMEI is sent with the first fetch.
     */
    public void setVehicleIMEI(String vehicleIMEI, String tag) {
        this.vehicleImei = vehicleIMEI;
        this.tag = tag;

    }

    /**
     * Returns the tracking model, which the base class receives through this override.
     */
    @Override
    protected BasicModel getModel() {
        return multiTrackingModel;
    }

    /**
     * Routes incoming payloads by type: a single-vehicle result, a fleet result, or an error whose
     * message is shown in a dialog. Payloads of any other type are ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof SingleTrackingDao) {
            invalidate((SingleTrackingDao) data);
        } else if (data instanceof MultiTrackingData) {
            invalidateMulti((MultiTrackingData) data);
        } else if (data instanceof Throwable) {
            showAlertDialog(((Throwable) data).getMessage());
        }
    }

    /**
     * Dispatches taps by view ID; holderclick_event repeats the same actions keyed by the string
     * IDs the menu rows carry.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A manual refresh issues one extra fetch and does not change the ten-second timer.
            case R.id.imgRefresh:
                getSingleTrackingData();
                break;
            // Replaces the current screen through the dashboard, passing the IMEI so the
            // notifications belong to this vehicle.
            case R.id.imgNotification:
                NotificationFragment notificationFragment = new NotificationFragment();
                notificationFragment.setVehicleImei(vehicleImei);
                ((DashBoardActivity) getActivity()).setFragment(notificationFragment,  getString(R.string.notification), true);
                break;
            case R.id.imgHistory:
                VehicleHistoryFragment vehicleHistoryFragment = new VehicleHistoryFragment();
                vehicleHistoryFragment.setImei(vehicleImei);
                ((DashBoardActivity) getActivity()).setFragment(vehicleHistoryFragment, getString(R.string.vehicle_tracking), true);
                break;
                // Opens Google Maps directions to the last known point, e.g. lat "28.6" and lang
                // "77.2" give destination=28.6,77.2 in driving mode.
                case R.id.imgsharelocation:
                    String uri="https://www.google.com/maps/dir/?api=1&destination="+lat+","+lang+"&travelmode=driving";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                    break;
            // A geo: URI with query "police" asks a map app to search for police near the vehicle;
            // setBottomSheetData sets this button's label text.
            case R.id.imgAc:
                String policeUri = "geo:" + lat + "," + lang + "?q=" + "police";
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(policeUri)));
                break;
            // Starts the scheduled-lock screen with the IMEI under the extra key "imei".
            case R.id.imgscheduled:
                startActivity(new Intent(getActivity(),AddScheduleLockNew.class).putExtra("imei",vehicleImei));
                break;
            // Builds a borderless dialog where the user picks a time unit into tvtype and types an
            // amount into tvtime; on OK both strings go unchecked to sharelocation along with the
            // IMEI shown in txtImeiNo.
            case R.id.imgshare:
                final Dialog shareDialog = new Dialog(getActivity());
                shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                shareDialog.setContentView(R.layout.sharelocation_dialog);
                shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                Button btnOk = shareDialog.findViewById(R.id.btnok);
                Button btnNo = shareDialog.findViewById(R.id.btno);
                final TextView tvtype =shareDialog.findViewById(R.id.tvtype);
                final EditText tvtime=shareDialog.findViewById(R.id.tvtime);
                // Tapping the unit field opens a list of the three units and writes the chosen one
                // back into the field.
                tvtype.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String[] timeUnits = {"minutes","hours", "days"};
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("");
                        builder.setItems(timeUnits, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                tvtype.setText(timeUnits[which]);
                            }
                        });
                        builder.show();
                    }
                });
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.dismiss();
                    }
                });
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The input dialog closes before the request, because sharelocation shows
                        // its own blocking loader.
                        shareDialog.cancel();
                        sharelocation(txtImeiNo.getText().toString(), tvtype.getText().toString(), tvtime.getText().toString());
                    }
                });
                shareDialog.show();
                break;
            // Vehicle icon codes: car 1, truck 2, bus 3, bike 4, scooter 5, matching the lookup in
            // setBottomSheetData. commit() writes synchronously, and the icon only changes on the
            // next sheet fill, meaning the next poll or a marker click.
            case R.id.ivcar:
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("myPrefs", getActivity().MODE_PRIVATE).edit();
                editor.putInt(idname, 1);
                editor.commit();
                break;
            case R.id.ivbus:
                SharedPreferences.Editor editor2 = getActivity().getSharedPreferences("myPrefs", getActivity().MODE_PRIVATE).edit();
                editor2.putInt(idname, 3);
                editor2.commit();
                break;
            case R.id.ivtruck:
                SharedPreferences.Editor editor3 = getActivity().getSharedPreferences("myPrefs", getActivity().MODE_PRIVATE).edit();
                editor3.putInt(idname, 2);
                editor3.commit();
                break;
            case R.id.ivBike:
                SharedPreferences.Editor editor4 = getActivity().getSharedPreferences("myPrefs", getActivity().MODE_PRIVATE).edit();
                editor4.putInt(idname, 4);
                editor4.commit();
                break;
            case R.id.ivScooter:
                SharedPreferences.Editor editor5 = getActivity().getSharedPreferences("myPrefs", getActivity().MODE_PRIVATE).edit();
                editor5.putInt(idname, 5);
                editor5.commit();
                break;
        }
    }
    /**
     * Menu-row counterpart of onClick(View), keyed by the string IDs that populatemenu assigns.
     * IDs with no branch here, such as "txtSpeed", "imgGps", "imgBattery" and "imgIgnition", do
     * nothing when tapped.
     */
    public void holderclick_event(String id) {
        if(id.equals("imgRefresh")) {
            getSingleTrackingData();
        }else if(id.equals("imgNotification")) {
            NotificationFragment notificationFragment = new NotificationFragment();
            notificationFragment.setVehicleImei(vehicleImei);
            ((DashBoardActivity) getActivity()).setFragment(notificationFragment,  getString(R.string.notification), true);

        }else if(id.equals("imgHistory")) {
            VehicleHistoryFragment vehicleHistoryFragment = new VehicleHistoryFragment();
            vehicleHistoryFragment.setImei(vehicleImei);
            ((DashBoardActivity) getActivity()).setFragment(vehicleHistoryFragment, getString(R.string.vehicle_tracking), true);

        }else if(id.equals("imgsharelocation")) {
            String uri="https://www.google.com/maps/dir/?api=1&destination="+lat+","+lang+"&travelmode=driving";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }else if(id.equals("imgAc")) {
            String policeUri = "geo:" + lat + "," + lang + "?q=" + "police";
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(policeUri)));
        }else if(id.equals("imgscheduled")) {
            startActivity(new Intent(getActivity(),AddScheduleLockNew.class).putExtra("imei",vehicleImei));
        }else if(id.equals("imgshare")) {
            final Dialog shareDialog = new Dialog(getActivity());
            shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            shareDialog.setContentView(R.layout.sharelocation_dialog);
            shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Button btnOk = shareDialog.findViewById(R.id.btnok);
            Button btnNo = shareDialog.findViewById(R.id.btno);
            final TextView tvtype =shareDialog.findViewById(R.id.tvtype);
            final EditText tvtime=shareDialog.findViewById(R.id.tvtime);
            tvtype.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] timeUnits = {"minutes","hours", "days"};
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("");
                    builder.setItems(timeUnits, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            tvtype.setText(timeUnits[which]);
                        }
                    });
                    builder.show();
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.cancel();
                    sharelocation(txtImeiNo.getText().toString(), tvtype.getText().toString(), tvtime.getText().toString());
                }
            });
            shareDialog.show();
        }else if(id.equals("ivcar")) {
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("myPrefs", getActivity().MODE_PRIVATE).edit();
            editor.putInt(idname, 1);
            editor.commit();
        }else if(id.equals("ivbus")) {
            SharedPreferences.Editor editor2 = getActivity().getSharedPreferences("myPrefs", getActivity().MODE_PRIVATE).edit();
            editor2.putInt(idname, 3);
            editor2.commit();
        }else if(id.equals("ivtruck")) {
            SharedPreferences.Editor editor3 = getActivity().getSharedPreferences("myPrefs", getActivity().MODE_PRIVATE).edit();
            editor3.putInt(idname, 2);
            editor3.commit();
        }else if(id.equals("ivBike")) {
            SharedPreferences.Editor editor4 = getActivity().getSharedPreferences("myPrefs", getActivity().MODE_PRIVATE).edit();
            editor4.putInt(idname, 4);
            editor4.commit();
        }else if(id.equals("ivScooter")) {
            SharedPreferences.Editor editor5 = getActivity().getSharedPreferences("myPrefs", getActivity().MODE_PRIVATE).edit();
            editor5.putInt(idname, 5);
            editor5.commit();
        }else if(id.equals("ivvehicelicon")) {

        }

    }
    /**
     * Shows a non-cancelable loader, sends the share request asynchronously, and on success offers
     * the returned URL through the system share chooser. Both callbacks dismiss the loader, so it
     * cannot stay on screen after a response or a failure.
     */
    public void sharelocation(final String imei, final String type, final String time) {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_loader);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.show();
            ((GpsTracking) Env.appContext).getApiService().get_share_location(getMapShare(Config.getUserId(), imei, type, time)).enqueue(new Callback<ShareLocationModel>() {
                @Override
                public void onResponse(Call<ShareLocationModel> call, Response<ShareLocationModel> response) {
                    System.out.println();
                    dialog.dismiss();
                    ShareLocationModel shareLocationModel=response.body();
                    // An error status has no body; it gets the retry toast.
                    if(shareLocationModel != null && shareLocationModel.getSuccess().equals("true")) {
                        // Success means the body's success field equals the string "true"; any
                        // other value, including a different case, falls to the retry toast.
                        String shareUrl = shareLocationModel.getUrl();
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Live Location");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                        sendIntent.setType("text/plain");
                        // createChooser is static, so calling it through sendIntent is the same as
                        // calling Intent.createChooser; the app name is the chooser title.
                        startActivity(sendIntent.createChooser(sendIntent, getResources().getString(R.string.app_name)));
                    }else{
                        Toast.makeText(getActivity(),"Please Try Again",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ShareLocationModel> call, Throwable t) {
                    // The call has already failed, so cancelling only marks it; the user gets the
                    // same retry toast as for an unsuccessful body.
                    call.cancel();
                    dialog.dismiss();
                    Toast.makeText(getActivity(),"Please Try Again",Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request fields under the keys the share endpoint reads, e.g. user id, IMEI,
     * "hours" and "2" for a two-hour share; the values are passed on exactly as typed.
     */
    private Map<String, String> getMapShare(String userid, String imeino, String type, String time) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userid);
        map.put("imei", imeino);
        map.put("share_time_period_type", type);
        map.put("share_time_period", time);
        return map;

    }
    /**
     * Stores the map for the other methods, applies the saved map type through Util, prepares the
     * trail style and then sets up the my-location layer. Until this runs, googleMap is null and
     * marker updates fail inside their own catch blocks.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            this.googleMap = googleMap;
            Util.setMapTypeSettings(googleMap);

            LatLng indiaCenter = new LatLng(20.5937, 78.9629);
            mPolylineOptions = new PolylineOptions();
            // The green trail is 6 pixels wide; every polyline that animateMarker adds uses this
            // style.
            mPolylineOptions.color(getResources().getColor(R.color.green)).width(6);

            // Runs only after the map is stored, because updateLocationUI returns early when
            // googleMap is null.
            updateLocationUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With the permission flag set, reads the fused provider's last location asynchronously and
     * centres the camera on it, or on mDefaultLocation if the task fails; without the flag it only
     * asks for permission.
     */
    private void getDeviceLocation() {
        /*
         * Get the best and most recent location of the device, which may be null in rare
         * cases when a location is not available.
         */

        try {
            if (mLocationPermissionGranted) {
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                locationResult.addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        // A task can succeed with a null result; getLatitude would then throw
                        // inside this callback, outside the surrounding try.
                        if (task.isSuccessful()) {
                            // Set the map's camera position to the current location of the device.
                            mLastKnownLocation = task.getResult();
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastKnownLocation.getLatitude(),
                                    mLastKnownLocation.getLongitude()), DEFAULT_ZOOM));
                        } else {
                            Log.d(TAG, "Current location is null. Using defaults.");
                            Log.e(TAG, "Exception: %s", task.getException());
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM));
                        }
                        // Runs after either branch, so the my-location button is enabled whichever
                        // position was used.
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
     * Syncs the map's my-location layer and button with the permission flag. When the flag is off
     * it also clears the stored last location and asks for permission. setMyLocationEnabled throws
     * SecurityException without the runtime permission, and the catch logs it.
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
     * Fetches once, then posts a runnable that fetches and reposts itself, so fetches happen at 0,
     * 10, 20 seconds and so on until onDestroyView removes it. The tag is compared with "1"
     * through tag.equals, so a null tag throws and no polling starts.
     */
    private void getTrackingData() {
        Log.d("trackingtag",tag);
        try {
            if (tag.equals("1")) {
                getSingleTrackingData();
                handler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        getSingleTrackingData();
                        handler.postDelayed(this, 10000);
                    }
                };
                // The first repeat waits 10000 ms because the immediate fetch above already
                // covered time zero.
                handler.postDelayed(runnable, 10000);

            } else {
                getMultiTrackingData();
                handler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        getMultiTrackingData();
                        handler.postDelayed(this, 10000);
                    }
                };
                handler.postDelayed(runnable, 10000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing the pending post stops the self-rescheduling poll, so no fetch runs after the view
     * is torn down.
     */
    @Override
    public void onDestroyView() {
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    /**
     * Errors from starting the fetch are only printed; results and server errors come back through
     * update().
     */
    private void getSingleTrackingData() {
        try {
            multiTrackingModel.getSingleTrackingData(vehicleImei);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMultiTrackingData() {
        try {
            multiTrackingModel.getMultiTrackingData(vehicleImei);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a single-vehicle result: fills the sheet, stores the coordinates for the map
     * intents, then recolours and slides the existing marker or adds a new one. After that it
     * recentres the camera, which happens on every poll.
     */
    private void invalidate(SingleTrackingDao data) {
        try {
            DeviceTrackingRawData deviceTrackingRawData = data.getLiveTrackingData();
            setBottomSheetData(deviceTrackingRawData);
            LatLng coord = new LatLng(deviceTrackingRawData.getLat(), deviceTrackingRawData.getLong());
            lat = deviceTrackingRawData.getLat()+"";
            lang = deviceTrackingRawData.getLong()+"";
            if (mapMarker.containsKey(deviceTrackingRawData.getImei())) {
                Marker locationMarker = mapMarker.get(deviceTrackingRawData.getImei());
                // Colour rule: "running" is green, "idle" is yellow, and anything else, including
                // null, is red, because equalsIgnoreCase returns false for null.
                if ("running".equalsIgnoreCase(deviceTrackingRawData.getVehicleStatus())) {
                    locationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_green));
                } else if ("idle".equalsIgnoreCase(deviceTrackingRawData.getVehicleStatus())) {
                    locationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_yellow));
                } else {
                    locationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_red));
                }
                // The single-vehicle path draws a trail, unlike the fleet path.
                animateMarker(locationMarker, coord, false);
            } else {
                MarkerOptions markerOptions = new MarkerOptions().position(coord).title(deviceTrackingRawData.getName());
                if ("running".equalsIgnoreCase(deviceTrackingRawData.getVehicleStatus())) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_green));
                } else if ("idle".equalsIgnoreCase(deviceTrackingRawData.getVehicleStatus())) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_yellow));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_red));
                }
                // The new marker is titled with the vehicle name, and the fleet click handler
                // matches markers by that title.
                Marker locationMarker = googleMap.addMarker(markerOptions);
                mapMarker.put(deviceTrackingRawData.getImei(), locationMarker);
            }
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(coord)      // Sets the center of the map to the vehicle
                    .tilt(20)                   // Sets the tilt of the camera to 20 degrees
                    .zoom(18)                   // Sets the zoom
                    .bearing(90)                // Sets the orientation of the camera to east
                    .build();                   // Creates a CameraPosition from the builder
            // Zoom 18 is close enough to follow one vehicle; each update replaces any camera move
            // the user made in between.
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Handles a list of devices with one marker per IMEI. New markers are placed at the reported
     * point; existing ones are recoloured and slid to it. The camera is animated to each vehicle
     * in turn at zoom 6. Each call replaces the previous animation, so the view ends on the last
     * vehicle in the list.
     */
    private void invalidateMulti(MultiTrackingData data) {
        try {
            final List<DeviceTrackingRawData> deviceTrackingRawData = data.getLiveTrackingData();
            for(int i=0;i<deviceTrackingRawData.size();i++){
                // Each loop pass replaces the map's one click listener, but every listener reads
                // the same list, so the last one behaves like the first. The fleet sheet, lat,
                // lang and idname change only on a marker click.
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        // Matching is by title, so every vehicle with the tapped marker's name is
                        // written to the sheet in turn and the last match in the list wins.
                        for(int p=0;p<deviceTrackingRawData.size();p++){
                            if(marker.getTitle().equals(deviceTrackingRawData.get(p).getName())){
                                setBottomSheetData(deviceTrackingRawData.get(p));
                                lat = deviceTrackingRawData.get(p).getLat()+"";
                                lang = deviceTrackingRawData.get(p).getLong()+"";
                            }
                        }

                        // Returning false keeps the map's default click handling, which shows the
                        // info window and centres on the marker.
                        return false;
                    }
                });
                LatLng coord = new LatLng(deviceTrackingRawData.get(i).getLat(), deviceTrackingRawData.get(i).getLong());
                if (mapMarker.containsKey(deviceTrackingRawData.get(i).getImei())) {
                    Marker locationMarker = mapMarker.get(deviceTrackingRawData.get(i).getImei());
                    if ("running".equalsIgnoreCase(deviceTrackingRawData.get(i).getVehicleStatus())) {
                        locationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_green));
                    } else if ("idle".equalsIgnoreCase(deviceTrackingRawData.get(i).getVehicleStatus())) {
                        locationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_yellow));
                    } else {
                        locationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_red));
                    }
                    // Fleet markers slide without a trail, so one shared trail does not join
                    // points from different vehicles.
                    animateMarkerWithoutTrail(locationMarker, coord, false);
                } else {
                    MarkerOptions markerOptions = new MarkerOptions().position(coord).title(deviceTrackingRawData.get(i).getName());

                    if ("running".equalsIgnoreCase(deviceTrackingRawData.get(i).getVehicleStatus())) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_green));
                    } else if ("idle".equalsIgnoreCase(deviceTrackingRawData.get(i).getVehicleStatus())) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_yellow));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_red));
                    }
                    Marker locationMarker = googleMap.addMarker(markerOptions);
                    mapMarker.put(deviceTrackingRawData.get(i).getImei(), locationMarker);
                }
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(coord)      // Sets the center of the map to the vehicle
                        .tilt(20)                   // Sets the tilt of the camera to 20 degrees
                        .zoom(6)                   // Sets the zoom
                        .bearing(90)                // Sets the orientation of the camera to east
                        .build();                   // Creates a CameraPosition from the builder
                // Zoom 6 shows a wide area; since each animation in the loop replaces the one
                // before, only the last vehicle's target is reached.
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Writes one vehicle's data into the sheet views and icons. The first exception aborts the
     * rest, so later fields keep their previous values.
     */
    private void setBottomSheetData(DeviceTrackingRawData deviceTrackingRawData) {
        try {
            txtAc.setText("Nearby Police Station");
            txtBattery.setText(String.valueOf(deviceTrackingRawData.getBatteryStatus()));
            txtGps.setText(deviceTrackingRawData.getVehicleStatus());
            txtIgnition.setText(deviceTrackingRawData.getIgnition());
            txtNameAddress.setText(deviceTrackingRawData.getIgnition());
            String vehicleSpeed = deviceTrackingRawData.getSpeed();
            // Records the vehicle's name so the icon buttons store their choice for the vehicle
            // currently shown.
            idname=deviceTrackingRawData.getName();
            // A vehicle with no stored choice reads 0 and falls to the truck icon in the else
            // branch below.
            int vehicleType = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getInt(idname, 0); //0 is the default value
            if(vehicleType==1) {
                ivvehicelicon.setImageDrawable(this.getResources().getDrawable(R.drawable.icncar));
            }else if(vehicleType==2) {
                ivvehicelicon.setImageDrawable(this.getResources().getDrawable(R.drawable.icntruck));
            }else if(vehicleType==3) {
                ivvehicelicon.setImageDrawable(this.getResources().getDrawable(R.drawable.icnbus));
            }else if(vehicleType==4) {
                ivvehicelicon.setImageDrawable(this.getResources().getDrawable(R.drawable.icnbike));
            }else if(vehicleType==5) {
                ivvehicelicon.setImageDrawable(this.getResources().getDrawable(R.drawable.icnscooter));
            }else{
                ivvehicelicon.setImageDrawable(this.getResources().getDrawable(R.drawable.icntruck));
            }
            // Pads the speed to three characters: "5" becomes "005", "42" becomes "042", "120" is
            // unchanged, and an empty or null value is left as it is.
            if (!TextUtils.isEmpty(vehicleSpeed)) {
                if (vehicleSpeed.length() <= 1) {
                    vehicleSpeed = "00" + vehicleSpeed;
                } else if (vehicleSpeed.length() <= 2) {
                    vehicleSpeed = "0" + vehicleSpeed;
                }
            }
            txtSpeed.setText(vehicleSpeed);
            txtLatLong.setText("Navigate");

            // The name goes on the first line and the address on the second, replacing the text
            // set a few lines above.
            String current_address = deviceTrackingRawData.getName() + "\n" + deviceTrackingRawData.getCurrentLocationAddress();
            txtNameAddress.setText(current_address);
            // Empty values leave the previous vehicle's text in place; a null value throws and
            // skips everything after it.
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

            // Any positive battery value shows the on icon; zero or negative shows off.
            if (deviceTrackingRawData.getBatteryStatus() > 0) {
                imgBattery.setImageResource(R.mipmap.ic_battery_on);
            } else {
                imgBattery.setImageResource(R.mipmap.ic_battery_off);
            }
            // Only "off", in any case, shows the red ignition icon; every other value shows green.
            if (deviceTrackingRawData.getIgnition().equalsIgnoreCase("off")) {
                imgIgnition.setImageResource(R.mipmap.ic_ignition_red);
            } else {
                imgIgnition.setImageResource(R.mipmap.ic_ignition_green);
            }
            // The grey GPS icon appears only for the status "noData", in any case.
            if (deviceTrackingRawData.getVehicleStatus().equalsIgnoreCase("noData")) {
                imgGps.setImageResource(R.mipmap.ic_gps_signal_grey);
            } else {
                imgGps.setImageResource(R.mipmap.ic_gps_signal_green);
            }

            // Replaces the first space of the formatted time with a line break, so text before
            // that space sits above the rest in the date view.
            String formattedVal = Util.changeFormat(deviceTrackingRawData.getDateTime()).replaceFirst(" ", "\n");
            txtDateTime.setText(formattedVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // handles the animation of the marker smoothly
    public void animateMarker(final Marker marker, final LatLng toPosition, final boolean hideMarker) {
        // Reads the marker's current position through a screen-projection round trip, moves the
        // marker to the target, then repaints every 16 ms along a straight line from start to
        // target over 6000 ms. For example, at 3000 ms t is 0.5 and the marker sits halfway. The
        // 6-second slide ends before the next 10-second poll starts another one.
        try {
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            Projection proj = googleMap.getProjection();
            Point startPoint = proj.toScreenLocation(marker.getPosition());
            final LatLng startLatLng = proj.fromScreenLocation(startPoint);
            final long duration = 6000;

            marker.setPosition(toPosition);
            final Interpolator interpolator = new LinearInterpolator();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    long elapsed = SystemClock.uptimeMillis() - start;
                    // LinearInterpolator returns its input unchanged, so t is simply the elapsed
                    // fraction of the 6000 ms.
                    float t = interpolator.getInterpolation((float) elapsed / duration);
                    double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
                    double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
                    marker.setPosition(new LatLng(lat, lng));

                    // Frames continue while t is below 1; the last frame sets the final visibility
                    // from hideMarker.
                    if (t < 1.0) {
                        // Post again 16ms later.
                        handler.postDelayed(this, 16);
                    } else {
                        if (hideMarker) {
                            marker.setVisible(false);
                        } else {
                            marker.setVisible(true);
                        }
                    }
                }
            });
            // Trail step: the previous target is added to the shared options and a new polyline is
            // drawn through every point collected so far, so the trail stays one update behind the
            // marker. The first call only records the target.
            FragmentActivity activity = getActivity();
            if(activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (lastLatLng != null) {
                            googleMap.addPolyline(mPolylineOptions.add(lastLatLng));
                            lastLatLng = toPosition;
                        }else{
                            lastLatLng = toPosition;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same 6-second, 16 ms linear slide as animateMarker, without drawing a trail. lastLatLng is
     * still set to the target, so the shared field always holds the latest target from either
     * path.
     */
    public void animateMarkerWithoutTrail(final Marker marker, final LatLng toPosition, final boolean hideMarker) {
        try {
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            // Converting to screen coordinates and back gives the start point as the projection
            // currently resolves it, not the raw stored position.
            Projection proj = googleMap.getProjection();
            Point startPoint = proj.toScreenLocation(marker.getPosition());
            final LatLng startLatLng = proj.fromScreenLocation(startPoint);
            final long duration = 6000;

            marker.setPosition(toPosition);
            final Interpolator interpolator = new LinearInterpolator();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    long elapsed = SystemClock.uptimeMillis() - start;
                    float t = interpolator.getInterpolation((float) elapsed / duration);
                    double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
                    double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
                    marker.setPosition(new LatLng(lat, lng));

                    if (t < 1.0) {
                        // Post again 16ms later.
                        handler.postDelayed(this, 16);
                    } else {
                        if (hideMarker) {
                            marker.setVisible(false);
                        } else {
                            marker.setVisible(true);
                        }
                    }
                }
            });
            // runOnUiThread runs the block at once when called on the UI thread; either way
            // lastLatLng ends up equal to toPosition.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (lastLatLng != null) {
                            lastLatLng = toPosition;
                        } else {
                            lastLatLng = toPosition;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the saved map-type setting from Config to the GoogleMap constant. Unmatched values keep
     * the current type, and a null map throws inside the catch.
     */
    public void setMapTypeSettings() {
        try {
            switch (Config.getMapType()) {
                case Constants.Map_Normal_Type:
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
                case Constants.Map_Hybrid_Type:
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;
                case Constants.Map_Terrain_Type:
                    googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    break;
                case Constants.Map_Satellite_Type:
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds eight menu rows from three parallel lists: row i takes name i, string ID i and icon
     * i, so the lists must keep the same length and order. The string IDs are what
     * holderclick_event acts on.
     */
    public void populatemenu() {

        List<MenuListModel> itemList = new ArrayList<>();
        List<String> menuname = new ArrayList<String>();
        menuname.add("Speed(km/h)");
        menuname.add("stop");
        menuname.add("Navigate");
        menuname.add("battery");
        menuname.add("ignition");
        menuname.add("Nearby Police Station");
        menuname.add("Share Location");
        menuname.add("Schedule Lock");


        // These strings must match the literals tested in holderclick_event; renaming one silently
        // makes its row do nothing.
        List<String> id = new ArrayList<String>();
        id.add("txtSpeed");
        id.add("imgGps");
        id.add("imgsharelocation");
        id.add("imgBattery");
        id.add("imgIgnition");
        id.add("imgAc");
        id.add("imgshare");
        id.add("imgscheduled");

        List<Drawable> menuicon = new ArrayList<Drawable>();
        menuicon.add(getResources().getDrawable(R.mipmap.ic_speedometer));
        menuicon.add(getResources().getDrawable(R.mipmap.ic_gps_signal_green));
        menuicon.add(getResources().getDrawable(R.mipmap.ic_lat_long));
        menuicon.add(getResources().getDrawable(R.mipmap.ic_battery_on));
        menuicon.add(getResources().getDrawable(R.mipmap.ic_ignition_red));
        menuicon.add(getResources().getDrawable(R.drawable.police_station));
        menuicon.add(getResources().getDrawable(R.drawable.location_share));
        menuicon.add(getResources().getDrawable(R.drawable.encryption));

        // The loop is bounded by the name list; a shorter ID or icon list would throw
        // IndexOutOfBoundsException here.
        for (int i = 0; i < menuname.size(); i++) {
            MenuListModel item = new MenuListModel();
            item.setId(id.get(i));
            item.setCheck(true);
            item.setMenuname(menuname.get(i));
            item.setMenuicon(menuicon.get(i));
            itemList.add(item);
        }

        // Setting a new adapter replaces any previous rows.
        Menu_ListAdapter menu = new Menu_ListAdapter(getActivity(), itemList);
        rvVehiclesmenu.setAdapter(menu);

    }

    /**
     * Inner, non-static adapter, so its rows can call the fragment's holderclick_event and use
     * getActivity() directly.
     */
    public class Menu_ListAdapter extends RecyclerView.Adapter<Menu_ListAdapter.MyViewHolder> {
        Context context;
        private LayoutInflater mInflater;
        List<MenuListModel> lists;

        /**
         * The context is stored but inflation uses the fragment's activity; mInflater is never
         * assigned.
         */
        public Menu_ListAdapter(Context context, List<MenuListModel> lists) {
            this.context = context;
            this.lists = lists;
        }


        /**
         * Each row inflates the cardmy_menu layout with its text and icon views.
         */
        @Override
        public Menu_ListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // inflate the item Layout
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.cardmy_menu, parent, false);
            return new LiveSingleTrackingFragment.Menu_ListAdapter.MyViewHolder(v); // pass the view to View Holder

        }

        // binds the list items to a view
        @Override
        public void onBindViewHolder(final LiveSingleTrackingFragment.Menu_ListAdapter.MyViewHolder holder, final int position) {

            // Text and icon come straight from the model at this position; every row also has its
            // check flag set true in populatemenu.
            holder.menutext.setText(lists.get(position).getMenuname());
            holder.menuicon.setImageDrawable(lists.get(position).getMenuicon());
            // The click forwards the row's string ID to the fragment, so all menu behaviour lives
            // in holderclick_event.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    holderclick_event(lists.get(position).getId());
                }
            });

        }


        // return the size of the list
        @Override
        public int getItemCount() {
            return lists.size();
        }

        // Holds the views for adding it to image and text
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView menutext;
            private ImageView menuicon;


            /**
             * Looks up the two child views once per holder so binding does not search the row each
             * time.
             */
            public MyViewHolder(View v) {
                super(v);
                menutext = v.findViewById(R.id.menutext);
                menuicon = v.findViewById(R.id.menuicon);



            }
        }


        /**
         * Item IDs are simply row positions.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

}
