/*
 * Drives the new replacement screen, where a customer's installed device is swapped for one the
 * user holds. The steps used here, such as choosing a customer by a typed prefix, opening the
 * vehicle dialog with its two IMEI lists and submitting with a location, come from
 * ReplaceReturnSteps. Checks cover which IMEIs each list offers, who holds each device after a
 * replacement, the order of the form's checks, and a server refusal that deleting a row clears.
 */
package com.welnevia.quickquotes;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class NewReplacementTest extends ReplaceReturnSteps {

    @Test
    public void replacementSwapsTheDevicesAndIsListedWithItsVehicle() {
        Activity a = openForCustomer("ravi", "ravi123", R.id.menu_newreplacement, "Sharma");
        // Choosing by "Sharma" fills both the company and its mobile number.
        assertEquals("Sharma Logistics", text(a, R.id.autoCompleteCompany));
        assertEquals("9876543210", text(a, R.id.input_mobileno));

        Dialog vehicle = openVehicle(a);
        Spinner olds = loaded(vehicle, R.id.spin_oldimei), news = loaded(vehicle, R.id.spin_newimei);
        // The old IMEIs are the customer's installed devices and the new ones those ravi holds;
        // neither list starts with a placeholder.
        assertEquals(asList("356938035643805", "862095051234564"), items(olds));
        assertEquals(asList("356938035643801", "356938035643802", "356938035643803", "862095051234561"), items(news));
        select(olds, "862095051234564");
        select(news, "356938035643803");
        type(vehicle, R.id.input_vehicleno, "MH12CD5678");
        vehicle.findViewById(R.id.btnaddvehicle).performClick();
        // One row shows the old IMEI, the new IMEI and the vehicle number.
        assertEquals(asList("Old IMEI : 862095051234564\nNew IMEI : 356938035643803\nVehicle Number : MH12CD5678"),
                rows(listOf(a), R.id.txtstr1));

        Dialog done = submit(a, "Pune");
        assertEquals("New Replacement", text(done, R.id.title));
        done.findViewById(R.id.positiveBtn).performClick();

        // the customer now holds the new device and the user the old one
        Activity again = clickToNext(next(a), R.id.menu_newreplacement);
        pickCustomer(again, "Sharma");
        Dialog check = openVehicle(again);
        List<String> customers = items(loaded(check, R.id.spin_oldimei));
        List<String> users = items(loaded(check, R.id.spin_newimei));
        // 803 went to Sharma Logistics and 564 came back to ravi.
        assertTrue(customers.contains("356938035643803") && !customers.contains("862095051234564"));
        assertTrue(users.contains("862095051234564") && !users.contains("356938035643803"));

        // Goes back to the home screen and opens the all-time replacement list.
        Activity list = openList(clickToNext(again, R.id.linlay_backoperator), R.id.txtreplacement_alltime_count);
        assertEquals(asList("Customer Name : Sharma Logistics"), rows(listOf(list), R.id.txtstr1));
        assertEquals(asList("Vehicle No : MH12CD5678\nOld IMEI : 862095051234564\nNew IMEI : 356938035643803"),
                rows(listOf(list), R.id.txtstr5));
    }

    @Test
    public void addVehicleNeedsCustomerBothImeisAndVehicleNumber() {
        Activity a = clickToNext(login("ravi", "ravi123"), R.id.menu_newreplacement);
        assertEquals("Invalid Customer Name", message(clickForDialog(a, R.id.btnaddvehicle)));

        pickCustomer(a, "Metro Cabs");
        Dialog vehicle = openVehicle(a);
        // Metro Cabs has no device to replace, so the old IMEI list is empty and the add stops
        // there.
        assertEquals("Old IMEI not available.", message(clickForDialog(vehicle, R.id.btnaddvehicle)));
        vehicle.findViewById(R.id.linlay_backoperator55).performClick();

        pickCustomer(a, "Sharma");
        vehicle = openVehicle(a);
        type(vehicle, R.id.input_vehicleno, "M");
        // With both lists filled, a one-letter vehicle number is the next failure.
        assertEquals("Invalid Vehicle Number.", message(clickForDialog(vehicle, R.id.btnaddvehicle)));

        // a user who holds no device has nothing to give
        Activity empty = openForCustomer("suresh", "suresh123", R.id.menu_newreplacement, "Sharma");
        assertEquals("New IMEI not available.", message(clickForDialog(openVehicle(empty), R.id.btnaddvehicle)));
    }

    @Test
    public void addInAReopenedVehicleDialogBeforeItsListsArriveSaysSo() {
        Activity a = openForCustomer("ravi", "ravi123", R.id.menu_newreplacement, "Sharma");
        openVehicle(a).findViewById(R.id.linlay_backoperator55).performClick();
        // opened again: its lists arrive only when the main looper next runs
        a.findViewById(R.id.btnaddvehicle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnaddvehicle).performClick();
        // Sharma does have old IMEIs, yet the add finds empty lists because they have not arrived.
        assertEquals("Old IMEI not available.", message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void submitChecksTheFormShowsARefusalAndSendsWhatIsLeftAfterADelete() {
        Activity a = clickToNext(login("ravi", "ravi123"), R.id.menu_newreplacement);
        assertEquals("Invalid Customer Name", message(clickForDialog(a, R.id.btnrecharge)));
        pickCustomer(a, "Sharma");
        type(a, R.id.input_mobileno, "987654321");
        assertEquals("Invalid Customer Number", message(clickForDialog(a, R.id.btnrecharge)));
        type(a, R.id.input_mobileno, "9876543210");
        // The location given to submit is checked after the number; "P" fails, and with "Pune" the
        // missing vehicle is next.
        assertEquals("Invalid Location", message(submit(a, "P")));
        assertEquals("Please Add Vehicle", message(submit(a, "Pune")));

        addReplacementVehicle(a, "356938035643805", "356938035643801", "MH12AB1234");
        // Both rows use 801 as the new IMEI; the dialog accepts it twice, and the server refuses
        // the submit.
        addReplacementVehicle(a, "862095051234564", "356938035643801", "MH12CD5678");
        Dialog refused = submit(a, "Pune");
        assertEquals("Info", text(refused, R.id.title));
        assertEquals("IMEI 356938035643801 is listed twice", message(refused));
        refused.dismiss();

        ListView list = listOf(a);
        // Deleting the second row leaves a single use of 801, so the same submit then succeeds.
        Dialog confirm = clickForDialog(row(list, 1).findViewById(R.id.imgdelete));
        assertEquals("Delete !!!", text(confirm, R.id.title));
        confirm.findViewById(R.id.positiveBtn).performClick();
        assertEquals(asList("Old IMEI : 356938035643805\nNew IMEI : 356938035643801\nVehicle Number : MH12AB1234"),
                rows(list, R.id.txtstr1));
        assertEquals("New Replacement", text(submit(a, "Pune"), R.id.title));
    }
}
