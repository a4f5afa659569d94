package com.app.suvidhagps;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.suvidhagps.ui.activities.DashBoardActivity;
import com.app.suvidhagps.ui.activities.SplashScreen;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.ZoneOffset;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs in-process on a free port, and the app is
 * pointed at it through the backend.url setting before its Retrofit clients are built.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final TimeZone zone = clockAt(8);
    protected static final BackendServer server = BackendServer.start(0);

    static {
        System.setProperty("backend.url", "http://127.0.0.1:" + server.port());
    }

    /**
     * The dashboard's daily alarm reads the wall clock: the suite runs in the zone where it was
     * 08:00 when it started, so no test meets the alarm unless it sets another hour.
     */
    public static TimeZone clockAt(int hour) {
        int utc = (int) (System.currentTimeMillis() / 60000 % 1440);
        TimeZone zone = TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((((hour * 60 - utc) % 1440 + 2160) % 1440 - 720) * 60));
        TimeZone.setDefault(zone);
        return zone;
    }

    @Before
    public void atEight() {
        TimeZone.setDefault(zone);
    }

    /** Runs the main looper (where Retrofit delivers its callbacks) until done holds. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the app starts and brings it up as the system would. */
    public static Activity next() {
        Intent[] intent = new Intent[1];
        // Intents with no component (a permission request, a chooser) are not the app's screens.
        idleUntil(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && intent[0].getComponent() != null);
        try {
            Class<? extends Activity> cls = Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** From the app's start: the splash, then the login screen filled in and sent. */
    public static Activity login(String user, String password) {
        Robolectric.buildActivity(SplashScreen.class).setup();
        Activity login = next();
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnSignIn).performClick();
        return next();
    }

    /** Logs the demo user in and returns the home screen. */
    public static DashBoardActivity home() {
        return (DashBoardActivity) login("demo", "demo123");
    }

    /** The texts shown under a view, in layout order. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }
}
