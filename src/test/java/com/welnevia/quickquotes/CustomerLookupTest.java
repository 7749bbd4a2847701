/*
 * Runs the same customer search on each of the four screens opened from the home tiles, once by
 * name and once by mobile number, each time typing into a field and clicking its search view. The
 * click opens either a list of matches or a message dialog when the input is refused or nothing
 * matches. Picking a row in the list closes it and fills both the name and the mobile fields.
 * Every assertion carries the screen's class name, so a failure names the screen.
 */
package com.welnevia.quickquotes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;

/** Customer look-up by name (getCompany) and by mobile (getclientDetailsByMobileNumber), on the four screens that have it. */
public class CustomerLookupTest extends AppTestBase {

    /** The home tiles of the installation, service call, replacement and return screens. */
    private static final int[] TILES = {R.id.menu_newinstallation, R.id.menu_newservicecall,
            R.id.menu_newreplacement, R.id.menu_newreturn};

    @Test
    public void lookUpByNameAndByMobileFillsTheCustomer() {
        HomeScreenActivity home = login("ravi", "ravi123");
        for (int tile : TILES) {
            Activity screen = clickToNext(home, tile);
            String name = screen.getClass().getSimpleName();

            Dialog list = search(screen, R.id.autoCompleteCompany, "sharma", R.id.imgsearch_comp);
            assertEquals(name, "[Sharma Logistics]", rows(list).toString());
            pick(list, 0);
            assertEquals(false, list.isShowing());
            assertEquals(name, "Sharma Logistics", text(screen, R.id.autoCompleteCompany));
            assertEquals(name, "9876543210", text(screen, R.id.input_mobileno));

            // Clearing the name means the name filled in next can only come from the mobile
            // look-up.
            type(screen, R.id.autoCompleteCompany, "");
            // The view with the imgsearch_imei id is the one that starts the mobile look-up on
            // these screens.
            list = search(screen, R.id.input_mobileno, "9812345678", R.id.imgsearch_imei);
            assertEquals(name, "[Kaveri Transports]", rows(list).toString());
            pick(list, 0);
            assertEquals(false, list.isShowing());
            assertEquals(name, "Kaveri Transports", text(screen, R.id.autoCompleteCompany));
            assertEquals(name, "9812345678", text(screen, R.id.input_mobileno));
        }
    }

    @Test
    public void tooShortInputAndNoMatchAreReported() {
        HomeScreenActivity home = login("ravi", "ravi123");
        for (int tile : TILES) {
            Activity screen = clickToNext(home, tile);
            String name = screen.getClass().getSimpleName();

            // Three letters are one short of the four-character minimum, and nine digits fail the
            // mobile check that the ten-digit numbers above pass.
            assertEquals(name, "To search Customer need atleast 4 characters.",
                    text(search(screen, R.id.autoCompleteCompany, "Sha", R.id.imgsearch_comp), R.id.message));
            assertEquals(name, "Invalid Customer Number.",
                    text(search(screen, R.id.input_mobileno, "981234567", R.id.imgsearch_imei), R.id.message));
            assertEquals(name, "Data not available.",
                    text(search(screen, R.id.autoCompleteCompany, "Zenith", R.id.imgsearch_comp), R.id.message));
            assertEquals(name, "Data not available.",
                    text(search(screen, R.id.input_mobileno, "9000000000", R.id.imgsearch_imei), R.id.message));
        }
    }

    /** Types the term, clicks the search view and returns the dialog that it opens. */
    private static Dialog search(Activity screen, int field, String term, int button) {
        type(screen, field, term);
        return clickForDialog(screen, button);
    }
}
