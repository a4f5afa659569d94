/*
 * Tests the notification list reached from one vehicle's live tracking or from the menu for all
 * vehicles, and the push messages posted by MyFirebaseMessagingService. shown, list and rows read
 * the fragment in R.id.container and its adapter, while scrollToEnd tells whether a drag to the
 * end started a next-page load by catching progressBarBottom while it is visible. Paging is
 * checked by row counts of 10 per page, and search is checked to filter only the rows already
 * loaded. push clears every notification before delivering a message, so the last one posted
 * belongs to that message.
 */
package com.app.suvidhagps.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.AppTest;
import com.app.suvidhagps.R;
import com.app.suvidhagps.ui.activities.DashBoardActivity;
import com.app.suvidhagps.ui.activities.LoginActivity;
import com.app.suvidhagps.ui.activities.SplashScreen;
import com.app.suvidhagps.ui.fragments.NotificationFragment;
import com.app.suvidhagps.utility.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 and 24: the paged notification list of one vehicle or of all, and push notifications. */
public class NotificationJobsTest extends AppTest {

    /**
     * Waits once before reading, so the fragment a click just committed is the one returned.
     */
    private static Fragment shown(DashBoardActivity a) {
        idleUntil(() -> true);
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static RecyclerView list(Fragment f) {
        RecyclerView rv = f.getView().findViewById(R.id.rvNotificationList);
        // Waits for a first row, so an empty list never satisfies it.
        idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    private static int rows(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    /** A finger drag from the top of the list to its end; returns whether a next page was asked for. */
    private static boolean scrollToEnd(Fragment f, RecyclerView rv) {
        // Starting at the top makes each drag a real scroll even when the list already sits at its
        // end.
        rv.scrollToPosition(0);
        idleUntil(() -> true);
        // 100000 pixels is far more than any list height, so the drag reaches the last row.
        rv.scrollBy(0, 100000);
        View loader = f.getView().findViewById(R.id.progressBarBottom);
        // The loader is read right after the drag, before the wait, because it hides again once
        // the page arrives.
        boolean loading = loader.getVisibility() == View.VISIBLE;
        idleUntil(() -> loader.getVisibility() != View.VISIBLE);
        return loading;
    }

    /**
     * Opens the vehicle list, taps the first row, which must be DL1CA1234, and then the
     * notification icon on the screen that follows.
     */
    private static DashBoardActivity oneVehicleList() {
        DashBoardActivity a = home();
        shadowOf(a).clickMenuItem(1);
        RecyclerView vehicles = shown(a).getView().findViewById(R.id.rvVehiclesList);
        idleUntil(() -> vehicles.getChildCount() > 0);
        View row = vehicles.getChildAt(0);
        assertTrue(texts(row).contains("DL1CA1234"));
        row.findViewById(R.id.llItemVL).performClick();
        shown(a).getView().findViewById(R.id.imgNotification).performClick();
        return a;
    }

    @Test
    public void oneVehiclePagesOnScrollRefreshesAndOpensAgain() {
        DashBoardActivity a = oneVehicleList();
        NotificationFragment f = (NotificationFragment) shown(a);
        RecyclerView rv = list(f);
        // The search bar stays hidden when the list is for one vehicle.
        assertEquals(View.GONE, f.getView().findViewById(R.id.llNotificationSearch).getVisibility());
        assertEquals(10, rows(rv));
        String[] row = texts(rv.getChildAt(0)).split("\n");
        assertEquals("DL1CA1234", row[0]);
        // The time line must look like 05-03-2020 09:07 PM: two two-digit parts, a four-digit year
        // and a 12-hour clock with AM or PM.
        assertTrue(row[1], row[1].matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M"));
        assertEquals("Geofence Enter", row[2]);
        assertTrue(row[3].length() > 0);

        // Page 2 holds the last 5, page 3 comes back empty and paging stops.
        assertTrue(scrollToEnd(f, rv));
        // 10 rows from page 1 plus 5 from page 2 make 15.
        assertEquals(15, rows(rv));
        // The third drag still shows the loader because page 3 is asked for; only once it has come
        // back empty does the next drag ask for nothing.
        assertTrue(scrollToEnd(f, rv));
        assertEquals(15, rows(rv));
        assertFalse(scrollToEnd(f, rv));

        // Pull to refresh goes back to page 1, and paging starts again from there.
        f.onRefresh();
        // Refresh drops the list back to page 1's 10 rows.
        idleUntil(() -> rows(rv) == 10);
        assertTrue(scrollToEnd(f, rv));
        assertEquals(15, rows(rv));

        // All notifications on top, then Back: this list's view is rebuilt and shows its rows.
        shadowOf(a).clickMenuItem(4);
        assertTrue(texts(list(shown(a)).getChildAt(0)).length() > 0);
        a.onBackPressed();
        // Back restores the same fragment instance with all 15 rows, not a fresh first page.
        assertEquals(f, shown(a));
        assertEquals(15, rows(list(f)));
        assertTrue(texts(list(f)).contains("DL1CA1234"));

        // Back to live tracking and open them again.
        a.onBackPressed();
        shown(a).getView().findViewById(R.id.imgNotification).performClick();
        // Opening the list again builds a new one that starts at page 1.
        assertEquals(10, rows(list(shown(a))));
    }

    @Test
    public void allVehiclesSearchFiltersLoadedRowsWithoutPaging() {
        DashBoardActivity a = home();
        // Menu item 4 lists the notifications of all vehicles.
        shadowOf(a).clickMenuItem(4);
        Fragment f = shown(a);
        RecyclerView rv = list(f);
        assertEquals(10, rows(rv));
        assertTrue(texts(rv).contains("DL2CAB3456"));
        assertTrue(texts(rv).contains("DL1CA1234"));

        EditText search = f.getView().findViewById(R.id.etSearchVehicle);
        // Lower-case dl1 still matches DL1CA1234, so the filter ignores case and the DL2CAB3456
        // rows drop out.
        search.setText("dl1");
        idleUntil(() -> true);
        assertTrue(rows(rv) > 0 && rows(rv) < 10);
        for (int i = 0; i < rv.getChildCount(); i++) {
            assertTrue(texts(rv.getChildAt(i)).startsWith("DL1CA1234\n"));
        }
        // While a search is active a drag to the end asks for no next page.
        assertFalse(scrollToEnd(f, rv));

        search.setText("");
        // Clearing the search brings back all 10 loaded rows at once, with no wait.
        assertEquals(10, rows(rv));
        // A search typed while the next page loads filters that page too.
        rv.scrollBy(0, 100000);
        View loader = f.getView().findViewById(R.id.progressBarBottom);
        assertEquals(View.VISIBLE, loader.getVisibility());
        search.setText("dl1");
        idleUntil(() -> loader.getVisibility() != View.VISIBLE);
        int shownRows = rows(rv);
        search.setText("dl1");
        // Typing the same query again keeps the same count, so the page that arrived during the
        // search was already filtered.
        assertEquals(rows(rv), shownRows);
        search.setText("");
        // Two pages of 10 are loaded by now, so clearing shows 20.
        assertEquals(20, rows(rv));
    }

    private static NotificationManager nm() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Clears earlier notifications, gives a new service instance a data message holding only a
     * body, and returns the last notification posted, or null when none was posted.
     */
    private static Notification push(String body) {
        nm().cancelAll();
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com").addData("body", body).build());
        List<Notification> shown = shadowOf(nm()).getAllNotifications();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    @Test
    public void pushShowsTheBodyAndOpensTheApp() throws Exception {
        home();
        Notification n = push("DL1CA1234: Overspeed");
        assertNotNull(n);
        // The title is always the app name; the body becomes the content text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), shadowOf(n).getContentTitle());
        assertEquals("DL1CA1234: Overspeed", shadowOf(n).getContentText());
        // From target 31 on a device refuses a PendingIntent without a mutability flag; Robolectric does not check.
        assertTrue(shadowOf(n.contentIntent).isImmutable());
        n.contentIntent.send();
        // The content intent opens SplashScreen.
        assertTrue(next() instanceof SplashScreen);
    }

    @Test
    public void pushFollowsTheSettingsAndNeedsALogin() {
        DashBoardActivity a = home();
        // Sound and vibration are those of the notification's channel.
        NotificationChannel c = nm().getNotificationChannel(push("one").getChannelId());
        // The sound address is built from the package name and the raw resource id of
        // slow_spring_board.
        assertEquals("android.resource://com.app.suvidhagps/" + R.raw.slow_spring_board, String.valueOf(c.getSound()));
        assertArrayEquals(MyFirebaseMessagingService.pattern, c.getVibrationPattern());

        // Menu item 8 opens settings; turning the switches off leaves the next push's channel
        // without sound or vibration.
        shadowOf(a).clickMenuItem(8);
        View settings = shown(a).getView();
        ((Switch) settings.findViewById(R.id.switchNotificationSound)).setChecked(false);
        ((Switch) settings.findViewById(R.id.switchNotificationVibrate)).setChecked(false);
        c = nm().getNotificationChannel(push("two").getChannelId());
        assertNull(c.getSound());
        assertFalse(c.shouldVibrate());

        ((Switch) settings.findViewById(R.id.switchEnableNotification)).setChecked(false);
        // With notifications turned off nothing is posted, so push returns null.
        assertNull(push("three"));

        // Logging out clears the settings too, yet nothing shows without a user.
        shadowOf(a).clickMenuItem(14);
        assertTrue(next() instanceof LoginActivity);
        assertNull(push("four"));
    }
}
