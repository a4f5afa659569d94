/*
 * Tests the report screen and the travel summary screen by tapping through their fields, then
 * compares what they show with the points and notification times the test server holds. open shows
 * a menu screen, row finds a laid-out list row by its text, pick chooses a popup menu entry, and
 * show reads the alert that Show raises. pickFrom sets the from date and time to a vehicle's
 * middle recorded point and returns that stamp, which both data tests use to filter the server's
 * records. downloaded and fetch read the addresses given to the DownloadManager and the content
 * behind an address.
 */
package com.app.suvidhagps.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.AppTest;
import com.app.suvidhagps.R;
import com.app.suvidhagps.ui.activities.DashBoardActivity;
import com.app.suvidhagps.ui.activities.ViewUploadAttachment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 and 15: a report viewed, downloaded and shared; the travel summary of chosen vehicles. */
public class ReportJobsTest extends AppTest {

    /**
     * The summary test maps DL1CA1234 to RUNNING and any other vehicle name to IDLE.
     */
    private static final String RUNNING = "861001000000011", IDLE = "861001000000029";

    @Test
    public void travelReportIsViewedDownloadedAndShared() {
        DashBoardActivity home = home();
        // Menu item 5 opens the report screen.
        View screen = open(home, 5);
        RecyclerView vehicles = screen.findViewById(R.id.rvVehiclesfilterList);
        idleUntil(() -> vehicles.getAdapter() != null);
        // Tapping the vehicle name field lists the vehicles to choose from.
        screen.findViewById(R.id.etVehicleName).performClick();
        row(vehicles, "DL1CA1234").performClick();
        pick(screen, R.id.txtReportType, "Travel report");
        pick(screen, R.id.txtFileType, "XML");
        String from = pickFrom(home, screen, RUNNING);

        // A download that failed leaves Show opening the viewer.
        server.failNext("get_download_report_url");
        screen.findViewById(R.id.btnDownload).performClick();
        // The failed download raises an AlertDialog, which is dismissed so Show can be tapped.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ShadowDialog.getLatestDialog().dismiss();
        screen.findViewById(R.id.btnShow).performClick();
        Activity viewer = next();
        assertTrue(viewer instanceof ViewUploadAttachment);
        // The page the viewer's WebView loaded is fetched directly, and the first cell of each
        // table row is collected as a shown time stamp.
        String page = fetch(shadowOf((WebView) viewer.findViewById(R.id.wvAppointment)).getLastLoadedUrl());
        List<String> shown = new ArrayList<>();
        Matcher m = Pattern.compile("<tr><td>([^<]+)").matcher(page);
        while (m.find()) {
            shown.add(m.group(1));
        }
        // Comparing the strings orders the stamps because they share the yyyy-MM-dd HH:mm:ss
        // layout, so at or after from means greater or equal.
        List<String> inRange = server.points(RUNNING).stream().map(p -> p[0]).filter(t -> t.compareTo(from) >= 0).collect(Collectors.toList());
        // Starting from the middle point keeps the range strictly inside the data, so the filter
        // is tested: more than one point, yet not all.
        assertTrue(inRange.size() > 1 && inRange.size() < server.points(RUNNING).size());
        assertEquals(inRange, shown);

        viewer.findViewById(R.id.llDownLoad).performClick();
        // Download in the viewer makes the first request, whose address is the viewer's
        // downloadUrl extra.
        assertEquals(viewer.getIntent().getStringExtra("downloadUrl"), downloaded(viewer, 1));

        screen.findViewById(R.id.btnDownload).performClick();
        // downloaded gives null until a second request exists, so the wait ends once the screen's
        // own download is queued.
        idleUntil(() -> downloaded(home, 2) != null);
        String file = fetch(downloaded(home, 2));
        assertTrue(file.startsWith("<?xml") && file.contains("imei=\"" + RUNNING + "\""));
        // Splitting on "<point " gives one more piece than there are points, hence the minus one.
        assertEquals(inRange.size(), file.split("<point ").length - 1);

        screen.findViewById(R.id.btnShare).performClick();
        Intent[] chooser = new Intent[1];
        // The chooser is read from the application, and the array lets the lambda keep what it
        // found.
        idleUntil(() -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is an address, and fetching it returns the XML report.
        assertTrue(fetch(share.getStringExtra(Intent.EXTRA_TEXT)).startsWith("<?xml"));
    }

    @Test
    public void reportAsksForWhatIsMissingPlaceholdersIncluded() {
        DashBoardActivity home = home();
        View screen = open(home, 5);
        RecyclerView vehicles = screen.findViewById(R.id.rvVehiclesfilterList);
        idleUntil(() -> vehicles.getAdapter() != null);
        // With nothing chosen, Show names the vehicle first; each later check names the next
        // missing field.
        assertEquals("Please select vehicle", show(screen));
        screen.findViewById(R.id.etVehicleName).performClick();
        row(vehicles, "DL1CA1234").performClick();
        assertEquals("Please select report type", show(screen));
        // The placeholder entries count as nothing chosen.
        pick(screen, R.id.txtReportType, "Select Report Type");
        assertEquals("Please select report type", show(screen));
        pick(screen, R.id.txtReportType, "Stop and Drive report");
        assertEquals("Please select file type", show(screen));
        pick(screen, R.id.txtFileType, "Select File Type");
        assertEquals("Please select file type", show(screen));
    }

    @Test
    public void travelSummaryOfChosenVehiclesMatchesTheirData() {
        DashBoardActivity home = home();
        // The vehicle list answered with an error: the loader closes on an empty list.
        server.failNext("get_vehicle_list_name");
        RecyclerView none = open(home, 6).findViewById(R.id.rvVehiclesfilterList);
        idleUntil(() -> none.getAdapter() != null);
        // An error answer still gives an adapter, with no rows.
        assertEquals(0, none.getAdapter().getItemCount());
        // The latest dialog is the loader, and it must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        home.onBackPressed();
        View screen = open(home, 6);
        RecyclerView vehicles = screen.findViewById(R.id.rvVehiclesfilterList);
        idleUntil(() -> vehicles.getAdapter() != null);
        // ivfilter opens the vehicle chooser, whose rows carry the txtVehiclecheck ticks.
        screen.findViewById(R.id.ivfilter).performClick();
        row(vehicles, "DL1CA1234").findViewById(R.id.txtVehiclecheck).performClick();
        row(vehicles, "DL3CB5678").findViewById(R.id.txtVehiclecheck).performClick();
        screen.findViewById(R.id.btnnext).performClick();
        // The from stamp comes from RUNNING's middle point, yet it filters both vehicles' data
        // below.
        String from = pickFrom(home, screen, RUNNING);
        screen.findViewById(R.id.imgSearchSubmit).performClick();
        RecyclerView rows = screen.findViewById(R.id.rvTravelSummery);
        idleUntil(() -> rows.getAdapter().getItemCount() == 2);

        for (int i = 0; i < 2; i++) {
            // A final copy of the index for the lambdas.
            int at = i;
            rows.scrollToPosition(at);
            // Each row is scrolled into view and awaited, since findViewHolderForAdapterPosition
            // returns null for rows not laid out.
            idleUntil(() -> rows.findViewHolderForAdapterPosition(at) != null);
            View row = rows.findViewHolderForAdapterPosition(at).itemView;
            String imei = text(row, R.id.txtVehicleName).equals("DL1CA1234") ? RUNNING : IDLE;
            List<String[]> points = server.points(imei).stream().filter(p -> p[0].compareTo(from) >= 0).collect(Collectors.toList());
            // p[1] is the point's speed; the highest one in the range must match the row, and
            // getAsInt throws when the range holds no point.
            int max = points.stream().mapToInt(p -> Integer.parseInt(p[1])).max().getAsInt();
            assertEquals(String.valueOf(max), text(row, R.id.txtMaxSpeed));
            // The alert count is the number of the vehicle's notification times at or after from.
            assertEquals(String.valueOf(server.notificationTimes(imei).stream().filter(t -> t.compareTo(from) >= 0).count()), text(row, R.id.txtAlert));
            // A vehicle whose top speed is 0 must show 0 km and 00:00 running; one that moved must
            // show more of both.
            boolean moved = max > 0;
            assertEquals(moved, Double.parseDouble(text(row, R.id.txtTotalKm)) > 0);
            assertEquals(moved, !text(row, R.id.txtRunningTime).equals("00:00"));
            for (int id : new int[]{R.id.txtIdleTime, R.id.txtStopTime, R.id.txtOfflineTime, R.id.txtAvgSpeed}) {
                assertNotEquals("", text(row, id));
            }
        }
        // A later query that matches nothing empties the list.
        ((TextView) screen.findViewById(R.id.etSearchVehicle)).setText("zz");
        screen.findViewById(R.id.imgSearchSubmit).performClick();
        idleUntil(() -> rows.getAdapter().getItemCount() == 0);

        // Select all: every vehicle of the user.
        screen.findViewById(R.id.ivfilter).performClick();
        ((View) screen.findViewById(R.id.txtVehiclecheck)).performClick();
        // With select all ticked, the summary must hold a row for each of the server's devices.
        screen.findViewById(R.id.btnnext).performClick();
        screen.findViewById(R.id.imgSearchSubmit).performClick();
        idleUntil(() -> rows.getAdapter().getItemCount() == server.devices("101").size());
    }

    private static View open(DashBoardActivity home, int item) {
        shadowOf(home).clickMenuItem(item);
        idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        // Returns the view of the fragment the menu item put in the container.
        return home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** The shown row holding the text. */
    private static View row(RecyclerView list, String text) {
        // Only laid-out children are searched; a row off screen is not found, and the test fails
        // with an AssertionError.
        idleUntil(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the field and picks the item from its popup menu. */
    private static void pick(View screen, int field, String title) {
        // Each tap makes a new popup, so the latest one is read.
        screen.findViewById(field).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                // The listener is called directly for each entry whose title matches; the field
                // must then show that title.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
        assertEquals(title, text(screen, field));
    }

    /** Presses Show and returns the alert it raised. */
    private static String show(View screen) {
        screen.findViewById(R.id.btnShow).performClick();
        // The cast fails if Show raised anything other than an AlertDialog.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = shadowOf(alert).getMessage().toString();
        alert.dismiss();
        return message;
    }

    /**
     * Picks the calendar's from date and time (hour and minute, as the dialogs offer) of the
     * vehicle's middle recorded point; the to end stays at today's end. Returns the from stamp.
     */
    private static String pickFrom(Activity activity, View screen, String imei) {
        List<String[]> points = server.points(imei);
        // The middle point is at index size / 2, so 5 points give index 2 and 4 points give index
        // 2; seconds are zeroed because the dialogs offer only hours and minutes.
        LocalDateTime at = LocalDateTime.parse(points.get(points.size() / 2)[0].replace(' ', 'T')).withSecond(0);
        screen.findViewById(R.id.llFromFilter).performClick();
        idleUntil(() -> activity.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog date = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // The date dialog takes a 0-based month.
        date.onDayOfMonthSelected(at.getYear(), at.getMonthValue() - 1, at.getDayOfMonth());
        date.getDialog().findViewById(R.id.ok).performClick();
        screen.findViewById(R.id.llFromTimeFilter).performClick();
        idleUntil(() -> activity.getFragmentManager().findFragmentByTag("TimePickerDialog") != null);
        TimePickerDialog time = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("TimePickerDialog");
        ((RadialPickerLayout) time.getDialog().findViewById(R.id.time_picker)).setTime(new Timepoint(at.getHour(), at.getMinute()));
        time.getDialog().findViewById(R.id.ok).performClick();
        // Waiting for the time dialog to close makes sure the chosen time has been applied before
        // the stamp is used.
        idleUntil(() -> activity.getFragmentManager().findFragmentByTag("TimePickerDialog") == null);
        return at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The address of the n-th download enqueued in this test, or null. */
    private static String downloaded(Activity activity, long n) {
        // Requests are numbered from 0, so the first download, n = 1, is request 0.
        DownloadManager.Request request = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(n - 1);
        return request == null ? null : shadowOf(request).getUri().toString();
    }

    private static String fetch(String url) {
        // IOException is wrapped in an unchecked exception so lambdas and callers need no throws
        // clause.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
