/*
 * Tests the stock in, stock out and device master lists opened from the home screen's side menu.
 * Setup transfers go straight to the backend through transfer, which logs in as the sender and
 * posts with its token; openMenu then opens each list by finding the menu cell with that text.
 * Further tests show a refused token and a stopped server as toasts over an empty list, and check
 * that the stock out wait dialog closes with its screen.
 */
package com.welnevia.quickquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Stock in, stock out and device master: the side menu's lists, with their search. */
public class StockListsTest extends AppTestBase {

    @Test
    public void stockInListsTransfersToTheUserAndSearchKeepsMatches() throws Exception {
        // Two transfers reach ravi and one goes from admin to meena, so ravi's stock in lists two
        // rows.
        transfer("meena", "meena123", "ravi", "862095051234562");
        transfer("meena", "meena123", "ravi", "862095051234563");
        transfer("admin", "admin123", "meena", "868003031111111");

        Activity stockIn = openMenu(login("ravi", "ravi123"), "Stock In");
        ListView list = loadedList(stockIn);
        assertEquals("Stock In", text(stockIn, R.id.txtmenutitle));
        assertEquals(2, list.getAdapter().getCount());
        View row = row(list, 1);
        assertEquals("GPS Tracker : AT4", text(row, R.id.txtstr2));
        assertEquals("Account From-To : meena - ravi", text(row, R.id.txtstr3));
        // Status and location come from the body that transfer posts.
        assertEquals("Inventory Status-Location : Used (Mumbai Office)", text(row, R.id.txtstr4));
        assertEquals("IMEI No : 862095051234563", text(row, R.id.txtstr6));

        // Lowercase "at4" matches the AT4 tracker and keeps one row.
        search(stockIn, "at4", 1);
        assertEquals("IMEI No : 862095051234563", text(row(list, 0), R.id.txtstr6));
    }

    @Test
    public void stockOutListsTransfersByTheUserAndSearchKeepsMatches() throws Exception {
        transfer("ravi", "ravi123", "meena", "356938035643803");
        // One transfer carrying two IMEIs is one row with quantity 2. meena's transfer to ravi is
        // not ravi's stock out, so the list has two rows.
        transfer("ravi", "ravi123", "admin", "356938035643801", "356938035643802");
        transfer("meena", "meena123", "ravi", "862095051234562");

        Activity stockOut = openMenu(login("ravi", "ravi123"), "Stock Out");
        ListView list = loadedList(stockOut);
        assertEquals("Stock Out", text(stockOut, R.id.txtmenutitle));
        assertEquals(2, list.getAdapter().getCount());

        search(stockOut, "admin", 1);
        View row = row(list, 0);
        assertEquals("Account From-To : ravi - admin", text(row, R.id.txtstr3));
        assertEquals("Quantity : 2", text(row, R.id.txtstr5));
        assertEquals("IMEI No : 356938035643801, 356938035643802", text(row, R.id.txtstr6));
    }

    @Test
    public void deviceMasterListsTheUsersDevicesAndSearchKeepsMatches() throws Exception {
        Activity master = openMenu(login("meena", "meena123"), "Device Master");
        ListView list = loadedList(master);
        assertEquals(3, list.getAdapter().getCount());
        View row = row(list, 1);
        assertEquals("GPS Tracker : AT4", text(row, R.id.txtstr2));
        // Device master shows meena's own devices with their stock state, not the transfers.
        assertEquals("Inventory Status-Location : New (Mumbai Office)", text(row, R.id.txtstr4));
        assertEquals("Last Action : Opening Stock", text(row, R.id.txtstr5));
        assertEquals("IMEI No : 862095051234563", text(row, R.id.txtstr6));

        // "used" matches the status of one device.
        search(master, "used", 1);
        assertEquals("IMEI No : 356938035643804", text(row(list, 0), R.id.txtstr6));
    }

    @Test
    public void listsShowTheServersRefusal() throws Exception {
        HomeScreenActivity home = login("ravi", "ravi123");
        // Logging out with the home screen's token makes the later list requests be refused.
        CustomHttpClient.executeHttpPutToken(AppUtils.LOGOUT_URL, token(home));

        for (String item : Arrays.asList("Stock In", "Stock Out", "Device Master")) {
            // The toast record is reset for each item, so the latest toast belongs to that screen.
            ShadowToast.reset();
            Activity screen = openMenu(home, item);
            assertEquals(item, 0, loadedList(screen).getAdapter().getCount());
            assertEquals(item, "Invalid or expired token", ShadowToast.getTextOfLatestToast());
            // The back button starts a home screen, which becomes the start for the next item.
            home = (HomeScreenActivity) clickToNext(screen, R.id.imageback);
        }
    }

    @Test
    public void listsShowAFailedRequest() {
        HomeScreenActivity home = login("ravi", "ravi123");
        // With the server stopped, each request fails and the exception text is shown as the
        // toast.
        server.stop();

        for (String item : Arrays.asList("Stock In", "Stock Out")) {
            ShadowToast.reset();
            Activity screen = openMenu(home, item);
            assertEquals(item, 0, loadedList(screen).getAdapter().getCount());
            assertEquals(item, "java.net.ConnectException: Connection refused", ShadowToast.getTextOfLatestToast());
            home = (HomeScreenActivity) clickToNext(screen, R.id.imageback);
        }
    }

    @Test
    public void stockOutsWaitDialogGoesWithTheScreen() {
        HomeScreenActivity home = login("ravi", "ravi123");
        // Only create is run: the wait dialog is already showing, and destroy must dismiss it.
        ActivityController<StockoutActivity> stockOut = Robolectric.buildActivity(StockoutActivity.class,
                new Intent(home, StockoutActivity.class)).create();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        stockOut.destroy(); // the user leaves before the list arrives
        assertFalse(wait.isShowing());
    }

    /** Makes a transfer as the given user, as setup data, through the backend's own request. */
    static void transfer(String user, String password, String to, String... imeis) throws Exception {
        // Logs in through the client directly, without any screen, to get the sender's token.
        JSONObject login = new JSONObject(CustomHttpClient.executeHttpPostJson(AppUtils.LOGIN_URL,
                new JSONObject().put("username", user).put("password", password).toString()));
        JSONObject body = new JSONObject().put("accountto", to).put("inventoryStatus", "Used")
                .put("storeLocation", "Mumbai Office").put("imeiNumbers", new JSONArray(Arrays.asList(imeis)))
                .put("remark", "NA").put("transferdate", "2025-01-10");
        JSONObject answer = new JSONObject(CustomHttpClient.executeHttpPostToken(AppUtils.SENDSTOCKTRANSFER_URL,
                body.toString(), login.getString("token")));
        // The status must be the string "true"; the whole answer is the failure message.
        assertEquals(answer.toString(), "true", answer.getString("status"));
    }

    /** Opens the side menu and clicks its item, as the user would. */
    private static Activity openMenu(HomeScreenActivity home, String item) {
        // Each cell is built with getView to read its label, and the matching position is clicked.
        // next returns the started screen, and an unknown label ends in an AssertionError.
        GridView grid = openSideMenu(home).findViewById(R.id.gridviewfloat);
        ListAdapter items = grid.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            View cell = items.getView(i, null, grid);
            if (text(cell, R.id.text_grid).equals(item)) {
                grid.performItemClick(cell, i, i);
                return next(home);
            }
        }
        throw new AssertionError("no menu item " + item);
    }
}
