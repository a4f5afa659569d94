/*
 * Robolectric tests that drive DashBoardActivity through live tracking of one vehicle, the live
 * map of the whole fleet, location sharing and history playback, and check map markers, polylines,
 * toasts and started intents against the server's own data. Each test gets the dashboard from
 * home(), opens a screen by menu item (open) or by a vehicle-list row (track), then gets its
 * GoogleMap through getMapAsync. Time is driven on the main looper: poll() advances it 10 s so a
 * screen's scheduled poll fires, and idleUntil waits on a condition. Intents are read with
 * lastStarted, which empties Robolectric's started-activity queue, so each call sees only intents
 * started since the previous call. Whether a screen is polling is read by reflection from its
 * private handler and runnable fields.
 */
package com.app.suvidhagps.tracking;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.AppTest;
import com.app.suvidhagps.R;
import com.app.suvidhagps.ui.activities.DashBoardActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9-12: live tracking of one vehicle and of all, sharing a live location, history playback. */
public class TrackingJobsTest extends AppTest {

    @Test
    public void oneVehicleIsTrackedLiveAndItsLocationShared() throws Exception {
        DashBoardActivity home = home();
        Fragment live = track(home, "DL1CA1234");
        GoogleMap map = map(live);
        // Exactly one marker is expected, since only the chosen vehicle is tracked on this screen.
        idleUntil(() -> map.getMarkers().size() == 1);
        Marker marker = map.getMarkers().get(0);
        assertEquals("DL1CA1234", marker.getTitle());
        // The green map icon is the one the fleet test below expects for a vehicle whose status is
        // running.
        assertEquals(R.mipmap.ic_map_green, marker.getIcon().getResourceId());
        String sheet = texts(live.getView());
        // The vehicle name and its current address must sit on consecutive lines; the address
        // comes from the server's record for the same IMEI, so the check follows the data.
        for (String field : new String[]{"DL1CA1234\n" + device("861001000000011").get("currentKnowAddress"), "running", "ON", "96.0", "9810000011", "Ravi Kumar", "861001000000011"})
            assertTrue(field, sheet.contains(field));

        // The car chosen for the truck shows on the next poll; the polls move the marker along a trail.
        assertEquals(R.drawable.icntruck, icon(live, R.id.ivvehicelicon));
        click(live, R.id.ivcar);
        LatLng before = marker.getPosition();
        // The icon change is checked only after a poll, and before is kept so the wait ends once
        // that poll has moved the marker.
        poll();
        idleUntil(() -> !marker.getPosition().equals(before));
        assertEquals(R.drawable.icncar, icon(live, R.id.ivvehicelicon));
        // A second poll gives a further position, and the wait asks for exactly one polyline, the
        // trail.
        poll();
        idleUntil(() -> map.getPolylines().size() == 1);
        // The sheet's refresh icon fetches the vehicle again at once.
        int fetched = server.requests("get_live_tracking_data");
        click(live, R.id.imgRefresh);
        idleUntil(() -> server.requests("get_live_tracking_data") > fetched);

        click(live, R.id.imgsharelocation);
        // The share icon starts an intent whose data URI carries the destination as "lat,lng";
        // only the latitude is compared, to within 0.001 degrees.
        String to = Uri.parse(lastStarted().getDataString()).getQueryParameter("destination");
        assertEquals(marker.getPosition().latitude, Double.parseDouble(to.split(",")[0]), 1e-3);
        click(live, R.id.imgAc);
        // The same destination string is reused, so this shows both icons are built from the same
        // position.
        assertEquals("geo:" + to + "?q=police", lastStarted().getDataString());
        click(live, R.id.imgscheduled);
        // The screen opened by the scheduled icon gets the vehicle's IMEI as the extra imei.
        assertEquals("861001000000011", next().getIntent().getStringExtra("imei"));

        // Shared for 2 hours: the link goes to the chooser and shows the vehicle.
        click(live, R.id.imgshare);
        // The share dialog is kept in a variable because the type list opened next becomes the
        // latest dialog, and the time field and OK button are still read from this one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvtype).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ((EditText) dialog.findViewById(R.id.tvtime)).setText("2");
        dialog.findViewById(R.id.btnok).performClick();
        // A one-slot array lets the lambda store the intent it found; lastStarted returns null
        // until something has been started.
        Intent[] chooser = new Intent[1];
        idleUntil(() -> (chooser[0] = lastStarted()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The link travels as EXTRA_TEXT of the intent wrapped by the chooser.
        String link = chooser[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The "\\A" delimiter makes next() return the whole page body, which must name the
        // vehicle.
        assertTrue(new Scanner(new URL(link).openStream()).useDelimiter("\\A").next().contains("DL1CA1234"));
        // A server error on the share asks to try again.
        server.failNext("get_share_location");
        // This second share sets only the time and leaves the type field as the dialog shows it,
        // so the refusal has to come from the server error.
        click(live, R.id.imgshare);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tvtime)).setText("2");
        dialog.findViewById(R.id.btnok).performClick();
        idleUntil(() -> "Please Try Again".equals(ShadowToast.getTextOfLatestToast()));

        click(live, R.id.imgNotification);
        // shown runs pending work first, so the fragment found is the notification screen that
        // replaced the live one.
        Fragment notes = shown(home);
        idleUntil(() -> ((RecyclerView) view(notes, R.id.rvNotificationList)).getChildCount() > 0);
        assertTrue(texts(notes.getView()).contains("DL1CA1234"));
        assertFalse(texts(notes.getView()).contains("DL3CB5678"));
        // Left: the 10 s poll is no longer scheduled.
        poll();
        // The handler and runnable are private fields of the live fragment, read by reflection
        // with field.
        assertFalse(((Handler) field(live, "handler")).hasCallbacks((Runnable) field(live, "runnable")));
    }

    @Test
    public void liveMapClustersEveryVehicleAndFiltersThem() {
        DashBoardActivity home = home();
        // Menu item 2 opens the live map of the whole fleet.
        Fragment live = open(home, 2);
        GoogleMap map = map(live);
        List<Map<String, Object>> fleet = server.devices("101");
        // Vehicles whose dateTime is empty have no recorded position, so they are left out of the
        // count the map is expected to show.
        fleet.removeIf(d -> "".equals(d.get("dateTime")));
        idleUntil(() -> shownVehicles(map) == fleet.size());
        // At the first zoom all are one cluster; a tap on it zooms in and parts them.
        assertEquals(1, map.getMarkers().size());
        map.performMarkerClick(map.getMarkers().get(0));
        idleUntil(() -> map.getMarkers().size() > 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(fleet.size() + " (including "));
        for (Marker m : map.getMarkers()) {
            // Cluster markers carry no title, so only lone vehicle markers have their icon
            // checked.
            if (m.getTitle() == null) continue;
            String status = (String) fleet.stream().filter(d -> m.getTitle().equals(d.get("name"))).findFirst().get().get("status");
            assertEquals(status, status.equals("running") ? R.mipmap.ic_map_green : status.equals("idle") ? R.mipmap.ic_map_yellow : R.mipmap.ic_map_red, m.getIcon().getResourceId());
        }

        // DL8CX9012 checked and unchecked again: two vehicles are polled after Next.
        click(live, R.id.ivfilter);
        RecyclerView rows = view(live, R.id.rvVehiclesfilterList);
        // Only rows currently attached to the RecyclerView are searched, so a name whose row is
        // not laid out is not clicked.
        for (String name : new String[]{"DL1CA1234", "DL8CX9012", "DL3CB5678", "DL8CX9012"})
            for (int i = 0; i < rows.getChildCount(); i++)
                if (texts(rows.getChildAt(i)).contains(name)) rows.getChildAt(i).findViewById(R.id.txtVehiclecheck).performClick();
        click(live, R.id.btnnext);
        // Next hides the filter area; the new selection takes effect on the following poll.
        assertEquals(View.GONE, view(live, R.id.llfilterarea).getVisibility());
        poll();
        idleUntil(() -> shownVehicles(map) == 2);
        assertTrue(map.getMarkers().stream().allMatch(m -> m.getTitle() == null || m.getTitle().matches("DL1CA1234|DL3CB5678")));

        // A tap on the lone DL3CB5678 marker fills the bottom sheet with that vehicle instead of
        // the first one.
        map.performMarkerClick(map.getMarkers().stream().filter(m -> "DL3CB5678".equals(m.getTitle())).findFirst().get());
        assertEquals(View.VISIBLE, view(live, R.id.llBottomSheet).getVisibility());
        assertTrue(texts(view(live, R.id.llBottomSheet)).contains("DL3CB5678\n" + device("861001000000029").get("currentKnowAddress")));
        click(live, R.id.imgscheduled);
        assertEquals("861001000000029", next().getIntent().getStringExtra("imei"));
        // A share with no amount is refused.
        click(live, R.id.imgshare);
        // OK with the time field left empty is expected to give the same toast as a server error.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        idleUntil(() -> "Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        // A server error on a share of 2 minutes also asks to try again.
        int toasts = ShadowToast.shownToastCount();
        server.failNext("get_share_location");
        click(live, R.id.imgshare);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tvtime)).setText("2");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Please Try Again", ShadowToast.getTextOfLatestToast());

        // This is the screen's own txtVehiclecheck, not a row's, and the tap brings back the whole
        // fleet.
        click(live, R.id.txtVehiclecheck);
        idleUntil(() -> shownVehicles(map) == fleet.size());
    }

    @Test
    public void liveMapOutlastsAServerErrorAndPollsOnlyWhileShown() throws Exception {
        DashBoardActivity home = home();
        List<Map<String, Object>> fleet = server.devices("101");
        fleet.removeIf(d -> "".equals(d.get("dateTime")));
        // The vehicle list answers with an error; the box ticked after it still fetches the fleet.
        int asked = server.requests("get_multi_tracking_data");
        server.failNext("get_multi_tracking_data");
        Fragment live = open(home, 2);
        GoogleMap map = map(live);
        // Waiting for the failed request keeps the following tap from racing the first load.
        idleUntil(() -> server.requests("get_multi_tracking_data") > asked);
        click(live, R.id.txtVehiclecheck);
        idleUntil(() -> shownVehicles(map) == fleet.size());

        // Back from the settings the list loads and polls start; they stop when the map is left
        // and start again on return.
        open(home, 8);
        home.getSupportFragmentManager().popBackStack();
        idleUntil(() -> polling(live));
        // The objects are read once so the check below tests the same handler and runnable after
        // the map is left again.
        Handler handler = (Handler) field(live, "handler");
        Runnable runnable = (Runnable) field(live, "runnable");
        open(home, 8);
        // No idle is needed here, because open already let the switch of screens run.
        assertFalse(handler.hasCallbacks(runnable));
        home.getSupportFragmentManager().popBackStack();
        idleUntil(() -> polling(live));
        // With no network the list fails, and a toast asks to try again.
        open(home, 8);
        // The network is removed while the map is hidden, so the load on return is the one that
        // fails.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.getSupportFragmentManager().popBackStack();
        idleUntil(() -> ShadowToast.showedToast("Please Try Again"));
    }

    @Test
    public void historyOfTodayPlaysPausesAndSeeks() throws Exception {
        DashBoardActivity home = home();
        Fragment live = track(home, "DL2CAB3456");
        // The wait for the IMEI makes sure the vehicle's data has loaded before the car icon is
        // chosen.
        idleUntil(() -> text(live, R.id.txtImeiNo).equals("861001000000060"));
        // The car is chosen here so the playback marker later uses car_ icons.
        click(live, R.id.ivcar);
        click(live, R.id.imgHistory);
        Fragment history = shown(home);
        GoogleMap map = map(history);
        // Markers 0 and 1 are the route's first and last points, so the moving vehicle becomes
        // marker 2.
        idleUntil(() -> map.getPolylines().size() == 1);
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        LatLng end = route.get(route.size() - 1);
        assertEquals(route.get(0), map.getMarkers().get(0).getPosition());
        assertEquals(end, map.getMarkers().get(1).getPosition());
        SeekBar seek = view(history, R.id.seekbarHs);
        // The bar's maximum is the last point's index, so a progress value names one point of the
        // route.
        assertEquals(route.size() - 1, seek.getMax());

        // Faster five times at most, then slower three times: 2X, 800 ms a point.
        for (int i = 0; i < 9; i++) click(history, i < 6 ? R.id.imgForword : R.id.imgBackWord);
        assertEquals("2X", text(history, R.id.txtSpeed));
        click(history, R.id.imgPlay);
        // The third marker appears only once playback has begun.
        idleUntil(() -> map.getMarkers().size() == 3);
        Marker vehicle = map.getMarkers().get(2);
        // The check is on the drawable's resource entry name, so any car_ drawable passes.
        assertTrue(home.getResources().getResourceEntryName(vehicle.getIcon().getResourceId()).startsWith("car_"));
        assertFalse(text(history, R.id.txtCarSpeed).isEmpty());
        click(history, R.id.imgPause);
        assertEquals(R.drawable.ic_play, icon(history, R.id.imgPlay));
        // Real time passes with Thread.sleep, longer than one step at this speed, then pending
        // work runs; progress and time text together must not change while paused.
        Thread.sleep(900);
        idleUntil(() -> true);
        String paused = seek.getProgress() + text(history, R.id.txtDateTime);
        Thread.sleep(900);
        idleUntil(() -> true);
        assertEquals(paused, seek.getProgress() + text(history, R.id.txtDateTime));

        // Seek to the end and play: the last point is shown, then playback stops.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        seek.setProgress(seek.getMax());
        drag.onStopTrackingTouch(seek);
        click(history, R.id.imgPlay);
        // The play icon coming back means playback has stopped.
        idleUntil(() -> icon(history, R.id.imgPlay) == R.drawable.ic_play);
        // One more second of looper time shows that no late step moves the marker off the last
        // point.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(end, vehicle.getPosition());

        // Paused and played again at once, then sent two points before the end: one walk goes on
        // from there, and the bar follows the points shown up to the last.
        click(history, R.id.imgPlay);
        click(history, R.id.imgPause);
        Thread.sleep(100);
        click(history, R.id.imgPlay);
        Thread.sleep(200);
        drag.onStartTrackingTouch(seek);
        seek.setProgress(seek.getMax() - 2);
        drag.onStopTrackingTouch(seek);
        idleUntil(() -> icon(history, R.id.imgPlay) == R.drawable.ic_play);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(seek.getMax(), seek.getProgress());
        assertEquals(end, vehicle.getPosition());
    }

    @Test
    public void historyOfAVehiclePickedByNameForAPickedRange() throws Exception {
        DashBoardActivity home = home();
        Fragment history = open(home, 3);
        AutoCompleteTextView search = view(history, R.id.etSearchVehicle);
        // The adapter is set only once the vehicle names have loaded.
        idleUntil(() -> search.getAdapter() != null);
        search.setText("DL1");
        idleUntil(() -> search.getAdapter().getCount() == 1);
        // The item listener is called directly with null views, picking the only suggestion left,
        // position 0.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        GoogleMap map = map(history);
        idleUntil(() -> map.getPolylines().size() == 1);
        // The polyline object itself is kept, so the wait below ends when the route is replaced,
        // even by one of equal shape.
        Object today = map.getPolylines().get(0);

        // The range is from 120 minutes ago to 20 minutes ago.
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        from.add(Calendar.MINUTE, -120);
        to.add(Calendar.MINUTE, -20);
        pick(home, history, R.id.llFromFilter, R.id.llFromTimeFilter, from);
        pick(home, history, R.id.llToFilter, R.id.llToTimeFilter, to);
        click(history, R.id.imgSearchSubmit);
        idleUntil(() -> map.getPolylines().get(0) != today);

        // The last point of the range, then (after the stop) the first.
        SeekBar seek = view(history, R.id.seekbarHs);
        // Here only onStopTrackingTouch is called; the bar is set to the last point before play.
        seek.setProgress(seek.getMax());
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        click(history, R.id.imgPlay);
        idleUntil(() -> icon(history, R.id.imgPlay) == R.drawable.ic_play);
        assertEquals("DL1CA1234", text(history, R.id.txtCarName));
        String last = text(history, R.id.txtDateTime);
        // Play after playback stopped starts again from the first point, so the time text changes
        // and is then paused.
        click(history, R.id.imgPlay);
        idleUntil(() -> !text(history, R.id.txtDateTime).equals(last));
        click(history, R.id.imgPause);
        // Both the first point's time and the last are checked.
        for (String t : new String[]{text(history, R.id.txtDateTime), last}) {
            long at = new SimpleDateFormat("MM-dd-yyyy hh:mm a").parse(t).getTime();
            // The shown time drops seconds, so a point may parse up to a minute below from; e.g.
            // from at 10:00:30 and a point at 10:00:40 shown as 10:00, which is 30 s early and
            // within the slack. Truncation only lowers times, so to needs none.
            assertTrue(t, at >= from.getTimeInMillis() - 60000 && at <= to.getTimeInMillis());
        }
    }

    /** Picks a date, then a time to the minute, in the calendar's pickers and confirms each. */
    private static void pick(DashBoardActivity home, Fragment screen, int date, int time, Calendar at) {
        click(screen, date);
        // The date and time pickers are found by tag in the activity's platform fragment manager,
        // not the support one.
        DatePickerDialog day = (DatePickerDialog) home.getFragmentManager().findFragmentByTag("Datepickerdialog");
        day.onDayOfMonthSelected(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        day.getDialog().findViewById(R.id.ok).performClick();
        click(screen, time);
        TimePickerDialog clock = (TimePickerDialog) home.getFragmentManager().findFragmentByTag("TimePickerDialog");
        ((RadialPickerLayout) clock.getDialog().findViewById(R.id.time_picker)).setTime(new Timepoint(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), 0));
        clock.getDialog().findViewById(R.id.ok).performClick();
        idleUntil(() -> true);
    }

    /** A tap on menu entry i. */
    private static Fragment open(DashBoardActivity home, int i) {
        // clickMenuItem hands the activity a menu item whose id is i, so i must be an id the
        // activity's menu handling knows: 1 the vehicle list, 2 the live map, 3 history here.
        shadowOf(home).clickMenuItem(i);
        return shown(home);
    }

    /** Opens the live tracking of a vehicle by a tap on its row in the vehicle list. */
    private static Fragment track(DashBoardActivity home, String name) {
        RecyclerView rows = view(open(home, 1), R.id.rvVehiclesList);
        idleUntil(() -> rows.getChildCount() > 0);
        // There is no upper bound; once i passes the last row the view holder is null and the call
        // throws, so the name must be in the list.
        for (int i = 0; ; i++) {
            rows.scrollToPosition(i);
            idleUntil(() -> true);
            // Each position is scrolled to and laid out first, since a RecyclerView only creates
            // view holders for rows it shows.
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (texts(row).contains(name)) {
                row.findViewById(R.id.llItemVL).performClick();
                return shown(home);
            }
        }
    }

    private static Fragment shown(DashBoardActivity home) {
        // Pending work runs first so a fragment transaction started by the last action is
        // committed before the container is read.
        idleUntil(() -> true);
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static GoogleMap map(Fragment screen) {
        // The one-slot array receives the map from the asynchronous callback.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.fmMap)).getMapAsync(m -> map[0] = m);
        idleUntil(() -> map[0] != null);
        return map[0];
    }

    /** Vehicles on the map: one a lone marker, the count of each cluster. */
    private static int shownVehicles(GoogleMap map) {
        // A cluster has no title and its snippet holds its count, so two lone markers and a
        // cluster with snippet "5" give 7.
        return map.getMarkers().stream().mapToInt(m -> m.getTitle() != null ? 1 : Integer.parseInt(m.getSnippet())).sum();
    }

    private static void poll() {
        // Ten seconds of main-looper time is one poll interval of the live screens.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** The last view intent or chooser the app started (next() skips them), past permission requests. */
    private static Intent lastStarted() {
        Intent last = null;
        // The queue is emptied on each call, so an intent is returned once at most; intents that
        // name a package are skipped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getPackage() == null) last = i;
        return last;
    }

    private static Object field(Fragment screen, String name) throws Exception {
        // getDeclaredField looks only at the fragment's own class, so a field declared in a
        // superclass is not found.
        java.lang.reflect.Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }

    private static boolean polling(Fragment live) {
        try {
            Handler handler = (Handler) field(live, "handler");
            // A handler not yet created counts as not polling; the checked exception is wrapped so
            // the method can be used inside idleUntil lambdas.
            return handler != null && handler.hasCallbacks((Runnable) field(live, "runnable"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Map<String, Object> device(String imei) {
        // The record is fetched fresh from the server each time, and an IMEI not in user 101's
        // list throws NoSuchElementException.
        return server.devices("101").stream().filter(d -> imei.equals(d.get("imei"))).findFirst().get();
    }

    private static <T extends View> T view(Fragment screen, int id) {
        // The cast to T is unchecked, so a wrong type fails with ClassCastException where the
        // result is used.
        return screen.getView().findViewById(id);
    }

    private static void click(Fragment screen, int id) {
        view(screen, id).performClick();
        // Pending work runs after the click so its effects are visible to the next line of the
        // test.
        idleUntil(() -> true);
    }

    private static String text(Fragment screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    private static int icon(Fragment screen, int id) {
        // getCreatedFromResId gives the id of the resource the drawable was loaded from, which is
        // compared with R.drawable ids.
        return shadowOf(((ImageView) view(screen, id)).getDrawable()).getCreatedFromResId();
    }
}
