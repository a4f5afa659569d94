/*
 * Collects a lock schedule for the device whose IMEI arrives in the launching intent, then posts
 * it to the server. The rglock_type group picks one of two modes: a single date and time (type
 * true), or repeating weekdays, each with its own time (type false). initView and the group's
 * listener enable one set of fields and disable the other. The date and time pickers write into
 * TextViews and keep the matching weekday field in step through setCheckradiobutton and
 * setCheckradiobuttonfortime. submit turns the type flag, the weekday fields and fixed_On into a
 * string map, and setScheduleLock sends it through Retrofit behind a blocking loader.
 */
package com.app.suvidhagps.ui.activities;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener, so one onClick handles every view registered in initView
 * and dispatches on the view id.
 */
public class AddScheduleLock extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivback;
    private TextView user_fixed_date, user_fixed_time,tvimei;
    private LinearLayout llfixed, llrepet;
    private Button button;
    private TextView etmonday, ettuesday, etwed, etthursday, etfriday, etsaturday, etsunday;
    private RadioButton rdmonday, rdtuesday, rdwed, rdthursday, rbfriday, rbsaturday, rdsunday;
    private RadioGroup rglock_tupe,rglock_type;
    private RadioButton fixed_On,multi_Off;
    private RadioButton fixed_alarm,multi_alarm;
    private TextView textpolice_expiry_date;
    private CardView cardheader;

    /**
     * Hold today's date, read each time the date field is tapped; they become the date picker's
     * initial selection.
     */
    int mYear, mMonth, mDay;
    int defaultYear = 2019, defaultMonth = 12, defaultDay = 1;

    /**
     * True for the single date and time mode, false for repeating weekdays. Set by initView and
     * the rglock_type listener, and read by submit to choose which fields to validate and send.
     */
    Boolean type = true;
    /**
     * The "true"/"false" flags for each weekday, assigned by submit just before they go into the
     * request map. submit assigns them in weekday order, so an early return leaves the later days
     * holding values from an earlier attempt.
     */
    String mon, tue, wed, thu, fri, sat, sun;
    /**
     * The weekday name last produced by the date picker callback; it stays empty until a date is
     * chosen. Only fixed mode reads it, after submit has checked that the date field is not empty.
     */
    String dayOfWeek = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, because every findViewById call there searches
        // this inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_schedule_lock);
        initView();
    }
    private void initView() {
        tvimei = findViewById(R.id.tvimei);
        // The same "imei" extra is read again in submit and goes into the request map, so this
        // label and the request always show the same value.
        tvimei.setText(getIntent().getStringExtra("imei"));
        Log.d("user_id", Config.getUserId()+"___IMEI-"+getIntent().getStringExtra("imei"));
        fixed_alarm = findViewById(R.id.fixed_alarm);
        multi_alarm = findViewById(R.id.multi_alarm);
        rglock_type = findViewById(R.id.rglock_type);
        textpolice_expiry_date = findViewById(R.id.textpolice_expiry_date);
        user_fixed_date = findViewById(R.id.user_fixed_date);
        user_fixed_time = findViewById(R.id.user_fixed_time);
        rdmonday = findViewById(R.id.rdmonday);
        etmonday = findViewById(R.id.etmonday);
        rdtuesday = findViewById(R.id.rdtuesday);
        ettuesday = findViewById(R.id.ettuesday);
        rdwed = findViewById(R.id.rdwed);
        etwed = findViewById(R.id.etwed);
        rdthursday = findViewById(R.id.rdthursday);
        etthursday = findViewById(R.id.etthursday);
        rbfriday = findViewById(R.id.rbfriday);
        etfriday = findViewById(R.id.etfriday);
        rbsaturday = findViewById(R.id.rbsaturday);
        etsaturday = findViewById(R.id.etsaturday);
        rdsunday = findViewById(R.id.rdsunday);
        etsunday = findViewById(R.id.etsunday);
        button = findViewById(R.id.button);
        ivback = findViewById(R.id.ivback);
        cardheader = findViewById(R.id.cardheader);

        // Each view registered here reaches the switch in onClick, which tells them apart by view
        // id.
        ivback.setOnClickListener(this);
        button.setOnClickListener(this);
        llfixed = findViewById(R.id.llfixed);
        llfixed.setOnClickListener(this);
        user_fixed_date.setOnClickListener(this);
        user_fixed_time.setOnClickListener(this);
        etmonday.setOnClickListener(this);
        ettuesday.setOnClickListener(this);
        etwed.setOnClickListener(this);
        etthursday.setOnClickListener(this);
        etfriday.setOnClickListener(this);
        etsaturday.setOnClickListener(this);
        etsunday.setOnClickListener(this);

        llrepet = findViewById(R.id.llrepet);
        llrepet.setOnClickListener(this);
        // The starting state matches case 0 of the rglock_type listener: the date and time fields
        // are active and every weekday control is disabled, so the screen opens in fixed mode.
        llfixed.setEnabled(true);
        user_fixed_date.setEnabled(true);
        user_fixed_time.setEnabled(true);

        llrepet.setEnabled(false);
        rdmonday.setEnabled(false);
        rdtuesday.setEnabled(false);
        rdwed.setEnabled(false);
        rdthursday.setEnabled(false);
        rbfriday.setEnabled(false);
        rbsaturday.setEnabled(false);
        rdsunday.setEnabled(false);
        etmonday.setEnabled(false);
        ettuesday.setEnabled(false);
        etwed.setEnabled(false);
        etthursday.setEnabled(false);
        etfriday.setEnabled(false);
        etsaturday.setEnabled(false);
        etsunday.setEnabled(false);
        // Kept in step with the enabled views above, so submit validates the same fields the user
        // can edit.
        type = true;

        // Switches modes when a button in rglock_type is checked. Index 0 selects fixed mode and
        // index 1 selects repeating mode; any other index changes nothing.
        rglock_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The case is chosen by the checked button's position among the group's children,
                // not by its id. Reordering the buttons in the layout therefore swaps the modes.
                switch (group.indexOfChild(group.findViewById(checkedId))) {
                    case 0:

                        llfixed.setEnabled(true);
                        user_fixed_date.setEnabled(true);
                        user_fixed_time.setEnabled(true);
                        llrepet.setEnabled(false);
                        rdmonday.setEnabled(false);
                        rdtuesday.setEnabled(false);
                        rdwed.setEnabled(false);
                        rdthursday.setEnabled(false);
                        rbfriday.setEnabled(false);
                        rbsaturday.setEnabled(false);
                        rdsunday.setEnabled(false);
                        etmonday.setEnabled(false);
                        ettuesday.setEnabled(false);
                        etwed.setEnabled(false);
                        etthursday.setEnabled(false);
                        etfriday.setEnabled(false);
                        etsaturday.setEnabled(false);
                        etsunday.setEnabled(false);
                        // Read by submit as the fixed-mode branch.
                        type = true;
                        break;
                    // All seven weekday radios are enabled again here, including any that
                    // setCheckradiobutton disabled after a date pick. Their checked state is not
                    // reset, so a day checked by an earlier date pick still counts as selected in
                    // submit.
                    case 1:
                        user_fixed_date.setEnabled(false);
                        user_fixed_time.setEnabled(false);
                        etmonday.setEnabled(true);
                        ettuesday.setEnabled(true);
                        etwed.setEnabled(true);
                        etthursday.setEnabled(true);
                        etfriday.setEnabled(true);
                        etsaturday.setEnabled(true);
                        etsunday.setEnabled(true);
                        rdmonday.setEnabled(true);
                        rdtuesday.setEnabled(true);
                        rdwed.setEnabled(true);
                        rdthursday.setEnabled(true);
                        rbfriday.setEnabled(true);
                        rbsaturday.setEnabled(true);
                        rdsunday.setEnabled(true);
                        // Sends submit down the repeating-weekday branch.
                        type = false;
                        llfixed.setEnabled(false);
                        llrepet.setEnabled(true);
                        break;
                }
            }
        });

        // submit reads fixed_On.isChecked() to send type "ON". Whenever it is not checked,
        // multi_Off included, the request carries "OFF". onClick has no case for these ids, so a
        // click on them only changes their checked state.
        fixed_On = findViewById(R.id.fixed_On);
        fixed_On.setOnClickListener(this);

        multi_Off = findViewById(R.id.multi_Off);
        multi_Off.setOnClickListener(this);

        rglock_tupe = findViewById(R.id.rglock_tupe);
        rglock_tupe.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // Ids that have no case fall through the switch with no action.
        switch (view.getId()) {
            case R.id.ivback:
                finish();
                break;
            case R.id.user_fixed_date:

                // Today's year, month and day seed the picker. Then the clock fields are set to
                // zero, so the minimum below is the start of today and today itself can still be
                // chosen.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                c.set(mYear, mMonth, mDay, 0, 0, 0);
                DatePickerDialog datePickerDialog = new DatePickerDialog(AddScheduleLock.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // English day names, compared against "Monday".."Sunday" below
                                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);

                                String dayOfTheWeek = "";
                                Date d = new Date(year ,monthOfYear,dayOfMonth-1);
                                dayOfTheWeek = dateFormat.format(d);

                                // Stored in the field so that submit can match it against the
                                // seven weekday names in fixed mode.
                                dayOfWeek= dayOfTheWeek;
                                Log.d("AddScheduleLock",dayOfWeek);
                                // Checks and enables only the radio button for the chosen weekday.
                                // In fixed mode, submit() then expects that day's time field to be
                                // filled, so a time picked before the date is copied into it.
                                setCheckradiobutton(dayOfTheWeek);
                                setCheckradiobuttonfortime(user_fixed_time.getText().toString());
                                // The month from the picker counts from zero, so one is added, and
                                // nothing is zero-padded. For example, month index 2 and day 5
                                // produce "<year>-3-5". submit sends this text unchanged as the
                                // date part of exact_time_dt.
                                user_fixed_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                // Days before today cannot be selected in the picker.
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());


                datePickerDialog.show();
                break;
            case R.id.user_fixed_time:
                // Unlike showtimer, this picker also copies the chosen time into the checked
                // weekday's field.
                showFixedTimer(user_fixed_time);
                break;
            case R.id.button:
                // All validation and the network request start from here.
                submit();
                break;
            case R.id.etmonday:
                // Each weekday field gets a plain picker that writes only to that field.
                showtimer(etmonday);
                break;
            case R.id.ettuesday:
                showtimer(ettuesday);
                break;
            case R.id.etwed:
                showtimer(etwed);
                break;
            case R.id.etthursday:
                showtimer(etthursday);
                break;
            case R.id.etfriday:
                showtimer(etfriday);
                break;
            case R.id.etsaturday:
                showtimer(etsaturday);
                break;
            case R.id.etsunday:
                showtimer(etsunday);
                break;
        }
    }

    private void submit() {
        // Every day starts at "00:00". An unselected day is sent with this value beside a "false"
        // flag.
        String fixed_time = "00:00";
        String mon_time = "00:00";
        String tue_time = "00:00";
        String wed_time = "00:00";
        String thu_time = "00:00";
        String fri_time = "00:00";
        String sat_time = "00:00";
        String sun_time = "00:00";

        // Fixed mode: one date, one time, and the single weekday derived from the date.
        if (type) {
            String fixed_date = user_fixed_date.getText().toString().trim();
            // An empty date shows a toast and returns before any request; the same pattern guards
            // every required field below.
            if (TextUtils.isEmpty(fixed_date)) {
                Toast.makeText(this, "Please Enter date", Toast.LENGTH_SHORT).show();
                return;
            }

            // Overwrites the "00:00" default with the picked "HH:mm" text, which becomes the time
            // part of exact_time_dt.
            fixed_time = user_fixed_time.getText().toString().trim();
            if (TextUtils.isEmpty(fixed_time)) {
                Toast.makeText(this, "Please Enter time", Toast.LENGTH_SHORT).show();
                return;
            }

            // Only the weekday matching the chosen date is sent as "true". Its time comes from the
            // day field, which showFixedTimer and the date picker fill with the value of
            // user_fixed_time.
            if (dayOfWeek.equals("Monday")) {
                // For example, if dayOfWeek is "Monday" and the Monday field holds "08:30", mon
                // becomes "true" and mon_time "08:30", while the six other days are sent as
                // "false" with "00:00".
                mon = "true";
                mon_time = etmonday.getText().toString().trim();
                if (TextUtils.isEmpty(mon_time)) {
                    Toast.makeText(this, "Please Enter Time", Toast.LENGTH_SHORT).show();
                    return;
                }
            }else{
                // At most one of the seven equals checks can match, because the names are
                // distinct.
                mon = "false";
            }

            if (dayOfWeek.equals("Tuesday")) {
                tue = "true";
                tue_time = ettuesday.getText().toString().trim();
                if (TextUtils.isEmpty(tue_time)) {
                    Toast.makeText(this, "Please Enter Time", Toast.LENGTH_SHORT).show();
                    return;
                }
            }else{
                tue = "false";
            }

            if (dayOfWeek.equals("Wednesday")) {
                wed = "true";
                wed_time = etwed.getText().toString().trim();
                if (TextUtils.isEmpty(wed_time)) {
                    Toast.makeText(this, "Please Enter Time", Toast.LENGTH_SHORT).show();
                    return;
                }
            }else{
                wed = "false";
            }

            if (dayOfWeek.equals("Thursday")) {
                thu = "true";
                thu_time = etthursday.getText().toString().trim();
                if (TextUtils.isEmpty(thu_time)) {
                    Toast.makeText(this, "Please Enter Time", Toast.LENGTH_SHORT).show();
                    return;
                }
            }else{
                thu = "false";
            }

            if (dayOfWeek.equals("Friday")) {
                fri = "true";
                fri_time = etfriday.getText().toString().trim();
                if (TextUtils.isEmpty(fri_time)) {
                    Toast.makeText(this, "Please Enter Time", Toast.LENGTH_SHORT).show();
                    return;
                }
            }else{
                fri = "false";
            }

            if (dayOfWeek.equals("Saturday")) {
                sat = "true";
                sat_time = etsaturday.getText().toString().trim();
                if (TextUtils.isEmpty(sat_time)) {
                    Toast.makeText(this, "Please Enter Time", Toast.LENGTH_SHORT).show();
                    return;
                }
            }else{
                sat = "false";
            }

            if (dayOfWeek.equals("Sunday")) {
                sun = "true";
                sun_time = etsunday.getText().toString().trim();
                if (TextUtils.isEmpty(sun_time)) {
                    Toast.makeText(this, "Please Enter Time", Toast.LENGTH_SHORT).show();
                    return;
                }
            }else{
                sun = "false";
            }


            // Both maps below are identical except for "type": "ON" when fixed_On is checked,
            // "OFF" otherwise.
            if (fixed_On.isChecked()) {
                Map<String, String> stringStringMap = new HashMap<>();
                stringStringMap.put("type", "ON");
                stringStringMap.put("user_id", Config.getUserId());
                stringStringMap.put("imei", getIntent().getStringExtra("imei"));
                stringStringMap.put("exact_time", "true");
                // The stored date and time joined by a space. For example, "<year>-3-5" and
                // "08:30" give "<year>-3-5 08:30".
                stringStringMap.put("exact_time_dt", fixed_date + " " + fixed_time);
                stringStringMap.put("mon", mon);
                stringStringMap.put("mon_time", mon_time);
                stringStringMap.put("tue", tue);
                stringStringMap.put("tue_time", tue_time);
                stringStringMap.put("wed", wed);
                stringStringMap.put("wed_time", wed_time);
                stringStringMap.put("thu", thu);
                stringStringMap.put("thu_time", thu_time);
                stringStringMap.put("fri", fri);
                stringStringMap.put("fri_time", fri_time);
                stringStringMap.put("sat", sat);
                stringStringMap.put("sat_time", sat_time);
                stringStringMap.put("sun", sun);
                stringStringMap.put("sun_time", sun_time);
                // The request runs asynchronously; submit returns at once and the outcome is
                // handled in setScheduleLock's callback.
                setScheduleLock(stringStringMap);
            } else {
                Map<String, String> stringStringMap = new HashMap<>();
                stringStringMap.put("type", "OFF");
                stringStringMap.put("user_id", Config.getUserId());
                stringStringMap.put("imei", getIntent().getStringExtra("imei"));
                stringStringMap.put("exact_time", "true");
                stringStringMap.put("exact_time_dt", fixed_date + " " + fixed_time);
                stringStringMap.put("mon", mon);
                stringStringMap.put("mon_time", mon_time);
                stringStringMap.put("tue", tue);
                stringStringMap.put("tue_time", tue_time);
                stringStringMap.put("wed", wed);
                stringStringMap.put("wed_time", wed_time);
                stringStringMap.put("thu", thu);
                stringStringMap.put("thu_time", thu_time);
                stringStringMap.put("fri", fri);
                stringStringMap.put("fri_time", fri_time);
                stringStringMap.put("sat", sat);
                stringStringMap.put("sat_time", sat_time);
                stringStringMap.put("sun", sun);
                stringStringMap.put("sun_time", sun_time);
                setScheduleLock(stringStringMap);
            }

        } else {

            // day_time is scratch space reused for each checked day, and each value is copied into
            // that day's own time variable.
            String day_time = "";
            // last entered time; stays empty when no day is selected
            String last_time = "";
            // Each checked day must have a time. The first checked day with an empty field stops
            // submit with a toast, and no request is sent.
            if (rdmonday.isChecked()) {
                mon = "true";
                day_time = etmonday.getText().toString().trim();
                if (TextUtils.isEmpty(day_time)) {
                    Toast.makeText(this, "Please Enter Time", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only whether last_time is empty matters afterwards. For example, with Monday at
                // "07:00" and Thursday at "19:15" checked, last_time ends as "19:15" and both days
                // are sent as "true" with their own times.
                last_time = day_time;
                mon_time = day_time;
            } else {
                // Unchecked days send "false" and keep the "00:00" time set at the top.
                mon = "false";
            }

            if (rdtuesday.isChecked()) {
                tue = "true";
                day_time = ettuesday.getText().toString().trim();
                if (TextUtils.isEmpty(day_time)) {
                    Toast.makeText(this, "Please Enter Time", Toast.LENGTH_SHORT).show();
                    return;
                }
                last_time = day_time;
                tue_time = day_time;
            } else {
                tue = "false";
            }

            if (rdwed.isChecked()) {
                wed = "true";
                day_time = etwed.getText().toString().trim();
                if (TextUtils.isEmpty(day_time)) {
                    Toast.makeText(this, "Please Enter Time", Toast.LENGTH_SHORT).show();
                    return;
                }
                last_time = day_time;
                wed_time = day_time;
            } else {
                wed = "false";
            }

            if (rdthursday.isChecked()) {
                thu = "true";
                day_time = etthursday.getText().toString().trim();
                if (TextUtils.isEmpty(day_time)) {
                    Toast.makeText(this, "Please Enter Time", Toast.LENGTH_SHORT).show();
                    return;
                }
                last_time = day_time;
                thu_time = day_time;
            } else {
                thu = "false";
            }

            if (rbfriday.isChecked()) {
                fri = "true";
                day_time = etfriday.getText().toString().trim();
                if (TextUtils.isEmpty(day_time)) {
                    Toast.makeText(this, "Please Enter Time", Toast.LENGTH_SHORT).show();
                    return;
                }
                last_time = day_time;
                fri_time = day_time;
            } else {
                fri = "false";
            }

            if (rbsaturday.isChecked()) {
                sat = "true";
                day_time = etsaturday.getText().toString().trim();
                if (TextUtils.isEmpty(day_time)) {
                    Toast.makeText(this, "Please Enter Time", Toast.LENGTH_SHORT).show();
                    return;
                }
                last_time = day_time;
                sat_time = day_time;
            } else {
                sat = "false";
            }

            if (rdsunday.isChecked()) {
                sun = "true";
                day_time = etsunday.getText().toString().trim();
                if (TextUtils.isEmpty(day_time)) {
                    Toast.makeText(this, "Please Enter Time", Toast.LENGTH_SHORT).show();
                    return;
                }
                last_time = day_time;
                sun_time = day_time;
            } else {
                sun = "false";
            }


            // last_time is still empty only when no day is checked. Without this check a request
            // would go out with all seven flags "false".
            if (TextUtils.isEmpty(last_time)) {
                Toast.makeText(this, "Please Select Any Day", Toast.LENGTH_SHORT).show();
                return;
            }


            // Same map as in fixed mode, except exact_time is "false" and exact_time_dt is the
            // constant string shown here in place of a date. The weekday flags and times carry the
            // schedule.
            if (fixed_On.isChecked()) {
                Map<String, String> stringStringMap = new HashMap<>();
                stringStringMap.put("type", "ON");
                stringStringMap.put("user_id", Config.getUserId());
                stringStringMap.put("imei", getIntent().getStringExtra("imei"));
                stringStringMap.put("exact_time", "false");
                stringStringMap.put("exact_time_dt", "0000/00/00" + " " + "00:00:00");
                stringStringMap.put("mon", mon);
                stringStringMap.put("mon_time", mon_time);
                stringStringMap.put("tue", tue);
                stringStringMap.put("tue_time", tue_time);
                stringStringMap.put("wed", wed);
                stringStringMap.put("wed_time", wed_time);
                stringStringMap.put("thu", thu);
                stringStringMap.put("thu_time", thu_time);
                stringStringMap.put("fri", fri);
                stringStringMap.put("fri_time", fri_time);
                stringStringMap.put("sat", sat);
                stringStringMap.put("sat_time", sat_time);
                stringStringMap.put("sun", sun);
                stringStringMap.put("sun_time", sun_time);
                setScheduleLock(stringStringMap);
            } else {
                Map<String, String> stringStringMap = new HashMap<>();
                stringStringMap.put("type", "OFF");
                stringStringMap.put("user_id", Config.getUserId());
                stringStringMap.put("imei", getIntent().getStringExtra("imei"));
                stringStringMap.put("exact_time", "false");
                stringStringMap.put("exact_time_dt", "0000/00/00" + " " + "00:00:00");
                stringStringMap.put("mon", mon);
                stringStringMap.put("mon_time", mon_time);
                stringStringMap.put("tue", tue);
                stringStringMap.put("tue_time", tue_time);
                stringStringMap.put("wed", wed);
                stringStringMap.put("wed_time", wed_time);
                stringStringMap.put("thu", thu);
                stringStringMap.put("thu_time", thu_time);
                stringStringMap.put("fri", fri);
                stringStringMap.put("fri_time", fri_time);
                stringStringMap.put("sat", sat);
                stringStringMap.put("sat_time", sat_time);
                stringStringMap.put("sun", sun);
                stringStringMap.put("sun_time", sun_time);
                setScheduleLock(stringStringMap);
            }
        }


    }

    /**
     * Opens a 24-hour picker preset to the current hour and minute. The result is written only to
     * the given TextView.
     */
    public void showtimer(final TextView editText) {
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        CustomTimePickerDialog mTimePicker = new CustomTimePickerDialog(AddScheduleLock.this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // The %02d padding always gives five characters. For example, hour 7 and minute 5
                // become "07:05".
                editText.setText(String.format("%02d:%02d", selectedHour, selectedMinute));
            }

        }, mHour, mMinute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();

    }

    /**
     * The same picker, used for the fixed time field. It also copies the result into the field of
     * whichever weekday radio is checked, so fixed mode works whether the date or the time is
     * picked first.
     */
    public void showFixedTimer(final TextView editText) {
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        CustomTimePickerDialog mTimePicker = new CustomTimePickerDialog(AddScheduleLock.this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                editText.setText(String.format("%02d:%02d", selectedHour, selectedMinute));
                // The formatted value is passed again rather than read back from editText, so the
                // weekday field gets exactly the same text.
                setCheckradiobuttonfortime(String.format("%02d:%02d", selectedHour, selectedMinute));
            }

        }, mHour, mMinute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();

    }

    /**
     * Sends the schedule map to the server. A loader dialog that cannot be cancelled covers the
     * screen until the callback runs, so the user cannot submit a second time while the first
     * request is pending.
     */
    public void setScheduleLock(Map<String, String> params) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();

        // set_schedule_lock builds the call from the params map, and enqueue runs it off the main
        // thread. Retrofit on Android delivers the callbacks on the main thread, so they can
        // update the UI directly.
        Call<Schedule_lock_Dao> scheduleLockCall = Apis.getAPIService().set_schedule_lock(params);
        scheduleLockCall.enqueue(new Callback<Schedule_lock_Dao>() {
            @Override
            public void onResponse(Call<Schedule_lock_Dao> call, Response<Schedule_lock_Dao> response) {
                // The loader is dismissed first so that it closes on every response, whatever the
                // body holds.
                dialog.dismiss();
                // Retrofit returns a null body when the HTTP status is not successful or there is
                // no body, and that case leads to the "Something" message.
                Schedule_lock_Dao scheduleLockDao = response.body();
                if (scheduleLockDao != null) {
                    // Success is signalled by the string "true"; any other value shows the
                    // network-issue message and the activity stays open so the user can retry.
                    if (scheduleLockDao.getSuccess().equals("true")) {


                        SweetAlertDialog successDialog = new SweetAlertDialog(AddScheduleLock.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("FleetWatch")
                                .setContentText("Schedule lock add successfully")
                                .setConfirmText("DONE");
                        // Because the dialog cannot be cancelled, the user must press DONE, and
                        // that closes the activity.
                        successDialog.setCancelable(false);
                        successDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        // The activity closes only after the success dialog is
                                        // confirmed.
                                        finish();
                                    }
                                })
                                .show();

                    } else
                        showmessage("there is some network issue please try again");
                } else
                    showmessage("Something wents Worng");
            }

            @Override
            public void onFailure(Call<Schedule_lock_Dao> call, Throwable t) {
                // A transport failure closes the loader and shows the error.
                dialog.dismiss();
                // The "" + turns the message into a string even when getMessage returns null, in
                // which case the Snackbar shows "null".
                showmessage("" + t.getMessage());
                Log.d("response", "gh" + t.getMessage());
            }
        });
    }

    /**
     * Called with the weekday name from the date picker. For an exact English name it checks that
     * one radio, unchecks the other six and leaves only the checked one enabled. Any other string
     * changes nothing. The seven if blocks are independent, but at most one can match.
     */
    public void setCheckradiobutton(String dayOfWeek) {
        if (dayOfWeek.equals("Monday")) {
            // The checked state is what setCheckradiobuttonfortime and the repeating branch of
            // submit read, so this call decides which day field gets the fixed time.
            rdmonday.setChecked(true);
            rdtuesday.setChecked(false);
            rdwed.setChecked(false);
            rdthursday.setChecked(false);
            rbfriday.setChecked(false);
            rbsaturday.setChecked(false);
            rdsunday.setChecked(false);

            // Disabling the other radios stops the user from picking a weekday that differs from
            // the chosen date's weekday.
            rdmonday.setEnabled(true);
            rdtuesday.setEnabled(false);
            rdwed.setEnabled(false);
            rdthursday.setEnabled(false);
            rbfriday.setEnabled(false);
            rbsaturday.setEnabled(false);
            rdsunday.setEnabled(false);
        }
        if (dayOfWeek.equals("Tuesday")) {
            rdmonday.setChecked(false);
            rdtuesday.setChecked(true);
            rdwed.setChecked(false);
            rdthursday.setChecked(false);
            rbfriday.setChecked(false);
            rbsaturday.setChecked(false);
            rdsunday.setChecked(false);

            rdmonday.setEnabled(false);
            rdtuesday.setEnabled(true);
            rdwed.setEnabled(false);
            rdthursday.setEnabled(false);
            rbfriday.setEnabled(false);
            rbsaturday.setEnabled(false);
            rdsunday.setEnabled(false);
        }
        if (dayOfWeek.equals("Wednesday")) {
            rdmonday.setChecked(false);
            rdtuesday.setChecked(false);
            rdwed.setChecked(true);
            rdthursday.setChecked(false);
            rbfriday.setChecked(false);
            rbsaturday.setChecked(false);
            rdsunday.setChecked(false);
            rdmonday.setEnabled(false);
            rdtuesday.setEnabled(false);
            rdwed.setEnabled(true);
            rdthursday.setEnabled(false);
            rbfriday.setEnabled(false);
            rbsaturday.setEnabled(false);
            rdsunday.setEnabled(false);
        }
        if (dayOfWeek.equals("Thursday")) {
            rdmonday.setChecked(false);
            rdtuesday.setChecked(false);
            rdwed.setChecked(false);
            rdthursday.setChecked(true);
            rbfriday.setChecked(false);
            rbsaturday.setChecked(false);
            rdsunday.setChecked(false);
            rdmonday.setEnabled(false);
            rdtuesday.setEnabled(false);
            rdwed.setEnabled(false);
            rdthursday.setEnabled(true);
            rbfriday.setEnabled(false);
            rbsaturday.setEnabled(false);
            rdsunday.setEnabled(false);
        }
        if (dayOfWeek.equals("Friday")) {
            rdmonday.setChecked(false);
            rdtuesday.setChecked(false);
            rdwed.setChecked(false);
            rdthursday.setChecked(false);
            rbfriday.setChecked(true);
            rbsaturday.setChecked(false);
            rdsunday.setChecked(false);
            rdmonday.setEnabled(false);
            rdtuesday.setEnabled(false);
            rdwed.setEnabled(false);
            rdthursday.setEnabled(false);
            rbfriday.setEnabled(true);
            rbsaturday.setEnabled(false);
            rdsunday.setEnabled(false);
        }
        if (dayOfWeek.equals("Saturday")) {
            rdmonday.setChecked(false);
            rdtuesday.setChecked(false);
            rdwed.setChecked(false);
            rdthursday.setChecked(false);
            rbfriday.setChecked(false);
            rbsaturday.setChecked(true);
            rdsunday.setChecked(false);
            rdmonday.setEnabled(false);
            rdtuesday.setEnabled(false);
            rdwed.setEnabled(false);
            rdthursday.setEnabled(false);
            rbfriday.setEnabled(false);
            rbsaturday.setEnabled(true);
            rdsunday.setEnabled(false);
        }
        if (dayOfWeek.equals("Sunday")) {
            rdmonday.setChecked(false);
            rdtuesday.setChecked(false);
            rdwed.setChecked(false);
            rdthursday.setChecked(false);
            rbfriday.setChecked(false);
            rbsaturday.setChecked(false);
            rdsunday.setChecked(true);
            rdmonday.setEnabled(false);
            rdtuesday.setEnabled(false);
            rdwed.setEnabled(false);
            rdthursday.setEnabled(false);
            rbfriday.setEnabled(false);
            rbsaturday.setEnabled(false);
            rdsunday.setEnabled(true);
        }
    }

    /**
     * Writes the time into the field of every checked weekday radio. After setCheckradiobutton
     * that is one field at most, and with none checked nothing changes. An empty string is copied
     * as is, which clears the field when no fixed time has been picked yet.
     */
    public void setCheckradiobuttonfortime(String time) {

        // The checks are independent rather than else-if, so in repeating mode, where several
        // radios can be checked, every checked day's field would receive the value.
        if (rdmonday.isChecked()) {
            etmonday.setText(time);
        }
        if (rdtuesday.isChecked()) {
            ettuesday.setText(time);
        }
        if (rdwed.isChecked()) {
            etwed.setText(time);
        }
        if (rdthursday.isChecked()) {
            etthursday.setText(time);
        }
        if (rbfriday.isChecked()) {
            etfriday.setText(time);
        }
        if (rbsaturday.isChecked()) {
            etsaturday.setText(time);
        }
        if (rdsunday.isChecked()) {
            etsunday.setText(time);
        }


    }


    /**
     * Shows a long Snackbar on the activity's content root. Its CLOSE action has an empty handler
     * because tapping a Snackbar action already dismisses it.
     */
    public void showmessage(String s) {
        // android.R.id.content is the root that holds this activity's layout, so the Snackbar
        // appears over the form.
        Snackbar.make(findViewById(android.R.id.content), s, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();
    }
}
