/*
 * Checks that the profile screen, reached from the side menu's profile picture, shows the five
 * fields of the user who logged in, including after a second login replaces the first.
 */
package com.welnevia.quickquotes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

public class ProfileTest extends AppTestBase {

    /** Opens the side menu of the home screen and clicks its profile picture. */
    private static ProfileActivity openProfile(HomeScreenActivity home) {
        openSideMenu(home).findViewById(R.id.imageViewprofile).performClick();
        return next(home);
    }

    /**
     * Values are given in the order user name, role, full name, mobile, email and matched to
     * txtvalue1 to txtvalue5. Only the first field is awaited, because the profile arrives
     * asynchronously.
     */
    private static void assertProfile(Activity profile, String... values) {
        int[] ids = {R.id.txtvalue1, R.id.txtvalue2, R.id.txtvalue3, R.id.txtvalue4, R.id.txtvalue5};
        waitUntil(() -> text(profile, R.id.txtvalue1).equals(values[0]));
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], text(profile, ids[i]));
        }
    }

    @Test
    public void profileShowsTheLoggedInUser() {
        ProfileActivity profile = openProfile(login("ravi", "ravi123"));

        assertProfile(profile, "ravi", "TECHNICIAN", "RAVI KUMAR", "9822001122", "ravi@stockapp.example");
    }

    @Test
    public void profileFollowsTheUserWhoLoggedInLast() {
        login("ravi", "ravi123");
        // Waits until the first user's profile is in AppUtils.profileList, so the second login
        // must replace it rather than race it.
        waitUntil(() -> AppUtils.profileList.size() > 0);

        ProfileActivity profile = openProfile(login("suresh", "suresh123"));
        assertProfile(profile, "suresh", "STORE KEEPER", "SURESH PATIL", "9844006677", "suresh@stockapp.example");
    }
}
