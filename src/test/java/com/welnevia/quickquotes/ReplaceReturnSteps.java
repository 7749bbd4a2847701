package com.welnevia.quickquotes;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Spinner;

/** Steps a user takes on the new replacement / new return screens and the lists, shared by their tests. */
public abstract class ReplaceReturnSteps extends AppTestBase {

    /** Opens the add vehicle dialog and waits for its IMEI lists. */
    static Dialog openVehicle(Activity a) {
        Dialog vehicle = clickForDialog(a, R.id.btnaddvehicle);
        loaded(vehicle, R.id.spin_oldimei);
        if (vehicle.findViewById(R.id.spin_newimei) != null) {
            loaded(vehicle, R.id.spin_newimei);
        }
        return vehicle;
    }

    static String message(Dialog d) {
        return text(d, R.id.message);
    }

    /** Searches the customer by name and picks the first match in the look-up dialog. */
    static void pickCustomer(Activity a, String name) {
        type(a, R.id.autoCompleteCompany, name);
        pick(clickForDialog(a, R.id.imgsearch_comp), 0);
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

    /** On the return screen: adds one vehicle through the add vehicle dialog. */
    static void addReturnVehicle(Activity a, String imei, String vehicleNo) {
        Dialog vehicle = openVehicle(a);
        chooseImei(loaded(vehicle, R.id.spin_oldimei), imei);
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
        loadedList(list);
        return list;
    }
}
