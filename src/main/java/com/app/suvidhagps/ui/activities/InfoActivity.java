/*
 * Runs one OTP round trip on the Retrofit client from Apis. sendOtp posts user_id and email, and
 * checkOtp posts user_id with the typed code. Both deliver their callbacks on the main thread and
 * report through toasts. The intent extras read in onCreatePost are the state that both requests
 * and the session write depend on. The SMS listener is bound through a static SmsReceiver method,
 * so it is set on create and cleared in onDestroy.
 */
package com.app.suvidhagps.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.R;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.custom.view.AbstractAppCompatActivity;
import com.app.suvidhagps.firebase.services.DeviceInfoServices;
import com.app.suvidhagps.model.Check_otp_Model;
import com.app.suvidhagps.model.Update_user_otp_Model;
import com.app.suvidhagps.retroInterface.Apis;
import com.app.suvidhagps.sms.SmsListener;
import com.app.suvidhagps.sms.SmsReceiver;
import com.app.suvidhagps.utility.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * OTP check opened by LoginActivity with the extras user_id, email and privilage. The code is
 * requested on open; an incoming SMS fills it in. A verified code stores the session as a normal
 * login does and opens the dashboard.
 */
public class InfoActivity extends AbstractAppCompatActivity implements View.OnClickListener {

    private EditText etOtp;
    /**
     * These are read once from the intent extras and stay null if LoginActivity did not pass them.
     */
    private String userId;
    private String email;
    private String privilage;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        setContentView(R.layout.activity_info);
        userId = getIntent().getStringExtra("user_id");
        email = getIntent().getStringExtra("email");
        privilage = getIntent().getStringExtra("privilage");
        etOtp = findViewById(R.id.etOtp);
        Button btnVerify = findViewById(R.id.btnVerify);
        Button btnResend = findViewById(R.id.btnResend);
        btnVerify.setOnClickListener(this);
        btnResend.setOnClickListener(this);
        ((TextView) findViewById(R.id.txtOtpInfo)).setText("A verification code has been sent to your registered mobile number and to " + email);

        // The request is not awaited. The code is requested at once whatever the answer, and a
        // denied permission only means the user types the code by hand.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 102);
        SmsReceiver.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                // The whole SMS text replaces the field, and verifying sends it with only the
                // outer spaces trimmed.
                etOtp.setText(messageText);
            }
        });
        // Runs every time onCreatePost builds the screen, so each build asks for a new code.
        sendOtp();
    }

    @Override
    protected BasicModel getModel() {
        return null;
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnVerify:
                // Trimming removes spaces around a pasted or filled-in code; an empty field is
                // still sent.
                checkOtp(etOtp.getText().toString().trim());
                break;
            case R.id.btnResend:
                sendOtp();
                break;
        }
    }

    private void sendOtp() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("email", email);
        // Only the message is shown. A non-2xx reply has no body, so it shows nothing.
        Apis.getAPIService().update_user_otp(map).enqueue(new Callback<Update_user_otp_Model>() {
            @Override
            public void onResponse(Call<Update_user_otp_Model> call, Response<Update_user_otp_Model> response) {
                if (response.body() != null) {
                    Util.showToast(InfoActivity.this, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<Update_user_otp_Model> call, Throwable t) {
                Util.showToast(InfoActivity.this, t.getMessage());
            }
        });
    }

    private void checkOtp(String otp) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("otp", otp);
        Apis.getAPIService().check_otp(map).enqueue(new Callback<Check_otp_Model>() {
            @Override
            public void onResponse(Call<Check_otp_Model> call, Response<Check_otp_Model> response) {
                Check_otp_Model result = response.body();
                // Success must be exactly the string "true"; a value such as "1" or "TRUE" is a
                // failure and shows the server's message.
                if (result != null && "true".equals(result.getSuccess())) {
                    // The same session values LoginActivity stores on a login without OTP.
                    Config.setUserId(userId);
                    Config.setUserEmailId(email);
                    Config.setPrivilege(privilage);
                    startService(new Intent(InfoActivity.this, DeviceInfoServices.class));
                    startActivity(new Intent(InfoActivity.this, DashBoardActivity.class));
                    // Finishing removes this screen, so Back from the dashboard does not return to
                    // the code entry.
                    finish();
                } else if (result != null) {
                    Util.showToast(InfoActivity.this, result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Check_otp_Model> call, Throwable t) {
                Util.showToast(InfoActivity.this, t.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unbinding stops a later SMS from writing into the field of a destroyed activity.
        SmsReceiver.bindListener(null);
        super.onDestroy();
    }
}
