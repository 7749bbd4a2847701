/*
 * Drives the change-password screen, opened from the home screen's side menu, through a successful
 * change, the screen's own input checks and a refusal from the server. Success leads through a
 * Re-Login dialog to the login screen. There the old password draws an error toast and starts
 * nothing, while the new one reaches the home screen.
 */
package com.welnevia.quickquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordTest extends AppTestBase {

    /** Logs in and opens Change Password from the side menu's tile. */
    private static ActivityChangePassword openChangePassword(String user, String password) {
        // Grid position 4 is the fifth tile; a reordered menu would open some other screen here.
        return openFromMenu(login(user, password), 4);
    }

    private static void submit(ActivityChangePassword screen, String old, String fresh, String confirm) {
        type(screen, R.id.input_currentpwd, old);
        type(screen, R.id.input_newpwd, fresh);
        type(screen, R.id.input_confirmpwd, confirm);
        screen.findViewById(R.id.btnrecharge).performClick();
    }

    @Test
    public void changedPasswordLogsInAndOldOneIsRefused() {
        ActivityChangePassword screen = openChangePassword("ravi", "ravi123");
        submit(screen, "ravi123", "ravi456", "ravi456");

        Dialog done = nextDialog(null);
        assertEquals("Password changed successfully\nPlease Login again with New Password.", text(done, R.id.message));
        assertEquals("Re-Login", text(done, R.id.positiveBtn));
        done.findViewById(R.id.positiveBtn).performClick();
        MainActivity main = next(screen);

        typeAndLogin(main, "ravi", "ravi123");
        // The wait ends on the error toast, after which nothing may have been started from the
        // login screen.
        waitUntil(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("ravi", text(login("ravi", "ravi456"), R.id.txtuser));
    }

    @Test
    public void localChecksStopTheRequest() {
        ActivityChangePassword screen = openChangePassword("meena", "meena123");
        Dialog before = ShadowDialog.getLatestDialog();
        // Each row holds the old, new and confirm passwords and the expected toast, built so that
        // it passes every earlier check and fails only its own. The second row, for example, has a
        // wrong old password with matching new ones.
        String[][] cases = {
                {"", "x1", "x1", "Please enter Old Password."},
                {"meena12", "x1", "x1", "Old Password does not match."},
                {"meena123", "", "x1", "Please enter New Password."},
                {"meena123", "x1", "", "Please enter Confirm New Password."},
                {"meena123", "x1", "x2", "New Password does not match with Confirm New Password."}};
        for (String[] c : cases) {
            submit(screen, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // An unchanged latest dialog shows that none of the five submissions got as far as showing
        // a result dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverRefusalIsShown() throws Exception {
        ActivityChangePassword screen = openChangePassword("meena", "meena123");
        // the password is changed elsewhere meanwhile, so the screen's local check still passes
        CustomHttpClient.executeHttpGetToken(AppUtils.DOMAIN_URL
                + "changePassWord?oldPassword=meena123&newPassword=other1&confirmPassword=other1", token(screen));

        submit(screen, "meena123", "meena456", "meena456");
        Dialog info = nextDialog(null);
        assertEquals("Change Password", text(info, R.id.title));
        // This wording differs from the local message (lower-case p, no full stop), which shows
        // that it came from the server.
        assertEquals("Old password does not match", text(info, R.id.message));
    }
}
