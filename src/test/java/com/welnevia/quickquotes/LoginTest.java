package com.welnevia.quickquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    private static MainActivity loginScreen() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void typeAndLogin(MainActivity main, String user, String password) {
        ((TextView) main.findViewById(R.id.et_un)).setText(user);
        ((TextView) main.findViewById(R.id.et_pw)).setText(password);
        main.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginKeepsTokenAndOpensHomeScreen() throws Exception {
        HomeScreenActivity home = login("ravi", "ravi123");

        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        String token = PreferenceManager.getDefaultSharedPreferences(home).getString("tokenpref", "");
        assertTrue(CustomHttpClient.executeHttpGetToken(AppUtils.PROFILE_URL, token).contains("\"username\":\"ravi\""));
        assertEquals("ravi", text(home.getWindow().getDecorView(), R.id.txtuser));
    }

    @Test
    public void blankFieldsAndWrongPasswordKeepTheLoginScreen() {
        MainActivity main = loginScreen();

        typeAndLogin(main, "", "ravi123");
        assertEquals("User Name field is blank.", ShadowToast.getTextOfLatestToast());
        typeAndLogin(main, "ravi", "");
        assertEquals("Password field is blank.", ShadowToast.getTextOfLatestToast());

        typeAndLogin(main, "ravi", "wrong");
        waitUntil(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getString("tokenpref", "").isEmpty());
    }
}
