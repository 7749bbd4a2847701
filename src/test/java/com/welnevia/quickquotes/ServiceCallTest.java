/*
 * Tests the new service call screen and the four service call lists on the home screen. A call is
 * created by filling in customer, number and remark, waiting for the call types from the server,
 * and submitting. The lists are opened from their tiles and read through listRows, which waits for
 * an exact row count and builds each row view from the adapter. The update test marks a call
 * completed in its dialog and waits for the reloaded list to show it.
 */
package com.welnevia.quickquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** New service call (home "new service call") and the service call list with its update (home service call counts). */
public class ServiceCallTest extends AppTestBase {

    /**
     * Parallel to TITLES: tile i opens the list titled TITLES[i].
     */
    private static final int[] TILES = {R.id.txtservicecall_today_count, R.id.txtservicecall_monthly_count,
            R.id.txtservicecall_pending_count, R.id.txtservicecall_alltime_count};
    private static final String[] TITLES = {"Today Service Call", "Monthly Service Call", "Pending Service Call",
            "All Time Service Call"};

    @Test
    public void newServiceCallShowsInTheListAsPending() {
        HomeScreenActivity home = login("ravi", "ravi123");
        Activity screen = clickToNext(home, R.id.menu_newservicecall);
        fill(screen, "Metro Cabs", "9900112233", "GPS offline");
        waitForCallTypes(screen);
        Dialog types = clickForDialog(screen, R.id.txt_calltype);
        // The types come in server order, so pick(types, 1) chooses Repair, which the screen's
        // spinner then shows as selected.
        assertEquals("[Installation, Repair, Removal, Inspection]", rows(types).toString());
        pick(types, 1);
        assertEquals("Repair", ((Spinner) screen.findViewById(R.id.spin_calltype)).getSelectedItem());

        Dialog done = clickForDialog(screen, R.id.btnrecharge);
        assertEquals("Service Call", text(done, R.id.title));
        done.findViewById(R.id.positiveBtn).performClick();
        HomeScreenActivity after = next(screen);
        // The pending tile's label is awaited as "Pending" and the count on a second line.
        waitUntil(() -> text(after, R.id.txtservicecall_pending_count).equals("Pending\n1"));

        View row = listRows(clickToNext(after, R.id.txtservicecall_pending_count), 1).get(0);
        assertEquals("Customer Name : Metro Cabs", text(row, R.id.txtstr1));
        assertEquals("Status : Pending", text(row, R.id.txtstr3));
        assertEquals("Call Type : Repair", text(row, R.id.txtstr4));
        assertEquals("Complaint Remark : GPS offline", text(row, R.id.txtstr7));
        assertEquals("Resolution Remark : NA", text(row, R.id.txtstr8));
        // A pending call offers the update icon; after completion it is hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgupdate).getVisibility());
    }

    @Test
    public void newServiceCallNeedsCustomerNameAndNumber() {
        Activity screen = clickToNext(login("ravi", "ravi123"), R.id.menu_newservicecall);
        // An empty form fails on the name first; with a nine-digit number it then fails on the
        // number.
        assertEquals("Invalid Customer Name", text(clickForDialog(screen, R.id.btnrecharge), R.id.message));
        fill(screen, "Metro Cabs", "990011223", "");
        assertEquals("Invalid Customer Number", text(clickForDialog(screen, R.id.btnrecharge), R.id.message));
    }

    @Test
    public void serviceCallListsShowTheirTitlesRowsAndSearch() {
        HomeScreenActivity home = login("ravi", "ravi123");
        addCall(home, "Metro Cabs", "9900112233");
        addCall(home, "Kaveri Transports", "9812345678");
        // Both new calls appear in each of the four lists.
        for (int i = 0; i < TILES.length; i++) {
            Activity list = clickToNext(home, TILES[i]);
            assertEquals(TITLES[i], text(list, R.id.txtmenutitle));
            listRows(list, 2);
        }
        Activity list = clickToNext(home, R.id.txtservicecall_alltime_count);
        listRows(list, 2);
        // Lowercase "kaveri" still matches, leaving that customer's call alone.
        type(list, R.id.input_search, "kaveri");
        assertEquals("Contact No : 9812345678", text(listRows(list, 1).get(0), R.id.txtstr2));
    }

    @Test
    public void updatingACallToCompletedReloadsTheList() {
        HomeScreenActivity home = login("ravi", "ravi123");
        addCall(home, "Metro Cabs", "9900112233");
        Activity list = clickToNext(home, R.id.txtservicecall_alltime_count);
        // The row's update icon opens the update dialog filled from that call.
        Dialog update = clickForDialog(listRows(list, 1).get(0).findViewById(R.id.imgupdate));
        assertEquals("Customer Name : Metro Cabs", text(update, R.id.txt_1));
        assertEquals("Call Type : Installation", text(update, R.id.txt_4));
        // The first radio button starts checked; the second one is chosen next, with a resolution
        // remark.
        assertTrue(((RadioButton) update.findViewById(R.id.radioButtonServer1)).isChecked());
        ((RadioButton) update.findViewById(R.id.radioButtonServer2)).setChecked(true);
        type(update, R.id.input_remark2, "Antenna replaced");

        update.findViewById(R.id.btnupdatecall).performClick();
        // the reload's progress dialog comes after the answer's dialog, so look for that one among those shown
        waitUntil(() -> text(listRows(list, 1).get(0), R.id.txtstr3).equals("Status : Completed"));
        // The title view check skips shown dialogs that lack that view before their text is read.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(R.id.title) != null && text(d, R.id.title).equals("Update Service Call")));
        View row = listRows(list, 1).get(0);
        assertEquals("Resolution Remark : Antenna replaced", text(row, R.id.txtstr8));
        assertEquals(View.GONE, row.findViewById(R.id.imgupdate).getVisibility());

        // The completed call has left the pending list, so that list opens with the info dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        clickToNext(home, R.id.txtservicecall_pending_count);
        assertEquals("Data not available.", text(nextDialog(before), R.id.message));
    }

    // ------------------------------------------------------------------ helpers

    /** Adds a service call of the default (first) type through the new service call screen. */
    private static void addCall(HomeScreenActivity home, String customer, String mobile) {
        Activity screen = clickToNext(home, R.id.menu_newservicecall);
        fill(screen, customer, mobile, "");
        waitForCallTypes(screen);
        // The success dialog is left open, and later steps keep using the original home screen.
        assertEquals("Service Call", text(clickForDialog(screen, R.id.btnrecharge), R.id.title));
    }

    private static void waitForCallTypes(Activity screen) {
        Spinner types = screen.findViewById(R.id.spin_calltype);
        // A set but empty adapter is not enough; at least one type must have arrived.
        waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() > 0);
    }

    /** Waits until the list shows this many rows and returns them. */
    private static List<View> listRows(Activity screen, int count) {
        ListView lv = listOf(screen);
        // Waits for the exact count, so a list still showing another count keeps waiting. getView
        // with a null view builds a fresh row for each position.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
        ListAdapter adapter = lv.getAdapter();
        List<View> l = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) l.add(adapter.getView(i, null, lv));
        return l;
    }
}
