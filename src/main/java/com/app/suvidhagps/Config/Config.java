/*
 * Every accessor reopens the same private preferences file by name through Env.appContext, so Env
 * must be initialised before the first call, which GpsTracking.onCreate does. Writers go through
 * apply, which updates the in-memory copy at once and writes to disk in the background, so a read
 * straight after a write already sees the new value.
 */
package com.app.suvidhagps.Config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Patterns;

import com.app.suvidhagps.custom.init.Env;
import com.app.suvidhagps.utility.Constants;

/**
 * Session values and settings, kept in the application's SharedPreferences. Flags read with
 * equals default to "0", so they are never null.
 */
public class Config {

    /**
     * Name of the preferences file; changing it leaves every stored value behind in the old file,
     * and all getters would fall back to their defaults.
     */
    private static final String PREF_NAME = "GpsTrackingPref";
    private static final String USER_ID = "user_id";
    private static final String PRIVILEGE = "privilege";
    private static final String EMAIL_ID = "email_id";
    private static final String NAME = "name";
    private static final String REMEMBER_ME = "remember_me";
    private static final String ALARM = "alarm";
    private static final String DATE = "date";
    /**
     * The stored key strings "check", "check1" and "check_summary" differ from the constant names;
     * keep them as they are or saved select-all flags read back as "0".
     */
    private static final String VEHICLE_LIST_SELECT_ALL = "check";
    private static final String MULTI_TRACKING_SELECT_ALL = "check1";
    private static final String SUMMARY_SELECT_ALL = "check_summary";
    private static final String MAP_TYPE = "map_type";
    private static final String NOTIFICATION_ENABLE = "notification_enable";
    private static final String NOTIFICATION_SOUND = "notification_sound";
    private static final String NOTIFICATION_VIBRATE = "notification_vibrate";

    /**
     * The platform returns the same cached instance for a given name within one process, so
     * calling this on every access costs only a lookup.
     */
    private static SharedPreferences getPreferences() {
        return Env.appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * If a key was once stored with another type, SharedPreferences throws ClassCastException here
     * instead of returning defValue.
     */
    private static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    private static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    private static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Empty string before a user id is saved and after clearPreferences.
     */
    public static String getUserId() {
        return getString(USER_ID, "");
    }

    public static void setUserId(String userId) {
        putString(USER_ID, userId);
    }

    public static String getPrivilege() {
        return getString(PRIVILEGE, "");
    }

    public static void setPrivilege(String privilege) {
        putString(PRIVILEGE, privilege);
    }

    public static void setUserEmailId(String emailId) {
        putString(EMAIL_ID, emailId);
    }

    public static void setname(String name) {
        putString(NAME, name);
    }

    /**
     * False until set, so a first start never counts as remembered.
     */
    public static boolean getRememberMe() {
        return getPreferences().getBoolean(REMEMBER_ME, false);
    }

    public static void setRememberMe(boolean rememberMe) {
        putBoolean(REMEMBER_ME, rememberMe);
    }

    /**
     * Removes every key, including the map type and the three notification switches, so afterwards
     * those read back their defaults: normal map, with notifications, sound and vibration all on.
     */
    public static void clearPreferences() {
        getPreferences().edit().clear().apply();
    }

    public static String getAlarm() {
        return getString(ALARM, "0");
    }

    public static void setAlarm(String alarm) {
        putString(ALARM, alarm);
    }

    public static String getDate() {
        return getString(DATE, "");
    }

    public static void setDate(String date) {
        putString(DATE, date);
    }

    public static String getVehicleListSelectAll() {
        return getString(VEHICLE_LIST_SELECT_ALL, "0");
    }

    public static void setVehicleListSelectAll(String check) {
        putString(VEHICLE_LIST_SELECT_ALL, check);
    }

    public static String getMultiTrackingSelectAll() {
        return getString(MULTI_TRACKING_SELECT_ALL, "0");
    }

    public static void setMultiTrackingSelectAll(String check) {
        putString(MULTI_TRACKING_SELECT_ALL, check);
    }

    public static String getSummarySelectAll() {
        return getString(SUMMARY_SELECT_ALL, "0");
    }

    public static void setSummarySelectAll(String check) {
        putString(SUMMARY_SELECT_ALL, check);
    }

    /**
     * Stored as an int, unlike the string flags; falls back to Constants.Map_Normal_Type when
     * nothing was saved.
     */
    public static int getMapType() {
        return getPreferences().getInt(MAP_TYPE, Constants.Map_Normal_Type);
    }

    public static void setMapType(int mapType) {
        getPreferences().edit().putInt(MAP_TYPE, mapType).apply();
    }

    /**
     * Defaults to true, so notifications stay on until turned off; sound and vibration below
     * default the same way.
     */
    public static boolean isNotificationEnable() {
        return getPreferences().getBoolean(NOTIFICATION_ENABLE, true);
    }

    public static void setNotificationEnable(boolean enable) {
        putBoolean(NOTIFICATION_ENABLE, enable);
    }

    public static boolean isNotificationSoundOn() {
        return getPreferences().getBoolean(NOTIFICATION_SOUND, true);
    }

    public static void setNotificationSoundOn(boolean soundOn) {
        putBoolean(NOTIFICATION_SOUND, soundOn);
    }

    public static boolean isNotificationVibrateOn() {
        return getPreferences().getBoolean(NOTIFICATION_VIBRATE, true);
    }

    public static void setNotificationVibrateOn(boolean vibrateOn) {
        putBoolean(NOTIFICATION_VIBRATE, vibrateOn);
    }

    public static boolean isValidEmailId(String emailId) {
        return Patterns.EMAIL_ADDRESS.matcher(emailId).matches();
    }
}
