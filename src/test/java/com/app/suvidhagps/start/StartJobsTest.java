/*
 * Robolectric tests of app start-up: the splash screen sends the user to login or the dashboard
 * depending on remember me. They also cover login validation and failure, the device info service
 * posting to the server, and double back to leave login. Further tests cover the OTP check for a
 * second user, with the code filled in from an SMS, and the no-internet toast after a screen is
 * paused and resumed. text resolves string resources for toast comparisons. pdu builds the SMS
 * bytes that SmsReceiver reads.
 */
package com.app.suvidhagps.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.EditText;

import com.app.suvidhagps.AppTest;
import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.R;
import com.app.suvidhagps.firebase.services.DeviceInfoServices;
import com.app.suvidhagps.sms.SmsReceiver;
import com.app.suvidhagps.ui.activities.DashBoardActivity;
import com.app.suvidhagps.ui.activities.InfoActivity;
import com.app.suvidhagps.ui.activities.LoginActivity;
import com.app.suvidhagps.ui.activities.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-4 and 25: splash routing, log in, the OTP check, device info, the internet-lost toast. */
public class StartJobsTest extends AppTest {

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void loginStoresTheUserAndRememberMeSkipsItNextTime() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        Activity login = next();
        assertTrue(login instanceof LoginActivity);

        login.findViewById(R.id.btnSignIn).performClick();
        // With both fields empty, the username check comes first; the password check is reached
        // only once a username is set.
        assertEquals(text(R.string.username_validation), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.etUserName)).setText("demo");
        login.findViewById(R.id.btnSignIn).performClick();
        assertEquals(text(R.string.password_validation), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.etPassword)).setText("wrong");
        login.findViewById(R.id.btnSignIn).performClick();
        // A wrong password is rejected by the server, so the test waits for its toast and the
        // login screen stays open.
        idleUntil(() -> ShadowToast.getTextOfLatestToast().toLowerCase().contains("password"));
        assertFalse(login.isFinishing());

        // Remember me is ticked before the sign-in that succeeds, so the relaunch at the end skips
        // the login screen.
        login.findViewById(R.id.chkRememberMe).performClick();
        ((EditText) login.findViewById(R.id.etPassword)).setText("demo123");
        login.findViewById(R.id.btnSignIn).performClick();
        assertTrue(next() instanceof DashBoardActivity);
        // The demo account is user 101.
        assertEquals("101", Config.getUserId());

        // Device info goes to the server once the service that login started runs.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DeviceInfoServices.class.getName(), service.getComponent().getClassName());
        // Runs the service that login queued with the same intent; startCommand(0, 1) means no
        // flags and start id 1.
        Robolectric.buildService(DeviceInfoServices.class, service).create().startCommand(0, 1);
        // The server holds user info for 101 only after the service has posted it.
        idleUntil(() -> server.userInfo("101") != null);

        Robolectric.buildActivity(SplashScreen.class).setup();
        assertTrue(next() instanceof DashBoardActivity);
    }

    @Test
    public void rememberMeUntickedBeforeSigningInIsNotKept() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        Activity login = next();
        login.findViewById(R.id.chkRememberMe).performClick();
        // Ticking twice leaves remember me off, so the relaunch returns to the login screen.
        login.findViewById(R.id.chkRememberMe).performClick();
        ((EditText) login.findViewById(R.id.etUserName)).setText("demo");
        ((EditText) login.findViewById(R.id.etPassword)).setText("demo123");
        login.findViewById(R.id.btnSignIn).performClick();
        assertTrue(next() instanceof DashBoardActivity);

        Robolectric.buildActivity(SplashScreen.class).setup();
        assertTrue(next() instanceof LoginActivity);
    }

    @Test
    public void doubleBackLeavesTheLoginScreen() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.onBackPressed();
        // The first back press only warns and keeps the screen; the second one closes it.
        assertEquals(text(R.string.back_press_text), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void otpUserIsCheckedBeforeTheDashboard() {
        // otpuser is user 102 and is sent to the OTP screen instead of the dashboard.
        Activity info = login("otpuser", "otp123");
        assertTrue(info instanceof InfoActivity);
        // The server creates the code asynchronously, so the test waits until one exists.
        idleUntil(() -> server.lastOtp("102") != null);
        EditText etOtp = info.findViewById(R.id.etOtp);

        // Picks a code that differs from the real one: "1111" if the real code is "0000",
        // otherwise "0000".
        etOtp.setText("0000".equals(server.lastOtp("102")) ? "1111" : "0000");
        info.findViewById(R.id.btnVerify).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast().contains("Invalid"));

        // The code arrives by SMS and the receiver fills it in.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        Bundle extras = new Bundle();
        // SMS_RECEIVED intents carry their messages as raw PDUs under the "pdus" extra.
        extras.putSerializable("pdus", new Object[]{pdu("Your code is " + server.lastOtp("102"))});
        sms.putExtras(extras);
        // The receiver is called directly with the OTP screen as its context and must put the code
        // into etOtp.
        new SmsReceiver().onReceive(info, sms);
        assertEquals(server.lastOtp("102"), etOtp.getText().toString());

        info.findViewById(R.id.btnVerify).performClick();
        // With the right code the dashboard opens and user 102 is stored.
        assertTrue(next() instanceof DashBoardActivity);
        assertEquals("102", Config.getUserId());
    }

    @Test
    public void noInternetToastAlsoAfterComingBackToAScreen() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // A pause and resume cycle, so the toast is checked on a screen the user has come back to.
        controller.pause().resume();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, signing in must show the no-internet toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("demo");
        ((EditText) login.findViewById(R.id.etPassword)).setText("demo123");
        login.findViewById(R.id.btnSignIn).performClick();
        idleUntil(() -> text(R.string.noInternetMsg).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A GSM SMS-DELIVER PDU holding text in the 7-bit alphabet (ASCII letters, digits, space). */
    private static byte[] pdu(String text) {
        byte[] head = {0x00, 0x04, 0x04, (byte) 0x91, 0x19, 0x19, 0x00, 0x00,
                0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00, (byte) text.length()};
        // Seven bits per character, rounded up to whole bytes: "Your code is 1234" has 17
        // characters, 119 bits, so (119+7)/8 = 15 bytes.
        byte[] body = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            // Bit offset of character i in the packed body.
            int bit = i * 7;
            // Writes the character's low bits at its bit offset; the byte cast drops the bits that
            // do not fit.
            body[bit / 8] |= (byte) (text.charAt(i) << (bit % 8));
            // Offsets 0 and 1 leave room for all seven bits; from offset 2 on, the rest spill into
            // the next byte (at offset 6, five bits spill). The length check keeps the final byte
            // in range.
            if (bit % 8 > 1 && bit / 8 + 1 < body.length) {
                body[bit / 8 + 1] |= (byte) (text.charAt(i) >> (8 - bit % 8));
            }
        }
        // The PDU is the header followed by the packed text.
        byte[] pdu = new byte[head.length + body.length];
        System.arraycopy(head, 0, pdu, 0, head.length);
        System.arraycopy(body, 0, pdu, head.length, body.length);
        return pdu;
    }
}
