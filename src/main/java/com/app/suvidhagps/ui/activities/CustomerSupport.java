/*
 * Collects a name, mobile number and message, checks that each is filled in, and opens a WhatsApp
 * chat with those three lines prefilled. submit validates the fields and then calls
 * onClickWhatsApp. That method builds an api.whatsapp.com send link and launches it only inside
 * the WhatsApp app.
 */
package com.app.suvidhagps.ui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.app.suvidhagps.R;

import java.net.URLEncoder;

public class CustomerSupport extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivback;
    private CardView cardheader;
    private EditText et_name, et_mobile, et_message;
    private Button btn_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_support);

        initView();
    }

    private void initView() {
        ivback = findViewById(R.id.ivback);
        // perform click to finish the activity
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cardheader = findViewById(R.id.cardheader);
        et_name = findViewById(R.id.et_name);
        et_mobile = findViewById(R.id.et_mobile);
        et_message = findViewById(R.id.et_message);
        btn_send = findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_send:
                submit();
                break;
        }
    }

    /**
     * Fields are checked in the order name, mobile, message. Trimming makes whitespace-only input
     * count as empty, and the first empty field shows a toast and stops the send.
     */
    private void submit() {

        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "Enter your name", Toast.LENGTH_SHORT).show();
            return;
        }

        String mobile = et_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "Enter your mobile", Toast.LENGTH_SHORT).show();
            return;
        }

        String mess = et_message.getText().toString().trim();
        if (TextUtils.isEmpty(mess)) {
            Toast.makeText(this, "Enter your message", Toast.LENGTH_SHORT).show();
            return;
        }

        onClickWhatsApp(name, mobile, mess);
    }

    public void onClickWhatsApp(String name, String mobile, String message) {

        // For example, name "A B" gives the first line "Name:A B". URLEncoder turns that into
        // "Name%3AA+B" and each newline into %0A, so the whole text travels as one query
        // parameter.
        String tosend = "Name:" + name + "\n"
                + "Mobile:" + mobile + "\n"
                + "Message:" + message;

        PackageManager pm = CustomerSupport.this.getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);

        // URLEncoder.encode with a charset name declares a checked UnsupportedEncodingException;
        // the catch covers it along with any other failure and only prints it.
        try {
            String url = "https://api.whatsapp.com/send?phone=910000000000&text=" + URLEncoder.encode(tosend, "UTF-8");
            // setPackage limits the intent to the WhatsApp app. If that app is not installed,
            // resolveActivity returns null and nothing happens, with no message to the user.
            sendIntent.setPackage("com.whatsapp");
            sendIntent.setData(Uri.parse(url));
            if (sendIntent.resolveActivity(pm) != null) {
                startActivity(sendIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
