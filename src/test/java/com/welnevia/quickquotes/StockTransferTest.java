/*
 * Robolectric tests drive the stock transfer screen the way a user would. Each test logs in, opens
 * the screen from the side menu and waits for its spinners to load. Values are chosen through
 * search dialogs and IMEIs through the add dialog before submitting. Results are checked in the
 * dialogs, the toast and the stock lists of both accounts.
 */
package com.welnevia.quickquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Stock transfer (side menu "Stock Transfer"): pick the account, status and location, add IMEIs, submit. */
public class StockTransferTest extends AppTestBase {

    /**
     * Positions of the side-menu entries that openFromMenu opens.
     */
    private static final int MENU_STOCK_IN = 0, MENU_STOCK_OUT = 1, MENU_STOCK_TRANSFER = 3;

    @Test
    public void transferMovesDevicesToTheChosenAccountAndShowsInStockOutAndStockIn() {
        ActivityTransferStock screen = openTransfer("ravi", "ravi123");
        // The upper-case filter "EEN" must still leave only meena, so the account search ignores
        // case.
        pick(screen, R.id.imgsearch_accfrom, R.id.spin_accfrom, "EEN", "meena");
        pick(screen, R.id.imgsearch_inventorystatus, R.id.spin_inventorystatus, "us", "Used");
        pick(screen, R.id.imgsearch_storelocation, R.id.spin_storelocation, "mum", "Mumbai Office");
        addImei(screen, "356938035643801");
        addImei(screen, "356938035643802");
        // The second IMEI has the same tracker as the first, so the screen accepts it and shows
        // this toast.
        assertEquals("IMEI Matched", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.input_remark, "For Mumbai");

        Dialog done = submit(screen);
        assertEquals("Stock Transfer", text(done, R.id.title));
        done.findViewById(R.id.positiveBtn).performClick();
        HomeScreenActivity home = next(screen);

        // assertRow checks each of these lines against the row's text views in any order, so the
        // order here does not matter.
        String[] row = {"Account From-To : ravi - meena", "Inventory Status-Location : Used (Mumbai Office)",
                "Quantity : 2", "IMEI No : 356938035643801, 356938035643802", "Remark : For Mumbai"};
        // The same transfer row must be the only one in ravi's stock out and in meena's stock in.
        assertRow(openFromMenu(home, MENU_STOCK_OUT), row);
        assertRow(openFromMenu(login("meena", "meena123"), MENU_STOCK_IN), row);

        List<String> meenas = imeiChoices(openFromMenu(login("meena", "meena123"), MENU_STOCK_TRANSFER));
        assertTrue(meenas.contains("356938035643801") && meenas.contains("356938035643802"));
        // After the transfer, the first IMEI is offered to meena and no longer to ravi.
        assertFalse(imeiChoices(openTransfer("ravi", "ravi123")).contains("356938035643801"));
    }

    @Test
    public void accountsHaveAdminFirstAndTheDateDefaultsToTodayUntilPicked() {
        ActivityTransferStock screen = openTransfer("ravi", "ravi123");
        // With no pick made, the account spinner holds admin, its first entry.
        assertEquals("admin", selected(screen, R.id.spin_accfrom));
        screen.findViewById(R.id.imgsearch_accfrom).performClick();
        assertEquals(Arrays.asList("admin", "ravi", "meena", "suresh"), rows(ShadowDialog.getLatestDialog()));

        EditText date = screen.findViewById(R.id.input_date);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), date.getText().toString());
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March and the field should read
        // 2024-03-05.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work so the field shows the picked date before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-03-05", date.getText().toString());
    }

    @Test
    public void onlyNewImeisOfTheSameManufacturerAndTrackerAreAddedAndOneCanBeDeleted() {
        ActivityTransferStock screen = openTransfer("ravi", "ravi123");
        // Each added row reads "IMEI : <imei>\nTracker : <tracker>".
        addImei(screen, "356938035643801");
        assertEquals(Arrays.asList("IMEI : 356938035643801\nTracker : FMB920"), added(screen));
        addImei(screen, "356938035643801");
        assertEquals("IMEI number already added.", latestMessage());
        // This IMEI's manufacturer or tracker differs from the first one's, so the screen refuses
        // it.
        addImei(screen, "356938035643803");
        assertEquals("Data not matched. You can not add this IMEI.", latestMessage());
        addImei(screen, "356938035643802");
        assertEquals(2, added(screen).size());

        // Deletes the first row, 356938035643801, after confirming in the dialog that the click
        // opens.
        row(listOf(screen), 0).findViewById(R.id.imgdelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        assertEquals(Arrays.asList("IMEI : 356938035643802\nTracker : FMB920"), added(screen));

        Dialog done = submit(screen);
        assertEquals("Stock Transfer", text(done, R.id.title));
        // The account was never picked, so the transfer goes to admin and counts only the one
        // remaining IMEI.
        assertEquals("1 device(s) transferred to admin", text(done, R.id.message));
    }

    @Test
    public void submitAsksForImeisAndShowsTheServersRefusal() {
        ActivityTransferStock screen = openTransfer("ravi", "ravi123");
        // Submitting before any IMEI is added only shows this prompt.
        assertEquals("Please Add IMEI Numbers", text(submit(screen), R.id.message));
        addImei(screen, "356938035643801");

        // meanwhile the same IMEI leaves ravi's stock through a second transfer screen
        ActivityTransferStock other = Robolectric.buildActivity(ActivityTransferStock.class).setup().get();
        // The second screen transfers the IMEI first, so the server no longer lists it as ravi's.
        addImei(other, "356938035643801");
        assertEquals("Stock Transfer", text(submit(other), R.id.title));

        // The server's holder check refuses the stale IMEI, and the screen shows its message under
        // the title "Info".
        Dialog refused = submit(screen);
        assertEquals("Info", text(refused, R.id.title));
        assertEquals("IMEI 356938035643801 is not held by ravi", text(refused, R.id.message));
    }

    @Test
    public void userWithoutDevicesIsToldSoInsteadOfAnImeiList() {
        // suresh holds no device, so the IMEI lookup fails with a message instead of returning a
        // list.
        ActivityTransferStock screen = openTransfer("suresh", "suresh123");
        Dialog info = imeiDialog(screen);
        assertEquals("No IMEI held by suresh", text(info, R.id.message));
        // The dialog carries the message only and has no list view.
        assertNull(info.findViewById(R.id.ListView01));
    }

    // ------------------------------------------------------------------ helpers

    private static ActivityTransferStock openTransfer(String user, String password) {
        ActivityTransferStock screen = openFromMenu(login(user, password), MENU_STOCK_TRANSFER);
        // The account spinner must hold more than one entry and the other two spinners any entry,
        // so later picks find their lists loaded.
        waitUntil(() -> count(screen, R.id.spin_accfrom) > 1 && count(screen, R.id.spin_inventorystatus) > 0
                && count(screen, R.id.spin_storelocation) > 0);
        return screen;
    }

    private static int count(Activity a, int spinnerId) {
        Adapter adapter = ((Spinner) a.findViewById(spinnerId)).getAdapter();
        // A spinner with no adapter yet counts as empty.
        return adapter == null ? 0 : adapter.getCount();
    }

    private static String selected(Activity a, int spinnerId) {
        // String.valueOf gives "null" for an empty selection instead of throwing.
        return String.valueOf(((Spinner) a.findViewById(spinnerId)).getSelectedItem());
    }

    private static void clickRow(Dialog dialog, String value) {
        int i = rows(dialog).indexOf(value);
        // Fails with the missing value named, instead of clicking a row at index -1.
        assertTrue(value + " not offered", i >= 0);
        pick(dialog, i);
    }

    /** Opens a search dialog, types the filter and picks the one value left. */
    private static void pick(Activity screen, int searchId, int spinnerId, String filter, String value) {
        screen.findViewById(searchId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.EditText01, filter);
        // Waits for the filter to narrow the dialog's list to exactly one row.
        waitUntil(() -> rows(dialog).size() == 1);
        clickRow(dialog, value);
        // Choosing a row must close the dialog and put the value into the matching spinner.
        assertFalse(dialog.isShowing());
        assertEquals(value, selected(screen, spinnerId));
    }

    /** Opens the "Add IMEI" dialog and returns it. */
    private static Dialog imeiDialog(Activity screen) {
        return clickForDialog(screen, R.id.btnaddvehicle);
    }

    private static List<String> imeiChoices(Activity screen) {
        return rows(imeiDialog(screen));
    }

    /** Picks an IMEI in the "Add IMEI" dialog and waits until the screen has applied the check. */
    private static void addImei(Activity screen, String imei) {
        ListView added = listOf(screen);
        ListAdapter before = added.getAdapter();
        clickRow(imeiDialog(screen), imei);
        // The check is taken as done once the list has a new adapter object. The duplicate and
        // mismatch steps wait on this too, so the screen replaces the adapter even when it refuses
        // an IMEI.
        waitUntil(() -> added.getAdapter() != before);
    }

    private static List<String> added(Activity screen) {
        // Reads the txtstr1 text of each row in the added-IMEI list.
        return rows(listOf(screen), R.id.txtstr1);
    }

    private static String latestMessage() {
        // Refusals of an added IMEI appear as dialogs, so the message comes from the newest
        // dialog.
        return text(ShadowDialog.getLatestDialog(), R.id.message);
    }

    private static Dialog submit(Activity screen) {
        return clickForDialog(screen, R.id.btnrecharge);
    }

    private static void assertRow(Activity stockList, String... lines) {
        ListView list = loadedList(stockList);
        // Exactly one transfer must be listed, and its texts are gathered from the seven line
        // views.
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0);
        List<String> shown = new ArrayList<>();
        for (int id : new int[] {R.id.txtstr2, R.id.txtstr3, R.id.txtstr4, R.id.txtstr5, R.id.txtstr6,
                R.id.txtstr7, R.id.txtstr8}) {
            shown.add(text(row, id));
        }
        for (String line : lines) {
            assertTrue(line + " not in " + shown, shown.contains(line));
        }
    }
}
