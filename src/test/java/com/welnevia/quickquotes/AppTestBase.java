package com.welnevia.quickquotes;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.function.BooleanSupplier;

/** Runs each test against a fresh backend stand-in, reached as the app reaches its backend. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The app's backend address; the hosts file given to the JVM points its name at this machine. */
    static final URL BACKEND = url(AppUtils.DOMAIN_URL);

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(BACKEND.getHost(), BACKEND.getPort(), "stubs/server/seed.json");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static URL url(String spec) {
        try {
            return new URL(spec);
        } catch (MalformedURLException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app's request threads run and the main looper deliver their results until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks a view of the activity and creates the activity it starts. */
    protected static Activity clickToNext(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        return next(from);
    }

    /** Creates the activity that the given one started, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the login screen and returns the home screen it opens. */
    protected static HomeScreenActivity login(String user, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.et_un)).setText(user);
        ((TextView) main.findViewById(R.id.et_pw)).setText(password);
        return (HomeScreenActivity) clickToNext(main, R.id.btn_login);
    }

    /** Waits for a shown dialog, other than {@code previous} and the progress dialogs, and returns it. */
    protected static Dialog nextDialog(Dialog previous) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != previous && d.isShowing() && !(d instanceof ProgressDialog);
        });
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }
}
