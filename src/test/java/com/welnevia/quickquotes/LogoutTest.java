/*
 * Checks the side menu's logout: confirming clears the saved login and token, returns to the login
 * screen and makes the server reject the old token, while cancelling leaves the session as it was.
 */
package com.welnevia.quickquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.GridView;

import org.junit.Test;

public class LogoutTest extends AppTestBase {

    /** Clicks the side menu's Logout tile and returns the confirmation dialog. */
    private static Dialog askLogout(HomeScreenActivity home) {
        Dialog menu = openSideMenu(home);
        ((GridView) menu.findViewById(R.id.gridviewfloat)).performItemClick(null, 5, 5);
        return nextDialog(menu);
    }

    @Test
    public void logoutClearsPreferencesAndServerForgetsTheToken() throws Exception {
        HomeScreenActivity home = login("ravi", "ravi123");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        // Read before logging out, because logout clears it.
        String token = prefs.getString("tokenpref", "");

        Dialog confirm = askLogout(home);
        assertEquals("Logout", text(confirm, R.id.title));
        confirm.findViewById(R.id.positiveBtn).performClick();
        MainActivity main = next(home);

        // Each default is "x", so the joined string is empty only if all three keys are present
        // and empty; a missing key would show up as an x.
        assertEquals("", prefs.getString("username", "x") + prefs.getString("pin", "x") + prefs.getString("tokenpref", "x"));
        // The default is true, so false must have been stored.
        assertFalse(prefs.getBoolean("rememberpref", true));
        assertEquals("", text(main, R.id.et_un));
        // The token still works while the user stays logged in, as the cancel test shows, so this
        // error comes from the logout.
        assertTrue(CustomHttpClient.executeHttpGetToken(AppUtils.PROFILE_URL, token).contains("Invalid or expired token"));
    }

    @Test
    public void cancelKeepsTheUserLoggedIn() throws Exception {
        HomeScreenActivity home = login("ravi", "ravi123");
        String token = token(home);

        askLogout(home).findViewById(R.id.negativeBtn).performClick();

        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(token, token(home));
        assertTrue(CustomHttpClient.executeHttpGetToken(AppUtils.PROFILE_URL, token).contains("\"status\":\"true\""));
    }
}
