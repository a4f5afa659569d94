/*
 * Lets the user create a schedule lock for the vehicle whose IMEI arrives as the "imei" intent
 * extra. Two text views each open a 24-hour time picker, one for the lock time and one for the
 * unlock time, and a weekday picker records which days repeat. On submit, both times are required.
 * The chosen days become per-day "true"/"false" flags, and everything is posted as form fields to
 * set_schedule_lock_new behind a modal loader. A success reply shows a confirmation that closes
 * the activity; every other outcome shows a Snackbar.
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
import com.app.suvidhagps.retroInterface.Apis;
import com.dpro.widgets.OnWeekdaysChangeListener;
import com.dpro.widgets.WeekdaysPicker;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddScheduleLockNew extends AppCompatActivity implements View.OnClickListener{

    private ImageView ivback;
    private CardView cardheader;
    private TextView tvimei;
    private TextView textpolice_expiry_date;
    private TextView user_fixed_date,user_fixed_time;
    private LinearLayout llfixed,llrepet;
    private WeekdaysPicker weekdays;
    private Button button;
    /**
     * Only used to start the weekday picker with no day ticked.
     */
    private List<Integer> selected_days;
    /**
     * Stays the empty list from initView until the user touches a day, so an untouched picker
     * means no repeat days.
     */
    List<Integer> selectedDay;
    /**
     * Per-day flags sent verbatim as the mon..sun parameters; submit rewrites all seven on every
     * call.
     */
    String mon="false";
    String tue="false";
    String wed="false";
    String thu="false";
    String fri="false";
    String sat="false";
    String sun="false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_schedule_lock_new);

        initView();
    }

    private void initView() {
        selectedDay=new ArrayList<>();
        ivback = findViewById(R.id.ivback);
        // perform click to finish the activity
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cardheader = findViewById(R.id.cardheader);
        tvimei = findViewById(R.id.tvimei);
        tvimei.setText(getIntent().getStringExtra("imei"));
        textpolice_expiry_date = findViewById(R.id.textpolice_expiry_date);
        user_fixed_date = findViewById(R.id.user_fixed_date);
        user_fixed_time = findViewById(R.id.user_fixed_time);
        llfixed = findViewById(R.id.llfixed);
        weekdays = findViewById(R.id.weekdays);
        llrepet = findViewById(R.id.llrepet);
        button = findViewById(R.id.button);
        button.setOnClickListener(this);
        // Despite their ids, both views open the time picker: user_fixed_date holds the lock time
        // and user_fixed_time the unlock time.
        user_fixed_date.setOnClickListener(this);
        user_fixed_time.setOnClickListener(this);

        // init selected_days.
        selected_days = Arrays.asList();
        weekdays.setSelectedDays(selected_days);

        weekdays.setOnWeekdaysChangeListener(new OnWeekdaysChangeListener() {
            @Override
            public void onChange(View view, int clickedDayOfWeek, List<Integer> selectedDays) {
                // Replaces the stored selection with the list the picker passes on each change.
                selectedDay=selectedDays;
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button:
                // The ParseException can only come from the fixed-date parse in submit; it is
                // printed and nothing is sent.
                try {
                    submit();
                }catch (ParseException e){
                    e.printStackTrace();
                }
                break;

            case R.id.user_fixed_date:
                // Both views share showtimer; only the target view differs.
                showtimer(user_fixed_date);
                break;

            case R.id.user_fixed_time:
                showtimer(user_fixed_time);
                break;
        }
    }

    private void submit() throws ParseException {

        // Validation runs lock time first, then unlock time; the first empty one shows a toast and
        // the request is not built.
        String lockTime = user_fixed_date.getText().toString().trim();
        if (TextUtils.isEmpty(lockTime)) {
            Toast.makeText(this, "Please Enter Lock time", Toast.LENGTH_SHORT).show();
            return;
        }

        String unlock_time = user_fixed_time.getText().toString().trim();
        if (TextUtils.isEmpty(unlock_time)) {
            Toast.makeText(this, "Please Enter Unlock time", Toast.LENGTH_SHORT).show();
            return;
        }
        // start_date does not come from user input: the literal is read as 4 May 2010 with
        // dd/MM/yyyy and reformatted with YYYY-MM-dd to "2010-05-04", then sent as both start_date
        // and end_date.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date = formatter.parse("04/05/2010");
        SimpleDateFormat parser = new SimpleDateFormat("YYYY-MM-dd");
        // dateTime, today's date in the same pattern, only feeds the log line below and is not
        // part of the request.
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);
        SimpleDateFormat formats = new SimpleDateFormat("YYYY-MM-dd", Locale.getDefault());
        String dateTime = formats.format(currentTime);

        String start_date = parser.format(date);

        //check for if Picker has no any values

        String repeat="false";
        // Day numbers run from 1 = Sunday to 7 = Saturday. Ticking Monday and Friday gives a
        // selection containing 2 and 6, so mon and fri become "true", the other five "false", and
        // repeat "true". With no day ticked, all seven stay "false" and repeat stays "false".
        if(selectedDay.size()>0){
            if(selectedDay.contains(1)){
                sun="true";
            }else {
                sun = "false";
            }
            if(selectedDay.contains(2)){
                mon="true";
            }else {
                mon = "false";
            }

            if(selectedDay.contains(3)){
                tue="true";
            }else{
                tue="false";
            }

            if(selectedDay.contains(4)){
                wed="true";
            }else {
                wed="false";
            }

            if(selectedDay.contains(5)){
                thu="true";
            }else {
                thu="false";
            }
            if(selectedDay.contains(6)){
                fri="true";
            }else {
                fri="false";
            }

            if(selectedDay.contains(7)){
                sat="true";
            }else {
                sat="false";
            }
            repeat="true";
        }else {

            mon = "false";
            tue = "false";
            wed = "false";
            thu = "false";
            fri = "false";
            sat = "false";
            sun = "false";

        }




        Map<String, String> params = new HashMap<>();
        params.put("user_id", Config.getUserId());
        params.put("imei", getIntent().getStringExtra("imei"));
        // This first "repeat" entry is overwritten by the later put, since a HashMap keeps one
        // value per key; the computed repeat is what gets sent.
        params.put("repeat", "true");
        params.put("start_date", start_date);
        params.put("start_time", lockTime);
        params.put("end_time", unlock_time);
        params.put("end_date", start_date);
        params.put("status", "active");
        params.put("repeat",repeat);
        params.put("mon", mon);
        params.put("tue", tue);
        params.put("wed", wed);
        params.put("thu", thu);
        params.put("fri", fri);
        params.put("sat", sat);
        params.put("sun", sun);



        // Debug string only; it is logged and never sent.
        String result = Config.getUserId()+"_"+getIntent().getStringExtra("imei")+"_"+start_date+"_____"+lockTime+"____"+dateTime+"____"+unlock_time+"____"+dateTime+"_"+mon+"_"+tue+"_"+wed+"_"+thu+"_"+fri+"_"+sat+"_"+sun+"_";

        Log.d("AddScheduleLockNew", result);

        set_schedule_lock_new(params);

    }

    /**
     * Opens a 24-hour picker preset to the current hour and minute and writes the chosen time into
     * the given view as zero-padded HH:mm, e.g. hour 9 and minute 5 become "09:05".
     */
    public void showtimer( final TextView editText) {


        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        CustomTimePickerDialog mTimePicker;

        mTimePicker = new CustomTimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                editText.setText(String.format("%02d:%02d", selectedHour, selectedMinute));
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();

    }

    public void set_schedule_lock_new(Map<String, String> stringStringMap) {

        // The loader cannot be cancelled and is dismissed in both callbacks, which Retrofit
        // delivers on the main thread on Android, so the screen stays blocked until the request
        // ends.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        // The map goes out as form fields, and Retrofit does not accept a null value in a
        // @FieldMap, so the imei extra and the user id must both be present for the request to be
        // built.
        Apis.getAPIService().set_schedule_lock_new(stringStringMap).enqueue(new Callback<Schedule_lock_Dao>() {
            @Override
            public void onResponse(Call<Schedule_lock_Dao> call, Response<Schedule_lock_Dao> response) {
                dialog.dismiss();
                // body() is null when the server answers with a non-2xx status, which lands in the
                // "Something wents Worng" branch.
                Schedule_lock_Dao scheduleLockDao = response.body();

                if (scheduleLockDao!= null) {
                    String code = scheduleLockDao.getSuccess();

                    // Only the exact string "true" counts as success; any other value is reported
                    // as a network issue.
                    if (code.equals("true")) {

                        SweetAlertDialog pDialog = new SweetAlertDialog(AddScheduleLockNew.this, SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText("VahanTrack");
                        pDialog.setContentText("Schedule lock add successfully");
                        pDialog.setConfirmText("DONE");
                        pDialog.setCancelable(false);
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // The activity finishes only after the user taps DONE, since the
                                // dialog cannot be cancelled.
                                finish();

                            }
                        }).show();

                    }else{
                        showmessage("there is some network issue please try again");
                    }
                }else{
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

    /**
     * Shows msg in a long Snackbar on the content root; the CLOSE action has an empty listener, so
     * tapping it only dismisses the Snackbar.
     */
    public void showmessage(String msg){

        Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light)).show();

    }
}
