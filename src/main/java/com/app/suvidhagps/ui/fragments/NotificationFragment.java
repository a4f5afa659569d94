/*
 * Shows a paged list of notifications, for one vehicle when an IMEI was set or for all of the
 * user's vehicles otherwise, with pull to refresh, endless scrolling and a search box that filters
 * by name. Requests go through NotificationModel, and the results arrive later in update(), which
 * appends each page and advances pageNo. Two lists are kept: notificationList holds every loaded
 * row, and notificationListLoccal, the one the adapter shows, holds the rows that pass the current
 * search. While a search is active, isLocalFilter stops the scroll listener from asking for more
 * pages.
 */
package com.app.suvidhagps.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.Extra.MultiDataTransferInterface;
import com.app.suvidhagps.R;
import com.app.suvidhagps.adapter.FilterNotificationListAdapter;
import com.app.suvidhagps.adapter.FilterNotificationVehicleListAdapter;
import com.app.suvidhagps.adapter.NotificationAdapter;
import com.app.suvidhagps.application.GpsTracking;
import com.app.suvidhagps.custom.EndlessRecyclerOnScrollListener;
import com.app.suvidhagps.custom.init.Env;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.custom.view.AbstractFragment;
import com.app.suvidhagps.dto.DeviceTrackingRawData;
import com.app.suvidhagps.dto.MultiTrackingData;
import com.app.suvidhagps.dto.NotificationListDao;
import com.app.suvidhagps.dto.NotificationRawDao;
import com.app.suvidhagps.model.NotificationModel;
import com.app.suvidhagps.retroInterface.RestInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends AbstractFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,MultiDataTransferInterface {
    private TextView txtVehiclename;
    private CheckBox txtVehiclecheck;
    private RecyclerView rvVehiclesfilterList;
    private Button btnnext;
    private LinearLayout llNotificationSearch;
    private CardView llall;

    private EditText etSearchVehicle;
    private ImageView ivfilter;

    private RelativeLayout llfilterarea;

    /**
     * Next page to request, starting at 1. update() increments it after every list response,
     * whether it succeeded or not, and a value of 1 there means the lists are cleared first.
     */
    private int pageNo = 1;
    private ProgressBar progressBar;
    private ProgressBar pbProgressBar, progressBarBottom;

    private RecyclerView rvNotificationList;

    FilterNotificationListAdapter filternNotificationListAdapter;

    List<DeviceTrackingRawData> vehicleList;

    Dialog dialog;

    /**
     * Must stay declared above endlessRecyclerOnScrollListener, because field initializers run in
     * textual order and that listener's initializer receives this manager.
     */
    private LinearLayoutManager llm = new LinearLayoutManager(this.context);
    private NotificationAdapter notificationAdapter;

    private NotificationModel notificationModel = new NotificationModel();

    /**
     * Every row loaded so far, across all pages; the search filters from this list.
     */
    private ArrayList<NotificationRawDao> notificationList = new ArrayList<>();
    /**
     * The rows the adapter displays: all of notificationList without a search, or only the name
     * matches with one.
     */
    private ArrayList<NotificationRawDao> notificationListLoccal = new ArrayList<>();

    private Context context;

    /**
     * Set to true as soon as the search text starts changing, and back to false only when the text
     * becomes blank. While it is true, onLoadMore requests nothing and update() adds only matching
     * rows.
     */
    private boolean isLocalFilter = false;
    private SwipeRefreshLayout pullToRefresh;
    /**
     * When non-null, notifications are fetched for this one vehicle and the search box is hidden.
     * It must be set through setVehicleImei before the view is created for init() to hide the
     * search box.
     */
    private String imei;

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        context = getActivity();
        init(rootView);
        // Requests page 1 right away; the blocking loader shown in init() is dismissed when
        // update() receives the answer.
        callApi();
        etSearchVehicle.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int arg1, int arg2,
                                      int arg3) {
                String textVal = text.toString();

                // Rebuilds the displayed list on each keystroke with a case-insensitive substring
                // match; typing "tr" over the names "Truck 1" and "Car" leaves only "Truck 1".
                // Rows without a name never match.
                notificationListLoccal.clear();
                if (textVal.trim().length() > 0) {

                    for (NotificationRawDao model : notificationList) {

                        if(!TextUtils.isEmpty(model.getName())) {
                            if (model.getName().toLowerCase().contains(textVal.toLowerCase())) {

                                notificationListLoccal.add(model);
                            }
                        }
                    }
                } else {

                    // Blank text restores every loaded row and turns paging back on. Resetting the
                    // scroll listener lets it trigger loads again.
                    notificationListLoccal.addAll(notificationList);
                    isLocalFilter = false;
                    endlessRecyclerOnScrollListener.resetState(0, true);
                }
                notificationAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                // Runs before every edit, so even a deletion that ends blank passes through the
                // filtered state until onTextChanged clears it.
                isLocalFilter = true;
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                System.out.println();

            }
        });
        return rootView;
    }

    public void setVehicleImei(String vehicleImei) {

       imei = vehicleImei;
    }

    private void init(View rootView) {
        vehicleList = new ArrayList<>();
        progressBar = rootView.findViewById(R.id.pbProgressBar);
        ivfilter = rootView.findViewById(R.id.ivfilter);
        ivfilter.setVisibility(View.GONE);
        etSearchVehicle = rootView.findViewById(R.id.etSearchVehicle);
        progressBarBottom = rootView.findViewById(R.id.progressBarBottom);
        pullToRefresh = rootView.findViewById(R.id.pullToRefresh);
        txtVehiclecheck = rootView.findViewById(R.id.txtVehiclecheck);
        rvVehiclesfilterList = rootView.findViewById(R.id.rvVehiclesfilterList);
        btnnext = rootView.findViewById(R.id.btnnext);
        // The same llm instance is reused when the view is recreated, and a LayoutManager can be
        // attached to only one RecyclerView, so it is detached from the old view first.
        if (rvNotificationList != null) rvNotificationList.setLayoutManager(null);
        rvNotificationList = rootView.findViewById(R.id.rvNotificationList);
        llNotificationSearch = rootView.findViewById(R.id.llNotificationSearch);
        pullToRefresh.setOnRefreshListener(this);

        llm.setOrientation(LinearLayoutManager.VERTICAL);

        rvNotificationList.setLayoutManager(llm);
        rvNotificationList.addOnScrollListener(endlessRecyclerOnScrollListener);
        // The adapter holds notificationListLoccal itself, so every change to that list must be
        // followed by notifyDataSetChanged.
        notificationAdapter = new NotificationAdapter(getActivity(), this.notificationListLoccal);
        rvNotificationList.setAdapter(notificationAdapter);

        if(imei!=null){
            llNotificationSearch.setVisibility(View.GONE);
        }

        //Progress Dialog
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        // The loader cannot be cancelled by the user and stays up until update() dismisses it.
        dialog.show();

    }

    /**
     * Fills the vehicle filter list with the user's vehicles, then requests notifications. callApi
     * runs whether this request succeeds or fails.
     */
    public void getMultiTrackingData2() {
        RestInterface apiService = ((GpsTracking) Env.appContext).getApiService();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", Config.getUserId());
        params.put("privilege", Config.getPrivilege());
        apiService.getMultiTrackingData(params).enqueue(new Callback<MultiTrackingData>() {
            @Override
            public void onResponse(Call<MultiTrackingData> call, Response<MultiTrackingData> response) {
                Log.d("TAG", "" + response.code());
                MultiTrackingData trackingData = response.body();
                // An error status has no body; the filter list then stays empty.
                if (trackingData != null) vehicleList = trackingData.getLiveTrackingData();
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                rvVehiclesfilterList.setLayoutManager(manager);
                FilterNotificationVehicleListAdapter vehicleAdapter = new FilterNotificationVehicleListAdapter(getActivity(), vehicleList);
                rvVehiclesfilterList.setAdapter(vehicleAdapter);
                callApi();
            }

            @Override
            public void onFailure(Call<MultiTrackingData> call, Throwable t) {
                call.cancel();
                // The notifications are still requested, and update() dismisses the loader.
                callApi();
            }
        });
    }

    @Override
    protected BasicModel getModel() {
        return notificationModel;
    }

    @Override
    public void update(Observable observable, Object data) {

        try {

            // Every progress indicator is cleared first, whatever kind of result arrived.
            pullToRefresh.setRefreshing(false);

            dialog.dismiss();
            progressBarBottom.setVisibility(View.GONE);

            if (data instanceof NotificationListDao) {

                // Page 1 means a first load or a refresh, so earlier rows are dropped before the
                // new page goes in.
                if (pageNo == 1) {

                    notificationList.clear();
                    notificationListLoccal.clear();
                }

                // For example, the first response arrives with pageNo 1, clears the lists and
                // moves pageNo to 2. The next onLoadMore then shows the bottom spinner and
                // requests page 2.
                pageNo++;

                NotificationListDao res = (NotificationListDao) data;

                if (res.getSuccess()) {

                    // Rows are appended to the full list, and to the displayed list only where they
                    // match a search typed while the page was loading.
                    this.notificationList.addAll(res.getNotificationList());
                    String query = etSearchVehicle.getText().toString().toLowerCase();
                    for (NotificationRawDao model : res.getNotificationList())
                        if (!isLocalFilter || !TextUtils.isEmpty(model.getName()) && model.getName().toLowerCase().contains(query))
                            this.notificationListLoccal.add(model);
                    notificationAdapter.notifyDataSetChanged();

                } else {

                    // The server answered but reported failure; its message is shown and no rows
                    // are added.
                    showAlertDialog(res.getErrorMsg());
                }

            } else if (data instanceof Throwable) {

                // A Throwable is delivered for a failed request, and its message is shown.
                showAlertDialog(((Throwable) data).getMessage());
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void callApi() {

        try {

            // With an IMEI the per-vehicle list is requested, and without one the list across all
            // vehicles.
            if(imei!=null) {
                notificationModel.getNotificationList(pageNo,imei);
            }else {
                notificationModel.getTotalNotificationList(pageNo);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {

        pageNo = 1;
        // Clearing the text fires the watcher, which restores the full list and sets isLocalFilter
        // to false, so paging works again after the refresh.
        etSearchVehicle.getText().clear();
        endlessRecyclerOnScrollListener.resetState(0, true);
        callApi();
        // update() turns the refresh spinner off again when the first page arrives.
        pullToRefresh.setRefreshing(true);
    }

    EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(llm) {
        @Override
        public void onLoadMore(int current_page) {

            // Paging is paused while a search is active.
            if (!isLocalFilter) {

                // Past page 1 a list is already on screen, so only the bottom spinner is shown;
                // otherwise the full loader covers the screen.
                if (pageNo > 1) {

                    progressBarBottom.setVisibility(View.VISIBLE);
                } else {

                    dialog.show();
                }
                callApi();
            }
        }
    };
    @Override
    public void onClick(View view) {
    }

    public void slidebardata(){
    }

    @Override
    public void setValues(String imei, String flag) {

    }
}
