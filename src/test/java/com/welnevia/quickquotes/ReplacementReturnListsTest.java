/*
 * Checks the replacement and return list screens opened from the home screen's count tiles. With
 * no records, two of them show an info dialog over an empty list. After one replacement and one
 * return are submitted, each of the six tiles lists exactly one record, and search narrows a list
 * by customer, vehicle number or IMEI.
 */
package com.welnevia.quickquotes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ReplacementReturnListsTest extends ReplaceReturnSteps {

    /** Submits the screen's form and returns to the home screen through the success dialog. */
    private static HomeScreenActivity submitAndGoHome(Activity a, String location, String title) {
        Dialog done = submit(a, location);
        assertEquals(title, text(done, R.id.title));
        done.findViewById(R.id.positiveBtn).performClick();
        // The positive button starts the home screen that next returns.
        return next(a);
    }

    @Test
    public void listsWithoutRecordsSayDataNotAvailable() {
        HomeScreenActivity home = login("ravi", "ravi123");
        int[] tiles = {R.id.txtreplacement_today_count, R.id.txtreturn_pending_count};
        String[] titles = {"Today Replacement", "Monthly Return"};
        for (int i = 0; i < tiles.length; i++) {
            // Remembers the latest dialog so nextDialog can find the one the list opens after it.
            Dialog before = ShadowDialog.getLatestDialog();
            Activity list = clickToNext(home, tiles[i]);
            Dialog info = nextDialog(before);
            assertEquals(titles[i], text(list, R.id.txtmenutitle));
            assertEquals("Data not available.", message(info));
            assertEquals(0, listOf(list).getAdapter().getCount());
        }
    }

    @Test
    public void everyRangeShowsTodaysRecordAndSearchNarrowsTheList() {
        Activity a = openForCustomer("ravi", "ravi123", R.id.menu_newreplacement, "Sharma");
        addReplacementVehicle(a, "356938035643805", "356938035643801", "MH12AB1234");
        HomeScreenActivity home = submitAndGoHome(a, "Pune", "New Replacement");
        Activity r = clickToNext(home, R.id.menu_newreturn);
        pickCustomer(r, "Kaveri");
        addReturnVehicle(r, "868003031111113", "KA09EF4321");
        home = submitAndGoHome(r, "Mysuru", "New Return");

        int[] tiles = {R.id.txtreplacement_today_count, R.id.txtreplacement_pending_count,
                R.id.txtreplacement_alltime_count, R.id.txtreturn_today_count, R.id.txtreturn_pending_count,
                R.id.txtreturn_alltime_count};
        String[] titles = {"Today Replacement", "Monthly Replacement", "All Time Replacement", "Today Return",
                "Monthly Return", "All Time Return"};
        // Indexed by i / 3: tiles 0 to 2 are replacement lists and 3 to 5 return lists, so, for
        // example, i = 4 gives 1, the return line.
        String[] firstLines = {"Customer Name : Sharma Logistics", "From - To : Kaveri Transports - ravi\nContact No : 9812345678"};
        Activity list = null;
        for (int i = 0; i < tiles.length; i++) {
            list = openList(home, tiles[i]);
            assertEquals(titles[i], text(list, R.id.txtmenutitle));
            assertEquals(1, listOf(list).getAdapter().getCount());
            assertEquals(firstLines[i / 3], rows(listOf(list), R.id.txtstr1).get(0));
            // i == 2 is the all time replacement list: "Kaveri" finds nothing there because that
            // customer only has the return, and lowercase "mh12ab" matches the replacement's
            // vehicle number.
            if (i == 2) {
                search(list, "Kaveri", 0);
                search(list, "mh12ab", 1);
            }
        }
        // After the loop, list is the all time return list, where "Sharma" finds nothing and the
        // returned IMEI finds its record.
        search(list, "Sharma", 0);
        search(list, "868003031111113", 1);
    }
}
