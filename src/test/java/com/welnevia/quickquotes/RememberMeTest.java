/*
 * Checks what the login screen fills in on its next start, depending on the remember me box at the
 * previous login: the name and password when it was checked, and only the name when it was not.
 */
package com.welnevia.quickquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.junit.Test;

public class RememberMeTest extends AppTestBase {

    private static CheckBox rememberMe(MainActivity main) {
        return (CheckBox) main.findViewById(R.id.remembermeCheckBox);
    }

    /** Logs in from the login screen with the box set as given. */
    private static void loginWith(boolean remember) {
        MainActivity main = loginScreen();
        // The box is set before logging in so the login sees it.
        rememberMe(main).setChecked(remember);
        typeAndLogin(main, "meena", "meena123");
        // Moves on to the started screen, which finishes the login before a fresh login screen is
        // built.
        next(main);
    }

    @Test
    public void checkedBoxFillsNameAndPasswordNextTime() {
        loginWith(true);

        MainActivity next = loginScreen();
        assertEquals("meena", text(next, R.id.et_un));
        assertEquals("meena123", text(next, R.id.et_pw));
        assertTrue(rememberMe(next).isChecked());
    }

    @Test
    public void uncheckedBoxFillsOnlyTheName() {
        loginWith(false);

        MainActivity next = loginScreen();
        assertEquals("meena", text(next, R.id.et_un));
        assertEquals("", text(next, R.id.et_pw));
        assertFalse(rememberMe(next).isChecked());
    }
}
