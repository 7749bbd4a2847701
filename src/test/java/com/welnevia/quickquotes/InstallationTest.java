/*
 * Drives the new installation screen and the installation list from the home screen tiles, as a
 * user would. The form is filled, then vehicles are added one at a time through a dialog whose
 * IMEI spinner is loaded from the server and checked on each selection, and submitting sends them
 * all. Tests cover the order of the form's checks, which IMEIs may join a list that already has
 * one, a server refusal when the device has gone elsewhere, an IMEI check that has not answered
 * yet, and the list with its search. Helpers at the end open the vehicle dialog, add a vehicle and
 * read the rows of a list.
 */
package com.welnevia.quickquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** New installation (home "new installation") and the installation list (home installation counts). */
public class InstallationTest extends AppTestBase {

    private static final String IMEI1 = "356938035643801", IMEI2 = "356938035643802"; // ravi's FMB920s
    private static final String IMEI3 = "356938035643803"; // ravi's FMB130
    /**
     * Message shown when a selected IMEI may not join the vehicles already added.
     */
    private static final String REFUSED = "Data not available. You can not add this IMEI.";

    @Test
    public void newInstallationMovesTheDevicesToTheCustomer() {
        HomeScreenActivity home = login("ravi", "ravi123");
        Activity screen = clickToNext(home, R.id.menu_newinstallation);
        fill(screen, "Metro Cabs", "9900112233", "Pune");

        Dialog vehicle = openVehicleDialog(screen);
        // Position 0 is a placeholder, and the rest are the IMEIs ravi holds.
        assertEquals(Arrays.asList("Select IMEI...", IMEI1, IMEI2, IMEI3, "862095051234561"), items(imeis(vehicle)));
        addVehicle(vehicle, IMEI1, "MH12XY0001");
        addVehicle(openVehicleDialog(screen), IMEI2, "MH12XY0002");
        assertEquals(Arrays.asList("IMEI : " + IMEI1 + "\nTracker : FMB920\nVehicle Number : MH12XY0001",
                "IMEI : " + IMEI2 + "\nTracker : FMB920\nVehicle Number : MH12XY0002"), vehicles(screen));

        // Deleting the second row goes through a confirmation dialog; only its positive button
        // removes the row.
        Dialog confirm = clickForDialog(rows(screen).get(1).findViewById(R.id.imgdelete));
        assertEquals("Delete !!!", text(confirm, R.id.title));
        confirm.findViewById(R.id.positiveBtn).performClick();
        assertEquals(1, vehicles(screen).size());

        Dialog done = clickForDialog(screen, R.id.btnrecharge);
        assertEquals("New Installation", text(done, R.id.title));
        // Only the vehicle left after the delete is sent, so the count is 1.
        assertEquals("1 device(s) installed for Metro Cabs", text(done, R.id.message));
        done.findViewById(R.id.positiveBtn).performClick();
        HomeScreenActivity after = next(screen);
        waitUntil(() -> text(after, R.id.txtinstallation_today_count).equals("Today\n1")
                && text(after, R.id.txtmydevice_count).equals("My Device Count : 3"));

        Activity list = clickToNext(after, R.id.txtinstallation_today_count);
        waitUntil(() -> rows(list).size() == 1);
        View row = rows(list).get(0);
        assertEquals("Customer Name : Metro Cabs (9900112233)", text(row, R.id.txtstr1));
        // The row shows the installed IMEIs, a dashed line, then each IMEI with its vehicle
        // number.
        assertEquals(IMEI1 + "\n--------------------------------------------\n" + IMEI1 + " : MH12XY0001",
                text(row, R.id.txtstr5));
    }

    @Test
    public void submitChecksTheFormInTheCodesOrder() {
        Activity screen = clickToNext(login("ravi", "ravi123"), R.id.menu_newinstallation);
        // Both buttons check the customer name first, so an empty form stops there.
        assertEquals("Invalid Customer Name", text(clickForDialog(screen, R.id.btnrecharge), R.id.message));
        assertEquals("Invalid Customer Name", text(clickForDialog(screen, R.id.btnaddvehicle), R.id.message));
        // A nine-digit number fails before the one-letter location is looked at; with ten digits
        // the location "P" is the next failure, and "Pune" passes.
        fill(screen, "Metro Cabs", "990011223", "P");
        assertEquals("Invalid Customer Number", text(clickForDialog(screen, R.id.btnrecharge), R.id.message));
        fill(screen, "Metro Cabs", "9900112233", "P");
        assertEquals("Invalid Location", text(clickForDialog(screen, R.id.btnrecharge), R.id.message));
        fill(screen, "Metro Cabs", "9900112233", "Pune");
        assertEquals("Please Add Vehicle", text(clickForDialog(screen, R.id.btnrecharge), R.id.message));
    }

    @Test
    public void vehicleDialogAppliesTheIMEIRuleAndTheServerHasTheLastWord() {
        HomeScreenActivity home = login("ravi", "ravi123");
        Activity screen = clickToNext(home, R.id.menu_newinstallation);
        fill(screen, "Metro Cabs", "9900112233", "Pune");
        Dialog vehicle = openVehicleDialog(screen);
        // With the placeholder still selected, the IMEI is refused before the vehicle number is
        // looked at.
        assertEquals("Invalid IMEI.", text(clickForDialog(vehicle, R.id.btnaddvehicle), R.id.message));
        chooseImei(imeis(vehicle), IMEI1);
        assertEquals("IMEI Matched", ShadowToast.getTextOfLatestToast());
        assertEquals("Invalid Vehicle Number.", text(clickForDialog(vehicle, R.id.btnaddvehicle), R.id.message));
        addVehicle(vehicle, "MH12XY0001");

        // with a vehicle added, only another IMEI of the same manufacturer and tracker is accepted
        vehicle = openVehicleDialog(screen);
        // IMEI3 is an FMB130, unlike the FMB920 already added; after the refusal the spinner goes
        // back to the placeholder.
        assertEquals(REFUSED, text(chooseImei(imeis(vehicle), IMEI3), R.id.message));
        assertEquals(0, imeis(vehicle).getSelectedItemPosition());
        // IMEI1 fits the tracker but is the one already added, so it is refused too.
        assertEquals(REFUSED, text(chooseImei(imeis(vehicle), IMEI1), R.id.message));
        vehicle.dismiss();

        // meanwhile the same device goes to another customer from a second screen
        Activity other = clickToNext(home, R.id.menu_newinstallation);
        fill(other, "Green Fleet Services", "9988776655", "Nashik");
        addVehicle(openVehicleDialog(other), IMEI1, "MH15AA0001");
        assertEquals("New Installation", text(clickForDialog(other, R.id.btnrecharge), R.id.title));
        // The first screen still lists IMEI1, but the server checks who holds each IMEI at submit
        // and refuses, since the second screen gave it to another customer.
        Dialog info = clickForDialog(screen, R.id.btnrecharge);
        assertEquals("Info", text(info, R.id.title));
        assertEquals("IMEI " + IMEI1 + " is not held by ravi", text(info, R.id.message));
    }

    @Test
    public void addWaitsForTheCheckOfTheSelectedImei() {
        Activity screen = clickToNext(login("ravi", "ravi123"), R.id.menu_newinstallation);
        fill(screen, "Metro Cabs", "9900112233", "Pune");
        Dialog vehicle = openVehicleDialog(screen);
        chooseImei(imeis(vehicle), IMEI1);
        // From here each IMEI check started by a selection waits in this executor until it is run
        // by hand.
        PausedExecutorService checks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(checks);
        select(imeis(vehicle), IMEI3);
        select(imeis(vehicle), "862095051234561");
        checks.runNext(); // only the check of the IMEI no longer selected answers
        // Idling the main looper delivers that one check's result to the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        type(vehicle, R.id.input_vehicleno, "MH12XY0001");
        // The only answer so far is for IMEI3, and the check of the selected IMEI is still queued,
        // so the add is refused rather than use an answer for another device.
        assertEquals("Invalid Manufacturer.", text(clickForDialog(vehicle, R.id.btnaddvehicle), R.id.message));
    }

    @Test
    public void installationListShowsTheUsersInstallationsWithSearch() {
        HomeScreenActivity home = login("ravi", "ravi123");
        install(home, "Metro Cabs", "9900112233", IMEI1);
        install(home, "Green Fleet Services", "9988776655", IMEI3);
        int[] tiles = {R.id.txtinstallation_today_count, R.id.txtinstallation_pending_count,
                R.id.txtinstallation_alltime_count};
        // The middle tile's id says pending, but its screen is the monthly list.
        String[] titles = {"Today Installation", "Monthly Installation", "All Time Installation"};
        Activity list = null;
        for (int i = 0; i < tiles.length; i++) {
            // shown is assigned once per pass so the lambda below may use it; list keeps the last
            // screen for the search.
            Activity shown = list = clickToNext(home, tiles[i]);
            assertEquals(titles[i], text(shown, R.id.txtmenutitle));
            // Both installations were made today, so each of the three lists shows the same two
            // rows.
            waitUntil(() -> rows(shown).size() == 2);
        }
        // list is reassigned in the loop, so the lambda below needs this copy that never changes.
        Activity all = list;
        type(all, R.id.input_search, "green");
        // "green" leaves only the Green Fleet Services installation, whose device is IMEI3, the
        // FMB130.
        waitUntil(() -> rows(all).size() == 1);
        assertEquals("Tracker : FMB130", text(rows(all).get(0), R.id.txtstr2));
    }

    @Test
    public void installationListWithoutInstallationsSaysSo() {
        // Taken before the click so the dialog read afterwards is not mistaken for an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        clickToNext(login("meena", "meena123"), R.id.txtinstallation_alltime_count);
        // meena has no installations, so the list screen shows this message instead of rows.
        assertEquals("Data not available.", text(nextDialog(before), R.id.message));
    }

    // ------------------------------------------------------------------ helpers

    /** Installs the IMEI for the customer through a new installation screen opened from home. */
    private static void install(HomeScreenActivity home, String customer, String mobile, String imei) {
        // Uses a fixed location and vehicle number; a dialog titled "New Installation" means the
        // server accepted the record.
        Activity screen = clickToNext(home, R.id.menu_newinstallation);
        fill(screen, customer, mobile, "Pune");
        addVehicle(openVehicleDialog(screen), imei, "MH12AB1111");
        assertEquals("New Installation", text(clickForDialog(screen, R.id.btnrecharge), R.id.title));
    }

    /** Opens the add vehicle dialog and waits for the user's IMEIs. */
    private static Dialog openVehicleDialog(Activity screen) {
        Dialog vehicle = clickForDialog(screen, R.id.btnaddvehicle);
        Spinner spin = imeis(vehicle);
        // A count above 1 means the server's IMEIs have arrived after the placeholder; an adapter
        // holding only the placeholder is not enough.
        waitUntil(() -> spin.getAdapter() != null && spin.getAdapter().getCount() > 1);
        return vehicle;
    }

    /** The add vehicle dialog's IMEI spinner. */
    private static Spinner imeis(Dialog vehicle) {
        return vehicle.findViewById(R.id.spin_oldimei);
    }

    private static void addVehicle(Dialog vehicle, String imei, String number) {
        chooseImei(imeis(vehicle), imei);
        addVehicle(vehicle, number);
    }

    private static void addVehicle(Dialog vehicle, String number) {
        type(vehicle, R.id.input_vehicleno, number);
        vehicle.findViewById(R.id.btnaddvehicle).performClick();
        // The dialog closes only when the add succeeds; a refusal shows a message dialog and
        // leaves it open, which fails here.
        assertFalse(vehicle.isShowing());
    }

    /** The texts of the added vehicles' rows. */
    private static List<String> vehicles(Activity screen) {
        // One string per added vehicle, read from each row's txtstr1.
        return rows(listOf(screen), R.id.txtstr1);
    }

    /** The row views of the screen's ListViewlast. */
    private static List<View> rows(Activity screen) {
        ListView lv = listOf(screen);
        List<View> l = new ArrayList<>();
        // The adapter is checked on each pass, so a list without one yet gives an empty result
        // instead of an exception, which lets waitUntil poll it.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            l.add(row(lv, i));
        }
        return l;
    }
}
