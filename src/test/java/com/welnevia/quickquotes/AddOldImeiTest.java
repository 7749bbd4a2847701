/*
 * Checks that the replacement and the return screens both register an old device for a picked
 * customer through the add-old-IMEI dialog, after which the device is listed in the vehicle
 * dialog's old-IMEI spinner. The third test walks both screens through the dialog's refusals in
 * turn: an empty IMEI, a customer name typed but never picked, and an IMEI the server already
 * holds, which comes back under an Info title.
 */
package com.welnevia.quickquotes;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Spinner;

import org.junit.Test;

public class AddOldImeiTest extends ReplaceReturnSteps {

    /**
     * The server's three-line reply for an IMEI already held, naming its tracker and its holder.
     */
    private static final String KNOWN = "IMEI = 868003031111113 is already exist in Database.\n"
            + "GPS Tracker = TS101\nAllocated To = Kaveri Transports";

    @Test
    public void replacementScreenRegistersAnOldDeviceForTheCustomer() {
        Activity a = openForCustomer("ravi", "ravi123", R.id.menu_newreplacement, "Metro Cabs");
        Dialog add = openAddOldImei(a);
        assertEquals(asList("FMB920", "FMB130", "GT06N", "AT4", "TS101"),
                items((Spinner) add.findViewById(R.id.spin_gpstracker)));

        Dialog added = addOldImei(add, "GT06N", "862095059999991");
        assertEquals("IMEI Add", text(added, R.id.title));
        assertEquals("Old device added: IMEI 862095059999991 (GT06N) held by Metro Cabs", message(added));

        assertEquals(asList("862095059999991"), items(loaded(openVehicle(a), R.id.spin_oldimei)));
    }

    @Test
    public void returnScreenRegistersAnOldDeviceForTheCustomer() {
        Activity a = openForCustomer("ravi", "ravi123", R.id.menu_newreturn, "Metro Cabs");
        Dialog added = addOldImei(openAddOldImei(a), "AT4", "862095059999992");
        assertEquals("IMEI Add", text(added, R.id.title));

        // Unlike the replacement screen, the return screen's spinner starts with a Select IMEI...
        // prompt ahead of the device.
        assertEquals(asList("Select IMEI...", "862095059999992"), items(loaded(openVehicle(a), R.id.spin_oldimei)));
    }

    @Test
    public void bothScreensRefuseAMissingImeiAHolderlessNameAndAKnownImei() {
        for (int tile : new int[] {R.id.menu_newreplacement, R.id.menu_newreturn}) {
            Activity a = clickToNext(login("ravi", "ravi123"), tile);
            type(a, R.id.autoCompleteCompany, "M");
            Dialog add = openAddOldImei(a);
            assertEquals("Invalid Device IMEI Number.", message(addOldImei(add, "FMB920", "")));
            assertEquals("Invalid Device From.", message(addOldImei(add, "FMB920", "862095059999993")));
            // Closing the dialog lets the customer be picked properly before the dialog is opened
            // again for the known IMEI.
            add.findViewById(R.id.linlay_backoperator99).performClick();

            pickCustomer(a, "Metro Cabs");
            Dialog known = addOldImei(openAddOldImei(a), "FMB920", "868003031111113");
            assertEquals("Info", text(known, R.id.title));
            assertEquals(KNOWN, message(known));
        }
    }
}
