/*
 * Runs the sign-in screen: it reads and trims the username and password, checks that neither is
 * empty, and hands them to the LoginModel, which getModel also returns. Results come back through
 * update as a UserData object. A successful login either opens InfoActivity with the user id,
 * email and privilege when OTP verification is required, or stores those details in Config, starts
 * DeviceInfoServices and opens DashBoardActivity. Saved preferences are cleared whenever the
 * screen is built, the remember-me box writes its state straight to Config, and Back must be
 * pressed twice within two seconds to leave.
 */
package com.app.suvidhagps.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.R;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.custom.view.AbstractAppCompatActivity;
import com.app.suvidhagps.dto.UserData;
import com.app.suvidhagps.dto.UserDataRaw;
import com.app.suvidhagps.firebase.services.DeviceInfoServices;
import com.app.suvidhagps.model.LoginModel;
import com.app.suvidhagps.utility.Util;

import java.util.Observable;

public class LoginActivity extends AbstractAppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText etUserName;
    private CheckBox chkRememberMe;
    private EditText etPassword;
    private Button btnSignIn;
    /**
     * Created with the activity and returned by getModel; login calls userLogin on this same
     * instance and passes the activity along with the credentials.
     */
    private LoginModel loginModel = new LoginModel();
    private ProgressBar progressBar;
    private RadioGroup rdgServerMain;
    /**
     * Set by the first Back press and cleared by a delayed task; while it is true, the next Back
     * press exits.
     */
    private boolean doubleBackToExitPressedOnce;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        try {
            progressBar = findViewById(R.id.progressBar);
            etUserName = findViewById(R.id.etUserName);
            etPassword = findViewById(R.id.etPassword);
            btnSignIn = findViewById(R.id.btnSignIn);
            chkRememberMe = findViewById(R.id.chkRememberMe);
            btnSignIn.setOnClickListener(this);
            chkRememberMe.setOnCheckedChangeListener(this);
            // Wipes stored Config values each time the layout is set up, before any login result
            // is stored; remember-me is written again only when the user toggles the checkbox.
            Config.clearPreferences();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected BasicModel getModel() {
        return loginModel;
    }

    @Override
    public void update(Observable o, Object arg) {
        try {
            // The loader is dismissed before the argument is inspected, so it closes even when the
            // result is not a UserData.
            Util.getLoader(this).dismiss();
            if (arg instanceof UserData) {
                UserData userData = (UserData) arg;
                if (userData.getSuccess()) {
                    UserDataRaw userDataRaw = userData.getUserData();
                    // The OTP flag is compared as the text "true". On this path nothing is written
                    // to Config, and the user details travel only as Intent extras. A null flag
                    // throws, and the catch below prints it.
                    if(userData.getUserData().getOtpVerification().equals("true")){
                                        goToOtpCheck(userDataRaw.getUserId(), userDataRaw.getEmailId(), userDataRaw.getPrivilege());
                                    }else{

                                        Log.d("LoginActivity",userData.getUserData().getUsername());
                        Config.setname(userData.getUserData().getUsername());
                        Config.setUserId(userDataRaw.getUserId());
                        Config.setUserEmailId(userDataRaw.getEmailId());
                        Config.setPrivilege(userDataRaw.getPrivilege());

                        // Runs after the Config writes above and before goToDashBoard calls
                        // finish() on this screen.
                        saveDeviceInfoTOServer();
                        goToDashBoard();
                                    }


                } else {
                    Util.showToast(this, userData.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btnSignIn:
                    String userName = etUserName.getText().toString().trim();
                    String password = etPassword.getText().toString().trim();
                    // Both fields were trimmed, so input made only of spaces fails validation and
                    // no request is made.
                    if (validation(userName, password)) {
                        login(userName, password);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void login(String userName, String password) {
        try {
            loginModel.userLogin(userName, password, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void goToOtpCheck(String userId, String emailId, String privilage) {
        try {
            startActivity(new Intent(LoginActivity.this, InfoActivity.class).putExtra("user_id", userId)
                    .putExtra("email", emailId).putExtra("privilage", privilage));
            // finish() removes the login screen from the back stack, so Back on the next screen
            // does not return here.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToDashBoard() {
        try {
            startActivity(new Intent(LoginActivity.this, DashBoardActivity.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean validation(String userName, String password) {
        boolean result = false;
        try {
            // Username is checked first, so when both are empty only the username message appears;
            // result stays false if an exception is caught.
            if (TextUtils.isEmpty(userName)) {
                Util.showToast(this, getString(R.string.username_validation));
            } else if (TextUtils.isEmpty(password)) {
                Util.showToast(this, getString(R.string.password_validation));
            } else {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.chkRememberMe) {
            // Saves the choice on every toggle, whether or not a login later succeeds.
            Config.setRememberMe(isChecked);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 ms shows the toast and sets the flag; a second press at 1500 ms
        // reaches super.onBackPressed and leaves; a second press at 2500 ms finds the flag reset
        // and starts the cycle again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getResources().getString(R.string.back_press_text), Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    private void saveDeviceInfoTOServer() {
        try {
            // Starts DeviceInfoServices with a plain Intent; a failure to start it is printed and
            // does not stop the move to the dashboard.
            startService(new Intent(this, DeviceInfoServices.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
