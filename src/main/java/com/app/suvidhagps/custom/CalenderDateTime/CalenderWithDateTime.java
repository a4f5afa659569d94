/*
 * A compound LinearLayout that inflates a date/time range filter and hands the chosen range to a
 * TimeFilterCallback. At construction it shows only a search icon and presets both dates to today,
 * with times 00:00:00 and 23:59:59. Tapping a date or time row sets fromToFalg to 1 (from) or 2
 * (to) and opens a picker. The picker's result updates the matching label, field and the shared
 * TimeFilterDao. The submit icon copies all four fields into that DAO and passes it to the
 * callback set with setResultCallBack. The pickers cast the context to Activity to get a fragment
 * manager.
 */
package com.app.suvidhagps.custom.CalenderDateTime;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.suvidhagps.R;
import com.app.suvidhagps.dto.TimeFilterDao;
import com.app.suvidhagps.utility.Util;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

public class CalenderWithDateTime extends LinearLayout implements View.OnClickListener {
    private LinearLayout llSearchOption, llFromTimeFilter, llToTimeFilter, llFromFilter, llToFilter, llDateTimeFilter;
    private ImageView imgSearch, imgSearchSubmit, imgSearchDownload;
    private TextView txtFromFilter, txtToFilter, txtFromTimeFilter, txtToTimeFilter;
    private Context context;
    private String fromDate;
    private String toDate;
    /**
     * Marks which end the open picker edits: 1 for from, 2 for to, -1 before any row is tapped.
     */
    private int fromToFalg = -1;
    /**
     * The default times make an untouched range cover the whole day.
     */
    private String fromTime = "00:00:00";
    private String toTime = "23:59:59";
    private DatePickerDialog dpd;
    private TimePickerDialog tpd;
    /**
     * Today's date in year-month-day order, set once by setDate. Every date picker opens on it,
     * and it caps the from date.
     */
    private String currentDate;
    /**
     * One instance for the view's lifetime, updated by each picker and by submit.
     * getTimeFilterData returns this same object.
     */
    private TimeFilterDao timeFilterDao = new TimeFilterDao();
    private TimeFilterCallback timeFilterCallback;

    private TimeFilterCallback resultCallback;

    public CalenderWithDateTime(Context context) {
        super(context);
        this.context = context;
        init(context);
        setDate();
    }

    public CalenderWithDateTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        setDate();
    }

    public CalenderWithDateTime(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
        setDate();
    }


    private void init(Context context) {
        // Fills the parent's width and wraps the content's height; this is set before the layout
        // is inflated into this view.
        super.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        try {
            LayoutInflater.from(context).inflate(R.layout.calender_date_time_layout, this, true);
            llDateTimeFilter = findViewById(R.id.llDateTimeFilter);
            llFromFilter = findViewById(R.id.llFromFilter);
            llFromTimeFilter = findViewById(R.id.llFromTimeFilter);
            llToTimeFilter = findViewById(R.id.llToTimeFilter);
            llToFilter = findViewById(R.id.llToFilter);
            imgSearch = findViewById(R.id.imgSearch);
            txtFromFilter = findViewById(R.id.txtFromFilter);
            txtToFilter = findViewById(R.id.txtToFilter);
            txtFromTimeFilter = findViewById(R.id.txtFromTimeFilter);
            txtToTimeFilter = findViewById(R.id.txtToTimeFilter);
            imgSearchSubmit = findViewById(R.id.imgSearchSubmit);
            imgSearchDownload = findViewById(R.id.imgSearchDownload);
            llSearchOption = findViewById(R.id.llSearchOption);
            llFromTimeFilter.setOnClickListener(this);
            llToTimeFilter.setOnClickListener(this);
            imgSearch.setOnClickListener(this);
            llToFilter.setOnClickListener(this);
            llFromFilter.setOnClickListener(this);
            imgSearchSubmit.setOnClickListener(this);
            imgSearchDownload.setOnClickListener(this);
            // Starts collapsed: only the search icon shows until it is tapped or showMainLayout is
            // called.
            imgSearch.setVisibility(View.VISIBLE);
            llDateTimeFilter.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the filter panel from code, the same way tapping the search icon does.
     */
    public void showMainLayout() {
        try {
            imgSearch.setVisibility(View.GONE);
            llDateTimeFilter.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the whole search option row, which is more than hideDownloadOption hides.
     */
    public void hideSearchOption() {
        try {
            llSearchOption.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Presets both ends to today. getDate gives day-month-year, and the parts are reversed to
     * year-month-day. For example, day 5 of month 3 shows as 5/3/ plus the year, and fromDate
     * becomes the year plus -3-5. Unlike the picker's output, these parts are not zero-padded.
     */
    private void setDate() {
        try {
            // Setting From Date
            Calendar fromCal = Calendar.getInstance();
            // Adding zero days leaves the calendar at the current day.
            fromCal.add(Calendar.DATE, 0);
            String[] fromDateArray = getDate(fromCal).trim().split("-");
            fromDate = fromDateArray[2] + "-" + fromDateArray[1] + "-" + fromDateArray[0];
            txtFromFilter.setText((getDate(fromCal).trim()).replaceAll("-", "/"));
            currentDate = fromDate;
            timeFilterDao.startDate = fromDate;

            // Setting To Date
            Calendar toCal = Calendar.getInstance();
            toCal.add(Calendar.DATE, 0);
            String[] toDateArray = getDate(toCal).trim().split("-");
            toDate = toDateArray[2] + "-" + toDateArray[1] + "-" + toDateArray[0];
            txtToFilter.setText((getDate(toCal).trim()).replaceAll("-", "/"));
            timeFilterDao.endDate = toDate;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the callback that submit invokes. If none is set, submit throws, the exception is
     * caught, and nothing is delivered.
     */
    public void setResultCallBack(TimeFilterCallback timeFilter) {
        this.timeFilterCallback = timeFilter;
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added to give a 1–12 month.
     */
    public String getDate(Calendar cal) {
        String date = null;
        try {
            date = cal.get(Calendar.DAY_OF_MONTH) + "-" + (cal.get(Calendar.MONTH) + 1) + "-"
                    + cal.get(Calendar.YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public void hideDownloadOption() {
        imgSearchDownload.setVisibility(View.GONE);
    }

    private void resetDate() {
        txtToFilter.setText("From");
        txtToFilter.setText("To");
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.imgSearch:
                    imgSearch.setVisibility(View.GONE);
                    llDateTimeFilter.setVisibility(View.VISIBLE);
                    break;

                case R.id.llToFilter:
                    fromToFalg = 2;
                    // Both date pickers open on today, not on the date already chosen for that
                    // end.
                    createDatePicker(currentDate);
                    showDatePicker();
                    break;

                case R.id.llFromFilter:
                    fromToFalg = 1;
                    createDatePicker(currentDate);
                    showDatePicker();
                    break;

                case R.id.llFromTimeFilter:
                    fromToFalg = 1;
                    // Unlike the date rows, createTimePicker shows its dialog itself.
                    createTimePicker();
                    break;

                case R.id.llToTimeFilter:
                    fromToFalg = 2;
                    createTimePicker();
                    break;

                case R.id.imgSearchSubmit:
                    // The fields are copied again at submit so the DAO matches them even if it was
                    // changed elsewhere.
                    timeFilterDao.startDate = fromDate;
                    timeFilterDao.endDate = toDate;
                    timeFilterDao.startTime = fromTime;
                    timeFilterDao.endTime = toTime;
                    timeFilterCallback.timeFilterResult(timeFilterDao);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createDatePicker(String currentDate) {
        try {
            // When currentDate is null, the current time string is parsed in its place.
            String dateStr = (currentDate == null ? Util.getCurrentTime24HourFormat() : currentDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(Util.getDateObjectFromString(dateStr));
            dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                    // The picker reports a zero-based month. It is shifted and both parts are
                    // padded: month index 2 and day 7 give the label 07/03/ plus the year, and the
                    // stored date is the year plus -03-07.
                    monthOfYear = monthOfYear + 1;
                    String month = String.valueOf(monthOfYear);

                    String day = String.valueOf(dayOfMonth);

                    if (dayOfMonth < 10) {
                        day = "0" + dayOfMonth;
                    }

                    if (monthOfYear < 10) {
                        month = "0" + monthOfYear;
                    }

                    // The end is chosen by the flag's value when a date is picked, which is set by
                    // the row tap that opened this dialog.
                    if (fromToFalg == 1) {
                        txtFromFilter.setText(day + "/" + month + "/" + year);
                        fromDate = year + "-" + month + "-" + (day);
                        timeFilterDao.startDate = fromDate;
                    } else if (fromToFalg == 2) {
                        txtToFilter.setText(day + "/" + month + "/" + year);
                        toDate = year + "-" + month + "-" + (day);
                        timeFilterDao.endDate = toDate;
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            // should be called before the show() method.
            dpd.vibrate(true);
            // The "to" picker cannot go before the chosen from date. The "from" picker cannot go
            // past currentDate or the chosen to date. Both bounds are skipped while fromDate is
            // empty.
            if (fromToFalg == 2 && !TextUtils.isEmpty(fromDate)) {
                dpd.setMinDate(Util.getMinTime(0, fromDate));
            } else if (fromToFalg == 1 && !TextUtils.isEmpty(fromDate)) {
                Calendar max = Util.getMaxTime(0, currentDate), to = Util.getMaxTime(0, toDate);
                // Calendar.before picks the earlier bound, so a to date before today caps the from
                // picker at that to date.
                dpd.setMaxDate(to.before(max) ? to : max);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picker opens at the current time, taken from Util.getTimeFormat and split on ":" into
     * hour, minute and second. If that string does not have three numeric parts, parsing throws,
     * the exception is caught, and no dialog opens.
     */
    private void createTimePicker() {
        try {
            String currentTime = Util.getTimeFormat();
            String[] time = currentTime.split(":");
            tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                    // The stored time is not padded: 9 h 5 min 0 s gives "9:5:0". The label shows
                    // it reformatted by Util.changeTimeFormat.
                    String time24Hour = hourOfDay + ":" + minute + ":" + second;
                    String extractTime = Util.changeTimeFormat(time24Hour.trim());
                    if (fromToFalg == 1) {
                        txtFromTimeFilter.setText(extractTime);
                        fromTime = time24Hour;
                        timeFilterDao.startTime = fromTime;
                    } else if (fromToFalg == 2) {
                        txtToTimeFilter.setText(extractTime);
                        toTime = time24Hour;
                        timeFilterDao.endTime = toTime;
                    }

                }
            }, Integer.parseInt(time[0]), Integer.parseInt(time[1]), Integer.parseInt(time[2]), false);

            tpd.show(((Activity) context).getFragmentManager(), "TimePickerDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Must follow createDatePicker, which builds the dpd shown here.
     */
    private void showDatePicker() {
        dpd.show(((Activity) context).getFragmentManager(), "Datepickerdialog");
    }

    public TimeFilterDao getTimeFilterData() {
        return timeFilterDao;
    }

    /**
     * Receives the filled TimeFilterDao when the submit icon is tapped.
     */
    public interface TimeFilterCallback {
        void timeFilterResult(TimeFilterDao timeFilterDao);
    }
}
