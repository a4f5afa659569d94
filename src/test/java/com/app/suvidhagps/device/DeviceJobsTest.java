/*
 * Drives the add-device form and the insurance enquiry form through their views under Robolectric,
 * then checks what reached the test server and what the screen showed in reply. type fills an
 * EditText on either an Activity or a Fragment, addDevice opens the form from the dashboard's add
 * button and fills it, and pickDate confirms a date dialog and hands it back. The device test adds
 * a fresh IMEI and finds it in the vehicle list, then goes back and repeats the same IMEI to reach
 * the duplicate answer. The insurance test fills fields, picks dates and an image, then submits
 * and reads the enquiry the server stored.
 */
package com.app.suvidhagps.device;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.AddGpsDevice.AddGpsDevice;
import com.app.suvidhagps.AddGpsDevice.AddGpsDevicefrag;
import com.app.suvidhagps.AppTest;
import com.app.suvidhagps.R;
import com.app.suvidhagps.ui.activities.DashBoardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 22 and 23: add a GPS device, the insurance enquiry. */
public class DeviceJobsTest extends AppTest {

    /**
     * Looks the field up in the Activity's decor view, or else in the Fragment's view; any other
     * object fails the cast, and a Fragment with no view yet gives a null root and a
     * NullPointerException.
     */
    private static void type(Object screen, int id, String text) {
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : ((Fragment) screen).getView();
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static AddGpsDevice addDevice(DashBoardActivity home, String imei) {
        // The add button is read from whatever fragment sits in R.id.container, so this works only
        // while the dashboard screen holding fabgpsadd is shown; the test goes back before calling
        // it a second time.
        home.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.fabgpsadd).performClick();
        // The cast needs the click to have started AddGpsDevice.
        AddGpsDevice form = (AddGpsDevice) next();
        type(form, R.id.userimei, imei);
        type(form, R.id.username, "Van " + imei);
        type(form, R.id.userPhone, "9876543210");
        type(form, R.id.userOwnername, "Ravi");
        type(form, R.id.usersimnumber, "9000000001");
        // The first submit leaves the model empty, so the form must refuse it with the model toast
        // before the model is typed and the form is sent again.
        form.findViewById(R.id.button).performClick();
        assertEquals("Please Enter model", ShadowToast.getTextOfLatestToast());
        type(form, R.id.usermodel, "GT06");
        form.findViewById(R.id.button).performClick();
        return form;
    }

    @Test
    public void deviceIsAddedOnceAndShownInTheVehicleList() {
        DashBoardActivity home = home();
        // The stand-in keeps added devices for the whole run, so each run adds a new IMEI.
        String imei = "8619" + String.format("%011d", Math.floorMod(System.nanoTime(), 100000000000L));
        // The IMEI above always has 15 digits: floorMod keeps the value in 0 to 99999999999 even
        // for a negative nanoTime and %011d pads it, so 123456789 gives 861900123456789.
        AddGpsDevice form = addDevice(home, imei);
        // Success shows as a SweetAlertDialog, and the test waits for it before reading the
        // server's device list.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertTrue(server.devices("101").stream().anyMatch(d -> imei.equals(d.get("imei"))));
        SweetAlertDialog done = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(done.getContentText().contains("added"));
        // Confirming the success dialog closes the form Activity.
        done.findViewById(R.id.confirm_button).performClick();
        assertTrue(form.isFinishing());

        shadowOf(home).clickMenuItem(1);
        RecyclerView[] list = new RecyclerView[1];
        // The list counts as loaded once its adapter holds as many rows as the server has devices,
        // the new one included; the one-slot array lets the lambda keep the view it found.
        idleUntil(() -> (list[0] = home.findViewById(R.id.rvVehiclesList)) != null && list[0].getAdapter() != null
                && list[0].getAdapter().getItemCount() == server.devices("101").size());
        // The new device is looked for at the end, so the list is scrolled there and that row gets
        // laid out.
        list[0].scrollToPosition(list[0].getAdapter().getItemCount() - 1);
        idleUntil(() -> texts(list[0]).contains("Van " + imei));

        // Back returns to the screen with fabgpsadd, which addDevice needs again.
        home.onBackPressed();
        idleUntil(() -> home.findViewById(R.id.fabgpsadd) != null);

        AddGpsDevice again = addDevice(home, imei);
        // The repeated IMEI is refused, and the refusal text shows inside the form's own window.
        idleUntil(() -> texts(again.getWindow().getDecorView()).contains("IMEI already registered"));
    }

    @Test
    public void insuranceEnquiryIsSentWithTheRcPhoto() throws IOException {
        DashBoardActivity home = home();
        // Menu item 13 puts AddGpsDevicefrag, the insurance form, into the container.
        shadowOf(home).clickMenuItem(13);
        idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AddGpsDevicefrag);
        Fragment form = home.getSupportFragmentManager().findFragmentById(R.id.container);
        View view = form.getView();
        // The count taken first gives the index of the enquiry this run sends.
        int before = server.insuranceEnquiries().size();

        view.findViewById(R.id.button).performClick();
        assertEquals("Please Enter name", ShadowToast.getTextOfLatestToast());
        // After an empty submit usermake already has the red background, so fields past the first
        // failing one get marked as well.
        assertEquals(R.drawable.edittext_backgroundred, shadowOf(view.findViewById(R.id.usermake).getBackground()).getCreatedFromResId());

        type(form, R.id.username, "Ravi Kumar");
        type(form, R.id.userPhone, "9876543210");
        type(form, R.id.userEmail, "ravi@example");
        type(form, R.id.usermake, "Maruti");
        type(form, R.id.usermodel, "Swift");
        type(form, R.id.uservariant, "VXI");
        type(form, R.id.userno_claim_bonus, "20");
        type(form, R.id.userlast_insurance_company, "Acme General");
        // Calendar months start at 0, so 2 is March; it is sent later as 2020-3-05.
        pickDate(view.findViewById(R.id.uservehicle_reg_date), 2020, 2, 5);
        // The expiry date cannot precede the registration date.
        Calendar registered = Calendar.getInstance();
        registered.set(2020, 2, 5, 0, 0, 0);
        // The expiry dialog's minimum date is compared in whole seconds because set() leaves the
        // milliseconds of getInstance() in registered.
        assertEquals(registered.getTimeInMillis() / 1000,
                pickDate(view.findViewById(R.id.userpolice_expiry_date), 2030, 10, 20).getDatePicker().getMinDate() / 1000);
        view.findViewById(R.id.button).performClick();
        // Only once every other field is filled does the email without a domain ending get
        // refused.
        assertEquals("Please Enter Valid Email ", ShadowToast.getTextOfLatestToast());
        type(form, R.id.userEmail, "ravi@example.com");

        // A picked file that is no picture is passed over; the RC photo then comes through the
        // system picker that the image picker opens.
        view.findViewById(R.id.userrc).performClick();
        idleUntil(() -> true);
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no picture, no bitmap
        File notAPicture = new File(home.getCacheDir(), "rc.pdf");
        Files.write(notAPicture.toPath(), "%PDF-1.4".getBytes());
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(notAPicture)));
        idleUntil(() -> true);
        // The PDF above was refused, so a second tap is needed to start the picker again.
        view.findViewById(R.id.userrc).performClick();
        idleUntil(() -> true);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(home.getCacheDir(), "rc.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 bitmap compressed at quality 90 gives a small real JPEG that the picker
            // can decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idleUntil(() -> true);

        view.findViewById(R.id.button).performClick();
        idleUntil(() -> server.insuranceEnquiries().size() > before);
        Map<String, String> sent = server.insuranceEnquiries().get(before);
        assertEquals("ravi@example.com", sent.get("email_id"));
        // Month 2 and day 5 come out as 3 and 05: the month is sent unpadded while the day is
        // padded; 10 and 20 give 11 and 20.
        assertEquals("2020-3-05", sent.get("vehicle_reg_date"));
        assertEquals("2030-11-20", sent.get("policy_expiry_date"));
        // The test never sets last_year_claim, so yes comes from the form itself.
        assertEquals("yes", sent.get("last_year_claim"));
        assertEquals("20", sent.get("no_claim_bonus"));
        byte[] rc = Base64.decode(sent.get("rc"), Base64.DEFAULT);
        // The decoded rc starts with the JPEG start marker, so the photo sent is the compressed
        // JPEG.
        assertEquals((byte) 0xFF, rc[0]);
        assertEquals((byte) 0xD8, rc[1]);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Insurance enquiry received", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());

        // The authority both insurance forms give the image picker is this app's FileProvider.
        assertNotNull(home.getPackageManager().resolveContentProvider("com.app.gpsIndiatraking", 0));
    }

    /**
     * Clicks the field to open its date dialog, sets the date with a 0-based month, confirms with
     * the positive button and waits until the field shows text; the dialog is returned so callers
     * can read its limits.
     */
    private static DatePickerDialog pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This wait relies on the field starting empty; a field already holding a date would pass
        // at once.
        idleUntil(() -> ((EditText) field).length() > 0);
        return dialog;
    }
}
