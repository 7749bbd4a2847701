/*
 * Checks that the splash screen starts the login screen on its own and that the login screen shows
 * the app version. It runs under Robolectric directly instead of the shared base, polling every 50
 * ms for up to 10 seconds for the started intent.
 */
package com.welnevia.quickquotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void splashHandsOnToLoginScreenWithVersion() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // take it afterwards.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The login screen is built from the intent the splash screen started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Version : 1.4", ((TextView) main.findViewById(R.id.textversion)).getText().toString());
    }
}
