/*
 * Drives the new return screen through the steps shared with the replacement tests: log in, pick a
 * customer, add vehicles through the add vehicle dialog's IMEI spinner, and submit with a
 * location. The first test follows one return back to the home screen's count and into the all
 * time return list. The second shows the spinner refusing an IMEI not yet on the return and the
 * one already on it, then accepting a freshly added IMEI. The others cover a customer name holding
 * an ampersand and each validation message in the order the screen checks them.
 */
package com.welnevia.quickquotes;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewReturnTest extends ReplaceReturnSteps {

    @Test
    public void returnBringsTheDeviceBackToTheUserAndIsListed() {
        HomeScreenActivity home = login("ravi", "ravi123");
        // The same count is awaited as 5 after the submit, so this baseline of 4 is what lets that
        // rise show the return was stored.
        waitForDeviceCount(home, 4);
        Activity a = clickToNext(home, R.id.menu_newreturn);
        pickCustomer(a, "Sharma");

        Dialog vehicle = openVehicle(a);
        Spinner imeis = loaded(vehicle, R.id.spin_oldimei);
        // Position 0 is the placeholder, followed by the IMEIs offered for this customer.
        assertEquals(asList("Select IMEI...", "356938035643805", "862095051234564"), items(imeis));
        // chooseImei gives null when the IMEI is accepted and the refusal dialog otherwise, as the
        // second test relies on.
        assertNull(chooseImei(imeis, "356938035643805"));
        assertEquals("IMEI Matched", ShadowToast.getTextOfLatestToast());
        // Accepting the IMEI fills in its tracker model in the dialog.
        assertEquals("FMB920", text(vehicle, R.id.txtgpsimei));
        type(vehicle, R.id.input_vehicleno, "MH12AB1234");
        vehicle.findViewById(R.id.btnaddvehicle).performClick();
        // The added vehicle becomes one row on the screen, with its three fields joined by
        // newlines.
        assertEquals(asList("IMEI : 356938035643805\nTracker : FMB920\nVehicle Number : MH12AB1234"),
                rows(listOf(a), R.id.txtstr1));

        Dialog done = submit(a, "Pune");
        assertEquals("New Return", text(done, R.id.title));
        done.findViewById(R.id.positiveBtn).performClick();

        // The success dialog's positive button starts a new home screen, which next returns.
        HomeScreenActivity back = next(a);
        waitForDeviceCount(back, 5);
        Activity list = openList(back, R.id.txtreturn_alltime_count);
        assertEquals(asList("From - To : Sharma Logistics - ravi\nContact No : 9876543210"),
                rows(listOf(list), R.id.txtstr1));
        // The row lists the IMEI, then a dashed rule, then one "IMEI : vehicle number" pair.
        assertEquals(asList("356938035643805\n--------------------------------------------\n356938035643805 : MH12AB1234"),
                rows(listOf(list), R.id.txtstr5));
    }

    @Test
    public void onlyAnotherImeiOfTheSameManufacturerAndTrackerJoinsTheFirst() {
        Activity a = openForCustomer("ravi", "ravi123", R.id.menu_newreturn, "Sharma");
        // Adds a second IMEI of tracker FMB920, the same tracker as the IMEI added next; the "IMEI
        // Add" title confirms it was saved.
        assertEquals("IMEI Add", text(addOldImei(openAddOldImei(a), "FMB920", "356938035649999"), R.id.title));
        addReturnVehicle(a, "356938035643805", "MH12AB1234");

        Dialog vehicle = openVehicle(a);
        Spinner imeis = loaded(vehicle, R.id.spin_oldimei);
        // The first IMEI was never added to this return; the second is already on it. Each refusal
        // shows a dialog and puts the spinner back on the placeholder at 0.
        for (String refused : new String[] {"862095051234564", "356938035643805"}) {
            Dialog refusal = chooseImei(imeis, refused);
            assertNotNull(refused, refusal);
            assertEquals("Data not available. You can not add this IMEI.", message(refusal));
            assertEquals(0, imeis.getSelectedItemPosition());
            refusal.dismiss();
        }
        type(vehicle, R.id.input_vehicleno, "MH12EF9012");
        // Since the refusals left the placeholder selected, adding with only a vehicle number
        // fails on the IMEI check.
        assertEquals("Invalid IMEI.", message(clickForDialog(vehicle, R.id.btnaddvehicle)));

        assertNull(chooseImei(imeis, "356938035649999"));
        assertEquals("IMEI Matched", ShadowToast.getTextOfLatestToast());
        vehicle.findViewById(R.id.btnaddvehicle).performClick();
        // Two rows: the vehicle from addReturnVehicle and this one.
        assertEquals(2, listOf(a).getAdapter().getCount());
        assertEquals("New Return", text(submit(a, "Pune"), R.id.title));
    }

    @Test
    public void customerWithAnAmpersandInTheNameIsOfferedTheDevicesItHolds() {
        Activity a = clickToNext(login("ravi", "ravi123"), R.id.menu_newreturn);
        // The name is typed without the search dialog, so the ampersand stays in the name exactly
        // as typed.
        type(a, R.id.autoCompleteCompany, "A&B Movers");
        assertEquals("IMEI Add", text(addOldImei(openAddOldImei(a), "FMB920", "356938035649999"), R.id.title));
        // The IMEI just added is the only one offered.
        assertEquals(asList("Select IMEI...", "356938035649999"), items(loaded(openVehicle(a), R.id.spin_oldimei)));
    }

    @Test
    public void addVehicleAndSubmitChecks() {
        Activity a = clickToNext(login("ravi", "ravi123"), R.id.menu_newreturn);
        // With no customer, both adding a vehicle and submitting stop at the customer check first.
        assertEquals("Invalid Customer Name", message(clickForDialog(a, R.id.btnaddvehicle)));
        assertEquals("Invalid Customer Name", message(clickForDialog(a, R.id.btnrecharge)));

        pickCustomer(a, "Metro Cabs");
        Dialog vehicle = openVehicle(a);
        // For this customer, adding a vehicle fails with the IMEI message before any vehicle
        // number is checked.
        assertEquals("IMEI not available.", message(clickForDialog(vehicle, R.id.btnaddvehicle)));
        // Closes the dialog through its back layout before another customer is picked.
        vehicle.findViewById(R.id.linlay_backoperator55).performClick();

        pickCustomer(a, "Kaveri");
        // Nine digits are refused; the ten-digit number typed next passes.
        type(a, R.id.input_mobileno, "981234567");
        assertEquals("Invalid Customer Number", message(clickForDialog(a, R.id.btnrecharge)));
        type(a, R.id.input_mobileno, "9812345678");
        // A one-letter location is refused. A valid location then reaches the vehicle check,
        // showing the order number, location, vehicle.
        assertEquals("Invalid Location", message(submit(a, "M")));
        assertEquals("Please Add Vehicle", message(submit(a, "Mysuru")));

        vehicle = openVehicle(a);
        chooseImei(loaded(vehicle, R.id.spin_oldimei), "868003031111113");
        type(vehicle, R.id.input_vehicleno, "K");
        // A one-character vehicle number is refused even though an IMEI is chosen.
        assertEquals("Invalid Vehicle Number.", message(clickForDialog(vehicle, R.id.btnaddvehicle)));
    }
}
