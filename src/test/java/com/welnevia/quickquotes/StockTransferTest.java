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
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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

    private static final int MENU_STOCK_IN = 0, MENU_STOCK_OUT = 1, MENU_STOCK_TRANSFER = 3;

    @Test
    public void transferMovesDevicesToTheChosenAccountAndShowsInStockOutAndStockIn() {
        ActivityTransferStock screen = openTransfer("ravi", "ravi123");
        pick(screen, R.id.imgsearch_accfrom, R.id.spin_accfrom, "EEN", "meena");
        pick(screen, R.id.imgsearch_inventorystatus, R.id.spin_inventorystatus, "us", "Used");
        pick(screen, R.id.imgsearch_storelocation, R.id.spin_storelocation, "mum", "Mumbai Office");
        addImei(screen, "356938035643801");
        addImei(screen, "356938035643802");
        assertEquals("IMEI Matched", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.input_remark)).setText("For Mumbai");

        Dialog done = submit(screen);
        assertEquals("Stock Transfer", text(done, R.id.title));
        done.findViewById(R.id.positiveBtn).performClick();
        HomeScreenActivity home = next(screen);

        String[] row = {"Account From-To : ravi - meena", "Inventory Status-Location : Used (Mumbai Office)",
                "Quantity : 2", "IMEI No : 356938035643801, 356938035643802", "Remark : For Mumbai"};
        assertRow(openFromMenu(home, MENU_STOCK_OUT), row);
        assertRow(openFromMenu(login("meena", "meena123"), MENU_STOCK_IN), row);

        List<String> meenas = imeiChoices(openFromMenu(login("meena", "meena123"), MENU_STOCK_TRANSFER));
        assertTrue(meenas.contains("356938035643801") && meenas.contains("356938035643802"));
        assertFalse(imeiChoices(openTransfer("ravi", "ravi123")).contains("356938035643801"));
    }

    @Test
    public void accountsHaveAdminFirstAndTheDateDefaultsToTodayUntilPicked() {
        ActivityTransferStock screen = openTransfer("ravi", "ravi123");
        assertEquals("admin", selected(screen, R.id.spin_accfrom));
        screen.findViewById(R.id.imgsearch_accfrom).performClick();
        assertEquals(Arrays.asList("admin", "ravi", "meena", "suresh"), rows(ShadowDialog.getLatestDialog()));

        EditText date = screen.findViewById(R.id.input_date);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), date.getText().toString());
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-03-05", date.getText().toString());
    }

    @Test
    public void onlyNewImeisOfTheSameManufacturerAndTrackerAreAddedAndOneCanBeDeleted() {
        ActivityTransferStock screen = openTransfer("ravi", "ravi123");
        addImei(screen, "356938035643801");
        assertEquals(Arrays.asList("IMEI : 356938035643801\nTracker : FMB920"), added(screen));
        addImei(screen, "356938035643801");
        assertEquals("IMEI number already added.", latestMessage());
        addImei(screen, "356938035643803");
        assertEquals("Data not matched. You can not add this IMEI.", latestMessage());
        addImei(screen, "356938035643802");
        assertEquals(2, added(screen).size());

        ListView list = screen.findViewById(R.id.ListViewlast);
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgdelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        assertEquals(Arrays.asList("IMEI : 356938035643802\nTracker : FMB920"), added(screen));

        Dialog done = submit(screen);
        assertEquals("Stock Transfer", text(done, R.id.title));
        assertEquals("1 device(s) transferred to admin", text(done, R.id.message));
    }

    @Test
    public void submitAsksForImeisAndShowsTheServersRefusal() {
        ActivityTransferStock screen = openTransfer("ravi", "ravi123");
        assertEquals("Please Add IMEI Numbers", text(submit(screen), R.id.message));
        addImei(screen, "356938035643801");

        // meanwhile the same IMEI leaves ravi's stock through a second transfer screen
        ActivityTransferStock other = Robolectric.buildActivity(ActivityTransferStock.class).setup().get();
        addImei(other, "356938035643801");
        assertEquals("Stock Transfer", text(submit(other), R.id.title));

        Dialog refused = submit(screen);
        assertEquals("Info", text(refused, R.id.title));
        assertEquals("IMEI 356938035643801 is not held by ravi", text(refused, R.id.message));
    }

    @Test
    public void userWithoutDevicesIsToldSoInsteadOfAnImeiList() {
        ActivityTransferStock screen = openTransfer("suresh", "suresh123");
        Dialog info = imeiDialog(screen);
        assertEquals("No IMEI held by suresh", text(info, R.id.message));
        assertNull(info.findViewById(R.id.ListView01));
    }

    // ------------------------------------------------------------------ helpers

    private static ActivityTransferStock openTransfer(String user, String password) {
        ActivityTransferStock screen = openFromMenu(login(user, password), MENU_STOCK_TRANSFER);
        waitUntil(() -> count(screen, R.id.spin_accfrom) > 1 && count(screen, R.id.spin_inventorystatus) > 0
                && count(screen, R.id.spin_storelocation) > 0);
        return screen;
    }

    /** Opens the side menu of the home screen and clicks the grid item at the given position. */
    private static <T extends Activity> T openFromMenu(HomeScreenActivity home, int position) {
        home.findViewById(R.id.imagemenu).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridviewfloat);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return next(home);
    }

    private static int count(Activity a, int spinnerId) {
        Adapter adapter = ((Spinner) a.findViewById(spinnerId)).getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private static String selected(Activity a, int spinnerId) {
        return String.valueOf(((Spinner) a.findViewById(spinnerId)).getSelectedItem());
    }

    /** The texts of the rows of a dialog's ListView01. */
    private static List<String> rows(Dialog dialog) {
        ListView list = dialog.findViewById(R.id.ListView01);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return texts;
    }

    private static void clickRow(Dialog dialog, String value) {
        ListView list = dialog.findViewById(R.id.ListView01);
        int i = rows(dialog).indexOf(value);
        assertTrue(value + " not offered", i >= 0);
        list.getAdapter().getView(i, null, list).performClick();
    }

    /** Opens a search dialog, types the filter and picks the one value left. */
    private static void pick(Activity screen, int searchId, int spinnerId, String filter, String value) {
        screen.findViewById(searchId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditText01)).setText(filter);
        waitUntil(() -> rows(dialog).size() == 1);
        clickRow(dialog, value);
        assertFalse(dialog.isShowing());
        assertEquals(value, selected(screen, spinnerId));
    }

    /** Opens the "Add IMEI" dialog and returns it. */
    private static Dialog imeiDialog(Activity screen) {
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.btnaddvehicle).performClick();
        return nextDialog(before);
    }

    private static List<String> imeiChoices(Activity screen) {
        return rows(imeiDialog(screen));
    }

    /** Picks an IMEI in the "Add IMEI" dialog and waits until the screen has applied the check. */
    private static void addImei(Activity screen, String imei) {
        ListView added = screen.findViewById(R.id.ListViewlast);
        ListAdapter before = added.getAdapter();
        clickRow(imeiDialog(screen), imei);
        waitUntil(() -> added.getAdapter() != before);
    }

    private static List<String> added(Activity screen) {
        ListView list = screen.findViewById(R.id.ListViewlast);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), R.id.txtstr1));
        }
        return texts;
    }

    private static String latestMessage() {
        return text(ShadowDialog.getLatestDialog(), R.id.message);
    }

    private static Dialog submit(Activity screen) {
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.btnrecharge).performClick();
        return nextDialog(before);
    }

    private static void assertRow(Activity stockList, String... lines) {
        ListView list = stockList.findViewById(R.id.ListViewlast);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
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
