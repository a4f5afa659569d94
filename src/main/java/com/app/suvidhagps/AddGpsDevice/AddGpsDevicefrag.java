/*
 * Collects a vehicle-insurance request in a form and posts it to a server. initView binds the
 * fields and wires one shared click listener, plus a radio-group listener that shows or hides the
 * no-claim-bonus field. onClick opens an image picker for the RC photo and two date pickers; the
 * registration date is kept in selectedYear, selectedMonth and selectedDay, which set the earliest
 * allowed policy expiry date. submit checks every field, builds a map of strings and hands it to
 * getinsurance_data, which shows a loader, sends the map with Retrofit and reports the result in a
 * Snackbar or a success dialog. A picked photo is downsampled, JPEG-compressed and kept as Base64
 * until it is sent as rc.
 */
package com.app.suvidhagps.AddGpsDevice;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.R;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.custom.view.AbstractFragment;
import com.app.suvidhagps.dto.InsuranceModel;
import com.app.suvidhagps.retroInterface.Apis;
import com.asksira.bsimagepicker.BSImagePicker;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The picker dialog is shown through getChildFragmentManager, so it is a child of this fragment,
 * which implements its selection and thumbnail callbacks; the same View.OnClickListener serves
 * every clickable field.
 */
public class AddGpsDevicefrag extends AbstractFragment implements View.OnClickListener, BSImagePicker.OnSingleImageSelectedListener, BSImagePicker.OnMultiImageSelectedListener, BSImagePicker.ImageLoaderDelegate {
    private CardView cardheader;
    private TextView textname;
    private EditText username;
    private TextView textPhone;
    private EditText userPhone;
    private TextView textEmail;
    private EditText userEmail;
    private TextView textmake;
    private EditText usermake;
    private TextView textmodel;
    private EditText usermodel;
    private TextView textvariant,textlast_insurance_company;
    /**
     * Scratch date for the picker being opened; each date case in onClick overwrites all three
     * before building its dialog, so nothing carries over between openings.
     */
    int mDay,mYear,mMonth;
    private EditText uservariant,userlast_insurance_company;
    private TextView textpolice_expiry_date;
    private TextView textexpiry_hint;
    private EditText userpolice_expiry_date;
    private TextView textlast_year_claim;
    private EditText uservehicle_reg_date;
    private RadioButton rbYes;
    private RadioButton rbNo;
    private EditText userno_claim_bonus;
    private TextView textno_claim_bonus;

    private TextView textuploadrc;
    private ImageView userrc;
    private Button button;

    /**
     * Sent as no_claim_bonus. It is re-read from the field when Yes is checked at submit, and is
     * "0" otherwise.
     */
    String bonus="0";
    private RadioGroup radioGroup;
    /**
     * Base64 JPEG of the chosen RC photo, sent as rc. It stays empty until a photo is picked, and
     * the form can be submitted without one.
     */
    String base64="";
    /**
     * Sent as last_year_claim. Only the radio listener changes it; before any change it stays yes.
     */
    String lastYearClaim="yes";
    private ImageView ivback;
    /**
     * Registration date last picked, with a zero-based month. initView replaces these starting
     * values with today's date, and the expiry picker uses them as its earliest allowed day.
     */
    int selectedYear = 2019;
    int selectedMonth = 12;
    int selectedDay = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound right after inflation and before the view is returned, so every listener
        // is in place when the form appears.
        View view = inflater.inflate(R.layout.activity_add_gps_devicefrag,container,false);
        initView(view);
        return view;
    }

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns no view; this class builds its layout in onCreateView.
        return null;
    }

    @Override
    public void update(Observable o, Object arg) {
    }
    private void initView(View view) {
        // Seeds the stored date with today, so the expiry picker's minimum is today until a
        // registration date is picked.
        final Calendar c = Calendar.getInstance();
        // Y-m-d
        selectedYear = c.get(Calendar.YEAR);
        selectedMonth = c.get(Calendar.MONTH);
        selectedDay = c.get(Calendar.DAY_OF_MONTH);
        //findView by id
        cardheader = view.findViewById(R.id.cardheader);
        textname = view.findViewById(R.id.textView);
        username = view.findViewById(R.id.username);
        textPhone = view.findViewById(R.id.textView2);
        userPhone = view.findViewById(R.id.userPhone);
        textEmail = view.findViewById(R.id.textView3);
        userEmail = view.findViewById(R.id.userEmail);
        textmake = view.findViewById(R.id.textmake);
        usermake = view.findViewById(R.id.usermake);
        textmodel = view.findViewById(R.id.textmodel);
        usermodel = view.findViewById(R.id.usermodel);
        textvariant = view.findViewById(R.id.textvariant);
        uservariant = view.findViewById(R.id.uservariant);
        textpolice_expiry_date = view.findViewById(R.id.textpolice_expiry_date);
        textexpiry_hint = view.findViewById(R.id.textView4);
        userpolice_expiry_date = view.findViewById(R.id.userpolice_expiry_date);
        // Not focusable, so a tap reaches onClick and opens a date picker instead of the keyboard;
        // the picker fills the text.
        userpolice_expiry_date.setFocusable(false);
        textlast_year_claim = view.findViewById(R.id.textlast_year_claim);
        uservehicle_reg_date = view.findViewById(R.id.uservehicle_reg_date);
        uservehicle_reg_date.setFocusable(false);
        rbYes = view.findViewById(R.id.rbYes);
        rbNo = view.findViewById(R.id.rbNo);
        textno_claim_bonus = view.findViewById(R.id.textno_claim_bonus);
        userno_claim_bonus = view.findViewById(R.id.userno_claim_bonus);
        textlast_insurance_company = view.findViewById(R.id.textlast_insurance_company);
        userlast_insurance_company = view.findViewById(R.id.userlast_insurance_company);
        textuploadrc = view.findViewById(R.id.textuploadrc);
        userrc = view.findViewById(R.id.userrc);
        button = view.findViewById(R.id.button);
        button.setOnClickListener(this);
        userrc.setOnClickListener(this);
        userpolice_expiry_date.setOnClickListener(this);
        textexpiry_hint.setOnClickListener(this);
        uservehicle_reg_date.setOnClickListener(this);
        radioGroup = view.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id back to its position in the group. Index 0 shows the bonus
                // field and sends yes, and index 1 hides it and sends no. Any other index, such as
                // -1 when no child matches, leaves everything unchanged.
                View checkedRadioButton = radioGroup.findViewById(checkedId);
                int index = radioGroup.indexOfChild(checkedRadioButton);
                switch (index) {
                    case 0:
                        userno_claim_bonus.setVisibility(View.VISIBLE);
                        textno_claim_bonus.setVisibility(View.VISIBLE);
                        lastYearClaim = "yes";
                        break;

                    case 1:
                        lastYearClaim = "no";

                        userno_claim_bonus.setVisibility(View.GONE);
                        textno_claim_bonus.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Cases cover the submit button, the RC image and the two date fields; other ids fall
        // through with no action.
        switch (v.getId()){

            case R.id.button:
                submit();
                break;
            case R.id.userrc:
                // Multi-select is capped at one image, so the choice comes back as a one-element
                // list in onMultiImageSelected.
                BSImagePicker pickerDialog = new BSImagePicker.Builder("com.app.gpsIndiatraking")
                        .isMultiSelect() //Set this if you want to use multi selection mode.
                        .setMinimumMultiSelectCount(1)
                        .setMaximumMultiSelectCount(1)
                        .setMultiSelectBarBgColor(android.R.color.white)
                        .setMultiSelectTextColor(R.color.primary_text) //Sets the color of the text in the bar containing 'Done' button.
                        .setMultiSelectDoneTextColor(R.color.colorAccent) //Sets the color of the 'Done' button.
                        .setOverSelectTextColor(R.color.error_text) //Sets the color of message that appears if user tries to select more than maximum select count.
                        .disableOverSelectionMessage()
                        .build();
                pickerDialog.show(getChildFragmentManager(), "picker");

                break;
            case R.id.userpolice_expiry_date:
                final Calendar mcurrentDate = Calendar.getInstance();
                // Starts from the stored registration date at midnight, and setMinDate below
                // blocks earlier days, so the policy expiry cannot come before that date. With no
                // registration date picked yet, the floor is today. For example, registration
                // picked with month index 5 and day 20 opens this picker on that day.
                mcurrentDate.set(selectedYear, selectedMonth, selectedDay, 0, 0, 0);
                mYear = mcurrentDate.get(Calendar.YEAR);
                mMonth = mcurrentDate.get(Calendar.MONTH);
                mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // Only the day is zero-padded. The month is written unpadded after 1 is
                        // added to the zero-based index, so month index 2 and day 5 give
                        // year-3-05. The registration date uses the same format, and both are sent
                        // as picked.
                        if (selectedday<10){
                            userpolice_expiry_date.setText(selectedyear+"-"+(selectedmonth+1)+"-"+"0"+selectedday);

                        }else {
                            userpolice_expiry_date.setText(selectedyear+"-"+(selectedmonth+1)+"-"+selectedday);
                        }
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.getDatePicker().setMinDate(mcurrentDate.getTimeInMillis());
                mDatePicker.show();
                break;
            case R.id.uservehicle_reg_date:
                final Calendar c = Calendar.getInstance();
                // This picker always opens on today and has no range limit, unlike the expiry
                // picker.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                if (dayOfMonth<10) {
                                    uservehicle_reg_date.setText(year + "-"
                                            + (monthOfYear + 1) + "-" + "0"+ dayOfMonth);
                                }else {
                                    uservehicle_reg_date.setText(year + "-"
                                            + (monthOfYear + 1) + "-"+ dayOfMonth);
                                }
                                // Stored for the expiry picker's lower bound. Changing the
                                // registration date later does not clear an expiry date that is
                                // already entered.
                                selectedYear = year;
                                // Calendar months are zero-based
                                selectedMonth = monthOfYear;
                                selectedDay = dayOfMonth;
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;
        }
    }
    /*
    Function to shake view and indicate error (in red border)
     */
    public TranslateAnimation shakeError() {
        // Moves the view from 0 to 10 px along x. CycleInterpolator(7) turns that into seven sine
        // cycles over 500 ms, about 71 ms each, swinging between -10 and 10 px. Each call returns
        // a new animation, so several fields can shake at once.
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(7));
        return shake;
    }
    private void submit() {
        // Validation runs in two passes. First, every field's border is set, so all failing fields
        // turn red and shake together. Then the checks further down repeat in a fixed order, and
        // the first failure shows a toast and ends the method without sending.
        String inc_name = username.getText().toString().trim();
        // Empty fields get a red border and shake
        if (TextUtils.isEmpty(inc_name)) {
            username.setBackground(getResources().getDrawable(R.drawable.edittext_backgroundred));
            username.startAnimation(shakeError());
        }else {
            username.setBackground(getResources().getDrawable(R.drawable.edittext_background));
        }
        String inc_contact = userPhone.getText().toString().trim();
        if (TextUtils.isEmpty(inc_contact)) {
            userPhone.setBackground(getResources().getDrawable(R.drawable.edittext_backgroundred));
            userPhone.startAnimation(shakeError());
        }else {
            userPhone.setBackground(getResources().getDrawable(R.drawable.edittext_background));
        }
        // Measures the trimmed text, so surrounding spaces do not count toward the 10-character
        // minimum. For an empty phone, this check sets the border a second time.
        int phoneLength = inc_contact.length();
        if (phoneLength <10) {
            userPhone.setBackground(getResources().getDrawable(R.drawable.edittext_backgroundred));
            userPhone.startAnimation(shakeError());
        }else {
            userPhone.setBackground(getResources().getDrawable(R.drawable.edittext_background));
        }
        String inc_email = userEmail.getText().toString().trim();
        if (TextUtils.isEmpty(inc_email)) {
            userEmail.setBackground(getResources().getDrawable(R.drawable.edittext_backgroundred));
            userEmail.startAnimation(shakeError());
        }else {
            userEmail.setBackground(getResources().getDrawable(R.drawable.edittext_background));
        }
        // Runs after the emptiness check and overwrites that border, so a non-empty but invalid
        // address ends up red. For the phone, a 5-digit entry is first marked normal and then red
        // by the length check.
        boolean isValidEmail = Config.isValidEmailId(inc_email);

        if (!isValidEmail) {
            userEmail.setBackground(getResources().getDrawable(R.drawable.edittext_backgroundred));
            userEmail.startAnimation(shakeError());
        }else {
            userEmail.setBackground(getResources().getDrawable(R.drawable.edittext_background));
        }
        String vehicle_reg_date = uservehicle_reg_date.getText().toString().trim();
        if (TextUtils.isEmpty(vehicle_reg_date)) {
            uservehicle_reg_date.setBackground(getResources().getDrawable(R.drawable.edittext_backgroundred));
            uservehicle_reg_date.startAnimation(shakeError());
        }else {
            uservehicle_reg_date.setBackground(getResources().getDrawable(R.drawable.edittext_background));
        }
        String inc_make = usermake.getText().toString().trim();
        if (TextUtils.isEmpty(inc_make)) {
            usermake.setBackground(getResources().getDrawable(R.drawable.edittext_backgroundred));
            usermake.startAnimation(shakeError());        }
        else {
            usermake.setBackground(getResources().getDrawable(R.drawable.edittext_background));
        }
        // Model and variant get no border check; they are rejected only in the toast pass below.
        String inc_model = usermodel.getText().toString().trim();
        String  inc_variant= uservariant.getText().toString().trim();

        String exp_date = userpolice_expiry_date.getText().toString().trim();
        if (TextUtils.isEmpty(exp_date)) {
            userpolice_expiry_date.setBackground(getResources().getDrawable(R.drawable.edittext_backgroundred));
            userpolice_expiry_date.startAnimation(shakeError());
        }else {
            userpolice_expiry_date.setBackground(getResources().getDrawable(R.drawable.edittext_background));
        }
        // The no-claim-bonus field is required only while Yes is checked. With No, the field is
        // hidden and skipped, and "0" is sent.
        bonus = "0";
        if (rbYes.isChecked()) {
            // Sent as typed; only emptiness is checked, not whether the text is a number.
            bonus = userno_claim_bonus.getText().toString().trim();
            if (TextUtils.isEmpty(bonus)) {
                userno_claim_bonus.setBackground(getResources().getDrawable(R.drawable.edittext_backgroundred));
                userno_claim_bonus.startAnimation(shakeError());
            }else {
                userno_claim_bonus.setBackground(getResources().getDrawable(R.drawable.edittext_background));
            }
        }

        String last_insurance_company = userlast_insurance_company.getText().toString().trim();
        if (TextUtils.isEmpty(last_insurance_company)) {
            userlast_insurance_company.setBackground(getResources().getDrawable(R.drawable.edittext_backgroundred));
            userlast_insurance_company.startAnimation(shakeError());
        }else {
            userlast_insurance_company.setBackground(getResources().getDrawable(R.drawable.edittext_background));
        }

        // The order of these checks decides which single toast appears when several fields fail.
        // For example, an empty name together with a bad email shows only the name message.
        if (TextUtils.isEmpty(inc_name)) {
            Toast.makeText(getActivity(),"Please Enter name",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(inc_contact)) {
            Toast.makeText(getActivity(),"Please Enter Phone number",Toast.LENGTH_SHORT).show();
            return;
        }

        if (phoneLength<10){
            Toast.makeText(getActivity(),"Please Enter Valid Phone number",Toast.LENGTH_SHORT).show();
            return;

        }

        if (TextUtils.isEmpty(inc_email)){
            Toast.makeText(getActivity(),"Please Enter Email",Toast.LENGTH_SHORT).show();
            return;

        }

        if (!isValidEmail){
            Toast.makeText(getActivity(),"Please Enter Valid Email ",Toast.LENGTH_SHORT).show();
            return;

        }

        if (TextUtils.isEmpty(vehicle_reg_date)){
            Toast.makeText(getActivity(),"Please Enter Vehicle Reister Date",Toast.LENGTH_SHORT).show();
            return;

        }

        if (TextUtils.isEmpty(inc_make)){
            Toast.makeText(getActivity(),"Please Enter make",Toast.LENGTH_SHORT).show();
            return;

        }

        if (TextUtils.isEmpty(inc_model)){
            Toast.makeText(getActivity(),"Please Enter model",Toast.LENGTH_SHORT).show();
            return;

        }

        if (TextUtils.isEmpty(inc_variant)){
            Toast.makeText(getActivity(),"Please Enter variant",Toast.LENGTH_SHORT).show();
            return;

        }
        if (TextUtils.isEmpty(exp_date)){
            Toast.makeText(getActivity(),"Please Enter Policy expiry date",Toast.LENGTH_SHORT).show();
            return;

        }


        if (rbYes.isChecked()) {
            if (TextUtils.isEmpty(bonus)) {
                Toast.makeText(getActivity(), "No claim bonus", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (TextUtils.isEmpty(last_insurance_company)){
            Toast.makeText(getActivity(),"last insurance company",Toast.LENGTH_SHORT).show();
            return;

        }





        // Every value is a trimmed string. rc is empty when no photo was chosen, and user_id and
        // server_name come from Config and a fixed text rather than from the form.
        Map<String, String> data = new HashMap<>();
        data.put("name", inc_name);
        data.put("mobile_no", inc_contact);
        data.put("email_id", inc_email);
        data.put("vehicle_reg_date", vehicle_reg_date);
        data.put("make", inc_make);
        data.put("model", inc_model);
        data.put("variant", inc_variant);
        data.put("policy_expiry_date", exp_date);
        data.put("last_year_claim", lastYearClaim);
        data.put("no_claim_bonus", bonus);
        data.put("last_insurance_company", last_insurance_company);
        data.put("server_name", "VahanTrack");
        data.put("user_id", Config.getUserId());
        data.put("rc", base64);

        // Reached only after every check passes; getActivity() supplies the context for the loader
        // dialog.
        getinsurance_data(getActivity(), data);

    }
    public void getinsurance_data(final Context context, Map<String, String> data) {
        Log.d("devuser","dfgdsfgdfg");
        // The loader covers the screen and cannot be cancelled, so the form cannot be submitted
        // again while the call runs; both callbacks dismiss it.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        // enqueue sends the request off the main thread, and Retrofit on Android delivers
        // onResponse or onFailure on the main thread, where the views are updated.
        Call<InsuranceModel> insuranceCall = Apis.getAPIService().insurance_data(data);
        insuranceCall.enqueue(new Callback<InsuranceModel>() {
            @Override
            public void onResponse(Call<InsuranceModel> call, Response<InsuranceModel> response) {
                dialog.dismiss();
                // body() is null for an unsuccessful HTTP status, which lands in the
                // generic-message branch.
                InsuranceModel responseBody = response.body();
                if (responseBody != null) {
                    if (responseBody.getSuccess()) {
                        // On success the message is shown twice: as a Snackbar and in a confirm
                        // dialog whose DONE button clears the form.
                        showmessage(responseBody.getMessage());
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("VahanTrack")
                                .setContentText(responseBody.getMessage())
                                .setConfirmText("DONE")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        // Only the text fields are cleared. base64, the RC
                                        // preview, the radio choice, lastYearClaim, bonus and the
                                        // stored dates are kept.
                                        username.setText("");
                                                 userPhone.setText("");
                                                 userEmail.setText("");
                                                 usermake.setText("");
                                                 usermodel.setText("");
                                                 uservariant.setText("");
                                                 userpolice_expiry_date.setText("");
                                                 uservehicle_reg_date.setText("");
                                                 userno_claim_bonus.setText("");
                                                 userlast_insurance_company.setText("");


                                    }
                                })
                                .show();
                    } else {
                        showmessage(responseBody.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<InsuranceModel> call, Throwable t) {
                dialog.dismiss();
                // Concatenating with an empty string turns a null exception message into the text
                // null, so showmessage never receives null.
                showmessage(""+t.getMessage());
                Log.d("response","gh"+t.getMessage());
            }
        });
    }

    /**
     * Anchored to the activity's content view, so the fragment must be attached. The CLOSE action
     * has an empty listener, yet tapping it still dismisses the bar, because a Snackbar closes
     * itself when its action is clicked.
     */
    public void showmessage(String message) {
        Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();
    }


    /**
     * Left empty; the picker here is built in multi-select mode, which reports through
     * onMultiImageSelected.
     */
    @Override
    public void onSingleImageSelected(Uri uri, String tag) {


    }

    /**
     * Called by the picker to draw each thumbnail; Glide loads the file in the background and sets
     * it into the given view.
     */
    @Override
    public void loadImage(File imageFile, ImageView ivImage) {
        Glide.with(getActivity()).load(imageFile).into(ivImage);
    }

    @Override
    public void onMultiImageSelected(List<Uri> uriList, String tag) {

        // The picker is limited to one image, so index 0 is the only entry. A first pass reads only
        // the size, and the picture is then decoded at a power-of-two fraction of it, so its longer
        // side stays under 2048 px.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uriList.get(0).getPath(), options);
        // Example: a 4000 x 3000 photo gives 4000 / 1024 = 3, which the decoder rounds down to 2,
        // so it decodes at 2000 x 1500. A side under 1024 px gives 0, which is treated as 1 and
        // means full size.
        options.inSampleSize = Math.max(options.outWidth, options.outHeight) / 1024;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(uriList.get(0).getPath(), options);
        // A file that is not a picture decodes to null; the previous photo, if any, stays.
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the JPEG near full quality, and Base64.DEFAULT wraps the encoded text
        // with line breaks. The string replaces any earlier photo and is sent as rc on the next
        // submit.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        // The preview shows the decoded, downsampled bitmap, not the original file.
        userrc.setImageBitmap(bitmap);
    }

    @Override
    protected BasicModel getModel() {
        return null;
    }
}
