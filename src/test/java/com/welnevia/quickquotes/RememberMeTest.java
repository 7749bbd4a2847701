package com.welnevia.quickquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RememberMeTest extends AppTestBase {

    private static MainActivity loginScreen() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static CheckBox rememberMe(MainActivity main) {
        return (CheckBox) main.findViewById(R.id.remembermeCheckBox);
    }

    /** Logs in from the login screen with the box set as given. */
    private static void loginWith(boolean remember) {
        MainActivity main = loginScreen();
        rememberMe(main).setChecked(remember);
        ((TextView) main.findViewById(R.id.et_un)).setText("meena");
        ((TextView) main.findViewById(R.id.et_pw)).setText("meena123");
        clickToNext(main, R.id.btn_login);
    }

    @Test
    public void checkedBoxFillsNameAndPasswordNextTime() {
        loginWith(true);

        MainActivity next = loginScreen();
        assertEquals("meena", text(next.getWindow().getDecorView(), R.id.et_un));
        assertEquals("meena123", text(next.getWindow().getDecorView(), R.id.et_pw));
        assertTrue(rememberMe(next).isChecked());
    }

    @Test
    public void uncheckedBoxFillsOnlyTheName() {
        loginWith(false);

        MainActivity next = loginScreen();
        assertEquals("meena", text(next.getWindow().getDecorView(), R.id.et_un));
        assertEquals("", text(next.getWindow().getDecorView(), R.id.et_pw));
        assertFalse(rememberMe(next).isChecked());
    }
}
