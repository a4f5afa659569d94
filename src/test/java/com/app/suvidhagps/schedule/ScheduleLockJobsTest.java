/*
 * Robolectric tests that drive the schedule lock screens against the test server's lock records.
 * One test adds a lock from live tracking, finds it in the list, opens and edits it, then deletes
 * every lock of user 101. The other checks how the seven week days map to the request's day flags
 * in both directions. Both compare the maps in server.locks() with what the screens show. Those
 * server records are shared with other tests, so each test puts its changes back in a finally
 * block.
 */
package com.app.suvidhagps.schedule;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.AppTest;
import com.app.suvidhagps.R;
import com.app.suvidhagps.retroInterface.Apis;
import com.app.suvidhagps.ui.activities.AddScheduleLockNew;
import com.app.suvidhagps.ui.activities.DashBoardActivity;
import com.app.suvidhagps.ui.activities.ScheduleLockDetailNew;
import com.app.suvidhagps.ui.activities.Schedule_lock_List;
import com.dpro.widgets.WeekdaysPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20 and 21: schedule locks added from live tracking, listed, opened, edited and deleted. */
public class ScheduleLockJobsTest extends AppTest {

    /**
     * The IMEI that the add screen shows for vehicle DL1CA1234 and that the saved lock carries.
     */
    private static final String IMEI = "861001000000011";
    /**
     * Request keys from Sunday to Saturday, so Calendar day n is index n-1: tapping days 2 and 6
     * sets indices 1 and 5 to "true".
     */
    private static final String[] DAYS = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};

    @Test
    public void addFromLiveTrackingThenEditKeepsTheDaysAndDeletingAllEmptiesTheList() throws Exception {
        DashBoardActivity home = home();
        shadowOf(home).clickMenuItem(1);
        // The vehicle rows arrive after the server replies, so the test waits until DL1CA1234's
        // row is attached.
        idleUntil(() -> rowWith(home.findViewById(R.id.rvVehiclesList), "DL1CA1234") != null);
        rowWith(home.findViewById(R.id.rvVehiclesList), "DL1CA1234").findViewById(R.id.llItemVL).performClick();
        // The scheduled-lock icon exists only once the tracking view for the tapped vehicle is up.
        idleUntil(() -> home.findViewById(R.id.imgscheduled) != null);
        home.findViewById(R.id.imgscheduled).performClick();
        Activity add = next();
        assertEquals(IMEI, text(add, R.id.tvimei));

        // Saving before any time is picked must stop at the validation toast and send nothing.
        add.findViewById(R.id.button).performClick();
        assertEquals("Please Enter Lock time", ShadowToast.getTextOfLatestToast());
        // user_fixed_date holds the start time and user_fixed_time the end time; 22:00 to 06:00
        // runs past midnight.
        pickTime(add, R.id.user_fixed_date, 22, 0);
        pickTime(add, R.id.user_fixed_time, 6, 0);
        // Days 2 and 6 are Monday and Friday.
        tapDays(add, 2, 6);
        // The new lock is appended, so its index is the size taken before saving.
        int count = server.locks().size();
        add.findViewById(R.id.button).performClick();
        confirmSuccess(add);
        assertEquals(count + 1, server.locks().size());
        Map<String, String> lock = server.locks().get(count);
        // repeat is "true" because at least one day is picked; the second test covers the case
        // with no day.
        assertEquals(Arrays.asList(IMEI, "22:00", "06:00", "true"), fields(lock, "imei", "start_time", "end_time", "repeat"));
        assertEquals(Arrays.asList("false", "true", "false", "false", "false", "true", "false"), fields(lock, DAYS));

        Activity list = openList(home);
        String rows = texts(list.findViewById(R.id.rvVehiclesList));
        // Row text joins vehicle number, IMEI, both times and the status, each line ending in a
        // newline; a new lock shows as Active.
        assertTrue(rows, rows.contains("DL1CA1234\n" + IMEI + "\nStart time:22:00 | End time:06:00\nActive\n"));
        // Each lock of user 101 must appear, with status "active" shown as Active and anything
        // else as Not Active.
        for (Map<String, String> l : locksOf101())
            assertTrue(rows, rows.contains(l.get("imei") + "\nStart time:" + l.get("start_time") + " | End time:"
                    + l.get("end_time") + "\n" + (l.get("status").equals("active") ? "Active" : "Not Active") + "\n"));

        Activity detail = open(list, lock.get("id"));
        assertEquals(Arrays.asList(IMEI, "22:00", "06:00"), Arrays.asList(text(detail, R.id.tvimei),
                text(detail, R.id.user_fixed_date), text(detail, R.id.user_fixed_time)));
        // getSelectedDays returns Calendar numbers, so Monday and Friday read back as 2 and 6.
        assertEquals(Arrays.asList(2, 6), ((WeekdaysPicker) detail.findViewById(R.id.weekdays)).getSelectedDays());
        // Only the end time changes, so the save must keep the start time and the days.
        pickTime(detail, R.id.user_fixed_time, 7, 30);
        detail.findViewById(R.id.button).performClick();
        confirmSuccess(detail);
        // lock is the map the server itself holds, so the edit shows here without fetching again.
        assertEquals(Arrays.asList("22:00", "07:30", "true"), fields(lock, "start_time", "end_time", "repeat"));
        assertEquals(Arrays.asList("false", "true", "false", "false", "false", "true", "false"), fields(lock, DAYS));

        // Deletes every lock of the user through the screens; the ones the data started with come back after.
        List<Map<String, String>> others = new ArrayList<>();
        try {
            // locksOf101 returns a new list, so deleting records on the server does not disturb
            // this loop.
            for (Map<String, String> l : locksOf101()) {
                // Each delete closes the detail screen, so the list is reopened and the row
                // position is worked out again every time.
                detail = open(openList(home), l.get("id"));
                detail.findViewById(R.id.ivDelete).performClick();
                confirmSuccess(detail);
                assertTrue(server.locks().stream().noneMatch(x -> x.get("id").equals(l.get("id"))));
                // Compared by identity: the lock this test created is deleted for good and is not
                // restored.
                if (l != lock) others.add(l);
            }
            list = openList(home);
            // With no locks left, the empty message is shown and the list is hidden.
            assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_found).getVisibility());
            assertEquals(View.GONE, list.findViewById(R.id.rvVehiclesList).getVisibility());
        } finally {
            for (Map<String, String> l : others) {
                // A copy, so the server's stored map is not changed while id is left out of the
                // add request.
                Map<String, String> copy = new HashMap<>(l);
                copy.remove("id");
                // execute runs the request on this thread, so the record is back before the next
                // test starts.
                Apis.getAPIService().set_schedule_lock_new(copy).execute();
            }
        }
    }

    @Test
    public void weekDaysMapToTheRequestDaysBothWaysAndNoDayMeansNoRepeat() throws Exception {
        DashBoardActivity home = home();
        // Built directly with the IMEI extra, skipping the live tracking path.
        Activity add = Robolectric.buildActivity(AddScheduleLockNew.class,
                new Intent(home, AddScheduleLockNew.class).putExtra("imei", IMEI)).setup().get();
        pickTime(add, R.id.user_fixed_date, 21, 15);
        pickTime(add, R.id.user_fixed_time, 5, 45);
        // Sunday, Tuesday, Wednesday, Thursday and Saturday, which should give "true" at indices
        // 0, 2, 3, 4 and 6.
        tapDays(add, 1, 3, 4, 5, 7);
        int count = server.locks().size();
        add.findViewById(R.id.button).performClick();
        confirmSuccess(add);
        Map<String, String> lock = server.locks().get(count);
        // Whatever fails, the finally block deletes the lock created here.
        try {
            assertEquals(Arrays.asList("true", "false", "true", "true", "true", "false", "true"), fields(lock, DAYS));

            Activity detail = Robolectric.buildActivity(ScheduleLockDetailNew.class, new Intent(home, ScheduleLockDetailNew.class)
                    .putExtra("position", "" + locksOf101().indexOf(lock))).setup().get();
            idleUntil(() -> text(detail, R.id.user_fixed_date).equals("21:15"));
            // The picker reports Sunday last, so the expected list is in that order and not
            // sorted.
            assertEquals(Arrays.asList(3, 4, 5, 7, 1), ((WeekdaysPicker) detail.findViewById(R.id.weekdays)).getSelectedDays());
            // Tapping the same days again clears each one, leaving no day selected.
            tapDays(detail, 1, 3, 4, 5, 7);
            detail.findViewById(R.id.button).performClick();
            confirmSuccess(detail);
            // With no day selected, repeat becomes "false" and all seven day flags are "false".
            assertEquals("false", lock.get("repeat"));
            assertEquals(Collections.nCopies(7, "false"), fields(lock, DAYS));
        } finally {
            Map<String, String> id = new HashMap<>();
            id.put("schedule_lock_id", lock.get("id"));
            Apis.getAPIService().delete_schedule_lock_data(id).execute();
        }
    }

    /**
     * Keeps the server's order and returns its own map objects, which is why the list rows and the
     * positions in open line up.
     */
    private static List<Map<String, String>> locksOf101() {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> l : server.locks()) if (l.get("user_id").equals("101")) out.add(l);
        return out;
    }

    /**
     * Menu item 12 starts the lock list; the wait ends on either the empty message or a first row,
     * since both depend on the reply.
     */
    private static Activity openList(DashBoardActivity home) {
        shadowOf(home).clickMenuItem(12);
        Activity list = next();
        assertTrue(list instanceof Schedule_lock_List);
        idleUntil(() -> list.findViewById(R.id.no_data_found).getVisibility() == View.VISIBLE
                || ((RecyclerView) list.findViewById(R.id.rvVehiclesList)).getChildCount() > 0);
        return list;
    }

    /** Taps the list's row of the lock with this id (rows follow the server's order) and returns the detail screen. */
    private static Activity open(Activity list, String id) {
        // Linear search for the lock's position; an id that is not among user 101's locks runs
        // past the end and throws.
        int position = 0;
        while (!locksOf101().get(position).get("id").equals(id)) position++;
        RecyclerView rv = list.findViewById(R.id.rvVehiclesList);
        // Laid out tall enough that every row has its view.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // Without this layout, findViewHolderForAdapterPosition could return null for rows that
        // are off screen.
        rv.layout(0, 0, 1080, 20000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        Activity detail = next();
        assertTrue(detail instanceof ScheduleLockDetailNew);
        // The detail fields fill in after loading, so an empty start time means the data has not
        // arrived yet.
        idleUntil(() -> text(detail, R.id.user_fixed_date).length() > 0);
        return detail;
    }

    /**
     * Looks only at attached children and returns null while the list view is missing or no row
     * matches, so it can serve as an idleUntil condition.
     */
    private static View rowWith(View rv, String text) {
        for (int i = 0; rv != null && i < ((ViewGroup) rv).getChildCount(); i++)
            if (texts(((ViewGroup) rv).getChildAt(i)).contains(text)) return ((ViewGroup) rv).getChildAt(i);
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Values come back in key order, with null for any key the map lacks.
     */
    private static List<String> fields(Map<String, String> m, String... keys) {
        List<String> out = new ArrayList<>();
        for (String k : keys) out.add(m.get(k));
        return out;
    }

    /** Opens the time picker of the view and confirms the given time in it. */
    private static void pickTime(Activity a, int id, int hour, int minute) {
        a.findViewById(id).performClick();
        // The click has just opened the picker, so it is the latest dialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // Pressing the positive button runs the time callback that writes the time into the view.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the week days, given as Calendar day numbers (1 = Sunday). */
    private static void tapDays(Activity a, Integer... days) {
        // The day views are tagged with Integer day numbers, and findViewWithTag matches them with
        // equals.
        for (Integer day : days) a.findViewById(R.id.weekdays).findViewWithTag(day).performClick();
    }

    /** Waits for the success dialog and presses its button, which closes the screen. */
    private static void confirmSuccess(Activity a) {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Closing the screen is part of the success path, so a screen still open here fails the
        // test.
        assertTrue(a.isFinishing());
    }
}
