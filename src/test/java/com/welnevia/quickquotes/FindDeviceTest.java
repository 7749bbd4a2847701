/*
 * Exercises the find device screen reached from the home screen's search-IMEI tile: searching by
 * part of an IMEI, opening a result's history dialog, showing server refusals and network failures
 * as toasts, and the camera scan that fills the search box. The private search helper clears old
 * toasts, types the term and clicks the search image. It waits for the list's adapter only when
 * the term is long enough to be sent. To reach the failure paths, tests log the token out with a
 * direct HTTP call or stop the server.
 */
package com.welnevia.quickquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.gun0912.tedpermission.TedPermissionUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Find device (home "search IMEI"): search by part of an IMEI, a device's history, and the scan. */
public class FindDeviceTest extends AppTestBase {

    @Test
    public void findDeviceSearchesPartOfAnImeiAndShowsHistory() {
        ActivityFindDevice find = findDevice();
        // Two characters are refused on the screen itself with a toast, and the list never gets an
        // adapter.
        search(find, "12");
        assertEquals("Invalid IMEI Number.", ShadowToast.getTextOfLatestToast());
        assertNull(listOf(find).getAdapter());

        // Three digits are enough, and matches need not be prefixes: the fourth row's IMEI
        // 862095051234564 holds 123 in its middle.
        ListView list = search(find, "123");
        assertEquals(4, list.getAdapter().getCount());
        View row = row(list, 3);
        assertEquals("IMEI No : 862095051234564", text(row, R.id.txtstr6));
        // The double space is the empty from-part sitting between the label and the dash.
        assertEquals("Device From-To :  - Sharma Logistics", text(row, R.id.txtstr3));

        row.findViewById(R.id.btnhistory).performClick();
        Dialog history = nextDialog(null);
        ListView records = history.findViewById(R.id.ListViewlast1);
        assertEquals(1, records.getAdapter().getCount());
        // Only the first line of the combined text is checked, so the rest of the record's text
        // can change without breaking this.
        assertEquals("Last Action : Installation", text(row(records, 0), R.id.txtstr5).split("\n")[0]);
    }

    @Test
    public void findDeviceShowsTheServersRefusals() throws Exception {
        ActivityFindDevice find = findDevice();
        // 999 passes the length check, so the request goes out and an empty list comes back, with
        // the server's message shown as a toast.
        ListView list = search(find, "999");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("No device found for 999", ShadowToast.getTextOfLatestToast());

        search(find, "356938035643801");
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // Logging the token out with a direct PUT makes the next history request carry a token the
        // server no longer accepts.
        CustomHttpClient.executeHttpPutToken(AppUtils.LOGOUT_URL, token(find));
        row(list, 0).findViewById(R.id.btnhistory).performClick();
        // The refusal shows as a toast, while the dialog still opens with its title and the
        // empty-data message.
        Dialog info = nextDialog(null);
        assertEquals("Invalid or expired token", ShadowToast.getTextOfLatestToast());
        assertEquals("IMEI History", text(info, R.id.title));
        assertEquals("Data not available.", text(info, R.id.message));
    }

    @Test
    public void findDeviceShowsAFailedRequest() {
        ActivityFindDevice find = findDevice();
        ListView list = search(find, "356938035643801");
        assertEquals(1, list.getAdapter().getCount());
        // Stopping the server makes the next request fail to connect, and the exception's own text
        // is what the toast shows.
        server.stop();
        row(list, 0).findViewById(R.id.btnhistory).performClick();
        nextDialog(null);
        assertEquals("java.net.ConnectException: Connection refused", ShadowToast.getTextOfLatestToast());

        search(find, "123");
        // The list already has an adapter from the first search, so the wait is on a toast
        // instead; the reset inside search makes this wait for a new one.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failed search empties the list rather than keeping the earlier row.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("java.net.ConnectException: Connection refused", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanWithoutCameraPermissionOpensNoDialog() {
        ActivityFindDevice find = findDevice();
        Dialog before = ShadowDialog.getLatestDialog();
        find.findViewById(R.id.img_scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No camera permission was granted, so it is reported missing and no scan dialog appears.
        assertFalse(TedPermissionUtil.isGranted(Manifest.permission.CAMERA));
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void scannedCodeFillsTheImeiBoxAndClosesTheScanDialog() {
        ActivityFindDevice find = findDevice();
        shadowOf(find.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        find.findViewById(R.id.img_scan).performClick();
        Dialog scan = nextDialog(null);
        CodeScannerView scanner = scan.findViewById(R.id.scanner_view);

        // Calling decoded directly hands the scanner a result without any camera frame. The idle
        // lets the main looper run the callback that fills the box and dismisses the dialog.
        scanner.getCodeScanner().decoded(new Result("862095051234563", null, null, BarcodeFormat.QR_CODE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("862095051234563", text(find, R.id.input_search));
        assertFalse(scan.isShowing());
    }

    @Test
    public void closingTheScanDialogReleasesTheCamera() {
        ActivityFindDevice find = findDevice();
        shadowOf(find.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        find.findViewById(R.id.img_scan).performClick();
        Dialog scan = nextDialog(null);
        CodeScannerView scanner = scan.findViewById(R.id.scanner_view);
        // The scanner's camera field is read by reflection so its preview state can be checked.
        Camera camera = ReflectionHelpers.getField(scanner.getCodeScanner(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        // Cancelling, as the back key would, must release the camera once the main looper has run.
        scan.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(camera).isReleased());
    }

    private ActivityFindDevice findDevice() {
        // Each test logs in again, so it starts from a fresh home screen and token.
        return (ActivityFindDevice) clickToNext(login("ravi", "ravi123"), R.id.menu_searchimei);
    }

    private static ListView search(ActivityFindDevice find, String term) {
        ListView list = listOf(find);
        // Clearing earlier toasts lets callers tell a new toast from an old one with the same
        // text.
        ShadowToast.reset();
        type(find, R.id.input_search, term);
        find.findViewById(R.id.img_search).performClick();
        // Terms of two characters or fewer are refused before any request, so no adapter ever
        // appears, and waiting for one would fail after the 20-second limit.
        if (term.length() > 2) {
            waitUntil(() -> list.getAdapter() != null);
        }
        return list;
    }
}
