/*
 * Robolectric tests of the settings fragment, the app settings tile grid and the customer support
 * screens. The first test logs in with remember me, changes the map type and a notification
 * switch, and checks that the choices are still there after going back and after a relaunch. It
 * then checks that the map fragment uses the saved satellite map type. The second test drives a
 * tile drag through ItemMoveCallback the way ItemTouchHelper would. The third checks the support
 * page and the WhatsApp send intent. open taps a drawer item and waits until the container
 * fragment has a view.
 */
package com.app.suvidhagps.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.AppTest;
import com.app.suvidhagps.Extra.ItemMoveCallback;
import com.app.suvidhagps.R;
import com.app.suvidhagps.ui.activities.AppSettings;
import com.app.suvidhagps.ui.activities.CustomerSupport;
import com.app.suvidhagps.ui.activities.DashBoardActivity;
import com.app.suvidhagps.ui.activities.SplashScreen;
import com.app.suvidhagps.ui.fragments.Customer_Support;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17-19: settings, app settings (tile drag), customer support. */
public class SettingsJobsTest extends AppTest {

    /**
     * The fragment's view is created later than the click, so the method waits and then reads it
     * from R.id.container.
     */
    private static View open(DashBoardActivity home, int item) {
        shadowOf(home).clickMenuItem(item);
        idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container).getView() != null);
        return home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    @Test
    public void settingsAreKeptAndEveryMapUsesTheMapType() {
        // Log in with remember me, so that a relaunch goes straight back to the dashboard.
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Without a stored login, the splash screen starts the login screen.
        Activity login = next();
        ((EditText) login.findViewById(R.id.etUserName)).setText("demo");
        ((EditText) login.findViewById(R.id.etPassword)).setText("demo123");
        login.findViewById(R.id.chkRememberMe).performClick();
        login.findViewById(R.id.btnSignIn).performClick();
        // demo with demo123 goes straight to the dashboard, which the cast relies on.
        DashBoardActivity home = (DashBoardActivity) next();

        View settings = open(home, 8);
        // One click on each sets satellite and turns notification sound off, which is the state
        // assertSettingsShown expects.
        settings.findViewById(R.id.rdbMapSatellite).performClick();
        settings.findViewById(R.id.switchNotificationSound).performClick();
        // The map header toggles its section: the first click hides it and the second shows it
        // again.
        settings.findViewById(R.id.rlHeaderMapSettings).performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.llMapSettings).getVisibility());
        settings.findViewById(R.id.rlHeaderMapSettings).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.llMapSettings).getVisibility());
        // Tapping the notification header hides the notification options.
        settings.findViewById(R.id.rvNotificationSetting).performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.llNotificationChild).getVisibility());

        home.onBackPressed();
        // Reopening after back must show the same choices, so they are not held only in the old
        // fragment.
        assertSettingsShown(open(home, 8));

        // Because of remember me, a relaunch skips the login screen, and the settings must survive
        // it too.
        Robolectric.buildActivity(SplashScreen.class).setup();
        home = (DashBoardActivity) next();
        assertSettingsShown(open(home, 8));

        // Item 2 shows the fragment whose child fragment fmMap holds the map.
        open(home, 2);
        SupportMapFragment mapFragment = (SupportMapFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.container).getChildFragmentManager().findFragmentById(R.id.fmMap);
        // A one-slot array, because the lambda can only capture an effectively final local.
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(m -> map[0] = m);
        // getMapAsync delivers the map later, so the test waits for the callback.
        idleUntil(() -> map[0] != null);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map[0].getMapType());
    }

    private static void assertSettingsShown(View settings) {
        assertTrue(((RadioButton) settings.findViewById(R.id.rdbMapSatellite)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.switchNotificationSound)).isChecked());
        // The enable and vibrate switches were left alone, so they must still be on.
        assertTrue(((Switch) settings.findViewById(R.id.switchEnableNotification)).isChecked());
        assertTrue(((Switch) settings.findViewById(R.id.switchNotificationVibrate)).isChecked());
    }

    @Test
    public void appSettingsTileIsDraggedToAnotherPlace() {
        DashBoardActivity home = home();
        shadowOf(home).clickMenuItem(9);
        AppSettings settings = (AppSettings) next();
        RecyclerView grid = settings.findViewById(R.id.recyclerView);
        // Tiles bind asynchronously; position 2 bound means the first three titles can be read.
        idleUntil(() -> grid.findViewHolderForAdapterPosition(2) != null);
        assertEquals("GPS", title(grid, 0));
        assertEquals("SPEED", title(grid, 2));

        // A long-press drag of GPS onto SPEED, as ItemTouchHelper reports it to the callback.
        ItemMoveCallback callback = new ItemMoveCallback((ItemMoveCallback.ItemTouchHelperContract) grid.getAdapter());
        RecyclerView.ViewHolder held = grid.findViewHolderForAdapterPosition(0);
        // Starting the drag colours the held tile orange.
        callback.onSelectedChanged(held, ItemTouchHelper.ACTION_STATE_DRAG);
        assertEquals(settings.getResources().getColor(R.color.orange), background(held));
        // onMove from position 0 to 2 must report the move as accepted.
        assertTrue(callback.onMove(grid, held, grid.findViewHolderForAdapterPosition(2)));
        // clearView ends the drag and sets the background back to opaque white.
        callback.clearView(grid, held);
        assertEquals(0xFFFFFFFF, background(held));

        // Waits for the move animation to end so that the holders sit at their new positions.
        idleUntil(() -> grid.findViewHolderForAdapterPosition(2) != null && !grid.isAnimating());
        // The move shifts tiles rather than swapping them: [GPS, POWER, SPEED] becomes [POWER,
        // SPEED, GPS].
        assertEquals("POWER", title(grid, 0));
        assertEquals("SPEED", title(grid, 1));
        assertEquals("GPS", title(grid, 2));
    }

    private static String title(RecyclerView grid, int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtTitle)).getText().toString();
    }

    private static int background(RecyclerView.ViewHolder holder) {
        // The tile's background must be a plain ColorDrawable, otherwise this cast fails.
        return ((ColorDrawable) holder.itemView.getBackground()).getColor();
    }

    @Test
    public void supportPageAndMessageThroughWhatsApp() {
        DashBoardActivity home = home();
        // Item 10 shows the support page fragment inside the dashboard.
        assertTrue(texts(open(home, 10)).contains("write to the support team"));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Customer_Support);

        // Item 11 starts the separate CustomerSupport screen with the send form.
        shadowOf(home).clickMenuItem(11);
        CustomerSupport support = (CustomerSupport) next();
        ((EditText) support.findViewById(R.id.et_name)).setText("Ravi");
        ((EditText) support.findViewById(R.id.et_message)).setText("Lock does not work");
        // Name and message are filled in but mobile is empty, so validation stops at the mobile
        // toast.
        support.findViewById(R.id.btn_send).performClick();
        assertEquals("Enter your mobile", ShadowToast.getTextOfLatestToast());
        ((EditText) support.findViewById(R.id.et_mobile)).setText("9876543210");

        // Without WhatsApp nothing is started.
        support.findViewById(R.id.btn_send).performClick();
        // No installed app handles the intent, so sending starts nothing.
        assertNull(shadowOf(support).getNextStartedActivity());

        // Registers a WhatsApp package and activity with a filter for https VIEW intents on
        // api.whatsapp.com, so the send intent resolves to it.
        ShadowPackageManager pm = shadowOf(support.getPackageManager());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        pm.installPackage(whatsApp);
        ComponentName send = new ComponentName("com.whatsapp", "com.whatsapp.SendActivity");
        pm.addActivityIfNotPresent(send);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        filter.addDataAuthority("api.whatsapp.com", null);
        try {
            // addIntentFilterForActivity declares a checked exception, which is wrapped because
            // the test method declares none.
            pm.addIntentFilterForActivity(send, filter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        support.findViewById(R.id.btn_send).performClick();
        Intent sent = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        Uri uri = sent.getData();
        // The text parameter carries Name, Mobile and Message on separate lines; any '+' is turned
        // into a space before comparing.
        assertEquals("Name:Ravi\nMobile:9876543210\nMessage:Lock does not work", uri.getQueryParameter("text").replace('+', ' '));
    }
}
