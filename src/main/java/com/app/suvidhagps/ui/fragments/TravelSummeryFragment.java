/*
 * Shows a travel summary report for a set of vehicles picked from a filter list. On creation, it
 * fetches the user's vehicle list over Retrofit behind a non-cancelable loader dialog and builds
 * the filter adapter from it. Ticks arrive through setValues, which builds the comma-terminated
 * selectedImeis string, and the next button copies that string, without its last comma, into the
 * search field. When the calendar reports a time range, timeFilterResult shows the same dialog and
 * asks VehicleSummeryModel for the report. update then receives the result, dismisses the dialog
 * and refills the report lists.
 */
package com.app.suvidhagps.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.Extra.DataFilterTransferInterface;
import com.app.suvidhagps.R;
import com.app.suvidhagps.adapter.VehicleSummeryAdapter;
import com.app.suvidhagps.adapter.VehicleSummeryFilterAdapter;
import com.app.suvidhagps.application.GpsTracking;
import com.app.suvidhagps.custom.CalenderDateTime.CalenderWithDateTime;
import com.app.suvidhagps.custom.init.Env;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.custom.view.AbstractFragment;
import com.app.suvidhagps.dto.TimeFilterDao;
import com.app.suvidhagps.dto.VehicleSummaryRawData;
import com.app.suvidhagps.dto.VehicleSummeryData;
import com.app.suvidhagps.dto.vihicle_dao.DeviceList;
import com.app.suvidhagps.dto.vihicle_dao.VehiclesListDao;
import com.app.suvidhagps.model.ReportModel;
import com.app.suvidhagps.model.VehicleSummeryModel;
import com.app.suvidhagps.retroInterface.RestInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TravelSummeryFragment extends AbstractFragment implements View.OnClickListener, CalenderWithDateTime.TimeFilterCallback, DataFilterTransferInterface {

    private Context context;
    private VehicleSummeryModel vehicleSummeryModel = new VehicleSummeryModel();
    private RecyclerView rvTravelSummery;
    private RecyclerView rvVehiclesfilterList;
    private ProgressBar pbProgressBar;
    private CalenderWithDateTime calenderView;
    private EditText etSearchVehicle;
    private ImageView ivfilter;
    private RelativeLayout llfilterarea;
    private RelativeLayout rlmain;
    /**
     * Both lists are refilled together from each report. The summary adapter is bound to
     * vehicleSummaryListLocal.
     */
    private ArrayList<VehicleSummaryRawData> vehicleSummaryList = new ArrayList<>();
    private ArrayList<VehicleSummaryRawData> vehicleSummaryListLocal = new ArrayList<>();
    private ReportModel reportModel = new ReportModel();
    private VehicleSummeryAdapter vehicleSummeryAdapter;
    private VehicleSummeryFilterAdapter vehicleSummeryFilterAdapter;

    CheckBox txtVehiclecheck;
    /**
     * The loader dialog is created in getVehicleListForFilter and then reused: timeFilterResult
     * shows it and update dismisses it.
     */
    Dialog dialog;
    List<VehiclesListDao> list;
    /**
     * Starts empty in init and is replaced by the server's list in the vehicle-list callback. The
     * select-all checkbox loops over it.
     */
    ArrayList<DeviceList> deviceList ;
    private Button btnnext;


    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_summery, container, false);
        context = getActivity();
        // init must run first, because the network callbacks call setFilterAdapter, which needs
        // rvVehiclesfilterList to have been looked up.
        init(view);
        getVehicleListForFilter();

        return view;
    }

    private void init(View view) {

        try {
            deviceList = new ArrayList<>();
            pbProgressBar = view.findViewById(R.id.pbProgressBar);
            btnnext=view.findViewById(R.id.btnnext);
            btnnext.setVisibility(View.VISIBLE);
            btnnext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Copies the ticked IMEIs into the search field that timeFilterResult sends,
                    // so "A,B," becomes "A,B". It then opens or closes the filter panel in the
                    // same way as the filter icon.
                    etSearchVehicle.setText(removeTrailingComma(selectedImeis));

                    // A 100 ms slide from the right is started on rlmain before the visibility
                    // change, so showing or hiding the panel is animated rather than instant.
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



            calenderView = view.findViewById(R.id.calenderView);
            etSearchVehicle = view.findViewById(R.id.etSearchVehicle);

            calenderView.showMainLayout();
            calenderView.hideDownloadOption();
            ivfilter = view.findViewById(R.id.ivfilter);
            rlmain = view.findViewById(R.id.rlmain);
            llfilterarea = view.findViewById(R.id.llfilterarea);
            txtVehiclecheck = view.findViewById(R.id.txtVehiclecheck);

            calenderView.setResultCallBack(this);


            txtVehiclecheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The Config flag is stored as the string "1" or "0" before the filter
                        // list is rebound.
                        Config.setSummarySelectAll("1");

                        // Select-all starts the selection afresh, so IMEIs ticked one by one are
                        // not sent twice.
                        selectedImeis = "";
                        for (int i = 0; i < deviceList.size(); i++) {
                            // Each device's IMEI goes through setValues with "1", so three devices
                            // A, B and C give "A,B,C,".
                            setValues(deviceList.get(i).getImei(), "1");
                        }
                        // Setting the same adapter again and notifying it forces every filter row
                        // to be rebound.
                        rvVehiclesfilterList.setAdapter(vehicleSummeryFilterAdapter);
                        vehicleSummeryFilterAdapter.notifyDataSetChanged();


                    } else {
                        // Unticking select-all drops the whole selection, including vehicles
                        // ticked one by one.
                        selectedImeis = "";
                        Config.setSummarySelectAll("0");
                        rvVehiclesfilterList.setAdapter(vehicleSummeryFilterAdapter);
                        vehicleSummeryFilterAdapter.notifyDataSetChanged();


                    }
                }
            });


            rvTravelSummery = view.findViewById(R.id.rvTravelSummery);
            rvVehiclesfilterList = view.findViewById(R.id.rvVehiclesfilterList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rvTravelSummery.setLayoutManager(layoutManager);
            // The adapter holds vehicleSummaryListLocal, so update refreshes the rows by refilling
            // that list and notifying it.
            vehicleSummeryAdapter = new VehicleSummeryAdapter(getActivity(), vehicleSummaryListLocal);
            rvTravelSummery.setAdapter(vehicleSummeryAdapter);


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

            etSearchVehicle.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {


                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });


        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {


    }


    @Override
    protected BasicModel getModel() {
        return vehicleSummeryModel;
    }

    @Override
    public void update(Observable observable, Object data) {
        try {
            // The dialog is dismissed first for any result, including a Throwable, so the loader
            // never stays on screen after a reply.
            dialog.dismiss();
            if (data instanceof VehicleSummeryData) {
                VehicleSummeryData vehicleSummeryData = (VehicleSummeryData) data;
                if (vehicleSummeryData.getSuccess()) {
                    List<VehicleSummaryRawData> vehicleSummaryRawData = vehicleSummeryData.getSummaryReportData();
                    // Both lists are refilled with the new report, so an empty one empties the
                    // screen. Only a missing (null) report leaves the previous rows on screen.
                    if (vehicleSummaryRawData != null) {

                        vehicleSummaryList.clear();
                        vehicleSummaryListLocal.clear();
                        vehicleSummaryList.addAll(vehicleSummaryRawData);
                        vehicleSummaryListLocal.addAll(vehicleSummaryRawData);
                        vehicleSummeryAdapter.notifyDataSetChanged();
                    }

                } else {
                    // A reply with success false shows its server message and leaves the current
                    // rows in place.
                    showAlertDialog(vehicleSummeryData.getMessage());
                }
            } else if (data instanceof Throwable) {
                showAlertDialog(((Throwable) data).getMessage());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void timeFilterResult(TimeFilterDao timeFilterDao) {
        // Shown here and dismissed in update when the model delivers its result.
        dialog.show();
        // The field holds the comma-joined IMEIs written by the next button, or whatever was typed
        // into it.
        String imei = etSearchVehicle.getText().toString();
        vehicleSummeryModel.getVehicleSummery(timeFilterDao, imei);
    }


    /**
     * A comma-terminated list of chosen IMEIs, such as "A,B,". The last comma is removed only when
     * the list is copied into the search field.
     */
    String selectedImeis = "";

    @Override
    public void setValues(String imei, String check) {
        // Ticking appends "imei,", so "" becomes "A," and then "A,B,". Any other check value
        // removes the entry, so unticking A turns "A,B," into "B,". Ticking the same IMEI twice
        // appends it twice, and replace removes every copy.
        if (check.equals("1")) {
            selectedImeis = selectedImeis + imei + ",";
        } else {
            if (selectedImeis.contains(imei)) {
                selectedImeis = selectedImeis.replace(imei + ",", "");
            }
        }

        Log.d("TravelSummeryFragment", selectedImeis);
    }


    public String removeTrailingComma(String input) {
        // Check if the string is null or empty, or doesn't end with a comma
        if (input == null || input.length() == 0 || input.charAt(input.length() - 1) != ',') {
            return input;
        }

        // Remove the last character (comma) and return the result
        return input.substring(0, input.length() - 1);
    }

    public void getVehicleListForFilter() {

        try {

            // Non-cancelable, so the user cannot dismiss the loader and act on the screen before
            // the vehicle list arrives.
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_loader);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.show();

            RestInterface apiService =
                    ((GpsTracking) Env.appContext).getApiService();

            Map<String, String> param = new HashMap<>();
            // The request is scoped by the user id and privilege stored in Config.
            param.put("user_id", Config.getUserId());
            param.put("privilege", Config.getPrivilege());
            Call<VehiclesListDao> vehiclesListCall = apiService.getVehicleListForFilter(param);
            // The call runs asynchronously. On Android, Retrofit delivers both callbacks on the
            // main thread, so they can touch views directly.
            vehiclesListCall.enqueue(new Callback<VehiclesListDao>() {
                @Override
                public void onResponse(Call<VehiclesListDao> call, Response<VehiclesListDao> response) {

                    VehiclesListDao vehiclesListDao = response.body();
                    // Replaces deviceList, which the select-all checkbox loops over. Before this
                    // response arrives, select-all sees an empty list. An error status has no
                    // body, and the list then stays empty.
                    if (vehiclesListDao != null) deviceList = vehiclesListDao.getDeviceList();

                    // The adapter is built even when the body is null, so the filter list always
                    // has an adapter after the response.
                    setFilterAdapter(deviceList);


                    dialog.dismiss();
                }

                @Override
                public void onFailure(Call<VehiclesListDao> call, Throwable t) {
                    call.cancel();
                    dialog.dismiss();
                    // The empty filter list still gets its adapter, which select-all rebinds.
                    setFilterAdapter(deviceList);
                    showAlertDialog(t.getMessage());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void setFilterAdapter(List<DeviceList> vehicleList) {

        // A new adapter is made on each call, with this passed as its DataFilterTransferInterface,
        // whose setValues builds selectedImeis.
        vehicleSummeryFilterAdapter = new VehicleSummeryFilterAdapter(getActivity(), vehicleList, this);
        rvVehiclesfilterList.setAdapter(vehicleSummeryFilterAdapter);
        vehicleSummeryFilterAdapter.notifyDataSetChanged();

    }
}
