/*
 * Runs a vehicle insurance request form: it collects owner and vehicle details, two dates from
 * date pickers, a yes/no answer about a claim last year with a no-claim bonus shown only for yes,
 * and one photo. The photo is stored as a base64 JPEG. Submitting first marks every empty or
 * invalid field with a red background and a shake, then shows a toast for the first failing field
 * and stops. If every check passes, it builds a string map and posts it through Retrofit behind a
 * modal loader, and a success dialog closes the screen. The radio listener and the image picker
 * callback write the bonus, claim and image fields, and submit reads them later.
 */
package com.app.suvidhagps.Insurance;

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
import android.view.View;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.R;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener and as the image picker's result and thumbnail-loading delegate,
 * so every callback below runs on this activity.
 */
public class VehicleInsurance extends AppCompatActivity implements View.OnClickListener, BSImagePicker.OnSingleImageSelectedListener, BSImagePicker.OnMultiImageSelectedListener, BSImagePicker.ImageLoaderDelegate {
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
    private TextView textvariant;
    private EditText uservariant;
    private TextView textpolice_expiry_date;
    private TextView textexpiry_hint;
    private EditText userpolice_expiry_date;
    private TextView textlast_year_claim;
    private RadioGroup radioGroup;
    private RadioButton rbYes;
    private RadioButton rbNo;
    private  EditText uservehicle_reg_date;

    private TextView textno_claim_bonus;
    private EditText userno_claim_bonus;
    private TextView textlast_insurance_company;
    private EditText userlast_insurance_company;
    private TextView textuploadrc;
    private ImageView userrc;
    private Button button;
    private ImageView ivback;
    /**
     * Each field is sent as is when unchanged: bonus "0" while No is checked, rc as an empty string
     * when no image was picked, and last_year_claim "yes" until the radio listener changes it.
     */
    String bonus="0";
    String base64="";
    String lastYearClaim="yes";
    /**
     * Both date pickers share these fields and recompute them on every click; mMonth is 0-based,
     * as Calendar.MONTH returns it.
     */
    int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_insurance);
        // Must run after setContentView, because every findViewById in initView looks up views in
        // that layout.
        initView();
    }

    /**
     * These defaults are overwritten in initView before any click can read them; after that
     * currentMonth is 0-based.
     */
    int currentYear = 2019;
    int currentMonth = 12;
    int currentDay = 1;

    private void initView() {
        // The date is captured once, when the screen is created. The expiry picker's minimum date
        // comes from this, so a screen left open past midnight still allows the earlier day.
        Calendar calendar=Calendar.getInstance();
        currentYear= calendar.get(Calendar.YEAR);
        currentMonth=  calendar.get(Calendar.MONTH);
        currentDay= calendar.get(Calendar.DAY_OF_MONTH);

        ivback=findViewById(R.id.ivback);
        cardheader = findViewById( R.id.cardheader );
        textname = findViewById( R.id.textView );
        username = findViewById( R.id.username );
        textPhone = findViewById( R.id.textView2 );
        userPhone = findViewById( R.id.userPhone );
        textEmail = findViewById( R.id.textView3 );
        userEmail = findViewById( R.id.userEmail );
        textmake = findViewById( R.id.textmake );
        usermake = findViewById( R.id.usermake );
        textmodel = findViewById( R.id.textmodel );
        usermodel = findViewById( R.id.usermodel );
        textvariant = findViewById( R.id.textvariant );
        uservariant = findViewById( R.id.uservariant );
        textpolice_expiry_date = findViewById( R.id.textpolice_expiry_date );
        textexpiry_hint = findViewById( R.id.textView4 );
        userpolice_expiry_date = findViewById( R.id.userpolice_expiry_date );
        // Without focus the field never opens the keyboard, so a tap reaches onClick and the text
        // can only come from the date picker; the same holds for the registration date field
        // below.
        userpolice_expiry_date.setFocusable(false);

        textlast_year_claim = findViewById( R.id.textlast_year_claim );

        uservehicle_reg_date= findViewById(R.id.uservehicle_reg_date);
        uservehicle_reg_date.setFocusable(false);
        rbYes=findViewById( R.id.rbYes);
        rbNo=findViewById( R.id.rbNo );
        textno_claim_bonus = findViewById( R.id.textno_claim_bonus );
        userno_claim_bonus = findViewById( R.id.userno_claim_bonus );
        textlast_insurance_company = findViewById( R.id.textlast_insurance_company );
        userlast_insurance_company = findViewById( R.id.userlast_insurance_company );
        textuploadrc = findViewById( R.id.textuploadrc );
        userrc = findViewById( R.id.userrc );
        button=findViewById( R.id.button);

        button.setOnClickListener( this );
        userrc.setOnClickListener( this );
        userpolice_expiry_date.setOnClickListener( this);
        textexpiry_hint.setOnClickListener( this );
        ivback.setOnClickListener( this );
        uservehicle_reg_date.setOnClickListener( this );

        radioGroup= findViewById(R.id.radioGroup) ;

        // Keeps lastYearClaim in step with the checked button and hides the bonus row for no, so
        // submit can send the answer without reading the radio group again.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup  group, int checkedId) {

                View radioButton = radioGroup.findViewById(checkedId);

                // The case is chosen by the button's position among the group's children, so
                // reordering or adding views inside the group in the layout changes which branch
                // runs; positions other than 0 and 1 change nothing.
                int index = radioGroup.indexOfChild(radioButton);

                // index 0 is "yes" (claimed last year), index 1 is "no"
                switch (index) {
                    case 0:
                        userno_claim_bonus.setVisibility( View.VISIBLE);
                        textno_claim_bonus.setVisibility(View.VISIBLE);
                        lastYearClaim="yes";
                        break;
                    case 1:
                        lastYearClaim="no";
                        userno_claim_bonus.setVisibility( View.GONE);
                        textno_claim_bonus.setVisibility(View.GONE);
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {



        // The button submits, the back icon behaves like the system back, the two date fields open
        // pickers, and the photo view opens the image picker.
        switch (v.getId()) {
            case R.id.button:
                submit();
                break;
            case R.id.ivback:
                onBackPressed();
                break;
            case R.id.userpolice_expiry_date:


                final Calendar calendar = Calendar.getInstance();
                // Sets the calendar to midnight of the day captured in initView, so the minimum
                // date below includes that whole day.
                calendar.set(currentYear,currentMonth,currentDay,0,0,0);
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);

                // The picker opens on the captured day, and the listener writes the chosen date
                // into the field as text.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                Log.d("VehicleInsurance", dayOfMonth+"___");

                                // DatePicker months are 0-based, hence the +1. The day is
                                // zero-padded but the month is not: the 5th of March gives
                                // year-3-05, and the 15th of November gives year-11-15.
                                if (dayOfMonth < 10) {
                                    userpolice_expiry_date.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth);

                                }else {
                                    userpolice_expiry_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                }

                            }
                        }, mYear, mMonth, mDay);
                // the policy expiry date cannot lie before today
                datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                datePickerDialog.show();

                break;

            case R.id.userrc:
                // Both the minimum and maximum counts are 1, so exactly one image comes back,
                // always through onMultiImageSelected; the message for picking too many is turned
                // off.
                new BSImagePicker.Builder("com.app.gpsIndiatraking")
                        .isMultiSelect()
                        .setMinimumMultiSelectCount(1)
                        .setMaximumMultiSelectCount(1)
                        .setMultiSelectBarBgColor(android.R.color.white)
                        .setMultiSelectTextColor(R.color.primary_text)
                        .setMultiSelectDoneTextColor(R.color.colorAccent)
                        .setOverSelectTextColor(R.color.error_text)
                        .disableOverSelectionMessage()
                        .build().show(getSupportFragmentManager(), "picker");
                break;

            case R.id.uservehicle_reg_date:


                // Unlike the expiry picker, this one opens on the current day and sets no minimum
                // date, so past registration dates can be chosen.
                Calendar regDateCalendar = Calendar.getInstance();
                mYear = regDateCalendar.get(Calendar.YEAR);
                mMonth = regDateCalendar.get(Calendar.MONTH);
                mDay = regDateCalendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog regDatePickerDialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                Log.d("VehicleInsurance", dayOfMonth+"___");

                                if (dayOfMonth < 10) {
                                    uservehicle_reg_date.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth);

                                }else {
                                    uservehicle_reg_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                }

                            }
                        }, mYear, mMonth, mDay);
                regDatePickerDialog.show();

                break;

        }
    }

    /**
     * CycleInterpolator(7) drives the offset along a sine wave, so over 500 ms the view swings
     * seven times between about -10 and +10 px. A new instance is returned on each call, so
     * several fields can shake at once.
     */
    public TranslateAnimation shakeError() {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(7));
        return shake;
    }
    /**
     * Works in two passes. The first pass colours every field, so all problems show together. The
     * second is an else-if chain that toasts only the first failure and returns before anything is
     * sent.
     */
    private void submit() {
        String strname = username.getText().toString().trim();
        if (TextUtils.isEmpty(strname)) {
            username.setBackground(getResources().getDrawable(R.drawable.edittext_backgroundred));
            username.startAnimation(shakeError());
        } else {
            username.setBackground(getResources().getDrawable(R.drawable.edittext_background));
        }
        String strmobile_No = userPhone.getText().toString().trim();
        if (TextUtils.isEmpty(strmobile_No)) {
            userPhone.setBackground(getResources().getDrawable(R.drawable.edittext_backgroundred));
            userPhone.startAnimation( shakeError() );
        } else {
            userPhone.setBackground(getResources().getDrawable((R.drawable.edittext_background)));

        }

        // This uses the trimmed text, so surrounding spaces do not count toward the length. Any
        // 10 or more characters pass, and there is no upper bound.
        int size=strmobile_No.length();


        // This result replaces the background set by the empty check just above; an empty number
        // has length 0, so it stays red either way.
        if (size < 10) {
            userPhone.setBackground(getResources().getDrawable( R.drawable.edittext_backgroundred));
            userPhone.startAnimation( shakeError() );
        }
        else {
            userPhone.setBackground(getResources().getDrawable( R.drawable.edittext_background));

        }

        String stremail_id = userEmail.getText().toString().trim();
        if (TextUtils.isEmpty(stremail_id)) {
            userEmail.setBackground(getResources().getDrawable(R.drawable.edittext_backgroundred));
            userEmail.startAnimation( shakeError() );
        } else {
            userEmail.setBackground(getResources().getDrawable(R.drawable.edittext_background));
        }
        // As with the phone, this later check decides the field's final background.
        if(!Config.isValidEmailId(stremail_id)){
            userEmail.setBackground(getResources().getDrawable( R.drawable.edittext_backgroundred));
            userEmail.startAnimation( shakeError() );
        }
        else {
            userEmail.setBackground(getResources().getDrawable( R.drawable.edittext_background));

        }
        String strvehicle_reg_date = uservehicle_reg_date.getText().toString().trim();
        if (TextUtils.isEmpty(strvehicle_reg_date)) {
            uservehicle_reg_date.setBackground(getResources().getDrawable(R.drawable.edittext_backgroundred));
            uservehicle_reg_date.startAnimation( shakeError() );
        } else {
            uservehicle_reg_date.setBackground(getResources().getDrawable(R.drawable.edittext_background));
        }
        String strmake = usermake.getText().toString().trim();
        if (TextUtils.isEmpty(strmake)) {
            usermake.setBackground(getResources().getDrawable(R.drawable.edittext_backgroundred));
            usermake.startAnimation( shakeError() );
        } else {
            usermake.setBackground(getResources().getDrawable(R.drawable.edittext_background));
        }
        // Model and variant get no highlight in the first pass; they are checked only by the toast
        // chain below.
        String strmodel = usermodel.getText().toString().trim();

        String strvariant = uservariant.getText().toString().trim();

        String strpolicy_expiry_date = userpolice_expiry_date.getText().toString().trim();
        if (TextUtils.isEmpty(strpolicy_expiry_date)) {
            userpolice_expiry_date.setBackground(getResources().getDrawable(R.drawable.edittext_backgroundred));
            userpolice_expiry_date.startAnimation( shakeError() );
        } else {
            userpolice_expiry_date.setBackground(getResources().getDrawable(R.drawable.edittext_background));
        }
        // The bonus is read and checked only while Yes is checked. Otherwise "0" is sent, not a
        // value typed before the user switched to No.
        bonus="0";
        // A blank bonus is still copied into bonus here, so the chain below can reject it with its
        // own toast.
        if(rbYes.isChecked()){
        String strno_claim_bonus = userno_claim_bonus.getText().toString().trim();
        if (TextUtils.isEmpty(strno_claim_bonus)) {
            userno_claim_bonus.setBackground(getResources().getDrawable(R.drawable.edittext_backgroundred));
            userno_claim_bonus.startAnimation( shakeError() );
        } else {
            userno_claim_bonus.setBackground(getResources().getDrawable(R.drawable.edittext_background));
        }
        bonus=strno_claim_bonus;
        }
        String strlast_insurance_company = userlast_insurance_company.getText().toString().trim();
        if (TextUtils.isEmpty(strlast_insurance_company)) {
            userlast_insurance_company.setBackground(getResources().getDrawable(R.drawable.edittext_backgroundred));
            userlast_insurance_company.startAnimation( shakeError() );
        } else {
            userlast_insurance_company.setBackground(getResources().getDrawable(R.drawable.edittext_background));

        }

        // The order of these branches decides which message appears when several fields are blank:
        // name, phone, email, dates, vehicle details, bonus, then company.
        if (TextUtils.isEmpty(strname)) {
            Toast.makeText(VehicleInsurance.this, "Please Enter name", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (TextUtils.isEmpty(strmobile_No)) {
            Toast.makeText(VehicleInsurance.this, "Please Enter Phone number", Toast.LENGTH_SHORT).show();
            return;
        }

        else if (size < 10) {
            Toast.makeText(VehicleInsurance.this, "Please Enter Valid Phone number", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (TextUtils.isEmpty(stremail_id)) {
            Toast.makeText(VehicleInsurance.this, "Please Enter Email", Toast.LENGTH_SHORT).show();
            return;
        }
        else if(!Config.isValidEmailId(stremail_id)){
            Toast.makeText(VehicleInsurance.this, "Please Enter Valid Email ", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (TextUtils.isEmpty(strvehicle_reg_date)) {
            Toast.makeText(VehicleInsurance.this, "Please Enter Vehicle Reister Date", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (TextUtils.isEmpty(strmake)) {
            Toast.makeText(VehicleInsurance.this, "Please Enter make", Toast.LENGTH_SHORT).show();
            return;
        }

        else if (TextUtils.isEmpty(strmodel)) {
            Toast.makeText(VehicleInsurance.this, "Please Enter model", Toast.LENGTH_SHORT).show();
            return;
        }

        else if (TextUtils.isEmpty(strvariant)) {
            Toast.makeText(VehicleInsurance.this, "Please Enter variant", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (TextUtils.isEmpty(strpolicy_expiry_date)) {
            Toast.makeText(VehicleInsurance.this, "Please Enter Policy expiry date", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (rbYes.isChecked() && TextUtils.isEmpty(bonus)) {
            Toast.makeText(VehicleInsurance.this, "No claim bonus", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (TextUtils.isEmpty(strlast_insurance_company)) {
            Toast.makeText(VehicleInsurance.this, "last insurance company", Toast.LENGTH_SHORT).show();
            return;
        }


        // Every value goes in as a string under the key the service reads. rc holds the base64
        // photo, or the empty string if none was picked.
        Map<String,String>map=new HashMap<>(  );
        map.put( "name",strname );
        map.put( "mobile_no",strmobile_No );
        map.put( "email_id",stremail_id );
        map.put( "vehicle_reg_date",strvehicle_reg_date );
        map.put( "make",strmake );
        map.put( "model",strmodel );
        map.put( "variant",strvariant );
        map.put( "policy_expiry_date",strpolicy_expiry_date );
        map.put( "last_year_claim",lastYearClaim);
        map.put( "no_claim_bonus", bonus);
        map.put( "last_insurance_company",strlast_insurance_company );
        // server_name is a fixed label, and user_id is read from Config at submit time.
        map.put("server_name","VahanTrack");
        map.put("user_id", Config.getUserId());
        map.put( "rc",base64);
        getinsurance_data(VehicleInsurance.this,map);

    }

    /**
     * The context is used only to build the loader dialog; the callbacks refer to this activity
     * directly.
     */
    public void getinsurance_data(final Context context, Map<String,String>data){

        Log.d("jdoe","dfgdsfgdfg");
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The loader cannot be cancelled, so the user cannot submit twice while the request runs;
        // both callbacks dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        // enqueue runs the call in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so they may touch views directly.
        Apis.getAPIService().insurance_data(data).enqueue(new Callback<InsuranceModel>() {
            @Override
            public void onResponse(Call<InsuranceModel> call, Response<InsuranceModel> response) {
                dialog.dismiss();
                // Retrofit returns a null body for non-2xx responses and for an empty body, and
                // both end in the generic message below.
                InsuranceModel insuranceModel=response.body();
                if(insuranceModel!=null)
                {
                    if(insuranceModel.getSuccess()){
                        showmessage(insuranceModel.getMessage());
                        // The server's message appears both in a snackbar and in this dialog. The
                        // screen stays open until DONE is pressed.
                        new SweetAlertDialog(VehicleInsurance.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText( "VahanTrack" )
                                .setContentText(insuranceModel.getMessage())
                                .setConfirmText("DONE")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        // Closing the activity after success discards the form, so
                                        // a second request needs the screen to be opened again.
                                        finish();
                                    }
                                })
                                .show();
                    }
                    else {
                        showmessage(insuranceModel.getMessage());
                    }


                }
                else {
                    showmessage( "Something wents Worng" );
                }
            }

            @Override
            public void onFailure(Call<InsuranceModel> call, Throwable t) {
                // A network failure is shown; dismissing the loader returns the user to the filled
                // form.
                dialog.dismiss();
                // The string concatenation turns a null exception message into the text "null"
                // instead of passing null to Snackbar.
                showmessage(""+t.getMessage());
                Log.d("response","gh"+t.getMessage());
            }
        });
    }
    /**
     * Anchors the snackbar to the window's content root. The CLOSE action has an empty listener
     * because Snackbar dismisses itself when its action is tapped.
     */
    public void  showmessage(String message) {

        Snackbar.make(this.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();
    }

    /**
     * The picker here is built in multi-select mode, so selections arrive through
     * onMultiImageSelected and this callback has nothing to do.
     */
    @Override
    public void onSingleImageSelected(Uri uri, String tag) {



    }

    /**
     * The picker calls this to draw each image in its grid, and Glide loads the file off the main
     * thread into the given view.
     */
    @Override
    public void loadImage(File imageFile, final ImageView ivImage) {
        Glide.with( this )
                .load( imageFile )
                .into( ivImage );
    }

    /**
     * Stores the picked photo in base64 for submit and shows it in the form; picking again
     * replaces both.
     */
    @Override
    public void onMultiImageSelected(List<Uri> uriList, String tag) {
        // The picker is capped at one image, so only the first URI is read. Its path is decoded as
        // a local file path, at a power-of-two fraction of full size that keeps the longer side
        // under 2048 px, before compressing.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, without allocating the pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uriList.get(0).getPath(), options);
        // BitmapFactory rounds inSampleSize down to a power of two. For a 4000x3000 photo,
        // 4000/1024 = 3, which rounds to 2, giving 2000x1500. Under 1024 px the value is 0 and the
        // image decodes at full size.
        options.inSampleSize = Math.max(options.outWidth, options.outHeight) / 1024;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(uriList.get(0).getPath(), options);
        // A file that is not a picture decodes to null; the previous photo, if any, stays.
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps every downsampled pixel, so the upload size depends only on the
        // decoded dimensions.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Base64.DEFAULT breaks the output into lines, so the rc value contains newline
        // characters.
        base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        userrc.setImageBitmap(bitmap);
    }

}
