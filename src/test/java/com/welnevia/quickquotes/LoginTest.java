/*
 * Logs in through the login screen, then checks the toast, that the saved token is accepted by the
 * server's profile endpoint, and that a blank field or a wrong password keeps the user on the
 * login screen with no token saved.
 */
package com.welnevia.quickquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void loginKeepsTokenAndOpensHomeScreen() throws Exception {
        HomeScreenActivity home = login("ravi", "ravi123");

        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertTrue(CustomHttpClient.executeHttpGetToken(AppUtils.PROFILE_URL, token(home)).contains("\"username\":\"ravi\""));
        assertEquals("ravi", text(home, R.id.txtuser));
    }

    @Test
    public void blankFieldsAndWrongPasswordKeepTheLoginScreen() {
        MainActivity main = loginScreen();

        // Blank fields are checked on the device, so their toasts appear at once; the wrong
        // password needs the server, hence the wait.
        typeAndLogin(main, "", "ravi123");
        assertEquals("User Name field is blank.", ShadowToast.getTextOfLatestToast());
        typeAndLogin(main, "ravi", "");
        assertEquals("Password field is blank.", ShadowToast.getTextOfLatestToast());

        typeAndLogin(main, "ravi", "wrong");
        waitUntil(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertTrue(token(main).isEmpty());
    }
}
