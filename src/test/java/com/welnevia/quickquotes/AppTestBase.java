package com.welnevia.quickquotes;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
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

    /** Creates a fresh login screen. */
    protected static MainActivity loginScreen() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Types the user name and password into the login screen and clicks its login button. */
    protected static void typeAndLogin(MainActivity main, String user, String password) {
        type(main, R.id.et_un, user);
        type(main, R.id.et_pw, password);
        main.findViewById(R.id.btn_login).performClick();
    }

    /** Logs in through the login screen and returns the home screen it opens. */
    protected static HomeScreenActivity login(String user, String password) {
        MainActivity main = loginScreen();
        typeAndLogin(main, user, password);
        return next(main);
    }

    /** The login token that the app keeps in its preferences. */
    protected static String token(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("tokenpref", "");
    }

    /** Waits until the home screen shows the user's device count. */
    protected static void waitForDeviceCount(Activity home, int count) {
        TextView total = home.findViewById(R.id.txtmydevice_count);
        waitUntil(() -> total.getText().toString().equals("My Device Count : " + count));
    }

    /** Clicks the home screen's menu image and returns the side menu dialog it opens. */
    protected static Dialog openSideMenu(Activity home) {
        home.findViewById(R.id.imagemenu).performClick();
        return nextDialog(null);
    }

    /** Opens the side menu of the home screen, clicks the grid item at the given position and creates its screen. */
    protected static <T extends Activity> T openFromMenu(HomeScreenActivity home, int position) {
        GridView grid = openSideMenu(home).findViewById(R.id.gridviewfloat);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return next(home);
    }

    /** Waits for a shown dialog, other than {@code previous} and the progress dialogs, and returns it. */
    protected static Dialog nextDialog(Dialog previous) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != previous && d.isShowing() && !(d instanceof ProgressDialog);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a view and returns the dialog that the click (or its request) shows. */
    protected static Dialog clickForDialog(View view) {
        Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        return nextDialog(before);
    }

    /** Clicks the activity's view with the given id and returns the dialog that it shows. */
    protected static Dialog clickForDialog(Activity activity, int id) {
        return clickForDialog(activity.findViewById(id));
    }

    /** Clicks the dialog's view with the given id and returns the dialog that it shows. */
    protected static Dialog clickForDialog(Dialog dialog, int id) {
        return clickForDialog(dialog.findViewById(id));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The text of the activity's view with the given id. */
    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Types the value into the text field with the given id under the root view. */
    protected static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    /** Types the value into the activity's text field with the given id. */
    protected static void type(Activity activity, int id, String value) {
        type(activity.getWindow().getDecorView(), id, value);
    }

    /** Types the value into the dialog's text field with the given id. */
    protected static void type(Dialog dialog, int id, String value) {
        type(dialog.getWindow().getDecorView(), id, value);
    }

    /** Types the customer's name and mobile number and the remark (location or complaint) of a form screen. */
    protected static void fill(Activity screen, String customer, String mobile, String remark) {
        type(screen, R.id.autoCompleteCompany, customer);
        type(screen, R.id.input_mobileno, mobile);
        type(screen, R.id.input_remark1, remark);
    }

    /** The screen's list of records (ListViewlast). */
    protected static ListView listOf(Activity screen) {
        return screen.findViewById(R.id.ListViewlast);
    }

    /** The screen's list of records, once they have arrived from the server. */
    protected static ListView loadedList(Activity screen) {
        ListView list = listOf(screen);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** Types the search term and waits until the screen's list shows that many records. */
    protected static void search(Activity screen, String term, int expected) {
        type(screen, R.id.input_search, term);
        ListView list = listOf(screen);
        waitUntil(() -> list.getAdapter().getCount() == expected);
    }

    /** The view of the list's row at the given position. */
    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The text of the given view in each row of a list. */
    protected static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(text(adapter.getView(i, null, list), id));
        }
        return out;
    }

    /** The texts of the rows of a picker dialog's list (ListView01). */
    protected static List<String> rows(Dialog picker) {
        return rows((ListView) picker.findViewById(R.id.ListView01), R.id.spinnerTargetttl);
    }

    /** Clicks the row at the given position of a picker dialog's list. */
    protected static void pick(Dialog picker, int i) {
        row(picker.findViewById(R.id.ListView01), i).findViewById(R.id.spinnerTargetttl).performClick();
    }

    /** The items of the spinner, as text. */
    protected static List<String> items(Spinner spinner) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            out.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return out;
    }

    /** Selects the item as a user's tap does (one selection event), and lets the screen react. */
    protected static void select(Spinner spinner, String item) {
        spinner.setSelection(items(spinner).indexOf(item), false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks the IMEI in the add vehicle dialog and waits for the screen's manufacturer/tracker check of it.
     * Returns the dialog that refuses it, or null when the screen accepts it.
     */
    protected static Dialog chooseImei(Spinner imeis, String imei) {
        int toasts = ShadowToast.shownToastCount();
        Dialog before = ShadowDialog.getLatestDialog();
        select(imeis, imei);
        waitUntil(() -> ShadowToast.shownToastCount() > toasts || ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null;
    }
}
