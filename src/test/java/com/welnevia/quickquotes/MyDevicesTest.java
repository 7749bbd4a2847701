/*
 * Walks from the home screen's device count to the user's devices grouped by tracker, then into a
 * tracker's IMEI dialog, then to the screen for one IMEI and its history dialog. Each step narrows
 * a list by typing in a search field and waiting for the filtered result. One test first moves a
 * device to ravi so it has two history records. Another stops the server to show how both screens
 * report a failed request.
 */
package com.welnevia.quickquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My devices (the home screen's device count) and the device by IMEI screen with its history. */
public class MyDevicesTest extends AppTestBase {

    @Test
    public void myDevicesListsTrackersAndTheirImeis() {
        MyDeviceListActivity devices = myDevices(login("ravi", "ravi123"), 4);
        ListView list = listOf(devices);
        // ravi's 4 devices fall into 3 tracker rows: the first counts 2 and the third 1, so the
        // second holds the last one.
        assertEquals(3, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("GPS Tracker : FMB920", text(row, R.id.txtstr2));
        assertEquals("Count : 2", text(row, R.id.txtstr3));
        assertEquals("Count : 1", text(row(list, 2), R.id.txtstr3));

        ListView imeis = imeiDialog(list, "FMB920");
        assertEquals(2, imeis.getAdapter().getCount());
        assertEquals("356938035643801", text(row(imeis, 0), R.id.txtstr1));

        // "3802" matches only the second FMB920 IMEI, leaving one row to click.
        ActivityDevicebyIMEIandHistory device = openImei(devices, imeis, "3802");
        assertEquals("356938035643802", device.getIntent().getStringExtra("comefromimei"));
        ListView shown = loadedList(device);
        assertEquals(1, shown.getAdapter().getCount());
        assertEquals("IMEI No : 356938035643802", text(row(shown, 0), R.id.txtstr6));
    }

    @Test
    public void deviceByImeiShowsItsHistoryAndGoesBackToMyDevices() throws Exception {
        // After the transfer ravi holds a fifth device, which has two history records.
        StockListsTest.transfer("meena", "meena123", "ravi", "862095051234562");

        MyDeviceListActivity devices = myDevices(login("ravi", "ravi123"), 5);
        ListView imeis = imeiDialog(listOf(devices), "GT06N");
        ActivityDevicebyIMEIandHistory device = openImei(devices, imeis, "4562");
        ListView shown = listOf(device);
        waitUntil(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 1);
        View row = row(shown, 0);
        assertEquals("Device From-To : meena - ravi", text(row, R.id.txtstr3));

        row.findViewById(R.id.btnhistory).performClick();
        Dialog history = nextDialog(null);
        ListView records = history.findViewById(R.id.ListViewlast1);
        assertEquals(2, records.getAdapter().getCount());
        // Only the first line of the row is compared; the opening stock record comes first.
        assertEquals("Last Action : Opening Stock", text(row(records, 0), R.id.txtstr5).split("\n")[0]);
        assertEquals("Created Date : 2024-02-02 09:45:00\nAdmin Staff Name : meena", text(row(records, 1), R.id.txtstr7));
        type(history, R.id.input_search1, "transfer");
        // "transfer" leaves only the transfer record, which carries the status and location.
        waitUntil(() -> records.getAdapter().getCount() == 1);
        assertEquals("Inventory Status-Location : Used (Mumbai Office)", text(row(records, 0), R.id.txtstr4));
        history.findViewById(R.id.imageback1).performClick();
        assertFalse(history.isShowing());

        // The back button starts the device list again as a new screen.
        assertEquals(MyDeviceListActivity.class, clickToNext(device, R.id.imageback).getClass());
    }

    @Test
    public void deviceByImeiAndMyDevicesShowAFailedRequest() {
        MyDeviceListActivity devices = myDevices(login("ravi", "ravi123"), 4);
        ListView imeis = imeiDialog(listOf(devices), "FMB920");
        // Stopped after the tracker and IMEI lists have loaded, so only requests made from here on
        // fail.
        server.stop();

        // Clearing the toasts makes sure the toast read below comes from the screen that follows.
        ShadowToast.reset();
        ActivityDevicebyIMEIandHistory device = openImei(devices, imeis, "3802");
        assertEquals(0, loadedList(device).getAdapter().getCount());
        assertEquals("java.net.ConnectException: Connection refused", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        MyDeviceListActivity again = (MyDeviceListActivity) clickToNext(device, R.id.imageback);
        // The reopened list also loads from the stopped server and stays empty.
        assertEquals(0, loadedList(again).getAdapter().getCount());
        assertEquals("java.net.ConnectException: Connection refused", ShadowToast.getTextOfLatestToast());
    }

    private static MyDeviceListActivity myDevices(HomeScreenActivity home, int count) {
        // With no devices the tile shows a dialog instead of the list, so the expected count must
        // have loaded before the click.
        waitForDeviceCount(home, count);
        MyDeviceListActivity devices = (MyDeviceListActivity) clickToNext(home, R.id.txtmydevice_count);
        loadedList(devices);
        return devices;
    }

    /** Clicks the tracker's row and returns the IMEI list of the dialog it opens, after a search in it. */
    private static ListView imeiDialog(ListView trackers, String tracker) {
        for (int i = 0; i < trackers.getAdapter().getCount(); i++) {
            View row = row(trackers, i);
            if (text(row, R.id.txtstr2).equals("GPS Tracker : " + tracker)) {
                row.performClick();
                Dialog dialog = nextDialog(null);
                // substring(8) drops "Count : ", e.g. "Count : 2" gives "2", so the title must
                // read the tracker, then its count.
                assertEquals("GPS Tracker : " + tracker + "\nCount : " + text(row, R.id.txtstr3).substring(8),
                        text(dialog, R.id.txttitle1));
                return dialog.findViewById(R.id.ListViewimei);
            }
        }
        // Reached only if no row names the tracker.
        throw new AssertionError("no row for " + tracker);
    }

    /** Searches the IMEI dialog for the term, clicks the one IMEI left and opens the device screen. */
    private static ActivityDevicebyIMEIandHistory openImei(Activity devices, ListView imeis, String term) {
        // The search field belongs to the dialog, found from the IMEI list's root view.
        type(imeis.getRootView(), R.id.input_search1, term);
        waitUntil(() -> imeis.getAdapter().getCount() == 1);
        row(imeis, 0).performClick();
        return next(devices);
    }
}
