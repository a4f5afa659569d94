/*
 * Shows the fleet dashboard as a pie chart of vehicle status counts, which is refreshed by polling
 * and redrawn whenever the observed DashBoardModel calls update. onCreateViewPost wires the views,
 * draws a placeholder chart, starts a fetch that repeats every 10 seconds, and may run a
 * once-a-day check for vehicles reporting no data. Tapping a slice or the total opens
 * VehiclesListFragment with a colour name, and the floating button opens AddGpsDevice. The no-data
 * check calls the vehicle list API. When any device has status noData, it plays a sound, vibrates
 * and shows an alarm dialog whose buttons write the alarm flag and date back into Config.
 */
package com.app.suvidhagps.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.AddGpsDevice.AddGpsDevice;
import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.R;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.custom.view.AbstractFragment;
import com.app.suvidhagps.dto.AllVehicle_Dao;
import com.app.suvidhagps.dto.VehiclesStatusDao;
import com.app.suvidhagps.dto.VehiclesStatusRawDao;
import com.app.suvidhagps.model.DashBoardModel;
import com.app.suvidhagps.retroInterface.Apis;
import com.app.suvidhagps.ui.activities.DashBoardActivity;
import com.app.suvidhagps.utility.Util;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts both as the observer of dashBoardModel, through update, and as the click listener for
 * txtTotal and fabgpsadd.
 */
public class DashboardFragment extends AbstractFragment implements View.OnClickListener {

    private Context context;
    private FrameLayout fmActivityMain;
    private PieChart chart;
    private PieDataSet dataSet;
    private TextView txtTotal;
    /**
     * Returned from getModel and fetched by the polling runnable; its results come back through
     * update as a VehiclesStatusDao or a Throwable.
     */
    private DashBoardModel dashBoardModel = new DashBoardModel();
    private Handler handler;
    /**
     * Polling task. It reschedules itself only while it is still the current runnable and the
     * fragment has a view, and onDestroy removes it from handler.
     */
    private Runnable runnable;
    /**
     * Reused list that holds five entries after each setData call, in the order stop, idle,
     * inactive, running, no data.
     */
    private ArrayList<PieEntry> pieEntries = new ArrayList<>();
    private FloatingActionButton fabgpsadd;
    /**
     * Filled by checkNoDataVehicles with the devices whose status is noData; the alarm dialog's
     * adapter shows this same list.
     */
    List<AllVehicle_Dao.DeviceList> noDataDevices = new ArrayList<>();

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        try {
            // Kept for update, which casts it to DashBoardActivity to store the latest counts
            // there.
            context = getActivity();
            fmActivityMain = view.findViewById(R.id.fmActivityMain);
            chart = view.findViewById(R.id.chart1);
            txtTotal = view.findViewById(R.id.txtTotal);
            fabgpsadd = view.findViewById(R.id.fabgpsadd);
            txtTotal.setOnClickListener(this);
            fabgpsadd.setOnClickListener(this);
            chartProperties();
            // Draws the chart from an empty status object so that slices exist before the first
            // response arrives.
            setData(new VehiclesStatusRawDao());
            // Fetches once now and schedules repeats every 10000 ms.
            getDashBoardData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Date date = new Date();

        // Current time as HH:mm, for example 14:05, compared with the fixed 10:19 below.
        String time = new SimpleDateFormat("HH:mm").format(date);
        // True only when the current time is strictly later than 10:19; at exactly 10:19 it is
        // false.
        Boolean pastAlarmTime = checktimings("10:19", time);
        Log.d("DashboardFragment", pastAlarmTime + time + "__" + Config.getDate());

        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // The no-data alarm runs only if all three conditions hold: the date saved in Config is
        // not today, it is past 10:19, and the alarm flag is "0". Every button in the alarm dialog
        // sets the flag to "1", and the submit button also saves today's date, so a later pass
        // skips this block until the flag is "0" again.
        if (!Config.getDate().equals(currentDate) && pastAlarmTime&& Config.getAlarm().equals("0")){
            // Request parameters for the vehicle list call, taken from the user values held in
            // Config.
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", Config.getUserId());
            params.put("privilege", Config.getPrivilege());
            checkNoDataVehicles(params);
        }
        return view;
    }


    /**
     * Sets the chart's appearance once; setData replaces only the data and the centre text.
     */
    private void chartProperties() {
        try {
            // Slices are sized by their share of the summed values, and setData keeps that share
            // equal for all five entries.
            chart.setUsePercentValues(true);
            chart.getDescription().setEnabled(false);
            chart.setExtraOffsets(5, 10, 5, 5);

            chart.setDragDecelerationFrictionCoef(0.95f);

            chart.getLegend().setEnabled(false);

            // The hole is 42 percent of the radius, with a translucent ring out to 48 percent,
            // which leaves room for the total in the centre.
            chart.setDrawHoleEnabled(true);
            chart.setHoleColor(Color.WHITE);

            chart.setTransparentCircleColor(Color.WHITE);
            chart.setTransparentCircleAlpha(70);

            chart.setHoleRadius(42f);
            chart.setTransparentCircleRadius(48f);

            chart.setDrawCenterText(true);

            chart.setRotationAngle(20);
            // enable rotation of the chart by touch
            chart.setRotationEnabled(true);

            // Slices animate in over 1400 ms when the chart is first set up.
            chart.animateY(1400, Easing.EaseInOutQuad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDashBoardData() {
        try {
            // Immediate first fetch; the result arrives later through update, not as a return
            // value.
            dashBoardModel.getDashBoardData();
            /* Handler */
            handler = new Handler();
            // The runnable is assigned before the first post, so runnable == this holds inside run
            // until the field is replaced.
            runnable = new Runnable() {
                public void run() {
                    dashBoardModel.getDashBoardData();
                    // Ends the loop once the fragment's view is gone or a newer runnable has
                    // replaced this one, for example after a second call to getDashBoardData, so
                    // only the current chain keeps posting.
                    if (runnable == this && getView() != null) handler.postDelayed(this, 10000);
                }
            };
            handler.postDelayed(runnable, 10000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected BasicModel getModel() {
        return dashBoardModel;
    }

    /**
     * Called by the model when a fetch finishes; data is either a VehiclesStatusDao response or a
     * Throwable from the request.
     */
    @Override
    public void update(Observable observable, Object data) {
        try {
            // Each notification resets the three select-all flags in Config to "0", whatever the
            // result.
            Config.setSummarySelectAll("0");
            Config.setVehicleListSelectAll("0");
            Config.setMultiTrackingSelectAll("0");
            if (data instanceof VehiclesStatusDao) {
                VehiclesStatusDao result = (VehiclesStatusDao) data;
                // On success the counts are stored on DashBoardActivity and the chart is rebuilt;
                // otherwise the server message is shown as a toast.
                if (result.getSuccess()) {
                    VehiclesStatusRawDao vehiclesStatusRawDao = result.getDashboardData();
                    ((DashBoardActivity) context).vehiclesStatusRawDao = vehiclesStatusRawDao;
                    setData(vehiclesStatusRawDao);
                } else
                    Util.showToast(getActivity(), result.getMessage());
            } else if (data instanceof Throwable) {
                // Request failures go to showAlertDialog with the exception message.
                showAlertDialog(((Throwable) data).getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the chart from one status object. Any exception, such as a resource lookup while
     * the fragment is detached, is printed and the chart keeps its earlier data.
     */
    private void setData(VehiclesStatusRawDao vehiclesStatusRawDao) {

        try {
            // Cleared first so repeated refreshes keep five entries instead of appending more.
            pieEntries.clear();
            // Every slice gets the same weight of 10f, so the pie always shows five equal 20
            // percent slices. The actual counts appear only in the labels: a getStop() of 3 gives
            // the label "Stop: 3".
            PieEntry pieEntryStop = new PieEntry(10f, "Stop: " + vehiclesStatusRawDao.getStop());
            PieEntry pieEntryIdle = new PieEntry(10f, "Idle: " + vehiclesStatusRawDao.getIdle());
            PieEntry pieEntryInActive = new PieEntry(10f, "InActive: " + vehiclesStatusRawDao.getInActive());
            PieEntry pieEntryInRunning = new PieEntry(10f, "Running: " + vehiclesStatusRawDao.getRunning());
            PieEntry pieEntryInNoData = new PieEntry(10f, "NoData: " + vehiclesStatusRawDao.getNoData());
            pieEntries.add(pieEntryStop);
            pieEntries.add(pieEntryIdle);
            pieEntries.add(pieEntryInActive);
            pieEntries.add(pieEntryInRunning);
            pieEntries.add(pieEntryInNoData);
            // The centre shows the total on one line and the word Total below it, for example 42
            // over Total.
            chart.setCenterText(vehiclesStatusRawDao.getTotal()+"\nTotal");
            chart.setCenterTextSize(18);
            dataSet = new PieDataSet(pieEntries, "");
            dataSet.setDrawIcons(false);
            // Values are hidden, so only the entry labels identify each slice.
            dataSet.setDrawValues(false);
            dataSet.setSliceSpace(3f);
            dataSet.setIconsOffset(new MPPointF(0, 40));
            dataSet.setSelectionShift(5f);
            // Colours are applied by index, so their order must match pieEntries: red for stop,
            // yellow for idle, blue for inactive, green for running and grey for no data.
            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(getResources().getColor(R.color.red));
            colors.add(getResources().getColor(R.color.yellow));
            colors.add(getResources().getColor(R.color.blue));
            colors.add(getResources().getColor(R.color.green));
            colors.add(getResources().getColor(R.color.grey));
            dataSet.setColors(colors);
            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);
            chart.setData(data);
            chart.notifyDataSetChanged();
            // Clears any highlighted slice left over from the previous data.
            chart.highlightValues(null);
            chart.invalidate();
            chart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println();
                }
            });
            // A new listener replaces the previous one on every refresh, and it compares against
            // the entries built in this call, which are the ones now in the chart.
            chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(com.github.mikephil.charting.data.Entry e, Highlight h) {
                    System.out.println("'");
                    onClickPie(e);
                }

                // Matches the tapped entry by identity to choose the colour name given to
                // VehiclesListFragment, then opens that list through
                // DashBoardActivity.setFragment.
                private void onClickPie(com.github.mikephil.charting.data.Entry e) {
                    PieEntry pieEntry = (PieEntry) e;
                    VehiclesListFragment vehiclesListFragment = new VehiclesListFragment();
                    if (pieEntry == pieEntryStop) {
                        vehiclesListFragment.setColorName("red");
                        ((DashBoardActivity) getActivity()).setFragment(vehiclesListFragment, getString(R.string.vehicle_list), true);
                    } else if (pieEntry == pieEntryInActive) {
                        vehiclesListFragment.setColorName("blue");
                        ((DashBoardActivity) getActivity()).setFragment(vehiclesListFragment, getString(R.string.vehicle_list), true);
                    } else if (pieEntry == pieEntryInNoData) {
                        vehiclesListFragment.setColorName("grey");
                        ((DashBoardActivity) getActivity()).setFragment(vehiclesListFragment, getString(R.string.vehicle_list), true);
                    } else if (pieEntry == pieEntryInRunning) {
                        vehiclesListFragment.setColorName("green");
                        ((DashBoardActivity) getActivity()).setFragment(vehiclesListFragment, getString(R.string.vehicle_list), true);
                    } else if (pieEntry == pieEntryIdle) {
                        vehiclesListFragment.setColorName("yellow");
                        ((DashBoardActivity) getActivity()).setFragment(vehiclesListFragment, getString(R.string.vehicle_list), true);
                    }
                    // Runs for every selection, after the list fragment has been set.
                    DashBoardActivity.linearLayout.setVisibility(View.GONE);
                }

                @Override
                public void onNothingSelected() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops polling so the runnable no longer calls the model after the fragment is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Handles taps on the total text and on the add button, both registered in onCreateViewPost.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.txtTotal:
                    VehiclesListFragment vehiclesListFragment = new VehiclesListFragment();
                    // The total opens the list with the colour name "black", which differs from
                    // the five slice colours.
                    vehiclesListFragment.setColorName("black");
                    ((DashBoardActivity) getActivity()).setFragment(vehiclesListFragment, getString(R.string.vehicle_list), true);
                    break;
                case R.id.fabgpsadd:
                    startActivity(new Intent(getActivity(), AddGpsDevice.class));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString("Total");
        s.setSpan(new RelativeSizeSpan(1.7f), 0, 14, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 14, s.length() - 15, 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 14, s.length() - 15, 0);
        s.setSpan(new RelativeSizeSpan(.8f), 14, s.length() - 15, 0);
        return s;
    }

    /**
     * Fetches the user's vehicle list, keeps the devices whose status is noData, and shows the
     * alarm dialog if there is at least one.
     */
    public void checkNoDataVehicles(Map<String, String> params) {

        Log.d("devlog", "checkNoDataVehicles");

        // A non-cancelable loader that blocks the screen until the request answers; both callbacks
        // dismiss it.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();

        // Enqueued asynchronously through Retrofit; on Android the callbacks run later on the main
        // thread.
        Call<AllVehicle_Dao> vehicleListCall = Apis.getAPIService().getVehicleListStop(params);
        vehicleListCall.enqueue(new Callback<AllVehicle_Dao>() {
            @Override
            public void onResponse(Call<AllVehicle_Dao> call, Response<AllVehicle_Dao> response) {
                dialog.dismiss();
                // The user may have left the screen meanwhile; there is then nothing to show on.
                if (getActivity() == null) return;
                AllVehicle_Dao allVehicleDao = response.body();
                if (allVehicleDao != null) {
                    // Success is compared as the string "true"; any other value shows the server
                    // message instead.
                    if (allVehicleDao.getSuccess().equals("true")) {


                        // An empty device list leaves noDataDevices untouched and shows nothing.
                        if (allVehicleDao.getDeviceList().size() > 0){
                            // Cleared before filtering so that a repeat call drops devices from an
                            // earlier response. For example, statuses running, noData, stop,
                            // noData leave two devices and open the dialog.
                            noDataDevices.clear();
                            for (int k = 0; k < allVehicleDao.getDeviceList().size(); k++) {
                                if (allVehicleDao.getDeviceList().get(k).getStatus().equals("noData")) {
                                    noDataDevices.add(allVehicleDao.getDeviceList().get(k));
                                }
                            }

                            if (noDataDevices.size()>0){
                                showdialog(noDataDevices);
                            }

                        }



                    } else {
                        showmessage(allVehicleDao.getMessage());
                    }
                } else {
                    // A response without a parsed body, such as an HTTP error response in
                    // Retrofit, ends here.
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<AllVehicle_Dao> call, Throwable t) {
                // On a network or parsing failure the loader closes and the error is only logged,
                // so no alarm is shown.
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
            }
        });

    }

    /**
     * Shows the message in a long Snackbar on the activity's content view. The CLOSE action has an
     * empty handler, so tapping it only dismisses the bar.
     */
    public void showmessage(String message) {
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
        .show();
    }

    /**
     * Adapter for the alarm dialog's list; it inflates rows from the fragment's activity rather
     * than from the stored context.
     */
    public  class StopVehicleAdapter extends RecyclerView.Adapter<StopVehicleAdapter.MyViewHolder> {
        private LayoutInflater mInflater;
        Context context;
        List<AllVehicle_Dao.DeviceList> lists;

        public StopVehicleAdapter(Context context, List<AllVehicle_Dao.DeviceList> lists) {
            this.context = context;
            this.lists = lists;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(getActivity()).inflate(R.layout.cardmy_review,parent,false);
            return new MyViewHolder(view);

        }
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int i) {
            holder.txtOwnerName.setText( lists.get(i).getName());
            holder.txtVehicleDatetime.setText( lists.get(i).getDateTime());
            // The vehicle name field shows the device IMEI.
            holder.txtVehicleName.setText( lists.get(i).getImei());



        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

        @Override
        public long getItemId(int position) {
            // Each row's position serves as its item id.
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView txtVehicleName,txtVehicleDatetime,txtOwnerName;
            public MyViewHolder(View v) {
                super(v);
                txtVehicleName = v.findViewById(R.id.txtVehicleName);
                txtVehicleDatetime = v.findViewById(R.id.txtVehicleDatetime);
                txtOwnerName = v.findViewById(R.id.txtOwnerName);
            }
        }}

    /**
     * Raises the ring volume, vibrates, plays the bundled alarm sound, then shows a non-cancelable
     * dialog listing the given devices.
     */
    public void showdialog(List<AllVehicle_Dao.DeviceList> lists){

        AudioManager manager = null;
        final Context context = getActivity();
        manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The ring stream is set to the alarm stream's maximum volume, and FLAG_PLAY_SOUND plays a
        // feedback tone.
        int maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        manager.setRingerMode(Integer.MIN_VALUE);
        manager.setStreamVolume(AudioManager.STREAM_RING, maxVolume, AudioManager.FLAG_PLAY_SOUND);
        ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
        try {
            // Any error while getting or playing the sound is printed, and the dialog is still
            // shown.
            Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            // raw alarm sound, referenced by its resource id
            Uri alarmSoundUri=Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.slow_spring_board);
            Ringtone r = RingtoneManager.getRingtone(getActivity(),alarmSoundUri);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }


        Log.d("DashboardFragment",lists.size()+"");
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog can be closed only through its three buttons, and each of them sets the alarm
        // flag to "1".
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_alarm_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnSubmit11 = dialog.findViewById(R.id.btnSubmit11);
        Button btnSnooz = dialog.findViewById(R.id.btnSnooz);
        RecyclerView rvVehiclesList = dialog.findViewById(R.id.rvVehiclesList);
        // Shows the list object passed in, which is noDataDevices when called from
        // checkNoDataVehicles.
        StopVehicleAdapter stopVehicleAdapter = new StopVehicleAdapter(getActivity(),lists);
        rvVehiclesList.setAdapter(stopVehicleAdapter);
        stopVehicleAdapter.notifyDataSetChanged();



        // Cancel and snooze only set the flag and leave the saved date unchanged.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Config.setAlarm("1");
            }
        });

        // Submit also saves today's date as yyyy-MM-dd, the same format that onCreateViewPost
        // compares against.
        btnSubmit11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.setAlarm("1");
                String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                Config.setDate(currentDateandTime);
                dialog.cancel();

            }
        });
        btnSnooz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Config.setAlarm("1");
                dialog.cancel();
            }
        });

        dialog.show();

    }

    /**
     * Both strings are parsed as HH:mm on the same base day, so only hours and minutes matter. It
     * returns true only when starttime is strictly earlier: 10:19 against 10:20 is true, and 10:19
     * against 10:19 is false.
     */
    private boolean checktimings(String starttime, String endtime) {

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date startDate = sdf.parse(starttime);
            Date endDate = sdf.parse(endtime);
            if (startDate.before(endDate)) {

                return true;
            } else {

                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();

        }
        // A string that does not parse as HH:mm ends here and counts as not past the time.
        return false;
    }
}
