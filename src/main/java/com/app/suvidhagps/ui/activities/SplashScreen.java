/*
 * Shows the splash layout for four seconds, then opens the dashboard if a user id is stored and
 * remember-me is on, and the login screen otherwise. The wait runs on a separate thread so the
 * main thread stays free, and onDestroy interrupts that thread.
 */
package com.app.suvidhagps.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.R;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.custom.view.AbstractAppCompatActivity;

import java.util.Observable;

public class SplashScreen extends AbstractAppCompatActivity {

    private Thread timer;

    @Override
    protected BasicModel getModel() {
        return null;
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        setContentView(R.layout.splash_screen);

        Handler handler = new Handler();

        timer = new Thread() {
            public void run() {
                try {
                    sleep(4000);
                    // Both conditions must hold: an empty user id or remember-me turned off leads
                    // to login. The dashboard path also sets the alarm value to "0" before
                    // starting.
                    if(!TextUtils.isEmpty(Config.getUserId()) && Config.getRememberMe()) {
                        Config.setAlarm("0");
                        Intent intent = new Intent(SplashScreen.this, DashBoardActivity.class);
                        startActivity(intent);
                    }else
                        startActivity(new Intent(SplashScreen.this, LoginActivity.class));
                    // finish takes the splash off the back stack, so pressing Back on the next
                    // screen does not return here.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timer.start();

    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay ends interrupts the sleep, so no screen opens later.
        if (timer != null) {
            timer.interrupt();
        }
        super.onDestroy();
    }
}
