package com.welnevia.quickquotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Steps a user takes on the new replacement / new return screens and the lists, shared by their tests. */
public abstract class ReplaceReturnSteps extends AppTestBase {

    /** Clicks a view and returns the dialog that the click (or its request) shows. */
    static Dialog clickForDialog(View view) {
        Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        return nextDialog(before);
    }

    static Dialog clickForDialog(Activity a, int id) {
        return clickForDialog(a.findViewById(id));
    }

    static Dialog clickForDialog(Dialog d, int id) {
        return clickForDialog(d.findViewById(id));
    }

    /** Opens the add vehicle dialog and waits for its IMEI lists. */
    static Dialog openVehicle(Activity a) {
        Dialog vehicle = clickForDialog(a, R.id.btnaddvehicle);
        loaded(vehicle, R.id.spin_oldimei);
        if (vehicle.findViewById(R.id.spin_newimei) != null) {
            loaded(vehicle, R.id.spin_newimei);
        }
        return vehicle;
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    static void type(Dialog d, int id, String value) {
        ((EditText) d.findViewById(id)).setText(value);
    }

    static String message(Dialog d) {
        return text(d, R.id.message);
    }

    /** Searches the customer by name and picks the first match in the look-up dialog. */
    static void pickCustomer(Activity a, String name) {
        type(a, R.id.autoCompleteCompany, name);
        Dialog found = clickForDialog(a, R.id.imgsearch_comp);
        ListView rows = found.findViewById(R.id.ListView01);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.spinnerTargetttl).performClick();
    }

    /** Logs in, opens the screen through its home tile and picks the customer. */
    static Activity openForCustomer(String user, String password, int tile, String customer) {
        Activity a = clickToNext(login(user, password), tile);
        pickCustomer(a, customer);
        return a;
    }

    /** The spinner of the dialog once its list has arrived from the server. */
    static Spinner loaded(Dialog d, int id) {
        Spinner s = d.findViewById(id);
        waitUntil(() -> s.getAdapter() != null);
        return s;
    }

    static List<String> items(Spinner s) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            out.add(String.valueOf(s.getAdapter().getItem(i)));
        }
        return out;
    }

    /** Selects the item as a user's tap does (one selection event), and lets the screen react. */
    static void select(Spinner s, String item) {
        s.setSelection(items(s).indexOf(item), false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens "add old IMEI" from the add vehicle dialog and waits for the tracker list. */
    static Dialog openAddOldImei(Activity a) {
        Dialog add = clickForDialog(openVehicle(a), R.id.imgaddimei);
        loaded(add, R.id.spin_gpstracker);
        return add;
    }

    static Dialog addOldImei(Dialog add, String tracker, String imei) {
        select((Spinner) add.findViewById(R.id.spin_gpstracker), tracker);
        type(add, R.id.input_deviceimeino, imei);
        type(add, R.id.input_devicelocation, "Depot");
        type(add, R.id.input_deviceremark, "found in vehicle");
        return clickForDialog(add, R.id.btnaddimeino);
    }

    /** On the replacement screen: adds one vehicle change through the add vehicle dialog. */
    static void addReplacementVehicle(Activity a, String oldImei, String newImei, String vehicleNo) {
        Dialog vehicle = openVehicle(a);
        select(loaded(vehicle, R.id.spin_oldimei), oldImei);
        select(loaded(vehicle, R.id.spin_newimei), newImei);
        type(vehicle, R.id.input_vehicleno, vehicleNo);
        vehicle.findViewById(R.id.btnaddvehicle).performClick();
    }

    /**
     * On the return screen: picks the IMEI in the add vehicle dialog and waits for the screen's check of it.
     * Returns the dialog that refuses it, or null when the screen accepts it.
     */
    static Dialog chooseReturnImei(Spinner imeis, String imei) {
        int toasts = ShadowToast.shownToastCount();
        Dialog before = ShadowDialog.getLatestDialog();
        select(imeis, imei);
        waitUntil(() -> ShadowToast.shownToastCount() > toasts || ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null;
    }

    /** On the return screen: adds one vehicle through the add vehicle dialog. */
    static void addReturnVehicle(Activity a, String imei, String vehicleNo) {
        Dialog vehicle = openVehicle(a);
        chooseReturnImei(loaded(vehicle, R.id.spin_oldimei), imei);
        type(vehicle, R.id.input_vehicleno, vehicleNo);
        vehicle.findViewById(R.id.btnaddvehicle).performClick();
    }

    /** Submits the screen with the location and returns the dialog it shows. */
    static Dialog submit(Activity a, String location) {
        type(a, R.id.input_remark1, location);
        return clickForDialog(a, R.id.btnrecharge);
    }

    /** Opens a list screen from its home tile and waits for its records. */
    static Activity openList(Activity home, int tile) {
        Activity list = clickToNext(home, tile);
        waitUntil(() -> listOf(list).getAdapter() != null);
        return list;
    }

    /** The text of the given view in each row of a list. */
    static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(text(adapter.getView(i, null, list), id));
        }
        return out;
    }

    static ListView listOf(Activity a) {
        return a.findViewById(R.id.ListViewlast);
    }
}
