/*
 * Holds app-wide constants and shared state: endpoint strings built by appending a path to one
 * base string, the preference keys used to persist login data, and static lists and strings that
 * any class can read or replace. It also has one helper that shows a modal two-button message
 * dialog. Nothing here is synchronized, so the static lists are plain shared ArrayLists that
 * callers fill and clear themselves; the login screen clears every list each time it is created.
 */
package com.welnevia.quickquotes;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welnevia.quickquotes.model.ModelProfile;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * Base for every endpoint below; each constant is this string plus a path, so changing it
     * moves all requests at once.
     */
    public static final String DOMAIN_URL = "https://api.stockapp.example:8080/android/";
    public static final String LOGIN_URL = DOMAIN_URL+ "loginUserAccounts";
    public static final String LOGOUT_URL = DOMAIN_URL+ "logoutUserAccounts";
    public static final String PROFILE_URL = DOMAIN_URL+ "getUserDetails";
    public static final String GETALLCOUNT_URL = DOMAIN_URL+ "getCounts";
    /**
     * Angle-bracket markers such as <opwd>, <npwd> and <cpwd> are literal text in these constants;
     * nothing in this class fills them in.
     */
    public static final String CHANGEPASSWORD_URL = DOMAIN_URL+ "changePassWord?oldPassword=<opwd>&newPassword=<npwd>&confirmPassword=<cpwd>";
    public static final String GETSERVICECALLTYPE_URL = DOMAIN_URL+ "getAllServiceCallType";
    public static final String NEWINSTALLATION_URL = DOMAIN_URL+ "addClientInstallation";
    /**
     * Constants ending in '=' take their value by direct concatenation, for example
     * GETMANUTRAKRFROMIMEI_INSTALLATION_URL + imei yields imeinumber= followed by that imei.
     */
    public static final String GETMANUTRAKRFROMIMEI_INSTALLATION_URL = DOMAIN_URL+ "getManufactureTracker?imeinumber=";
    public static final String NEWRETURN_URL = DOMAIN_URL+ "addClientReturn";
    /**
     * List endpoints fix page=0 and size=5000 inside the string, so the paging values can only
     * change by editing the constant.
     */
    public static final String STOCKIN_URL = DOMAIN_URL+ "stockin?page=0&size=5000";
    public static final String STOCKOUT_URL = DOMAIN_URL+ "stockout?page=0&size=5000";
    public static final String NEWREPLACEMENT_URL = DOMAIN_URL+ "addClientReplacement";
    public static final String GETRETURNLIST_URL = DOMAIN_URL+ "clientreturnsto?page=0&size=5000&fromDate=<fdt>&toDate=<tdt>";
    public static final String GETREPLACEMENTLIST_URL = DOMAIN_URL+ "getClientReplacementList?page=0&size=5000&fromDate=<fdt>&toDate=<tdt>";
    public static final String GETINSTALLATIONLIST_URL = DOMAIN_URL+ "clientinstallationout?page=0&size=5000&fromDate=<fdt>&toDate=<tdt>";
    public static final String ADDSERVICECALL_URL = DOMAIN_URL+ "addServiceCall";
    public static final String ADDOLDIMEI_URL = DOMAIN_URL+ "addOldDevice";
    public static final String GETSERVICECALLLIST_URL = DOMAIN_URL+ "myServiceCallList?page=0&size=5000&status=<stt>&fromDate=<fdt>&toDate=<tdt>";
    /**
     * Ends with '/', so an identifier appended to it becomes a path segment rather than a query
     * parameter.
     */
    public static final String UPDATESERVICECALL_URL = DOMAIN_URL+ "updateServiceCall/";
    public static final String GETNEWIMEI_URL = DOMAIN_URL+ "getNewImeiByAccountFromTo?AccountFromTo=";
    public static final String GETOLDIMEI_URL = DOMAIN_URL+ "getOldImeiByClientFrom?clientfrom=";
    public static final String DEVICEMASTER_URL = DOMAIN_URL+ "deviceAllocatedToMe?page=0&size=5000";
    public static final String CHECKIMEI_URL = DOMAIN_URL+ "getManufactureTrackerAllocated?imeinumber=";
    public static final String GETCOMPANY_URL = DOMAIN_URL+ "getCompany?searchTerm=<mob>";
    public static final String GETCOMPANYBYMOBILE_URL = DOMAIN_URL+ "getclientDetailsByMobileNumber?searchTerm=<mob>";
    public static final String GETALLUSER_URL = DOMAIN_URL+ "getAllUserAccount";
    public static final String GETSTORELOCATION_URL = DOMAIN_URL+ "getAllStoreLocationList";
    public static final String SENDSTOCKTRANSFER_URL = DOMAIN_URL+ "addStockTransfer";
    public static final String GETHISTORYBYIMEI_URL = DOMAIN_URL+ "getAllDataByImeiNumber?imeiNumber=";
    public static final String GETDEVICEBYIMEI_URL = DOMAIN_URL+ "getDataByImeiNumber?imeiNumber=";
    public static final String DEVICECOUNT_URL = DOMAIN_URL+ "devicecounts";
    public static final String GETMANUFACTURER_URL = DOMAIN_URL+ "getAllGpsManuFacturerList";
    public static final String GETGPSTRACKER_URL = DOMAIN_URL+ "getAllGpsTrackerList";
    public static final String GETINVENTORYSTATUS_URL = DOMAIN_URL+ "getAllInventoryStatus";
    public static final String GETIMEIFROMCRITERIA_URL = DOMAIN_URL+ "getImeiNumberByCriteria?gpsmanufacturer=<mnf>&gpstracker=<tkr>&accountfrom=<acfrm>";

    /**
     * Keys into the default SharedPreferences; the login button writes all four once input passes
     * validation, and onCreate reads the username, pin and remember-me keys.
     */
    public static final String USER_NAME_EDIT_TEXT_PREFERENCE = "username";
    public static final String PIN_EDIT_TEXT_PREFERENCE = "pin";
    public static final String TOKEN_PREFERENCE = "tokenpref";
    public static final String REMEMBERME_PREFERENCE = "rememberpref";

    /**
     * Shared mutable lists with no locking; MainActivity.onCreate clears all seven, so data cached
     * here is dropped whenever the login screen is created.
     */
    public static List<ModelProfile> profileList = new ArrayList<ModelProfile>();
    public static List<String> manufactureList = new ArrayList<String>();
    public static List<String> gpstrackerList = new ArrayList<String>();
    public static List<String> serviceCallTypeList = new ArrayList<String>();
    public static List<String> inventorystatusList = new ArrayList<String>();
    public static List<String> alluseraccList = new ArrayList<String>();
    public static List<String> storelocationList = new ArrayList<String>();

    /**
     * Static strings that start empty; nothing in this class assigns them.
     */
    public static String USER_NAME = "";
    public static String PIN = "";
    public static String TOKEN = "";

    /**
     * Shows a non-cancelable, full-width dialog from the fancyalertdialog layout with title and st
     * as its texts; both buttons only dismiss it, so the method returns at once and reports no
     * choice to the caller. Any exception, such as a null view lookup, is printed and swallowed,
     * and no dialog appears if it happens before show.
     */
    public static void getInfoDialog1(Context context,String title,String st) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.fancyalertdialog);
            // Kept in its own try so a failure setting the transparent background still lets the
            // rest of the dialog be built and shown.
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e) {
            }
            // Back presses and outside touches do not dismiss it; only the two buttons can.
            dialog.setCancelable(false);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Stretches the window to the full screen width while its height follows the content.
            dialog.getWindow().setLayout(layoutParams.width, layoutParams.height);
            final TextView title2 = (TextView) dialog.findViewById(R.id.title);
            final TextView msg = (TextView) dialog.findViewById(R.id.message);

            // Concatenating with "" turns a null title or message into the text "null" instead of
            // throwing.
            title2.setText(""+title);
            msg.setText(""+st);

            final Button negativeBtn = (Button) dialog.findViewById(R.id.negativeBtn);
            negativeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            final Button positiveBtn = (Button) dialog.findViewById(R.id.positiveBtn);
            positiveBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            // Shown last, after both listeners are attached; like any Dialog it needs the main
            // thread and a Context that can host a window, such as an Activity.
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
