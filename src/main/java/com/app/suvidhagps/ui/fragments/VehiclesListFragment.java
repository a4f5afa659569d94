/*
 * Shows vehicles in a list that the user can narrow by a status color from the header, by a name
 * search, by picking an autocomplete suggestion, or by ticking devices in a slide-in filter panel.
 * The model's vehicle request is answered in update, which refills a master list and copies it
 * into the lists behind the main list, the filter panel and the suggestions. Each filter clears
 * the shown lists, rebuilds them from the master copy and then notifies the adapters, and only
 * update changes the master copy. The adapters call back through setValues when devices are ticked
 * and through refresh to ask for a reload.
 */
package com.app.suvidhagps.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.Extra.CheckTransferInterface;
import com.app.suvidhagps.Extra.DataTransferInterface;
import com.app.suvidhagps.Extra.RefereshInterface;
import com.app.suvidhagps.R;
import com.app.suvidhagps.adapter.AutoCompleteAdapter;
import com.app.suvidhagps.adapter.FilterVehicleListAdapter;
import com.app.suvidhagps.adapter.VehicleListAdapter;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.custom.view.AbstractFragment;
import com.app.suvidhagps.custom.view.HeaderVehicleStatus;
import com.app.suvidhagps.dto.VehiclesStatusRawDao;
import com.app.suvidhagps.dto.vihicle_dao.DeviceList;
import com.app.suvidhagps.dto.vihicle_dao.VehiclesListDao;
import com.app.suvidhagps.model.VehicleListModel;
import com.app.suvidhagps.ui.activities.DashBoardActivity;
import com.app.suvidhagps.utility.Util;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Serves as click listener for the header colors and the next button, and as the callback target
 * the list adapters are given.
 */
public class VehiclesListFragment extends AbstractFragment implements View.OnClickListener,DataTransferInterface, RefereshInterface {



    CheckBox txtVehiclecheck;
    private AutoCompleteTextView etSearchVehicle;
    /**
     * filterState "0" means the next setValues call starts from an empty shown list; setValues
     * sets it to "1" and the color filters and the filter toggle set it back to "0".
     */
    String vehicleImei ="",searchText = "",checkstring = "0",filterState =  "0";
    private Context context;
    private Button btnnext;
    private RelativeLayout rlmain;
    private ImageView ivfilter;
    private RelativeLayout llfilterarea;
    private HeaderVehicleStatus headerVehicle;
    private VehicleListModel vehicleListModel = new VehicleListModel();
    private RecyclerView rvVehiclesList, rvVehiclesfilterList;

    private VehicleListAdapter vehicleListAdapter;
    private FilterVehicleListAdapter filterVehicleListAdapter;
    /**
     * Master copy of the last successful load; the filters and searches read it and rebuild the
     * other lists from it.
     */
    private ArrayList<DeviceList> vehicleListMain = new ArrayList<>();
    /**
     * Source for the autocomplete suggestions, filled from the same load as the master list.
     */
    private ArrayList<DeviceList> vehicleArrayAdapterMain = new ArrayList<>();
    /**
     * Backs vehicleListAdapter in rvVehiclesList; every filter clears and refills this same
     * instance, so the adapter keeps its reference.
     */
    private ArrayList<DeviceList> vehicleListLocal = new ArrayList<>();
    /**
     * Backs the filter panel; it holds the same DeviceList objects as the shown list, so a
     * setChecked mark on one is seen through both.
     */
    private ArrayList<DeviceList> filterVehicleList = new ArrayList<>();
    private ProgressBar progressBar;
    AutoCompleteAdapter arrayAdapter;
    private VehiclesStatusRawDao vehiclesStatusRawDao;
    private CardView llall;
    CheckTransferInterface checkTransferInterface;

    public static void setImei(String imei) {
        ArrayList<String> imeis = new ArrayList<>();
        imeis.add(imei);
    }

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vehicle_list_fragment, container, false);
        context = getActivity();
        init(view);
        // The cast needs the host to be DashBoardActivity; the header counts come from the status
        // data that activity already holds, and the header is left unfilled when that data is
        // null.
        VehiclesStatusRawDao vehiclesStatusRawDao = ((DashBoardActivity) getActivity()).vehiclesStatusRawDao;
        this.vehiclesStatusRawDao = vehiclesStatusRawDao;
        if (vehiclesStatusRawDao != null) {
           headerVehicle.setHeaderData(vehiclesStatusRawDao);
           headerVehicle.setOnCLickListener(this);

        }
        // The reply is handled in update, which fills the lists this view now displays.
        vehicleListModel.getVehicleList(getActivity());
        return view;
    }

    private void init(View view) {


        try {
            llall = view.findViewById(R.id.llall);
            rvVehiclesList = view.findViewById(R.id.rvVehiclesList);
            txtVehiclecheck = view.findViewById(R.id.txtVehiclecheck);
            btnnext = view.findViewById(R.id.btnnext);
            rvVehiclesfilterList = view.findViewById(R.id.rvVehiclesfilterList);
            rlmain = view.findViewById(R.id.rlmain);

            ivfilter = view.findViewById(R.id.ivfilter);
            llfilterarea = view.findViewById(R.id.llfilterarea);


            headerVehicle = view.findViewById(R.id.headerVehicle);
            progressBar = view.findViewById(R.id.progressBar);
            etSearchVehicle = view.findViewById(R.id.etSearchVehicle);

            headerVehicle.setOnCLickListener(this);

            btnnext.setOnClickListener(this);
            // A vertical linear layout is given only to the main list; the filter panel's layout
            // manager is not set here.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rvVehiclesList.setLayoutManager(layoutManager);

            txtVehiclecheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Ticking select-all marks every device in the panel and stores "1" in Config;
                    // unticking clears both before the panel is rebuilt for the current color.
                    if (isChecked) {
                        for (int i = 0; i < filterVehicleList.size(); i++) {
                            filterVehicleList.get(i).setChecked(true);
                        }
                        Config.setVehicleListSelectAll("1");
                        Log.d("VehiclesListFragment",""+selectedColor);

                        // The checked flags are set before the rebuild.
                        // vehicleListFilterKeepingChecks re-adds the same DeviceList objects and,
                        // unlike vehicleListFilter, does not reset their flags, so the marks
                        // survive.
                        vehicleListFilterKeepingChecks(selectedColor);
                        rvVehiclesfilterList.setAdapter(filterVehicleListAdapter);
                        filterVehicleListAdapter.notifyDataSetChanged();

                    } else {
                        Config.setVehicleListSelectAll("0");
                        for (int i = 0; i < filterVehicleList.size(); i++) {
                            filterVehicleList.get(i).setChecked(false);
                        }
                        vehicleListFilterKeepingChecks(selectedColor);
                        rvVehiclesfilterList.setAdapter(filterVehicleListAdapter);
                        filterVehicleListAdapter.notifyDataSetChanged();

                    }
                }
            });


            vehicleListAdapter = new VehicleListAdapter(getActivity(), this, vehicleListLocal,this);

            // Copies whatever the master list holds now so the panel starts in step with it; on a
            // first load it is empty and update fills it later.
            filterVehicleList.addAll(vehicleListMain);
            filterVehicleListAdapter = new FilterVehicleListAdapter(getActivity(), this, filterVehicleList, this,checkstring);
            rvVehiclesfilterList.setAdapter(filterVehicleListAdapter);


            rvVehiclesList.setAdapter(vehicleListAdapter);


            ivfilter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    checkTransferInterface=new CheckTransferInterface() {
                        @Override
                        public void setValues(String text) {
                            checkTransferInterface.setValues("ldkshflasdhf");
                        }
                    };

                    // Slides the panel in from the right over 100 ms and toggles it between shown
                    // and gone on each tap.
                    Transition slideTransition = new Slide(Gravity.RIGHT);
                    slideTransition.setDuration(100);
                    slideTransition.addTarget(R.id.rlmain);

                    TransitionManager.beginDelayedTransition(rlmain, slideTransition);

                    if (llfilterarea.getVisibility() == View.VISIBLE) {
                        llfilterarea.setVisibility(View.GONE);
                    } else {
                        llfilterarea.setVisibility(View.VISIBLE);
                    }
                    // Reopening or closing the panel makes the next tick rebuild the shown list
                    // from empty.
                    filterState = "0";
                    filterVehicleListAdapter.notifyDataSetChanged();

                }
            });

            etSearchVehicle.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                    // An empty field restores the full list; the general path below then does the
                    // same again.
                    if (s.length() == 0) {
                        vehicleListLocal.clear();

                        vehicleListLocal.addAll(vehicleListMain);
                        vehicleListAdapter.notifyDataSetChanged();



                    }

                    String searchString = s.toString();
                    vehicleListLocal.clear();
                    // Text made only of spaces counts as empty and shows every device.
                    if (searchString.trim().length() > 0) {
                        for (DeviceList vehicle : vehicleListMain) {
                            // Match is a case-insensitive substring of the name, so "ab" keeps a
                            // vehicle named "Cab 12"; vehicles with an empty name never match.
                            if (!TextUtils.isEmpty(vehicle.getName()) && vehicle.getName().toLowerCase().contains(searchString.toLowerCase())) {
                                vehicleListLocal.add(vehicle);
                            }
                        }
                    } else {
                        vehicleListLocal.addAll(vehicleListMain);
                    }

                    vehicleListAdapter.notifyDataSetChanged();

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // arrayAdapter is created in setAutocompleteData, after the first load that
                    // returns devices; until then there are no suggestions to filter.
                    if (arrayAdapter != null) arrayAdapter.getFilter().filter(s);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAutocompleteData() {
        try {

            // The adapter shares vehicleArrayAdapterMain, and threshold 1 offers suggestions after
            // one typed character.
            if (vehicleArrayAdapterMain != null) {
                arrayAdapter = new AutoCompleteAdapter(getActivity(), R.layout.autocomplete_item, R.id.text1, vehicleArrayAdapterMain);
                etSearchVehicle.setThreshold(1);
                etSearchVehicle.setAdapter(arrayAdapter);
                arrayAdapter.notifyDataSetChanged();

                etSearchVehicle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                        // Picking a suggestion replaces the shown list with just that device;
                        // position refers to the adapter's current filtered suggestions.
                        vehicleListLocal.clear();
                        DeviceList vehicleListItem = arrayAdapter.getItem(position);
                        vehicleListLocal.add(vehicleListItem);
                        vehicleListAdapter.notifyDataSetChanged();
                        Util.hideKeyboard(rvVehiclesList);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last header color chosen; it stays null until one is tapped, and null means no color filter.
     */
    private String selectedColor;

    /**
     * Only stores the color; the list is filtered by the caller.
     */
    public void setColorName(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    protected BasicModel getModel() {
        return vehicleListModel;
    }

    @Override
    public void update(Observable observable, Object o) {
        // The loader is dismissed for every reply, whether it is a load or an error.
        Util.getLoader(getActivity()).dismiss();
        if (o instanceof VehiclesListDao) {
            VehiclesListDao vehiclesListDao = (VehiclesListDao) o;
            // An unsuccessful reply leaves every list as it was.
            if (vehiclesListDao.getSuccess()) {
                // All four lists are cleared before refilling, so a reload does not stack a second
                // copy of each device.
                vehicleListMain.clear();
                vehicleListLocal.clear();
                filterVehicleList.clear();
                vehicleArrayAdapterMain.clear();
                if (vehiclesListDao.getDeviceList().size() > 0) {
                    vehicleListMain.addAll(vehiclesListDao.getDeviceList());
                    vehicleArrayAdapterMain.addAll(vehiclesListDao.getDeviceList());
                    vehicleListLocal.addAll(vehicleListMain);
                    filterVehicleList.addAll(vehicleListMain);
                    // Reapplying the last color keeps the header choice across reloads;
                    // vehicleListFilter also unticks every device.
                    if(selectedColor !=null)
                        vehicleListFilter(selectedColor);
                    else {
                        vehicleListAdapter.notifyDataSetChanged();
                    }
                    // Suggestions are rebuilt only when the load returned at least one device.
                    setAutocompleteData();
                }
                // Both lists are shown again after every successful load, an empty one included.
                vehicleListAdapter.notifyDataSetChanged();
                filterVehicleListAdapter.notifyDataSetChanged();
            }
        } else if (o instanceof Throwable) {
            // Errors reach the user through the message of the Throwable.
            showAlertDialog(((Throwable) o).getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every click first drops select-all; unchecking the box fires its listener when it was
        // ticked, which rebuilds the panel for the old color.
        Config.setVehicleListSelectAll("0");
        txtVehiclecheck.setChecked(false);
        try {


            if (etSearchVehicle.getText().length() > 0) {

                // Clearing the text fires the TextWatcher, which restores the full list; the color
                // filter below runs after it, so the color wins.
                etSearchVehicle.getText().clear();
            }

            switch (id) {

                // Header colors map to statuses in vehicleListFilter: green running, red stop,
                // yellow idle, blue inActive, grey noData, black all devices.
                case R.id.txtGreen:
                    selectedColor = "green";
                    setColorName("green");
                    vehicleListFilter("green");
                    break;
                case R.id.txtRed:
                    selectedColor = "red";
                    setColorName("red");
                    vehicleListFilter("red");
                    break;

                case R.id.txtYellow:
                    selectedColor = "yellow";
                    vehicleListFilter("yellow");
                    break;
                case R.id.txtBlack:
                    selectedColor = "black";
                    vehicleListFilter("black");
                    break;

                case R.id.txtBlue:
                    selectedColor = "blue";
                    setColorName("blue");
                    vehicleListFilter("blue");
                    break;
                case R.id.txtGrey:
                    selectedColor = "grey";
                    setColorName("grey");
                    vehicleListFilter("grey");


                    break;


                // The next button refreshes the main list and toggles the filter panel with the
                // same slide as the filter icon, then falls through to default, which only breaks.
                case R.id.btnnext:

                    vehicleListAdapter.notifyDataSetChanged();

                    Transition slideTransition = new Slide(Gravity.RIGHT);
                    slideTransition.setDuration(100);
                    slideTransition.addTarget(R.id.rlmain);
                    TransitionManager.beginDelayedTransition(rlmain, slideTransition);


                    if (llfilterarea.getVisibility() == View.VISIBLE) {
                        llfilterarea.setVisibility(View.GONE);
                    } else {
                        llfilterarea.setVisibility(View.VISIBLE);
                    }

                default:
                    break;
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds both shown lists from the master list for one color; status matching ignores case,
     * and a color with no case leaves both lists empty.
     */
    public void vehicleListFilter(String colorname) {

        try {
            vehicleListLocal.clear();
            filterVehicleList.clear();

            for (DeviceList vehicleItem : vehicleListMain) {
                switch (colorname) {
                    // For example, with statuses "Running", "stop" and "running", green keeps the
                    // first and third devices in both lists.
                    case "green":


                        filterState = "0";
                        if ("running".equalsIgnoreCase(vehicleItem.getStatus())) {

                            vehicleListLocal.add(vehicleItem);
                            filterVehicleList.add(vehicleItem);
                        }

                        break;
                    case "red":
                        filterState = "0";
                        if ("stop".equalsIgnoreCase(vehicleItem.getStatus())) {

                            vehicleListLocal.add(vehicleItem);
                            filterVehicleList.add(vehicleItem);
                        }

                        break;
                    case "yellow":
                        filterState = "0";

                        if ("idle".equalsIgnoreCase(vehicleItem.getStatus())) {

                            vehicleListLocal.add(vehicleItem);
                            filterVehicleList.add(vehicleItem);
                        }
                        break;
                    case "blue":

                        filterState = "0";

                        if ("inActive".equalsIgnoreCase(vehicleItem.getStatus())) {

                            vehicleListLocal.add(vehicleItem);
                            filterVehicleList.add(vehicleItem);
                        }
                        break;
                    case "grey":
                        filterState = "0";

                        if ("noData".equalsIgnoreCase(vehicleItem.getStatus())) {
                            vehicleListLocal.add(vehicleItem);
                            filterVehicleList.add(vehicleItem);
                        }
                        break;
                    // Black ignores status and copies the whole master list on each pass, so it
                    // ends with every device once; with an empty master list the loop never runs
                    // and both lists stay empty.
                    case "black":

                        filterState = "0";
                        vehicleListLocal.clear();
                        filterVehicleList.clear();

                        vehicleListLocal.addAll(vehicleListMain);
                        filterVehicleList.addAll(vehicleListMain);

                        vehicleListAdapter.notifyDataSetChanged();
                        filterVehicleListAdapter.notifyDataSetChanged();
                        break;

                }
            }

            vehicleListAdapter.notifyDataSetChanged();
            filterVehicleListAdapter.notifyDataSetChanged();

            // A color change unticks every device that is left, so ticks from the last filter do
            // not carry over.
            for (int i = 0; i < filterVehicleList.size(); i++) {
                filterVehicleList.get(i).setChecked(false);
            }
            // The select-all card is shown only while the filter leaves at least one device.
            if(vehicleListLocal.size()>0){
                llall.setVisibility(View.VISIBLE);
            }else{
                llall.setVisibility(View.GONE);

            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Same color-to-status rules as vehicleListFilter, but the select-all ticks set just before
     * the call remain on the devices.
     */
    public void vehicleListFilterKeepingChecks(String colorname) {

        // No color chosen means every device, as update shows them.
        String selectedColorLocal = colorname == null ? "black" : colorname;
        try {
            vehicleListLocal.clear();
            filterVehicleList.clear();
            for (DeviceList vehicleItem : vehicleListMain) {
                switch (selectedColorLocal) {
                    case "green":
                        filterState = "0";
                        if ("running".equalsIgnoreCase(vehicleItem.getStatus())) {
                            vehicleListLocal.add(vehicleItem);
                            filterVehicleList.add(vehicleItem);
                        }
                        break;
                    case "red":
                        filterState = "0";
                        if ("stop".equalsIgnoreCase(vehicleItem.getStatus())) {
                            vehicleListLocal.add(vehicleItem);
                            filterVehicleList.add(vehicleItem);
                        }

                        break;
                    case "yellow":
                        filterState = "0";

                        if ("idle".equalsIgnoreCase(vehicleItem.getStatus())) {

                            vehicleListLocal.add(vehicleItem);
                            filterVehicleList.add(vehicleItem);
                        }
                        break;
                    case "blue":

                        filterState = "0";

                        if ("inActive".equalsIgnoreCase(vehicleItem.getStatus())) {

                            vehicleListLocal.add(vehicleItem);
                            filterVehicleList.add(vehicleItem);
                        }
                        break;
                    case "grey":
                        filterState = "0";

                        if ("noData".equalsIgnoreCase(vehicleItem.getStatus())) {
                            vehicleListLocal.add(vehicleItem);
                            filterVehicleList.add(vehicleItem);
                        }
                        break;
                    case "black":

                        filterState = "0";
                        vehicleListLocal.clear();
                        filterVehicleList.clear();

                        vehicleListLocal.addAll(vehicleListMain);
                        filterVehicleList.addAll(vehicleListMain);
                        vehicleListAdapter.notifyDataSetChanged();
                        filterVehicleListAdapter.notifyDataSetChanged();
                        break;

                }
            }

            vehicleListAdapter.notifyDataSetChanged();
            filterVehicleListAdapter.notifyDataSetChanged();

            // The select-all card follows the same rule as in vehicleListFilter: gone when no
            // device is left.
            if(vehicleListLocal.size()>0){
                llall.setVisibility(View.VISIBLE);
            }else{
                llall.setVisibility(View.GONE);

            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }



    /**
     * Called from the adapters with a device IMEI and a flag, "1" to add that device and anything
     * else to remove it, and rebuilds the shown list from those ticks.
     */
    @Override
    public void setValues(String text, String checkFlag) {

        // After a filter change or panel toggle the first tick empties the shown list, so only
        // ticked devices show from then on.
        if (filterState.equals("0")) {
            vehicleListLocal.clear();
            filterState="1";
        }

        // An empty IMEI text shows every device, whatever the flag.
        if (text.length() == 0) {
            vehicleListLocal.clear();

            vehicleListLocal.addAll(vehicleListMain);
            vehicleListAdapter.notifyDataSetChanged();



        } else if (checkFlag.equals("1")) {

            if (text.trim().length() > 0) {
                for (DeviceList vehicle : vehicleListMain) {
                    // Match is a case-insensitive substring of the IMEI; ticking "123" after a
                    // reset shows a device with IMEI "98123" and any other containing "123".
                    if (!TextUtils.isEmpty(vehicle.getImei()) && vehicle.getImei().toLowerCase().contains(text.toLowerCase())) {

                        vehicleListLocal.add(vehicle);
                    }
                }
            } else {
                vehicleListLocal.addAll(vehicleListMain);
            }
        } else {

            if (text.trim().length() > 0) {


                for (DeviceList vehicle : vehicleListMain) {
                    if (!TextUtils.isEmpty(vehicle.getImei()) && vehicle.getImei().toLowerCase().contains(text.toLowerCase())) {

                        // Unticking takes each matching device out of the shown list; devices not
                        // in it are skipped.
                        vehicleListLocal.remove(vehicle);
                    }

                }
            } else {

                vehicleListLocal.addAll(vehicleListMain);
            }

        }
        vehicleListAdapter.notifyDataSetChanged();
        Log.d("filtervalues", "123 " + text);
    }

    /**
     * Drops one trailing comma only: "a,b," gives "a,b" and "a,," gives "a,"; null and empty
     * strings come back unchanged.
     */
    public String removeTrailingComma(String str) {
        if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == ',') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    @Override
    public void refresh(String text) {

        // Only "1" triggers a new load, whose reply comes back through update; any other value
        // does nothing.
        if(text.equals("1")) {

           vehicleListModel.getVehicleList(getActivity());
        }
    }
}
