/*
 * Builds the launcher activity, waits until it starts another one, then builds that activity from
 * the started intent, forces a 480 by 800 layout and renders the window into a bitmap written as
 * PNG. The StubServer is started first so the screens have a backend to reach, and is stopped in
 * the finally block even when a step throws.
 */
package com.welnevia.quickquotes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as its host: the launcher (SplashScreen) hands on to the login
 * screen, whose picture is saved to target/login.png, while the backend stand-in serves it.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(AppTestBase.BACKEND.getHost(), AppTestBase.BACKEND.getPort(), "stubs/server/seed.json");
        try {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            // Polls every 50 ms with no upper bound; the loop ends only once the splash screen has
            // started an activity.
            while (shadowOf(splash).peekNextStartedActivity() == null) {
                Thread.sleep(50);
            }
            Intent next = shadowOf(splash).getNextStartedActivity();
            MainActivity login = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
            View screen = login.getWindow().getDecorView();
            // EXACTLY specs plus a layout of the same size fix the frame at 480 by 800, whatever
            // the configured display is.
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/login.png")) {
                // PNG is lossless, so the quality value 100 has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Login screen saved to target/login.png");
        } finally {
            server.stop();
        }
    }
}
