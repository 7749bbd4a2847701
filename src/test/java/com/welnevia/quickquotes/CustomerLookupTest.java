package com.welnevia.quickquotes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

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
            assertEquals(name, "[Sharma Logistics]", rows(list));
            pick(list, 0);
            assertEquals(name, "Sharma Logistics", text(screen, R.id.autoCompleteCompany));
            assertEquals(name, "9876543210", text(screen, R.id.input_mobileno));

            ((TextView) screen.findViewById(R.id.autoCompleteCompany)).setText("");
            list = search(screen, R.id.input_mobileno, "9812345678", R.id.imgsearch_imei);
            assertEquals(name, "[Kaveri Transports]", rows(list));
            pick(list, 0);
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
        Dialog before = ShadowDialog.getLatestDialog();
        ((TextView) screen.findViewById(field)).setText(term);
        screen.findViewById(button).performClick();
        return nextDialog(before);
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String rows(Dialog list) {
        ListView view = list.findViewById(R.id.ListView01);
        ListAdapter adapter = view.getAdapter();
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < adapter.getCount(); i++) {
            sb.append(i > 0 ? ", " : "").append(text(adapter.getView(i, null, view), R.id.spinnerTargetttl));
        }
        return sb.append("]").toString();
    }

    private static void pick(Dialog list, int row) {
        ListView view = list.findViewById(R.id.ListView01);
        view.getAdapter().getView(row, null, view).findViewById(R.id.spinnerTargetttl).performClick();
        assertEquals(false, list.isShowing());
    }
}
