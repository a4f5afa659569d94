/*
 * Shows one saved schedule lock for editing. On creation it requests the user's schedule-lock
 * list, picks the entry at the index passed in the launching Intent, and fills the IMEI, lock
 * time, unlock time and weekday picker from it. That entry's id, kept in scheduleLockId, is sent
 * by both the delete request and the save request, so either action targets a loaded entry only
 * after the list response has arrived. Weekdays move between three forms: "true"/"false" strings
 * in the server's day JSON, the Calendar-numbered dayMap fed to the picker, and the selectedDay
 * list that submit turns back into per-day strings. Each network call shows a non-cancelable
 * loader, closes it in both callbacks and reports problems in a Snackbar. A successful save or
 * delete shows a confirmation dialog whose button closes the screen.
 */
package com.app.suvidhagps.ui.activities;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.Extra.CustomTimePickerDialog;
import com.app.suvidhagps.R;
import com.app.suvidhagps.dto.Schedule_lock_Dao;
import com.app.suvidhagps.model.AlldateTimeModel;
import com.app.suvidhagps.model.ScheduleLock_DeleteModel;
import com.app.suvidhagps.model.ScheduleLoctListModel;
import com.app.suvidhagps.retroInterface.Apis;
import com.dpro.widgets.OnWeekdaysChangeListener;
import com.dpro.widgets.WeekdaysPicker;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleLockDetailNew extends AppCompatActivity implements View.OnClickListener {
    private TextView user_fixed_date;
    private TextView user_fixed_time;
    private WeekdaysPicker weekdays;
    private Button button;
    private LinearLayout llrepet;
    private LinearLayout llfixed;
    private TextView tvimei;
    private CardView cardheader;
    private ImageView ivback;
    /**
     * Empty list used only to start the picker with no days selected.
     */
    private List<Integer> selected_days;
    private TextView textpolice_expiry_date;
    private ImageView ivDelete;
    /**
     * Insertion order runs Monday to Saturday, then Sunday, and the LinkedHashMap keeps that order
     * when alldata hands the map to the picker.
     */
    LinkedHashMap<Integer, Boolean> dayMap;
    /**
     * Currently picked days as Calendar numbers; the picker's change listener and alldata replace
     * it, and submit reads it to build the per-day flags.
     */
    List<Integer> selectedDay;
/**
 * Holds the last list response; it is replaced by the response's own list rather than filled.
 */
List<ScheduleLoctListModel.Data> dataList =new ArrayList<>();
 /**
  * Per-day flags sent to the server as the strings "true" or "false"; submit overwrites all seven
  * before each save.
  */
 String mon = "false";
    String tue = "false";
    String wed = "false";
    String thu = "false";
    String fri = "false";
    String sat = "false";
    String sun = "false";
/**
 * Set from the loaded entry; submit reads the IMEI from tvimei, which shows the same value.
 */
String imei="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_lock_detail_new);
        initView();
    }


    private void initView() {
        selectedDay= new ArrayList<>();
        ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivDelete = findViewById(R.id.ivDelete);
        cardheader = findViewById(R.id.cardheader);
        tvimei = findViewById(R.id.tvimei);
        textpolice_expiry_date = findViewById(R.id.textpolice_expiry_date);
        user_fixed_date = findViewById(R.id.user_fixed_date);
        user_fixed_time = findViewById(R.id.user_fixed_time);
        llfixed = findViewById(R.id.llfixed);
        weekdays = findViewById(R.id.weekdays);
        llrepet = findViewById(R.id.llrepet);
        button = findViewById(R.id.button);
        button.setOnClickListener(this);
        user_fixed_date.setOnClickListener(this);
        user_fixed_time.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        // Keys are Calendar day numbers: 1 = Sunday ... 7 = Saturday
        dayMap = new LinkedHashMap<>();
        // Every day starts false, so the picker shows nothing selected until alldata applies the
        // loaded entry.
        dayMap.put(2, false);
        dayMap.put(3, false);
        dayMap.put(4, false);
        dayMap.put(5, false);
        dayMap.put(6, false);
        dayMap.put(7, false);
        dayMap.put(1, false);
        selected_days = Arrays.asList();
        weekdays.setSelectedDays(selected_days);
        weekdays.setOnWeekdaysChangeListener(new OnWeekdaysChangeListener() {
            @Override
            public void onChange(View view, int clikedDay, List<Integer> selected_days) {
                // Each change replaces the whole list with the picker's current selection, so
                // submit sees exactly what is shown.
                selectedDay=selected_days;
            }
        });
        // The list is requested by user id alone; the one entry to show is chosen from the
        // response by position.
        Map<String,String> map=new HashMap<>();
        map.put("user_id",Config.getUserId());
        Schedule_lock_ListApi(map);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_fixed_date:
                // Both fields open the same time-only picker: user_fixed_date holds the lock time
                // and user_fixed_time the unlock time, which is how submit reads them.
                showtimer(user_fixed_date);

                break;
            case R.id.user_fixed_time:
                showtimer(user_fixed_time);
                break;
            case R.id.ivDelete:
                Map<String, String> map=new HashMap<>();
                // scheduleLockId stays "" until the list response has loaded the entry at the given
                // position.
                map.put("schedule_lock_id",scheduleLockId);
                delete_schedule_lock_data(map);
                break;

            case R.id.button:
                try {
                    // A ParseException from the date parsing in submit is printed, and nothing is
                    // sent.
                    submit();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;


        }

    }
    public void delete_schedule_lock_data(Map<String, String> map){
        Log.d("vishal","dfgdsfgdfg");

        // The loader has no title, a transparent background and cannot be cancelled, so the screen
        // stays blocked until one of the callbacks below dismisses it.
        Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loader);

        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        dialog.show();

        Apis.getAPIService().delete_schedule_lock_data(map).enqueue(new Callback<ScheduleLock_DeleteModel>() {
            @Override
            public void onResponse(Call<ScheduleLock_DeleteModel> call, Response<ScheduleLock_DeleteModel> response) {
                dialog.dismiss();
                // Retrofit gives a null body for a non-2xx response or an empty body, which leads
                // to the generic message branch.
                ScheduleLock_DeleteModel deleteModel = response.body();
                if (deleteModel !=null) {
                    // Success is the text "true"; any other value shows the server's message and
                    // keeps the screen open.
                    if (deleteModel.getSuccess().equals("true")) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(ScheduleLockDetailNew.this, SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText("VahanTrack");
                        pDialog.setContentText(deleteModel.getMessage());
                        pDialog.setConfirmText("DONE");
                        pDialog.setCancelable(false);
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // The screen closes only after the user confirms the success
                                // dialog.
                                finish();


                            }
                        });
                        pDialog.show();

                    } else {
                        showmessage(deleteModel.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<ScheduleLock_DeleteModel> call, Throwable t) {
                dialog.dismiss();
                // A failed delete request only logs the error; the user sees no message.
                Log.d("response", "gh" + t.getMessage());
            }
        });


    }
    /**
     * Empty until a list response loads, then the id of the entry at position; delete and save
     * both send it.
     */
    String scheduleLockId ="";
    public void Schedule_lock_ListApi(Map<String, String> map){
        Log.d("vishal","dfgdsfgdfg");

        // Same blocking loader as in delete_schedule_lock_data; both callbacks dismiss it before
        // anything else.
        Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loader);

        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        dialog.show();

        Apis.getAPIService().get_schedule_lock_data(map).enqueue(new Callback<ScheduleLoctListModel>() {
            @Override
            public void onResponse(Call<ScheduleLoctListModel> call, Response<ScheduleLoctListModel> response) {
                dialog.dismiss();
                ScheduleLoctListModel listModel = response.body();
                if (listModel !=null) {
                    if (listModel.getSuccess().equals("true")) {

                       // An empty list leaves every field blank and scheduleLockId empty, and no
                       // message is shown.
                       if(listModel.getData().size()>0){

                           dataList.clear();
                           dataList= listModel.getData();

   // The launching Intent must carry "position" as a decimal string; a missing or non-numeric
   // extra makes parseInt throw, and the value must be below the list size for the get calls that
   // follow.
   int position= Integer.parseInt(getIntent().getStringExtra("position"));
                           Log.d("ScheduleLockDetailNew",position+"_");
                           tvimei.setText(dataList.get(position).getImei());
                           imei=dataList.get(position).getImei();
                           scheduleLockId=dataList.get(position).getId();
                           user_fixed_date.setText(dataList.get(position).getStart_time());
                           user_fixed_time.setText(dataList.get(position).getEnd_time());
                        String dayTime= dataList.get(position).getDay_time();

                        // Removes every backslash so that an escaped JSON string stored in
                        // day_time can be parsed; for example {\"a\":\"b\"} becomes {"a":"b"}.
                        String replaceString=dayTime.replace("\\","");
                           Log.d("ScheduleLockDetailNew",replaceString);
                        // Gson maps the cleaned JSON onto AlldateTimeModel, and alldata then reads
                        // its seven day getters.
                        JsonElement jsonElement = new JsonParser().parse(replaceString);
                        AlldateTimeModel alldateTimeModel = new Gson().fromJson(jsonElement, AlldateTimeModel.class);

                        Log.d("ScheduleLockDetailNew",alldateTimeModel.getFri()+"__00");

                        alldata(alldateTimeModel);

                       }

                    }
                    else {
                        showmessage(listModel.getMessage());
                    }

                }
                else{
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<ScheduleLoctListModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
            }
        });


    }

    /**
     * Turns each day's "true"/"false" string into the Calendar-numbered dayMap, pushes the map
     * into the picker, and copies the picker's selection into selectedDay so that a picker the
     * user never touches still submits the loaded days. Example: only mon and fri equal "true", so
     * keys 2 and 6 become true, and a later submit sends mon and fri as "true" with repeat "true".
     * Any value other than exactly "true" counts as false, and a null day value throws.
     */
    public void alldata(AlldateTimeModel alldateTimeModel){

        if (alldateTimeModel.getMon().equals("true")) {
            dayMap.put(2,true);
        }else{
            dayMap.put(2,false);
        }
        if (alldateTimeModel.getTue().equals("true")) {
            dayMap.put(3,true);
        }else{
            dayMap.put(3,false);
        }
        if (alldateTimeModel.getWed().equals("true")) {
            dayMap.put(4,true);
        }else{
            dayMap.put(4,false);
        }
        if (alldateTimeModel.getThu().equals("true")) {
            dayMap.put(5,true);
        }else{
            dayMap.put(5,false);
        }
        if (alldateTimeModel.getFri().equals("true")) {
            dayMap.put(6,true);
        }else {
            dayMap.put(6,false);
        }
        if (alldateTimeModel.getSat().equals("true")) {
            dayMap.put(7,true);
        }else{
            dayMap.put(7,false);
        }
        if (alldateTimeModel.getSun().equals("true")) {
            dayMap.put(1,true);
        }else {
            dayMap.put(1,false);
        }


        weekdays.setCustomDays(dayMap);
        selectedDay = weekdays.getSelectedDays();



    }

    int mYear, mMonth, mDay;
    /**
     * Both time fields must be non-empty; otherwise a toast names the missing one and nothing is
     * sent.
     */
    private void submit() throws ParseException {
        String lock_time = user_fixed_date.getText().toString().trim();
        if(TextUtils.isEmpty(lock_time)){
            Toast.makeText(this, "Please Enter Lock time", Toast.LENGTH_SHORT).show();
            return;
        }
        String unlock_time = user_fixed_time.getText().toString().trim();
        if(TextUtils.isEmpty(unlock_time)){
            Toast.makeText(this, "Please Enter Unlock time", Toast.LENGTH_SHORT).show();
            return;
        }
        // start_date comes from parsing a constant date and reformatting it year-first; the
        // current date held in date appears only in the log below.
        Date strDate = new SimpleDateFormat("dd/MM/yyyy").parse("04/05/2010");
        SimpleDateFormat formatter = new SimpleDateFormat("YYYY-MM-dd");
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);
        SimpleDateFormat sdf = new SimpleDateFormat("YYYY-MM-dd", Locale.getDefault());
        String date =   sdf.format(currentTime);
        String start_date =   formatter.format(strDate);
        String repeat = "";


            // repeat becomes "true" only when at least one day is picked; with none, all seven
            // flags are reset to "false". Example: picked days [2, 6] set mon and fri to "true",
            // the other five to "false", and repeat to "true".
            repeat ="false";
            if(selectedDay.size()>0){
                if(selectedDay.contains(1)){
                    sun = "true";
                }
                else {
                sun ="false";
                }
                if(selectedDay.contains(2)){
                    mon = "true";
                }else{
                    mon = "false";
                }
                if(selectedDay.contains(3)){
                    tue = "true";
                }else{
                    tue = "false";
                }
                if(selectedDay.contains(4)){
                    wed = "true";
                }else{
                    wed = "false";
                }
                if(selectedDay.contains(5)){
                    thu  = "true";
                }else{
                    thu = "false";
                }
                if(selectedDay.contains(6)){
                    fri = "true";
                }else{
                    fri = "false";
                }
                if(selectedDay.contains(7)){
                    sat = "true";
                }else{
                    sat = "false";
                }
                repeat ="true";
            }
            else{
                mon = "false";
                tue = "false";
                wed = "false";
                thu = "false";
                fri = "false";
                sat = "false";
                sun = "false";
            }

        Map<String,String> map=new HashMap<>();
        map.put("user_id", Config.getUserId());
        // Carries the loaded entry's id, or an empty string if the list response has not arrived.
        map.put("schedule_lock_id",scheduleLockId);
        // The IMEI is read from the label that the list response filled.
        map.put("imei", tvimei.getText().toString());

        map.put("repeat", repeat);
        // start_date and end_date carry the same date.
        map.put("start_date", start_date);
        map.put("start_time",lock_time);
        map.put("end_time",unlock_time);
        map.put("end_date", start_date);
        map.put("status","active");
        map.put("mon",mon);
        map.put("tue",tue);
        map.put("wed",wed);
        map.put("thu",thu);
        map.put("fri",fri);
        map.put("sat",sat);
        map.put("sun",sun);


Log.d("ScheduleLockDetailNew",Config.getUserId()+"_"+getIntent().getStringExtra("imei")
        +"_"+start_date+"_____"+lock_time+"____"+date+"____"+unlock_time
+"____"+date+"_"+mon+"_"+tue+"_"+wed+"_"+thu+"_"+fri+"_"+sat+"_"+sun
+"_");

 set_schedule_lock_new(map);

    }
    public void showtimer(final TextView editText) {
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        // Opens at the current hour and minute in 24-hour mode and writes the chosen time into the
        // given TextView.
        CustomTimePickerDialog timePickerDialog = new CustomTimePickerDialog(this,new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay,
                                  int minute) {
                // Zero-padded 24-hour text: 9 hours and 5 minutes become "09:05", the form submit
                // sends as start_time or end_time.
                editText.setText( String.format("%02d:%02d", hourOfDay, minute));
            }
        }, mHour, mMinute, true);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }
    public void set_schedule_lock_new(Map<String, String> map){

        // Same blocking loader as in the other requests; both callbacks dismiss it first.
        Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loader);

        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        dialog.show();

        Apis.getAPIService().set_schedule_lock_new(map).enqueue(new Callback<Schedule_lock_Dao>() {
            @Override
            public void onResponse(Call<Schedule_lock_Dao> call, Response<Schedule_lock_Dao> response) {
                dialog.dismiss();
                Schedule_lock_Dao scheduleLockDao = response.body();
                if (scheduleLockDao !=null) {
                    // Any success value other than "true" shows a fixed retry message instead of
                    // the server's message.
                    if (scheduleLockDao.getSuccess().equals("true")) {

                        SweetAlertDialog pDialog = new SweetAlertDialog(ScheduleLockDetailNew.this, SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText("VahanTrack");
                        pDialog.setContentText("Schedule lock add successfully");
                        pDialog.setConfirmText("DONE");
                        pDialog.setCancelable(false);
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();

                                finish();
                            }
                        })
                                .show();


                    }
                    else {
                        showmessage("there is some network issue please try again");
                    }
                }
                else{
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<Schedule_lock_Dao> call, Throwable t) {
                // On failure the loader closes and the error is shown.
                dialog.dismiss();
                showmessage("" + t.getMessage());
                Log.d("response", "gh" + t.getMessage());
            }
        });


    }

    public void showmessage(String s){
        Snackbar snackbar;
        // The Snackbar is attached to the activity's content root; the CLOSE action's empty
        // listener is enough to show the action, and tapping it dismisses the bar.
        snackbar = Snackbar.make(findViewById(android.R.id.content), s, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));

        snackbar.show();

    }
}
