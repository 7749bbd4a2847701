/*
 * Checks the home screen after login: the user name, the device count and the count tiles, how
 * they refresh after records are posted straight to the server, the side menu's profile header and
 * tiles, and which screen each tile starts. Records are posted with the app's own HTTP client and
 * the logged-in user's token. The refresh icon is then clicked so the screen reloads what the
 * server now holds. Every started screen is read from the activity's shadow queue, so clicks and
 * checks must alternate one to one.
 */
package com.welnevia.quickquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;

public class HomeDashboardTest extends AppTestBase {

    /** Sends a record with the app's client and the user's token, as the app's other screens do. */
    private static void post(Activity a, String url, String json) throws Exception {
        // The server answers with a JSON body, and "status":"true" in it means the record was
        // taken; anything else fails the test here rather than later at a count.
        assertTrue(CustomHttpClient.executeHttpPostToken(url, json, token(a)).contains("\"status\":\"true\""));
    }

    /**
     * Builds a service call for a fixed customer with only the status varying; a "Pending" one is
     * what the pending tile counts.
     */
    private static String call(String status) {
        return "{\"customercompanyname\":\"Metro Cabs\",\"customercontact\":\"9900112233\",\"servicecalltype\":\"Repair\","
                + "\"remarkcomplain\":\"NA\",\"status\":\"" + status + "\",\"resolutionremark\":\"NA\"}";
    }

    /**
     * Builds an installation or replacement record with one vehicle entry. The change is spliced
     * in as raw key-value pairs, e.g. an imeinumber for an installation or an oldValue/newValue
     * pair for a replacement, so it must be valid JSON without braces.
     */
    private static String vehicle(String change) {
        return "{\"clientfrom\":\"Sharma Logistics\",\"contact\":\"9876543210\",\"location\":\"Pune\","
                + "\"vehicleChanges\":[{" + change + ",\"vehicalnumber\":\"MH12AB1234\"}]}";
    }

    private static void assertStarted(Activity from, Class<?> screen, String comefrom) {
        // getNextStartedActivity removes the intent it returns, so each call sees the screen
        // started by the earliest click not yet checked; if nothing was started it returns null
        // and the next line fails.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // A null comefrom expects the extra to be absent, since getStringExtra returns null for a
        // missing key.
        assertEquals(comefrom, started.getStringExtra("comefrom"));
    }

    @Test
    public void dashboardShowsUserDeviceCountAndCountsAndRefreshes() throws Exception {
        HomeScreenActivity home = login("ravi", "ravi123");
        assertEquals("ravi", text(home, R.id.txtuser));
        // Waiting for the first load, with no service calls yet, keeps it from landing after the
        // posts and hiding the refresh below.
        waitUntil(() -> text(home, R.id.txtmydevice_count).equals("My Device Count : 4")
                && text(home, R.id.txtservicecall_alltime_count).equals("All Time\n0"));

        post(home, AppUtils.ADDSERVICECALL_URL, call("Pending"));
        post(home, AppUtils.ADDSERVICECALL_URL, call("Completed"));
        post(home, AppUtils.NEWINSTALLATION_URL, vehicle("\"imeinumber\":\"356938035643801\""));
        post(home, AppUtils.NEWINSTALLATION_URL, vehicle("\"imeinumber\":\"356938035643803\""));
        post(home, AppUtils.NEWREPLACEMENT_URL, vehicle("\"oldValue\":\"862095051234564\",\"newValue\":\"356938035643802\""));
        home.findViewById(R.id.imagerefresh).performClick();

        // 4 devices, minus the 2 installed, minus the replacement's new IMEI going to the
        // customer, plus its old IMEI coming back, leaves 2; that count and the replacement count
        // together show the refresh has landed.
        waitUntil(() -> text(home, R.id.txtmydevice_count).equals("My Device Count : 2")
                && text(home, R.id.txtreplacement_alltime_count).equals("All Time\n1"));
        int[] ids = {R.id.txtservicecall_today_count, R.id.txtservicecall_monthly_count,
                R.id.txtservicecall_pending_count, R.id.txtservicecall_alltime_count,
                R.id.txtinstallation_today_count, R.id.txtinstallation_pending_count, R.id.txtinstallation_alltime_count,
                R.id.txtreplacement_today_count, R.id.txtreplacement_pending_count, R.id.txtreturn_alltime_count};
        // Texts pair with ids by index. The installation and replacement tiles whose ids say
        // pending show the Monthly count, and the service call pending tile counts only the call
        // posted as Pending.
        String[] expected = {"Today\n2", "Monthly\n2", "Pending\n1", "All Time\n2",
                "Today\n2", "Monthly\n2", "All Time\n2", "Today\n1", "Monthly\n1", "All Time\n0"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(home, ids[i]));
        }
    }

    @Test
    public void sideMenuShowsProfileHeaderAndOpensEachTile() {
        HomeScreenActivity home = login("ravi", "ravi123");
        // The menu header is filled from the profile list, so the list must have loaded before the
        // menu opens.
        waitUntil(() -> AppUtils.profileList.size() > 0);
        Dialog menu = openSideMenu(home);

        assertEquals("TECHNICIAN", text(menu, R.id.txtusertype));
        assertEquals("RAVI KUMAR", text(menu, R.id.txtusername));
        assertEquals("9822001122", text(menu, R.id.txtusername2));
        GridView grid = (GridView) menu.findViewById(R.id.gridviewfloat);
        // Six tiles: the first five open these screens in this order, and position 5 is the Logout
        // tile that LogoutTest clicks.
        assertEquals(6, grid.getAdapter().getCount());
        Class<?>[] screens = {StockinActivity.class, StockoutActivity.class, ActivityDeviceMaster.class,
                ActivityTransferStock.class, ActivityChangePassword.class};
        for (int i = 0; i < screens.length; i++) {
            // The view is null, and the position doubles as the row id.
            grid.performItemClick(null, i, i);
            assertStarted(home, screens[i], null);
        }
    }

    @Test
    public void eachTileAndCountTileOpensItsScreen() {
        HomeScreenActivity home = login("ravi", "ravi123");
        // With four devices the device count tile opens the list; with none it shows a dialog
        // instead, as the last test checks.
        waitForDeviceCount(home, 4);
        // Each row holds the tile id, the screen it must start and the comefrom extra it must
        // carry. The pending-id tiles of installations, replacements and returns pass "monthly";
        // only service calls pass "pending".
        Object[][] tiles = {
                {R.id.menu_newinstallation, ActivityNewInstallation.class, null},
                {R.id.menu_newservicecall, ActivityInstallationServiceCall.class, null},
                {R.id.menu_newreplacement, ActivityNewReplacement.class, null},
                {R.id.menu_newreturn, ActivityNewReturn.class, null},
                {R.id.menu_searchimei, ActivityFindDevice.class, null},
                {R.id.txtmydevice_count, MyDeviceListActivity.class, null},
                {R.id.txtservicecall_today_count, MyServiceCallListActivity.class, "today"},
                {R.id.txtservicecall_monthly_count, MyServiceCallListActivity.class, "monthly"},
                {R.id.txtservicecall_pending_count, MyServiceCallListActivity.class, "pending"},
                {R.id.txtservicecall_alltime_count, MyServiceCallListActivity.class, "alltime"},
                {R.id.txtinstallation_today_count, MyInstallationListActivity.class, "today"},
                {R.id.txtinstallation_pending_count, MyInstallationListActivity.class, "monthly"},
                {R.id.txtinstallation_alltime_count, MyInstallationListActivity.class, "alltime"},
                {R.id.txtreplacement_today_count, MyReplacementListActivity.class, "today"},
                {R.id.txtreplacement_pending_count, MyReplacementListActivity.class, "monthly"},
                {R.id.txtreplacement_alltime_count, MyReplacementListActivity.class, "alltime"},
                {R.id.txtreturn_today_count, MyReturnListActivity.class, "today"},
                {R.id.txtreturn_pending_count, MyReturnListActivity.class, "monthly"},
                {R.id.txtreturn_alltime_count, MyReturnListActivity.class, "alltime"}};
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            assertStarted(home, (Class<?>) tile[1], (String) tile[2]);
        }
    }

    @Test
    public void myDeviceCountWithoutDevicesSaysSo() {
        HomeScreenActivity home = login("suresh", "suresh123");
        waitForDeviceCount(home, 0);

        home.findViewById(R.id.txtmydevice_count).performClick();
        // suresh holds no device, so the tile shows an info dialog, and the assertNull below
        // checks that no screen was started.
        Dialog info = nextDialog(null);
        assertEquals("Info", text(info, R.id.title));
        assertEquals("Sorry!!!\nYou do not have any Device right now..", text(info, R.id.message));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
