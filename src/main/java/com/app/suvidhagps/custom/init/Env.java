/*
 * Holds process-wide static state. init fills the context, log path and debug flag, and each
 * AbstractAppCompatActivity's onCreate records itself as currentActivity.
 */
package com.app.suvidhagps.custom.init;

import android.content.Context;

public class Env {

    public static Context appContext;
    public static String logFilePath;
    public static boolean isDebugMode;
    /**
     * init does not set this, so it stays null until assigned.
     */
    public static applicationState APP_STATE;
    public static Context currentActivity;

    public enum applicationState {
        FOREGROUND, BACKGROUND
    }

    public static void init(final Context appContext, final String logFilePath, final boolean isDebugMode) {

        Env.appContext = appContext;
        Env.logFilePath = logFilePath;
        Env.isDebugMode = isDebugMode;
    }
}
