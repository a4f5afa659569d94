/*
 * Lets the user pick a vehicle, a report type, a file type and a time window, then requests a
 * report and opens it in a viewer, downloads it or shares its link. Creating the view shows a
 * blocking loader and asks the model for vehicles. The model's answers come back through update,
 * which dismisses the loader and dispatches on the type of the result. The vehicle list feeds a
 * filter adapter that calls setValues, and that fills the IMEI used by validation and the request.
 * The Show, Download and Share buttons share one request path and differ only by the flag they
 * set, which goToAttachmentData reads once the report arrives.
 */
package com.app.suvidhagps.ui.fragments;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.app.suvidhagps.Extra.DatareportTransferInterface;
import com.app.suvidhagps.R;
import com.app.suvidhagps.adapter.AutoCompleteAdapter;
import com.app.suvidhagps.adapter.VehicleReportFilterAdapter;
import com.app.suvidhagps.custom.CalenderDateTime.CalenderWithDateTime;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.custom.view.AbstractFragment;
import com.app.suvidhagps.dto.ReportData;
import com.app.suvidhagps.dto.TimeFilterDao;
import com.app.suvidhagps.dto.vihicle_dao.DeviceList;
import com.app.suvidhagps.dto.vihicle_dao.VehiclesListDao;
import com.app.suvidhagps.model.ReportModel;
import com.app.suvidhagps.ui.activities.ViewUploadAttachment;
import com.app.suvidhagps.utility.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Acts as the click listener for its own buttons and as the time-filter callback for the calendar
 * view. It is also the vehicle-selection callback that update hands to the filter adapter.
 */
public class ReportFragment extends AbstractFragment implements View.OnClickListener, CalenderWithDateTime.TimeFilterCallback, DatareportTransferInterface {
    private TextView txtReportType, txtFileType;
    private Button btnShow;
    private Button btnDownload;
    private Button btnShare;
    private AutoCompleteTextView etVehicleName;
    private LinearLayout rlReportMain;
    private Button btnnext;
    private Context context;
    /**
     * Created with the fragment, so getModel and every request made here go through this one
     * instance.
     */
    private ReportModel reportModel = new ReportModel();

    ArrayAdapter<DeviceList> arrayAdapter;
    private List<DeviceList> deviceList;

    /**
     * Each of these stays null or empty until chosen, and validation refuses a request while any
     * is empty. Picking a menu placeholder sets the two types back to empty.
     */
    private String reportType;
    private String fileType;
    private String imei;

    /**
     * At most one is true while a request is in flight: onClick clears both, sets at most one, and
     * goToAttachmentData clears the one it acts on.
     */
    private boolean isDownloadFile;
    private boolean isShareFile;

    private ProgressBar progressBar;

    private RecyclerView rvVehiclesfilterList;
    RelativeLayout llfilterarea;
    VehicleReportFilterAdapter vehicleReportFilterAdapter;

    Dialog dialog;


    /**
     * Request codes passed to requestPermissions and startActivityForResult in permissionNeed.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Remembers, under the write permission's name, that storage permissions were asked for once.
     * permissionNeed uses it to tell a first request from a later one where no rationale is
     * offered.
     */
    private SharedPreferences permissionStatus;
    private boolean sentToSettings = false;
    private CalenderWithDateTime calenderView;
    /**
     * permissionNeed reads index 0 as the write permission and index 1 as the read permission, so
     * the order matters.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        // context is set before init because init builds the loader dialog from it.
        context = getActivity();
        permissionStatus = context.getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
        init(view);
        // Called after init, so the loader dialog already exists when update dismisses it.
        reportModel.getVehicleListForFilter();
        return view;
    }

    private void init(View view) {
        try {
            rvVehiclesfilterList = view.findViewById(R.id.rvVehiclesfilterList);
            btnnext = view.findViewById(R.id.btnnext);
            llfilterarea = view.findViewById(R.id.llfilterarea);
            rlReportMain = view.findViewById(R.id.llReportMain);
            etVehicleName = view.findViewById(R.id.etVehicleName);
            // Not focusable, so a tap toggles the filter list through the click listener below
            // instead of opening the keyboard.
            etVehicleName.setFocusable(false);

            // Tapping the vehicle field slides the vehicle filter list in or out
            etVehicleName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Slides the list in from the right over 100 ms, limited to the rlmain view
                    // inside rlReportMain.
                    Transition transition = new Slide(Gravity.RIGHT);
                    transition.setDuration(100);
                    transition.addTarget(R.id.rlmain);

                    TransitionManager.beginDelayedTransition(rlReportMain, transition);

                    if (llfilterarea.getVisibility() == View.VISIBLE) {
                        llfilterarea.setVisibility(View.GONE);
                    } else {
                        llfilterarea.setVisibility(View.VISIBLE);
                    }
                }
            });


            txtReportType = view.findViewById(R.id.txtReportType);
            txtFileType = view.findViewById(R.id.txtFileType);
            btnShow = view.findViewById(R.id.btnShow);
            btnDownload = view.findViewById(R.id.btnDownload);
            btnShare = view.findViewById(R.id.btnShare);
            progressBar = view.findViewById(R.id.progressBar);

            calenderView = view.findViewById(R.id.calenderView);

            // Only the calendar's time window is used here: its download and search controls are
            // hidden, and showDocument reads its data directly.
            calenderView.hideDownloadOption();
            calenderView.showMainLayout();
            calenderView.hideSearchOption();


            btnShow.setOnClickListener(this);
            btnDownload.setOnClickListener(this);
            btnShare.setOnClickListener(this);
            txtReportType.setOnClickListener(this);
            txtFileType.setOnClickListener(this);


            // An untitled loader with a transparent window that can't be cancelled. It is shown at
            // once to cover the vehicle-list request, shown again by showDocument, and dismissed
            // by update.
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_loader);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected BasicModel getModel() {
        return reportModel;
    }

    @Override
    public void update(Observable observable, Object o) {
        // Dismissed first for every result, errors included, so each response closes the loader.
        dialog.dismiss();
        if (o instanceof VehiclesListDao) {
            VehiclesListDao vehicles = (VehiclesListDao) o;

            if (vehicles.getSuccess()) {

                ArrayList<DeviceList> deviceLists =  vehicles.getDeviceList();

                // The adapter gets this fragment as its callback, so a tapped row reaches
                // setValues.
                vehicleReportFilterAdapter = new VehicleReportFilterAdapter(getActivity(), deviceLists, this);
                rvVehiclesfilterList.setAdapter(vehicleReportFilterAdapter);

            } else {
                showAlertDialog(vehicles.getMessage());
            }
        } else if (o instanceof ReportData) {
            ReportData reportData = (ReportData) o;
            if (reportData.getSuccess()) {
                goToAttachmentData(reportData);
            } else {
                showAlertDialog(reportData.getMessage());
            }
        } else if (o instanceof Throwable) {
            // A Throwable from the model shows its own message, and any other unexpected object
            // gets a fixed server-error text.
            showAlertDialog(((Throwable) o).getMessage());
        } else {
            showAlertDialog("Internal Server error");
        }
    }

    @Override
    public void onClick(View view) {
        // Each press asks for its own report, so a flag left by a request that failed is dropped.
        isDownloadFile = false;
        isShareFile = false;
        switch (view.getId()) {
            case R.id.txtReportType:
                selectReportType();
                break;
            case R.id.txtFileType:
                selectFileType();
                break;
            case R.id.btnShow:
                if (validation()) {
                    showDocument();
                }
                break;
            case R.id.btnDownload:

                if (validation()) {
                    // The flag is set only after validation passes, so a rejected press leaves no
                    // download pending.
                    isDownloadFile = true;
                    showDocument();
                }
                break;
            case R.id.btnShare:
                if (validation()) {
                    isShareFile = true;
                    showDocument();
                }
                break;
        }
    }

    private void showDownload() {
    }


    private void showShare() {
    }

    /**
     * Checks the vehicle, then the report type, then the file type, and reports only the first one
     * missing. If the checks themselves throw, it still returns true.
     */
    private boolean validation() {
        try {
            if (TextUtils.isEmpty(imei)) {
                showAlertDialog("Please select vehicle");
                return false;
            } else if (TextUtils.isEmpty(reportType)) {
                showAlertDialog("Please select report type");
                return false;
            } else if (TextUtils.isEmpty(fileType)) {
                showAlertDialog("Please select file type");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * The time window is read from the calendar at the moment of the press. The answer comes back
     * as ReportData through update.
     */
    private void showDocument() {
        try {
            dialog.show();
            TimeFilterDao timeFilterDao = calenderView.getTimeFilterData();
            reportModel.getReport(imei, reportType, fileType, timeFilterDao);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void download(String url, String filename) {
        try {
            // Queues the file with the system DownloadManager, which shows a notification during
            // and after the download and lets the media scanner index the file.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Saved under a fixed subfolder of the public Downloads directory, with the name
            // Util.getFileName derives from the URL.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/GpsIndia/" + filename);
            DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);

            // The toast comes after enqueue, so it is skipped if building or queueing the request
            // throws.
            Toast.makeText(getActivity(), "Downloading File", Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a type-ahead list over the given devices. With threshold 1, suggestions start after
     * one typed character, and picking one stores its IMEI and hides the keyboard. A null list
     * leaves the field without suggestions.
     */
    private void setAutocompleteData(ArrayList<DeviceList> deviceLists) {
        try {
            deviceList = deviceLists;
            if (deviceList != null) {
                arrayAdapter = new AutoCompleteAdapter(getActivity(), R.layout.autocomplete_item, R.id.text1, deviceList);
                etVehicleName.setThreshold(1);
                etVehicleName.setAdapter(arrayAdapter);
                arrayAdapter.notifyDataSetChanged();

                etVehicleName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {

                        DeviceList item = arrayAdapter.getItem(pos);
                        imei = item.getImei();
                        Util.hideKeyboard(rlReportMain);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectReportType() {
        try {
            // The first entry is a placeholder that clears the choice; the other two are real
            // report types.
            PopupMenu popup = new PopupMenu(getActivity(), txtReportType);
            popup.getMenu().add("Select Report Type");
            popup.getMenu().add("Travel report");
            popup.getMenu().add("Stop and Drive report");
            /*displaying the popup*/
            popup.show();
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The title is kept for display, while a copy gets underscores for spaces. For
                    // example, Stop and Drive report becomes stop_and_drive_report after
                    // lowercasing, and Travel report becomes travel_report.
                    String value = item.getTitle().toString();
                    String replceValue = item.getTitle().toString();
                    if (replceValue.contains(" ")) {
                        replceValue = replceValue.replace(" ", "_");
                    }
                    if (value.equals("Select Report Type")) {
                        txtReportType.setText(value);
                    } else {
                        txtReportType.setText(value);
                    }
                    // Picking the placeholder empties reportType, so validation asks for a report
                    // type again.
                    reportType = value.equals("Select Report Type") ? "" : replceValue.toLowerCase();
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectFileType() {
        try {
            PopupMenu popup = new PopupMenu(getActivity(), txtFileType);
            popup.getMenu().add("Select File Type");
            popup.getMenu().add("XML");
            /*displaying the popup*/
            popup.show();
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    String value = item.getTitle().toString();
                    if (value.equals("Select Report Type")) {
                        txtFileType.setText(value);
                    } else {
                        txtFileType.setText(value);
                    }
                    // XML is sent as xml, and the placeholder empties fileType.
                    fileType = value.equals("Select File Type") ? "" : value.toLowerCase();
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a successful report by the flag the pressed button set: a download, a share of the
     * link, or the in-app viewer when neither flag is set.
     */
    private void goToAttachmentData(ReportData reportData) {
        try {
            if (isDownloadFile) {
                // The flag is cleared before the permission check, so when permissionNeed returns
                // false this press ends without a download.
                isDownloadFile = false;
                if (permissionNeed()) {
                    download(reportData.getUrl(), Util.getFileName(reportData.getUrl()));
                }
            } else if (isShareFile) {
                isShareFile = false;
                // Shares only the report URL, as plain text, through a chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "@GpsTracking");
                shareIntent.putExtra(Intent.EXTRA_TEXT, reportData.getUrl());
                shareIntent.setType("text/plain");
                context.startActivity(Intent.createChooser(shareIntent, "via GpsTracking"));
            } else {
                Intent viewerIntent = new Intent(context, ViewUploadAttachment.class);
                // The viewer gets the view URL under fileName and the raw file URL under
                // downloadUrl.
                viewerIntent.putExtra("fileName", reportData.getViewUrl());
                viewerIntent.putExtra("downloadUrl", reportData.getUrl());
                context.startActivity(viewerIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns true when the storage permissions are granted or not needed (API 29 on), otherwise asks for them
    public boolean permissionNeed() {
        try {
            // Because && binds tighter than ||, API 29 and up returns true at once. Below that,
            // both permissions must be granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ActivityCompat.checkSelfPermission(getActivity(), permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(), permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // When neither permission wants a rationale and the stored flag shows an earlier
                // request, a dialog leads to the app's settings page. Otherwise the system prompt
                // is shown again, on API 23 and up only.
                if (
                        !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissionsRequired[0]) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissionsRequired[1])) {
                    if (permissionStatus.getBoolean(permissionsRequired[0], false)) {
                        Util.showAlertDialog(getActivity(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sentToSettings = true;
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                            }
                        }, "Cannot proceed due to inadequate permissions.");
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                }
            }

            // Reached only on the not-granted path, so the flag records that a request was made.
            // An exception skips it and still returns false.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissionsRequired[0], true);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void timeFilterResult(TimeFilterDao timeFilterDao) {
        try {
            System.out.println();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setValues(String vehicleName, String vehicleImei) {
        etVehicleName.setText(vehicleName);
        imei=vehicleImei;
        llfilterarea.setVisibility(View.GONE);
    }

}
