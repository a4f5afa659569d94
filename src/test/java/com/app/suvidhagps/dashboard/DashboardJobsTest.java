/*
 * Drives the logged-in home screen against the in-process BackendServer and checks each screen
 * against the device records that server holds for "101". Helpers read the server side (names by
 * status, engine flag by name) and the rendered RecyclerView rows by their vehicle-name text, so
 * each assertion compares what is shown with what is stored. Most steps are asynchronous. Each
 * action is followed by idleUntil on a condition rather than a fixed wait, and Looper idleFor
 * moves the main clock forward to fire the dashboard's timed polls. The tall screen qualifier
 * matters because rows() reads only laid-out children, and a short screen would leave some rows
 * unbound.
 */
package com.app.suvidhagps.dashboard;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.AddGpsDevice.AddGpsDevice;
import com.app.suvidhagps.AppTest;
import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.R;
import com.app.suvidhagps.dto.vihicle_dao.DeviceList;
import com.app.suvidhagps.firebase.services.IgnitionService;
import com.app.suvidhagps.ui.activities.DashBoardActivity;
import com.app.suvidhagps.ui.fragments.DashboardFragment;
import com.app.suvidhagps.ui.fragments.LiveSingleTrackingFragment;
import com.app.suvidhagps.ui.fragments.VehicleNearByMeFragment;
import com.app.suvidhagps.ui.fragments.VehiclesListFragment;
import com.app.suvidhagps.utility.Util;
import com.github.mikephil.charting.charts.PieChart;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5-8 and 16: the dashboard, its daily alarm, the vehicle list, engine lock, vehicles near me. */
@org.robolectric.annotation.Config(qualifiers = "w400dp-h2400dp")
public class DashboardJobsTest extends AppTest {

    /**
     * Read from the server on each call, so after a lock or ignition command it reflects the newly
     * stored state.
     */
    private static List<Map<String, Object>> devices() {
        return server.devices("101");
    }

    /**
     * A null status means no filter. The order is the server's, which the list assertions expect
     * the screen to keep.
     */
    private static List<String> names(String status) {
        return devices().stream().filter(d -> status == null || status.equals(d.get("status"))).map(d -> (String) d.get("name")).collect(Collectors.toList());
    }

    /**
     * Sums isEngineOn over the rows with that name. With one match this is that vehicle's 0 or 1,
     * and an absent name gives 0.
     */
    private static int engine(String name) {
        return devices().stream().filter(d -> name.equals(d.get("name"))).mapToInt(d -> ((Number) d.get("isEngineOn")).intValue()).sum();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the children currently laid out, so the count is what RecyclerView has bound, not
     * the adapter's size.
     */
    private static List<String> rows(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) names.add(text(rv.getChildAt(i), R.id.txtVehicleName));
        return names;
    }

    private static View row(RecyclerView rv, String name) {
        // Null when the name is not among the laid-out rows, which lock's wait relies on while the
        // list reloads.
        int i = rows(rv).indexOf(name);
        return i < 0 ? null : rv.getChildAt(i);
    }

    private static Fragment shown(DashBoardActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static RecyclerView openList(DashBoardActivity home, int rows) {
        // Waits for both the fragment swap and the exact row count, because the fragment appears
        // before its data arrives.
        idleUntil(() -> shown(home) instanceof VehiclesListFragment && ((RecyclerView) home.findViewById(R.id.rvVehiclesList)).getChildCount() == rows);
        return home.findViewById(R.id.rvVehiclesList);
    }

    private static void back(DashBoardActivity home) {
        home.onBackPressed();
        // Waiting for DashboardFragment makes sure later steps see the rebuilt home screen.
        idleUntil(() -> shown(home) instanceof DashboardFragment);
    }

    /** Confirms a lock command; the server and the reloaded row then show the new state. */
    private static void lock(RecyclerView rv, String name) {
        // Records the state before the command. The wait then expects the flag flipped, e.g. 0
        // becomes 1, and for a vehicle that was 0 it expects the row label to read "UnLock".
        int state = engine(name);
        row(rv, name).findViewById(R.id.lllock).performClick();
        // Confirms in the latest dialog, which is the lock confirmation just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        idleUntil(() -> engine(name) == 1 - state && row(rv, name) != null && text(row(rv, name), R.id.txtstatus).equals(state == 0 ? "UnLock" : "Lock"));
    }

    private static Dialog alarm() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog with a snooze button counts as the alarm; loaders and
        // confirmations give null.
        return d != null && d.isShowing() && d.findViewById(R.id.btnSnooz) != null ? d : null;
    }

    /** To the vehicle list and back with the alarm flag set; true if the alarm check ran. */
    private static boolean alarmOnReturn(DashBoardActivity home, String flag) {
        shadowOf(home).clickMenuItem(1);
        idleUntil(() -> shown(home) instanceof VehiclesListFragment);
        // The flag is set while away from home, so the dashboard reads the new value when it is
        // rebuilt.
        Config.setAlarm(flag);
        // Counting dialogs before Back lets a new loader show whether the check started.
        int dialogs = ShadowDialog.getShownDialogs().size();
        back(home);
        // The check shows its loader at once, the alarm when the vehicles arrive.
        boolean ran = ShadowDialog.getShownDialogs().size() > dialogs;
        if (ran) idleUntil(() -> alarm() != null);
        return ran;
    }

    @Test
    public void dashboardCountsOpenTheListOfEachColourAndAddDevice() {
        DashBoardActivity home = home();
        // Listed in pie-slice order: dataset entry i is labelled with status i capitalised, e.g.
        // three stopped vehicles give "Stop: 3".
        String[] status = {"stop", "idle", "inActive", "running", "noData"};
        for (int i = 0; i < status.length; i++) {
            // Found again on each pass because the dashboard is rebuilt after every Back; the
            // centre text carries the total, e.g. "12\nTotal".
            PieChart chart = home.findViewById(R.id.chart1);
            idleUntil(() -> chart.getCenterText().toString().equals(devices().size() + "\nTotal"));
            List<String> vehicles = names(status[i]);
            assertEquals(status[i].substring(0, 1).toUpperCase() + status[i].substring(1) + ": " + vehicles.size(),
                    chart.getData().getDataSet().getEntryForIndex(i).getLabel());
            // Highlighting slice i acts as the tap that opens the list for that colour.
            chart.highlightValue(i, 0);
            assertEquals(vehicles, rows(openList(home, vehicles.size())));
            // The top strip is checked on both sides of the round trip: hidden while the list is
            // shown, visible once home is back.
            assertEquals(View.GONE, DashBoardActivity.linearLayout.getVisibility());
            back(home);
            assertEquals(View.VISIBLE, DashBoardActivity.linearLayout.getVisibility());
        }

        // Polls every 10 s while shown; none while away, and "select all" there stays ticked.
        int polls = server.requests("get_dashboard_data");
        // Moving the looper clock forward 10 s fires the next scheduled poll, and the wait then
        // sees the request count rise.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        idleUntil(() -> server.requests("get_dashboard_data") > polls);
        // A poll that fails is told, as the error.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the next poll fails, and the dashboard shows its error in an
        // alert.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The total opens the full list, and the select-all box is ticked there.
        home.findViewById(R.id.txtTotal).performClick();
        openList(home, devices().size());
        home.findViewById(R.id.txtVehiclecheck).performClick();
        // This is the baseline while the list is shown. Three 10 s polls during the 35 s wait
        // would push the count past the two extra requests allowed after the return.
        int away = server.requests("get_dashboard_data");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        assertEquals("1", Config.getVehicleListSelectAll());
        // Cleared so that the wait below passes only once the returning dashboard stores fresh
        // status.
        home.vehiclesStatusRawDao = null;
        back(home);
        idleUntil(() -> home.vehiclesStatusRawDao != null);
        assertTrue(server.requests("get_dashboard_data") <= away + 2);

        // The add button starts the AddGpsDevice activity.
        home.findViewById(R.id.fabgpsadd).performClick();
        assertTrue(next() instanceof AddGpsDevice);
    }

    @Test
    public void dailyAlarmAfterTwentyPastTenListsVehiclesWithoutData() {
        DashBoardActivity home = home();
        // At the suite's 08:00 the check does not run, even with the flag cleared.
        assertFalse(alarmOnReturn(home, "0"));
        // Moving the zone to 12:00 puts the wall clock past the alarm time, so the same return now
        // runs the check.
        clockAt(12);
        assertTrue(alarmOnReturn(home, "0"));
        String shown = texts(alarm().getWindow().getDecorView());
        // Exactly the noData vehicles are listed: a device's name appears when its status is
        // noData and is absent otherwise.
        for (Map<String, Object> d : devices()) assertEquals(d.get("status").equals("noData"), shown.contains((String) d.get("name")));
        // The alarm vibrates for 1000 ms.
        assertEquals(1000, shadowOf((Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // The sound is played by its R.raw id, which public.xml also fixes.
        assertEquals(2131755028, R.raw.slow_spring_board);
        assertEquals("slow_spring_board", home.getResources().getResourceEntryName(2131755028));

        // Uses the default zone's date, to match the date stored when the alarm is submitted.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Every button closes the alarm and sets the flag to "1", but only submit stores today's
        // date. After cancel or snooze, a return with the flag back at "0" shows the alarm again.
        for (int button : new int[]{R.id.btnCancel, R.id.btnSnooz, R.id.btnSubmit11}) {
            alarm().findViewById(button).performClick();
            assertNull(alarm());
            assertEquals("1", Config.getAlarm());
            assertEquals(button == R.id.btnSubmit11 ? today : "", Config.getDate());
            // After cancel, a flag of "1" by itself keeps the check from running.
            if (button == R.id.btnCancel) assertFalse(alarmOnReturn(home, "1"));
            assertEquals(button != R.id.btnSubmit11, alarmOnReturn(home, "0"));
        }
    }

    @Test
    public void dailyAlarmAnswerAfterTheHomeIsLeftShowsNothing() {
        home();
        clockAt(12);
        Dialog loader;
        // The server answers (it holds its own lock) only once Back has closed the home.
        synchronized (server) {
            // A second dashboard starts a fresh check, and its loader becomes the latest dialog
            // before the server can answer.
            ActivityController<DashBoardActivity> again = Robolectric.buildActivity(DashBoardActivity.class).setup();
            loader = ShadowDialog.getLatestDialog();
            again.pause().stop().destroy();
        }
        // Once the late reply arrives the loader closes, and no alarm appears for the destroyed
        // screen.
        idleUntil(() -> !loader.isShowing());
        assertNull(alarm());
    }

    @Test
    public void vehicleListSearchFilterPanelAndColours() {
        DashBoardActivity home = home();
        // Waits for the first dashboard data before opening the list.
        idleUntil(() -> home.vehiclesStatusRawDao != null);
        // Typing after a load that failed, before any suggestions exist.
        server.failNext("get_vehicle_list");
        // The next vehicle-list request fails, so the list opens with no suggestions to type
        // against.
        shadowOf(home).clickMenuItem(1);
        idleUntil(() -> shown(home) instanceof VehiclesListFragment);
        Dialog loader = ShadowDialog.getLatestDialog();
        // Waiting for the loader to close means the failed load is handled before the search text
        // is set.
        idleUntil(() -> !loader.isShowing());
        ((TextView) home.findViewById(R.id.etSearchVehicle)).setText("dl");
        back(home);
        shadowOf(home).clickMenuItem(1);
        // The reopened list loads normally and shows every vehicle in server order.
        RecyclerView rv = openList(home, devices().size());
        assertEquals(names(null), rows(rv));
        // The header's count is the total number of vehicles.
        assertEquals(String.valueOf(devices().size()), text(home.findViewById(R.id.headerVehicle), R.id.txtBlack));
        for (Map<String, Object> d : devices()) {
            View row = row(rv, (String) d.get("name"));
            // Each row's background colour is Util.getVehicleColor for its status, and its texts
            // give address, speed and ignition in that layout order.
            assertEquals(Util.getVehicleColor(home, (String) d.get("status")), ((GradientDrawable) row.getBackground()).getColor().getDefaultColor());
            assertTrue(texts(row).contains(d.get("lastKnowAddress") + "\nSpeed: \n" + d.get("speed") + "\n km/h   Ignition: \n" + d.get("ignition")));
        }

        // Search by name; a picked suggestion is listed alone.
        AutoCompleteTextView search = home.findViewById(R.id.etSearchVehicle);
        // Lowercase input matches names containing "DL", so the filter ignores case.
        search.setText("dl");
        idleUntil(() -> search.getAdapter().getCount() > 1);
        assertEquals(names(null).stream().filter(n -> n.contains("DL")).collect(Collectors.toList()), rows(rv));
        // Suggestion 1 is picked by calling the listener directly with position 1, as a tap would.
        String picked = ((DeviceList) search.getAdapter().getItem(1)).getName();
        search.getOnItemClickListener().onItemClick(null, null, 1, 1);
        idleUntil(() -> rows(rv).equals(List.of(picked)));
        // Clearing the search lets the filter panel start from the full list.
        search.setText("");

        // The filter panel: tick two vehicles, Done; then select all ticks and lists every vehicle.
        home.findViewById(R.id.ivfilter).performClick();
        RecyclerView panel = home.findViewById(R.id.rvVehiclesfilterList);
        idleUntil(() -> panel.getChildCount() == devices().size());
        // Ticking rows 1 and 3 filters the list at once, and Done keeps that same pair.
        panel.getChildAt(1).findViewById(R.id.txtVehiclecheck).performClick();
        panel.getChildAt(3).findViewById(R.id.txtVehiclecheck).performClick();
        idleUntil(() -> rows(rv).equals(List.of(names(null).get(1), names(null).get(3))));
        home.findViewById(R.id.btnnext).performClick();
        idleUntil(() -> rows(rv).equals(List.of(names(null).get(1), names(null).get(3))));
        home.findViewById(R.id.ivfilter).performClick();
        // The first box found is the panel's select-all box; it ticks every row in the panel and
        // restores the full list.
        home.findViewById(R.id.txtVehiclecheck).performClick();
        idleUntil(() -> panel.getChildCount() == devices().size() && rv.getChildCount() == devices().size());
        for (int i = 0; i < panel.getChildCount(); i++) assertTrue(((CompoundButton) panel.getChildAt(i).findViewById(R.id.txtVehiclecheck)).isChecked());
        home.findViewById(R.id.btnnext).performClick();

        // The red count narrows the list to stopped vehicles, and tapping one opens its single
        // live tracking.
        home.findViewById(R.id.txtRed).performClick();
        idleUntil(() -> rows(rv).equals(names("stop")));
        row(rv, names("stop").get(0)).performClick();
        idleUntil(() -> shown(home) instanceof LiveSingleTrackingFragment);
    }

    @Test
    public void selectAllWithNoColourChosenListsEveryVehicle() {
        DashBoardActivity home = home();
        // As the system restores the list (after a rotation, say): no colour set.
        home.setFragment(new VehiclesListFragment(), "Vehicle List", true);
        // With no colour set, the full list still loads, and select all then lists every vehicle
        // in server order.
        RecyclerView rv = openList(home, devices().size());
        home.findViewById(R.id.ivfilter).performClick();
        RecyclerView panel = home.findViewById(R.id.rvVehiclesfilterList);
        home.findViewById(R.id.txtVehiclecheck).performClick();
        idleUntil(() -> panel.getChildCount() == devices().size() && rows(rv).equals(names(null)));
    }

    @Test
    public void lockAndUnlockFromARowThenTheListReloads() {
        DashBoardActivity home = home();
        shadowOf(home).clickMenuItem(1);
        RecyclerView rv = openList(home, devices().size());
        String name = names(null).get(0);
        // The dialog wording follows the current flag: an engine at 1 is offered "Lock", and one
        // at 0 "UnLock".
        int before = engine(name);
        row(rv, name).findViewById(R.id.lllock).performClick();
        assertEquals("Are you sure you would like to " + (before == 1 ? "Lock" : "UnLock") + " vehicle ?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvmessage));
        // Dismissing sends nothing; the confirmed lock follows in lock().
        ShadowDialog.getLatestDialog().dismiss();
        lock(rv, name);

        // The switch: confirmed, then sent through IgnitionService.
        Application app = RuntimeEnvironment.getApplication();
        // Cleared so that the next started service is the one sent by the switch.
        shadowOf(app).clearStartedServices();
        row(rv, name).findViewById(R.id.llSwitch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        // After confirming, the switch is checked exactly when the engine was on at the start, the
        // state it asks to restore.
        assertEquals(before == 1, ((CompoundButton) row(rv, name).findViewById(R.id.switchButton)).isChecked());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(IgnitionService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records the service start, so the service is run by hand. Its command
        // brings the stored flag back to the original.
        Robolectric.buildService(IgnitionService.class, service).create().startCommand(0, 1);
        idleUntil(() -> engine(name) == before);

        // A lock command lost on the way reloads the list too, which tells of the failure.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(rv, name).findViewById(R.id.lllock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void vehiclesNearMeWithinTheChosenDistance() {
        Application app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.5776); // where DL3CB5678 stands idle
        here.setLongitude(77.1962);
        // The fragment measures every vehicle's distance from this last-known GPS fix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        DashBoardActivity home = home();
        shadowOf(home).clickMenuItem(7);
        idleUntil(() -> shown(home) instanceof VehicleNearByMeFragment);
        IndicatorSeekBar bar = home.findViewById(R.id.seekBar);
        RecyclerView rv = home.findViewById(R.id.rvVehiclesList);
        // The first time, the fragment asks for the permission and is told the answer.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission result is delivered by hand with GRANTED, as the system would after the
        // prompt.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // At 100 km every vehicle is listed with its distance, and DL3CB5678 reads 0 km because it
        // stands at this point.
        Map<String, Double> all = near(bar, rv, 100);
        assertEquals(0.0, all.get("DL3CB5678"), 0.001);
        // The set listed at 2 km equals the 100 km vehicles whose shown distance is at most 2, so
        // the limit is inclusive.
        assertEquals(all.keySet().stream().filter(n -> all.get(n) <= 2).collect(Collectors.toSet()), near(bar, rv, 2).keySet());

        ((TextView) home.findViewById(R.id.etSearchVehicle)).setText("dl3");
        // Search also narrows this screen, to the one matching vehicle; the two locks that follow
        // leave its engine flag as it was.
        idleUntil(() -> rows(rv).equals(List.of("DL3CB5678")));
        lock(rv, "DL3CB5678");
        lock(rv, "DL3CB5678");

        // With the permission held, opening lists at once what is within the bar's 1 km.
        back(home);
        shadowOf(home).clickMenuItem(7);
        idleUntil(() -> shown(home) instanceof VehicleNearByMeFragment && ((RecyclerView) home.findViewById(R.id.rvVehiclesList)).getChildCount() > 0);
        RecyclerView opened = home.findViewById(R.id.rvVehiclesList);
        // Reopening with the permission already held lists at once the vehicles within the bar's
        // starting 1 km.
        assertEquals(all.keySet().stream().filter(n -> all.get(n) <= 1).collect(Collectors.toSet()), new HashSet<>(rows(opened)));
    }

    /** Sets the distance bar as a user would; the vehicles listed, with their distance. */
    private static Map<String, Double> near(IndicatorSeekBar bar, RecyclerView rv, int km) {
        // The old row text is kept so that the wait passes only after the list has changed.
        String old = rows(rv).toString();
        bar.setProgress(km);
        // The stop-tracking callback is called by hand, as lifting a finger would, so the list
        // refreshes for the new distance.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idleUntil(() -> rv.getChildCount() > 0 && !rows(rv).toString().equals(old));
        Map<String, Double> out = new HashMap<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The distance is parsed after dropping " km", e.g. "1.4 km" becomes 1.4.
            out.put(text(rv.getChildAt(i), R.id.txtVehicleName), Double.parseDouble(text(rv.getChildAt(i), R.id.txtDistance).replace(" km", "")));
        }
        return out;
    }
}
