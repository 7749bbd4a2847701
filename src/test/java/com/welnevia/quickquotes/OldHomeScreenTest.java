/*
 * Exercises the older home screen, HomeScreenActivityOld2, which is started with an explicit
 * intent after a normal login. The tests cover its device list and search, the side menu's tiles
 * and logout, and a list request refused because of a bad token. Lists load asynchronously, so
 * each check waits on the adapter's row count through waitUntil.
 */
package com.welnevia.quickquotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OldHomeScreenTest extends AppTestBase {

    /** Logs in and starts the old home screen with an explicit intent. */
    private static HomeScreenActivityOld2 openOldHome(String user, String password) {
        HomeScreenActivity home = login(user, password);
        return Robolectric.buildActivity(HomeScreenActivityOld2.class,
                new Intent(home, HomeScreenActivityOld2.class)).setup().get();
    }

    /**
     * Gives -1 while no adapter is set, so a wait for a count, including 0, cannot pass before the
     * list has arrived.
     */
    private static int rows(HomeScreenActivityOld2 old) {
        return listOf(old).getAdapter() == null ? -1 : listOf(old).getAdapter().getCount();
    }

    /**
     * Reads the IMEI line of row i.
     */
    private static String row(HomeScreenActivityOld2 old, int i) {
        return text(row(listOf(old), i), R.id.txtstr6);
    }

    @Test
    public void listsTheUsersDevicesAndSearchFiltersThem() {
        HomeScreenActivityOld2 old = openOldHome("meena", "meena123");
        assertEquals("meena", text(old, R.id.txtuser));
        waitUntil(() -> rows(old) == 3);
        assertEquals("IMEI No : 862095051234562", row(old, 0));
        assertEquals("GPS Tracker : AT4", text(row(listOf(old), 1), R.id.txtstr2));

        // Search ignores case: lowercase "fmb920" keeps one of the three devices, and clearing the
        // search restores all three.
        type(old, R.id.input_search, "fmb920");
        waitUntil(() -> rows(old) == 1);
        assertEquals("IMEI No : 356938035643804", row(old, 0));
        type(old, R.id.input_search, "");
        waitUntil(() -> rows(old) == 3);
    }

    @Test
    public void menuTilesOpenTheirScreens() {
        HomeScreenActivityOld2 old = openOldHome("ravi", "ravi123");
        // Waits for the profile so the menu can show the user's full name.
        waitUntil(() -> AppUtils.profileList.size() > 0);
        Dialog menu = openSideMenu(old);
        assertEquals("RAVI KUMAR", text(menu, R.id.txtusername));

        GridView grid = (GridView) menu.findViewById(R.id.gridviewfloat);
        Class<?>[] screens = {StockinActivity.class, StockoutActivity.class, ActivityDeviceMaster.class,
                MyServiceCallListActivity.class, ActivityInstallationServiceCall.class, ActivityFindDevice.class,
                ActivityTransferStock.class, ActivityChangePassword.class};
        // Nine tiles: the first eight open the screens in array order, and the ninth, at index 8,
        // logs out and is tested after the loop.
        assertEquals(9, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // A null view is enough here because the position picks the screen.
            // getNextStartedActivity consumes each intent, so the next pass reads the next one.
            grid.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());
        }
        menu.findViewById(R.id.imageViewprofile).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());

        // Logout first asks for confirmation. Confirming leaves the stored token as an empty
        // string, and the "x" default proves the key was set to that rather than removed.
        grid.performItemClick(null, 8, 8);
        nextDialog(menu).findViewById(R.id.positiveBtn).performClick();
        next(old);
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(old).getString("tokenpref", "x"));
    }

    @Test
    public void refusedListRequestIsShownAsToast() {
        HomeScreenActivity home = login("ravi", "ravi123");
        // Overwrites the token before the old screen starts, so its list request is refused;
        // commit writes synchronously.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("tokenpref", "expired-token").commit();
        HomeScreenActivityOld2 old = Robolectric.buildActivity(HomeScreenActivityOld2.class,
                new Intent(home, HomeScreenActivityOld2.class)).setup().get();

        // The count becomes 0, not -1, so an empty adapter was set after the refusal.
        waitUntil(() -> rows(old) == 0);
        assertEquals("Invalid or expired token", ShadowToast.getTextOfLatestToast());
    }
}
