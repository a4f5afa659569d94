/*
 * Static helpers shared by screens: a network check, one tracked alert dialog, shaped backgrounds
 * and status colors for vehicle views, date and time string conversions, calendars offset by days,
 * the map type from Config, keyboard hiding, file names and a loader dialog. Most methods catch
 * exceptions, print them and return false, null, "" or a fallback color instead of throwing.
 * isDeviceOnline, showAlertDialog and hideKeyboard read Env.appContext or Env.currentActivity,
 * which must be set before they are called.
 */
package com.app.suvidhagps.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.R;
import com.app.suvidhagps.custom.init.Env;
import com.google.android.gms.maps.GoogleMap;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Util {

    /**
     * Shared across calls so showAlertDialog can dismiss a dialog still showing before it opens
     * the next one.
     */
    private static AlertDialog alertDialog;

    public static boolean isDeviceOnline() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) Env.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active; the resulting
            // NullPointerException is caught and false is returned.
            return networkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the dialog just shown; if building it fails, it returns whatever the field held
     * before, possibly null or the previous dialog.
     */
    public static AlertDialog showAlertDialog(Context context, DialogInterface.OnClickListener onItemClickListener, String message) {
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.app_name);
            if (onItemClickListener == null) {
                // Only this default listener clears the shared field; a caller's listener leaves
                // it set until the next call checks isShowing.
                onItemClickListener = (dialog, which) -> {
                    dialog.dismiss();
                    alertDialog = null;
                };
            }
            builder.setPositiveButton("Ok", onItemClickListener);
            // A null message falls back to the generic error text, so the dialog never shows an
            // empty body.
            if (message == null) {
                message = "Something went wrong !";
            }
            builder.setMessage(message);
            alertDialog = builder.create();
            alertDialog.show();
            // Makes back presses and outside touches unable to close the dialog, leaving the Ok
            // button as the only way out.
            alertDialog.setCancelable(false);
            // getButton returns the button only after show(), so this must stay after it; the
            // color is resolved from Env.currentActivity, not the passed context.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(Env.currentActivity, R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Each call returns a new rounded rectangle; the corner radius 12 is in pixels, so it looks
     * smaller on denser screens.
     */
    public static GradientDrawable vehicleListOuter(int color) {
        try {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(12);
            gradientDrawable.setColor(color);
            return gradientDrawable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static GradientDrawable circleBackground(int color, int stroke_color) {
        try {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            // The stroke width 6 is in pixels, drawn around the filled oval.
            gradientDrawable.setStroke(6, stroke_color);
            gradientDrawable.setColor(color);
            return gradientDrawable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a resolved color int. An unknown status returns 0 (transparent). A null status
     * throws inside the switch and falls through to the catch, which returns black.
     */
    public static int getVehicleColor(Context context, String status) {
        try {
            int color = 0;
            // All three inactive statuses resolve to blue; a string that matches no case keeps
            // color at 0.
            switch (status) {
                case Constants.ACTIVE:
                    color = ContextCompat.getColor(context, R.color.blue);
                    break;
                case Constants.IN_ACTIVE:
                    color = ContextCompat.getColor(context, R.color.blue);
                    break;
                case Constants.INACTIVE:
                    color = ContextCompat.getColor(context, R.color.blue);
                    break;
                case Constants.STOP:
                    color = ContextCompat.getColor(context, R.color.red);
                    break;
                case Constants.IDLE:
                    color = ContextCompat.getColor(context, R.color.yellow);
                    break;
                case Constants.RUNNING:
                    color = ContextCompat.getColor(context, R.color.green);
                    break;
                case Constants.NO_DATA:
                    color = ContextCompat.getColor(context, R.color.grey);
                    break;
            }
            return color;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ContextCompat.getColor(context, R.color.black);
    }

    /**
     * Reorders to month-day-year with a 12-hour clock, e.g. a time of 14:30:00 becomes "02:30 PM".
     * The parser is lenient, so month 13 rolls into the next year; unparseable text returns "",
     * but null throws a NullPointerException that is not caught here.
     */
    public static String changeFormat(String date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date parsedDate;
            parsedDate = sdf.parse(date);
            SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy hh:mm a");
            return df.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Same conversion without a time, giving MM-dd-yyyy; unparseable input returns "".
     */
    public static String changeFormatdd_mm_yyyy(String date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date parsedDate;
            parsedDate = sdf.parse(date);
            SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
            return df.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }
    /**
     * Converts 24-hour to 12-hour text, e.g. "14:05:00" becomes "02:05 PM"; the AM/PM text follows
     * the default locale.
     */
    public static String changeTimeFormat(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            Date parsedTime;
            parsedTime = sdf.parse(time);
            SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
            return df.format(parsedTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * The "hh" pattern has no AM/PM marker, so 14:05:09 and 02:05:09 both give "02:05:09"; the
     * value is also printed to standard output.
     */
    public static String getTimeFormat()
    {
        try
        {
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
            String time = sdf.format(date);
            System.out.println(time);

            return time;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Current time on a 24-hour clock in the default time zone, e.g. "14:05".
     */
    public static String getCurrentTime24HourFormat() {
        DateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Dashes become slashes so "yyyy-MM-dd" and "yyyy/MM/dd" input both parse; text after the date
     * part is ignored. Despite the throws clause, failures, null input included, are caught and
     * null is returned.
     */
    public static Date getDateObjectFromString(String dateInString)
            throws Exception {
        try {
            if (dateInString.contains("-"))
                dateInString = dateInString.replace("-", "/");
            DateFormat formatter;
            Date date;
            formatter = new SimpleDateFormat("yyyy/MM/dd");
            date = formatter.parse(dateInString);
            DateFormat formatter1 = new SimpleDateFormat("yyyy/MM/dd");
            return formatter1.parse(dateInString);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns midnight of the selected date shifted by days, where a negative value moves back. If
     * the date cannot be parsed, setTime(null) throws, and the catch makes the method return null.
     */
    public static Calendar getMaxTime(int days, String selectDate)
    {
        try
        {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            if (selectDate.contains("-")) {
                selectDate = selectDate.replaceAll("-", "/");
            }
            Date convertedDate = getDateObjectFromString(selectDate);
            dateFormat.format(convertedDate);
            calendar.setTime(convertedDate);
            calendar.add(Calendar.DATE, days);
            return calendar;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Computes exactly as getMaxTime; only the days value the caller passes makes the result
     * differ.
     */
    public static Calendar getMinTime(int days, String selectDate)
    {

        try
        {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            if (selectDate.contains("-")) {
                selectDate = selectDate.replaceAll("-", "/");
            }
            Date convertedDate = getDateObjectFromString(selectDate);
            dateFormat.format(convertedDate);
            calendar.setTime(convertedDate);
            calendar.add(Calendar.DATE, days);
            return calendar;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Any stored map type other than the four Constants codes leaves the map's current type
     * unchanged; a null map is caught and printed.
     */
    public static void setMapTypeSettings(GoogleMap mMap ) {
        try {
            switch (Config.getMapType()) {
                case Constants.Map_Hybrid_Type:
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;
                case Constants.Map_Normal_Type:
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
                case Constants.Map_Satellite_Type:
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
                case Constants.Map_Terrain_Type:
                    mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //For hiding keyboard
    public static void hideKeyboard(View view)
    {
        try {
            // Uses Env.currentActivity rather than the view's own context; a null view is skipped
            // without hiding anything.
            InputMethodManager imm = (InputMethodManager) Env.currentActivity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            if (view!=null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Returns the text after the last slash: with no slash, lastIndexOf gives -1, so the whole
     * string is returned; with a trailing slash it returns ""; null input returns null.
     */
    public  static String getFileName(String path)//Getting File Name
    {
        try {
            return path.substring(path.lastIndexOf("/")+1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Returns the loader without showing it; since it cannot be cancelled, the caller must show
     * and dismiss it. The transparent window background leaves only the layout's own content
     * visible.
     */
    public static Dialog getLoader(Context context)
    {

        Dialog dialog=new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loader);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;

    }
}
