/*
 * Collects six device details from a form, checks that each is non-empty, and posts them with the
 * current user id to the add-object endpoint through Retrofit. A submit tap validates the fields,
 * builds a string map and passes it to Add_Object. That method shows a blocking loader while the
 * asynchronous call runs and closes it in both callbacks. A success reply opens a confirmation
 * dialog that closes the activity. Any other reply, or a failure, shows a Snackbar and keeps the
 * form open.
 */
package com.app.suvidhagps.AddGpsDevice;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.R;
import com.app.suvidhagps.model.AddobjectModel;
import com.app.suvidhagps.retroInterface.Apis;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddGpsDevice extends AppCompatActivity implements View.OnClickListener {
    private TextView textimei, textname, textPhone,textOwnername,textsimnumber,textmodel;
    private ImageView ivback;
    private Button button;
    /**
     * These six inputs are the only views submit reads; the label TextViews above are looked up in
     * initView but never read afterwards.
     */
    private EditText userimei,username,userPhone,userOwnername,usersimnumber,usermodel;
    private CardView cardheader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gps_device);
        initView();
    }

    private void initView() {
        ivback =  findViewById(R.id.ivback);
        cardheader =  findViewById(R.id.cardheader);
        textimei =  findViewById(R.id.textView7);
        userimei =  findViewById(R.id.userimei);
        textname =  findViewById(R.id.textView);
        username =  findViewById(R.id.username);
        textPhone =  findViewById(R.id.textView2);
        userPhone =  findViewById(R.id.userPhone);
        textOwnername =  findViewById(R.id.textView3);
        userOwnername =  findViewById(R.id.userOwnername);
        textsimnumber =  findViewById(R.id.textmake);
        usersimnumber =  findViewById(R.id.usersimnumber);
        textmodel =  findViewById(R.id.textmodel);
        usermodel =  findViewById(R.id.usermodel);
        button =  findViewById(R.id.button);

        // Both the submit button and the back arrow send clicks to this activity's onClick, which
        // tells them apart by view id.
        button.setOnClickListener(this);
        ivback.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        // Only the button and back-arrow ids are matched; a click from any other view falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.button:
                submit();
                break;

            case R.id.ivback:
                finish();
                break;
        }
    }


    /**
     * The fields are checked in a fixed order: IMEI, name, mobile, owner, SIM, model. Checking
     * stops at the first empty one, so only one toast appears. For example, if only the IMEI is
     * filled, the user sees "Please Enter name" and no request is sent.
     */
    private void submit() {

        // The value is trimmed before the emptiness check, so a field holding only spaces counts
        // as empty. The trimmed text is also what gets sent.
        String imei = userimei.getText().toString().trim();
        if (TextUtils.isEmpty(imei)) {
            Toast.makeText(this, "Please Enter IMEI", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = username.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "Please Enter name", Toast.LENGTH_SHORT).show();
            return;
        }
        String customerMobile = userPhone.getText().toString().trim();
        if (TextUtils.isEmpty(customerMobile)) {
            Toast.makeText(this, "Please Enter Customer Mobile Number", Toast.LENGTH_SHORT).show();
            return;
        }
        String ownerName = userOwnername.getText().toString().trim();
        if (TextUtils.isEmpty(ownerName)) {
            Toast.makeText(this, "Please Enter Owner Name", Toast.LENGTH_SHORT).show();
            return;
        }
        String simNumber = usersimnumber.getText().toString().trim();
        if (TextUtils.isEmpty(simNumber)) {
            Toast.makeText(this, "Please Enter Sim Number", Toast.LENGTH_SHORT).show();
            return;
        }

        String modelName = usermodel.getText().toString().trim();
        if (TextUtils.isEmpty(modelName)) {
            Toast.makeText(this, "Please Enter model", Toast.LENGTH_SHORT).show();
            return;
        }

        // The map keys are the form-field names the request sends. The user id is added from
        // Config and is not validated here.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", Config.getUserId());
        map.put("imei", imei);
        map.put("name", name);
        map.put("customer_mobile_no", customerMobile);
        map.put("owner_name", ownerName);
        map.put("sim_number", simNumber);
        map.put("model", modelName);

        Add_Object(map);
    }


    public void Add_Object(Map<String, String> map) {
        Log.d("devlog", "Add Object");
        final Dialog dialog = new Dialog(AddGpsDevice.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The loader cannot be dismissed by the user, which blocks a second submit while a request
        // is in flight. Each callback below therefore has to dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        Call<AddobjectModel> call = Apis.getAPIService().add_object(map);
        // enqueue runs the request off the main thread. Retrofit on Android delivers these
        // callbacks on the main thread, so the dialogs and views can be used directly inside them.
        call.enqueue(new Callback<AddobjectModel>() {
            @Override
            public void onResponse(Call<AddobjectModel> call, Response<AddobjectModel> response) {
                dialog.dismiss();
                // body() is null when the server answers with a non-2xx status or an empty body.
                // That case falls to the generic message in the else branch.
                AddobjectModel responseData = response.body();
                if (responseData != null) {
                    // success is compared as a string, so only the exact lowercase text "true"
                    // counts as success. Any other value shows the server's message.
                    if (responseData.getSuccess().equals("true")) {
                        new SweetAlertDialog(AddGpsDevice.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("VahanTrack")
                                .setContentText(responseData.getMessage())
                                .setConfirmText("DONE")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        // The activity closes only after the user taps DONE, so
                                        // the success message stays visible until it is
                                        // acknowledged.
                                        finish();
                                    }
                                }).show();

                    } else {
                        showmessage(responseData.getMessage());
                    }
                }
                else{
                    showmessage("Something wents Worng");
                }

            }

            @Override
            public void onFailure(Call<AddobjectModel> call, Throwable t) {
                // On a network or parse failure the loader closes and the error is shown, leaving
                // the form as entered.
                dialog.dismiss();
                // Concatenating with "" turns a null exception message into the text "null"
                // instead of passing null to the Snackbar.
                showmessage("" + t.getMessage());
                Log.d("response", "gh" + t.getMessage());
            }
        });

    }

    /**
     * The Snackbar is anchored to the activity's content root. Tapping its CLOSE action dismisses
     * it early; otherwise it disappears after the long duration.
     */
    public void showmessage(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();
    }

}
