/*
 * Runs a device-replacement screen where the user picks a customer, builds a list of vehicle
 * changes (old IMEI, new IMEI, vehicle number) and submits them together in one
 * token-authenticated POST. A customer is found either by a name search or by mobile number; both
 * fill the name and mobile fields. Opening the add-vehicle dialog starts two background lookups
 * that fill the old and new IMEI spinners, and from it the user can register a further old device
 * IMEI. Requests run either on plain threads that report back through a Handler built on the UI
 * thread, or on AsyncTasks. Every request sends the token loaded from shared preferences in
 * onCreate.
 */
package com.welnevia.quickquotes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welnevia.quickquotes.model.ModelAddVehicle;
import com.welnevia.quickquotes.model.ModelCompany;
import com.welnevia.quickquotes.model.ModelMobileCompany;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All network results land on the UI thread, so the list fields below are only read and changed
 * there. Both Handler-based threads and AsyncTask.onPostExecute deliver to that thread.
 */
public class ActivityNewReplacement extends Activity {
    private EditText autoCompleteCompany, input_mobileno, input_remark1;
    private ImageView linlay_backoperator, imgsearch_comp, imgsearch_imei;
    private ListView ListViewlast;
    /**
     * The three spinner fields are assigned when their dialogs are inflated, not in onCreate. The
     * AsyncTasks below write adapters into them, so a task must only be started after the matching
     * spinner has been assigned.
     */
    private Spinner spin_oldimei, spin_newimei, spin_gpstracker;
    /**
     * Cleared and refilled by each name search, then handed to the pick-list dialog's adapter as
     * its backing list.
     */
    private List<ModelCompany> companyList = new ArrayList<ModelCompany>();
    /**
     * Cleared and refilled by each mobile-number lookup. It backs the pick-list dialog shown for
     * that search.
     */
    private List<ModelMobileCompany> companymobileList = new ArrayList<ModelMobileCompany>();
    /**
     * Holds the old-device IMEIs fetched for the chosen customer, and backs spin_oldimei. The
     * add-vehicle button refuses to add a row while this list is empty.
     */
    private List<String> oldImeiList = new ArrayList<String>();
    /**
     * Holds the new-device IMEIs fetched for the signed-in user, and backs spin_newimei. It is
     * checked for emptiness in the same way as oldImeiList.
     */
    private List<String> newImeiList = new ArrayList<String>();
    /**
     * Holds the vehicle changes the user has added. It persists across add-vehicle dialogs until
     * the activity ends. Each entry becomes one element of vehicleChanges in the final POST.
     * Deleting a row in adapterVehicle removes the entry from this same list.
     */
    private List<ModelAddVehicle> addvehicleList = new ArrayList<ModelAddVehicle>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newreplacement);


        linlay_backoperator = (ImageView) findViewById(R.id.linlay_backoperator);
        autoCompleteCompany = (EditText) findViewById(R.id.autoCompleteCompany);
        imgsearch_comp = (ImageView) findViewById(R.id.imgsearch_comp);
        input_mobileno = (EditText) findViewById(R.id.input_mobileno);
        imgsearch_imei = (ImageView) findViewById(R.id.imgsearch_imei);
        input_remark1 = (EditText) findViewById(R.id.input_remark1);
        ListViewlast = (ListView) findViewById(R.id.ListViewlast);
        Button btnaddvehicle = (Button) findViewById(R.id.btnaddvehicle);
        Button btnrecharge = (Button) findViewById(R.id.btnrecharge);
        // The user name, pin and token are copied into static AppUtils fields. Every request in
        // this activity reads the token from there, and getNewImei reads the user name. A missing
        // preference becomes an empty string, not null.
        SharedPreferences loginPreferences = PreferenceManager.getDefaultSharedPreferences(ActivityNewReplacement.this);
        AppUtils.USER_NAME = loginPreferences.getString("username", "");
        AppUtils.PIN = loginPreferences.getString("pin", "");
        AppUtils.TOKEN = loginPreferences.getString("tokenpref", "");

        // The name search sends the typed text to GETCOMPANY_URL. It parses a list of
        // {CompanyName, MobileNumber} and shows them in a full-screen pick list. Picking a row
        // fills both the name and mobile fields.
        imgsearch_comp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    String mobilenumber = autoCompleteCompany.getText().toString().trim();
                    // The text must be at least 4 characters long: "Acm" (3) is rejected with a
                    // dialog, while "Acme" (4) is sent.
                    if (mobilenumber.length() > 3) {
                        // The URL-encoded search text replaces each "<mob>" token in the template.
                        // replaceAll treats both arguments as regex and replacement syntax, but
                        // URL encoding leaves no "$" or "\" in the replacement.
                        final String fnlurl = AppUtils.GETCOMPANY_URL.replaceAll("<mob>", URLEncoder.encode(mobilenumber));
                        try {
                            final ProgressDialog progressDialog88 = ProgressDialog.show(ActivityNewReplacement.this, "Sending Request!!!", "Please Wait...");
                            // The blocking HTTP call runs on this thread. Its reply text is stored
                            // in the thread's own res field, and one Message is posted to
                            // grpmessageHandler2 when the call finishes. The progress dialog shown
                            // just above stays up until that Message is handled.
                            Thread logthrd = new Thread() {
                                String res = "";

                                @Override
                                public void run() {
                                    Message msg = Message.obtain();
                                    // what is set to 2 before the request, so the handler takes
                                    // its branch whether the request succeeded or threw. On a
                                    // failure, res still holds "".
                                    msg.what = 2;
                                    try {
                                        res = CustomHttpClient.executeHttpGetToken(fnlurl, AppUtils.TOKEN);
                                        Bundle b = new Bundle();
                                        b.putString("text", res);
                                        msg.setData(b);

                                    } catch (Exception e) {
                                        Bundle b = new Bundle();
                                        b.putString("text", res);
                                        msg.setData(b);
                                        e.printStackTrace();
                                    }
                                    grpmessageHandler2.sendMessage(msg);
                                }

                                // This field is initialised while the Thread object is constructed
                                // inside onClick on the main thread. The no-argument Handler
                                // therefore binds to the main looper, and handleMessage can touch
                                // views. The handler reads res directly.
                                @SuppressLint("HandlerLeak")
                                private Handler grpmessageHandler2 = new Handler() {
                                    @Override
                                    public void handleMessage(Message grpmsg2) {
                                        super.handleMessage(grpmsg2);
                                        if (grpmsg2.what == 2) {
                                            progressDialog88.dismiss();
                                            // The list is cleared before parsing, so a failed or
                                            // non-true reply leaves it empty. The code after the
                                            // try block then shows "Data not available." For a
                                            // non-true status, the server's message has already
                                            // been shown.
                                            companyList.clear();
                                            try {

                                                JSONObject jsonobj = new JSONObject(res);


                                                String status = jsonobj.getString("status");
                                                String message = jsonobj.getString("message");
                                                // The status field is compared after trimming and
                                                // ignoring case, so "True" and " true " both count.
                                                // Any missing field throws a JSONException, which
                                                // lands in the catch below and leaves the list
                                                // empty.
                                                if (status.trim().equalsIgnoreCase("true")) {
                                                    String data = jsonobj.getString("data");
                                                    JSONArray json = new JSONArray(data);

                                                    for (int i = 0; i < json.length(); i++) {
                                                        JSONObject obj = json.getJSONObject(i);
                                                        ModelCompany bb = new ModelCompany();

                                                        try {
                                                            // replaceAll("^null$", "") clears a value that is
                                                            // exactly the text null, as org.json returns for a
                                                            // JSON null. The values "null" and "nullable" become
                                                            // "" and "nullable". A missing key is caught, and
                                                            // the field is set to "".
                                                            bb.setCompanyName(obj.getString("CompanyName").replaceAll("^null$", "").trim());
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            bb.setCompanyName("");
                                                        }
                                                        try {
                                                            bb.setMobileNumber(obj.getString("MobileNumber").replaceAll("^null$", "").trim());
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            bb.setMobileNumber("");
                                                        }
                                                        companyList.add(bb);
                                                    }
                                                } else {
                                                    AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Info", message);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {

                                                // The pick list opens only when at least one company
                                                // was parsed. The dialog is shown before its adapter
                                                // is attached; the adapter's row tap dismisses it.
                                                if (companyList.size() > 0) {
                                                    final Dialog dialog1 = new Dialog(ActivityNewReplacement.this);
                                                    dialog1.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
                                                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                    View promptView = layoutInflater.inflate(R.layout.dialoglist, null);
                                                    dialog1.setContentView(promptView);
                                                    dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                                                    try {
                                                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                    } catch (Exception e) {
                                                    }
                                                    dialog1.show();
                                                    ListView listView = (ListView) promptView.findViewById(R.id.ListView01);
                                                    manufacturerAdaptercompany adapter = new manufacturerAdaptercompany(ActivityNewReplacement.this, companyList, companyList, dialog1);
                                                    listView.setAdapter(adapter);
                                                    listView.setTextFilterEnabled(true);
                                                    adapter.notifyDataSetChanged();
                                                } else {
                                                    AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Sorry!!!", "Data not available.");

                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                };
                            };
                            logthrd.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Sorry!!!", "To search Customer need atleast 4 characters.");
                    }
                } catch (Exception e) {
                }

            }
        });

        // Opens the add-vehicle dialog for the customer name currently typed. It fetches that
        // customer's old IMEIs and the user's new IMEIs, lets the user register an old IMEI, and
        // appends one vehicle change to addvehicleList.
        btnaddvehicle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    final String strcompany1 = autoCompleteCompany.getText().toString().trim();

                    // Only an empty name is rejected here. The name is captured as strcompany1 and
                    // reused, unchanged, by the IMEI lookup and the add-old-IMEI request.
                    if (strcompany1.length() <= 0) {
                        AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Sorry!!!", "Invalid Customer Name");

                    } else {
                        final Dialog viewDialog1123 = new Dialog(ActivityNewReplacement.this);
                        viewDialog1123.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
                        viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View promptView = layoutInflater.inflate(R.layout.dialog_addvehiclereplacement, null);
                        viewDialog1123.setContentView(promptView);
                        viewDialog1123.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        try {
                            viewDialog1123.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        } catch (Exception e) {
                        }
                        // The dialog cannot be cancelled with back or by tapping outside. It
                        // closes only through its back image, the add-IMEI image, or a successful
                        // add.
                        viewDialog1123.setCancelable(false);
                        viewDialog1123.show();

                        ImageView linlay_backoperator55 = (ImageView) promptView.findViewById(R.id.linlay_backoperator55);
                        ImageView imgaddimei = (ImageView) promptView.findViewById(R.id.imgaddimei);
                        // These spinners are assigned before getOldImei and getNewImei are
                        // started. Those tasks' onPostExecute calls set adapters on them.
                        spin_oldimei = (Spinner) promptView.findViewById(R.id.spin_oldimei);
                        spin_newimei = (Spinner) promptView.findViewById(R.id.spin_newimei);
                        EditText input_vehicleno = (EditText) promptView.findViewById(R.id.input_vehicleno);
                        Button btnaddvehicle = (Button) promptView.findViewById(R.id.btnaddvehicle);

                        // The old-IMEI task runs on the thread pool and fills the spinner later.
                        // Until it finishes, oldImeiList is empty, and the add button reports "Old
                        // IMEI not available."
                        try {
                            getOldImei(strcompany1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The new-IMEI request does not depend on the customer. It runs in
                        // parallel with the old-IMEI request.
                        try {
                            getNewImei();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Closes the vehicle dialog and opens a second dialog that registers one
                        // old device IMEI with a GPS tracker, location and remark. The vehicle
                        // dialog is not reopened afterwards.
                        imgaddimei.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {

                                viewDialog1123.dismiss();
                                try {
                                    final Dialog viewDialog11234 = new Dialog(ActivityNewReplacement.this);
                                    viewDialog11234.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
                                    viewDialog11234.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    LayoutInflater layoutInflater11234 = (LayoutInflater) ActivityNewReplacement.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View promptView11234 = layoutInflater11234.inflate(R.layout.dialog_addoldimei, null);
                                    viewDialog11234.setContentView(promptView11234);
                                    viewDialog11234.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                                    try {
                                        viewDialog11234.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    } catch (Exception e) {
                                    }
                                    viewDialog11234.setCancelable(false);
                                    viewDialog11234.show();

                                    ImageView linlay_backoperator99 = (ImageView) promptView11234.findViewById(R.id.linlay_backoperator99);
                                    spin_gpstracker = (Spinner) promptView11234.findViewById(R.id.spin_gpstracker);
                                    final EditText input_deviceimeino = (EditText) promptView11234.findViewById(R.id.input_deviceimeino);
                                    final EditText input_devicelocation = (EditText) promptView11234.findViewById(R.id.input_devicelocation);
                                    final EditText input_deviceremark = (EditText) promptView11234.findViewById(R.id.input_deviceremark);
                                    Button btnaddimeino = (Button) promptView11234.findViewById(R.id.btnaddimeino);

                                    // AppUtils.gpstrackerList is static and outlives this
                                    // activity. It is fetched only when empty; otherwise the
                                    // cached names fill the spinner at once. spin_gpstracker was
                                    // assigned just above, as the async fill requires.
                                    try {
                                        if (AppUtils.gpstrackerList.size() <= 0) {
                                            try {
                                                getAllGPStrackerList();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            try {
                                                spinnerStringAdapter aa = new spinnerStringAdapter(ActivityNewReplacement.this, R.layout.spinner, AppUtils.gpstrackerList);
                                                spin_gpstracker.setAdapter(aa);
                                                aa.notifyDataSetChanged();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    linlay_backoperator99.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {
                                            viewDialog11234.dismiss();
                                        }
                                    });

                                    // Checks the inputs, then asks CHECKIMEI_URL whether the IMEI
                                    // is already known. Only when the status is not true does it
                                    // POST the new IMEI to ADDOLDIMEI_URL. The two requests are
                                    // chained through two nested thread/handler pairs.
                                    btnaddimeino.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {

                                            final String strdevimei = input_deviceimeino.getText().toString().trim();
                                            final String strdevloc = input_devicelocation.getText().toString().trim();
                                            final String strdevrmk = input_deviceremark.getText().toString().trim();

                                            // The IMEI must be at least 2 characters long. The
                                            // customer name must also be at least 2 characters
                                            // long here, though the outer check accepted a name of
                                            // 1 character.
                                            if (strdevimei.length() <= 1) {
                                                AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Sorry!!!", "Invalid Device IMEI Number.");

                                            } else if (strcompany1.length() <= 1) {
                                                AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Sorry!!!", "Invalid Device From.");

                                            } else {
                                                if (AppUtils.gpstrackerList.size() == 0) {
                                                    AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Sorry!!!", "Invalid GPS Tracker.");

                                                } else {
                                                    if (AppUtils.gpstrackerList.size() > 0) {
                                                        // The selected item exists because the list is
                                                        // non-empty and the same list backs the adapter. An
                                                        // empty tracker name is rejected below.
                                                        final String gpstracker = spin_gpstracker.getSelectedItem().toString().trim();

                                                        if (gpstracker.length() <= 0) {
                                                            AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Sorry!!!", "Invalid GPS Tracker.");

                                                        } else {
                                                            try {

                                                                final ProgressDialog progressDialog88 = ProgressDialog.show(ActivityNewReplacement.this, "Sending Request!!!", "Please Wait...");
                                                                Thread logthrd = new Thread()

                                                                {
                                                                    String res = "";

                                                                    @Override
                                                                    public void run() {
                                                                        Message msg = Message.obtain();
                                                                        msg.what = 2;
                                                                        try {
                                                                            res = CustomHttpClient.executeHttpGetToken(AppUtils.CHECKIMEI_URL + URLEncoder.encode(strdevimei), AppUtils.TOKEN);
                                                                            Bundle b = new Bundle();
                                                                            b.putString("text", res);
                                                                            msg.setData(b);

                                                                        } catch (Exception e) {
                                                                            Bundle b = new Bundle();
                                                                            b.putString("text", res);
                                                                            msg.setData(b);
                                                                            e.printStackTrace();
                                                                        }

                                                                        grpmessageHandler2.sendMessage(msg);
                                                                    }

                                                                    @SuppressLint("HandlerLeak")
                                                                    private Handler grpmessageHandler2 = new Handler() {
                                                                        @Override
                                                                        public void handleMessage(Message grpmsg2) {
                                                                            super.handleMessage(grpmsg2);
                                                                            if (grpmsg2.what == 2) {
                                                                                progressDialog88.dismiss();
                                                                                System.out.println("res==" + res);

                                                                                try {

                                                                                    JSONObject jsonobj = new JSONObject(res);


                                                                                    String status = jsonobj.getString("status");
                                                                                    String message = jsonobj.getString("message");
                                                                                    // An allocated IMEI is reported; otherwise it is registered as an old device
                                                                                    if (status.trim().equalsIgnoreCase("true")) {
                                                                                        String data = jsonobj.getString("data");
                                                                                        JSONArray json = new JSONArray(data);

                                                                                        String strmsg = "";
                                                                                        // Each pass overwrites strmsg, so the dialog text
                                                                                        // comes from the last array element. An empty data
                                                                                        // array leaves strmsg as "".
                                                                                        for (int i = 0; i < json.length(); i++) {
                                                                                            JSONObject obj = json.getJSONObject(i);
                                                                                            String strgpstracker = obj.getString("gpsTracker").replaceAll("^null$", "").trim();
                                                                                            String strallocatedTo = obj.getString("allocatedTo").replaceAll("^null$", "").trim();

                                                                                            strmsg = "IMEI = " + strdevimei + " is already exist in Database.\nGPS Tracker = " + strgpstracker + "\nAllocated To = " + strallocatedTo;

                                                                                        }
                                                                                        AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Info", strmsg);

                                                                                    } else {
                                                                                        // The dialog closes before the POST starts. An IMEI
                                                                                        // that has to be retried must be typed again in a
                                                                                        // new dialog.
                                                                                        viewDialog11234.dismiss();
                                                                                        JSONArray jsonimei = new JSONArray();
                                                                                        try {
                                                                                            jsonimei.put(strdevimei);
                                                                                        } catch (Exception e) {
                                                                                            e.printStackTrace();
                                                                                        }

                                                                                        // The body has the form {gpstracker, devicefrom,
                                                                                        // devicelocation, remark, imeiNumbers:[imei]}, with
                                                                                        // imeiNumbers always holding a single element. A
                                                                                        // JSONException on put is only logged, and the
                                                                                        // partial object is sent.
                                                                                        JSONObject jsonobjpp = new JSONObject();
                                                                                        try {
                                                                                            jsonobjpp.put("gpstracker", gpstracker);
                                                                                            jsonobjpp.put("devicefrom", strcompany1);
                                                                                            jsonobjpp.put("devicelocation", strdevloc);
                                                                                            jsonobjpp.put("remark", strdevrmk);
                                                                                            jsonobjpp.put("imeiNumbers", jsonimei);
                                                                                        } catch (Exception e) {
                                                                                            e.printStackTrace();
                                                                                        }

                                                                                        final String jsonString = jsonobjpp.toString();
                                                                                        System.out.println(jsonString);
                                                                                        try {

                                                                                            final ProgressDialog progressDialog883 = ProgressDialog.show(ActivityNewReplacement.this, "Sending Request!!!", "Please Wait...");
                                                                                            // A second thread/handler pair is built inside the
                                                                                            // first handler. This still runs on the main thread,
                                                                                            // so its Handler also binds to the main looper.
                                                                                            Thread logthrd = new Thread()

                                                                                            {
                                                                                                String res = "";

                                                                                                @Override
                                                                                                public void run() {
                                                                                                    Message msg = Message.obtain();
                                                                                                    msg.what = 2;
                                                                                                    try {
                                                                                                        res = CustomHttpClient.executeHttpPostToken(AppUtils.ADDOLDIMEI_URL, jsonString, AppUtils.TOKEN);
                                                                                                        Bundle b = new Bundle();
                                                                                                        b.putString("text", res);
                                                                                                        msg.setData(b);

                                                                                                    } catch (Exception e) {
                                                                                                        Bundle b = new Bundle();
                                                                                                        b.putString("text", res);
                                                                                                        msg.setData(b);
                                                                                                        e.printStackTrace();
                                                                                                    }

                                                                                                    grpmessageHandler2.sendMessage(msg);
                                                                                                }

                                                                                                @SuppressLint("HandlerLeak")
                                                                                                private Handler grpmessageHandler2 = new Handler() {
                                                                                                    @Override
                                                                                                    public void handleMessage(Message grpmsg2) {
                                                                                                        super.handleMessage(grpmsg2);
                                                                                                        if (grpmsg2.what == 2) {
                                                                                                            progressDialog883.dismiss();
                                                                                                            System.out.println("res==" + res);

                                                                                                            try {

                                                                                                                JSONObject jsonobj = new JSONObject(res);


                                                                                                                String status = jsonobj.getString("status");
                                                                                                                String message = jsonobj.getString("message");
                                                                                                                // Success and failure both show the server's
                                                                                                                // message; only the dialog title differs.
                                                                                                                if (status.trim().equalsIgnoreCase("true")) {

                                                                                                                    AppUtils.getInfoDialog1(ActivityNewReplacement.this, "IMEI Add", message);
                                                                                                                } else {
                                                                                                                    AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Info", message);
                                                                                                                }

                                                                                                            } catch (Exception e) {
                                                                                                                // A reply that cannot be parsed as JSON, including
                                                                                                                // "" after a failed request, is shown raw in the
                                                                                                                // dialog.
                                                                                                                AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Info", res);
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                };
                                                                                            };
                                                                                            logthrd.start();
                                                                                        } catch (Exception e) {

                                                                                            AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Info", e.getMessage());

                                                                                        }


                                                                                    }

                                                                                } catch (Exception e) {
                                                                                    AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Info", res);
                                                                                }
                                                                            }
                                                                        }
                                                                    };
                                                                };
                                                                logthrd.start();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        });

                        linlay_backoperator55.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                viewDialog1123.dismiss();
                            }
                        });

                        // Adds one row to addvehicleList from the two spinners and the
                        // vehicle-number field, then closes the dialog and redraws the list below
                        // the form.
                        btnaddvehicle.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // Both IMEI lists must be non-empty before any spinner is read.
                                // This also covers the window where the lookup tasks have not yet
                                // returned.
                                if (oldImeiList.size() > 0) {
                                    if (newImeiList.size() > 0) {
                                        final String oldim = spin_oldimei.getSelectedItem().toString().trim();
                                        final String newimei = spin_newimei.getSelectedItem().toString().trim();
                                        final String vehicleno = input_vehicleno.getText().toString().trim();

                                        if (oldim.length() <= 0) {
                                            AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Sorry!!!", "Invalid Old IMEI.");

                                        } else if (newimei.length() <= 0) {
                                            AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Sorry!!!", "Invalid New IMEI.");

                                        } else if (vehicleno.length() <= 1) {
                                            AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Sorry!!!", "Invalid Vehicle Number.");

                                        } else {
                                            try {
                                                // No duplicate check is made, so the same old/new
                                                // pair can be added more than once.
                                                ModelAddVehicle bb = new ModelAddVehicle();
                                                bb.setOldValue(oldim);
                                                bb.setNewValue(newimei);
                                                bb.setVehicalnumber(vehicleno);
                                                addvehicleList.add(bb);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            viewDialog1123.dismiss();
                                            try {
                                                // A new adapter is created over the shared
                                                // addvehicleList each time. Later deletions then
                                                // refresh whichever adapter is current.
                                                adapterVehicle aa = new adapterVehicle(ActivityNewReplacement.this, addvehicleList);
                                                ListViewlast.setAdapter(aa);
                                                aa.notifyDataSetChanged();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    } else {
                                        AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Info", "New IMEI not available.");
                                    }

                                } else {
                                    AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Info", "Old IMEI not available.");
                                }
                            }
                        });


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Despite its name, this button submits the replacement. It validates the form, serialises
        // addvehicleList, POSTs it to NEWREPLACEMENT_URL, and on success offers to return home.
        btnrecharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                final String strcompany = autoCompleteCompany.getText().toString().trim();
                final String strmobile = input_mobileno.getText().toString().trim();
                final String strlocation = input_remark1.getText().toString().trim();
                // The name must be non-empty, the mobile at least 10 characters and the location
                // at least 2 characters. For example, "987654321" (9) fails and "9876543210" (10)
                // passes.
                if (strcompany.length() <= 0) {
                    AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Sorry!!!", "Invalid Customer Name");
                } else if (strmobile.length() <= 9) {
                    AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Sorry!!!", "Invalid Customer Number");
                } else if (strlocation.length() <= 1) {
                    AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Sorry!!!", "Invalid Location");
                } else {
                    if (addvehicleList.size() <= 0) {
                        AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Sorry!!!", "Please Add Vehicle");

                    } else {

                        // Each ModelAddVehicle becomes {oldValue, newValue, vehicalnumber}, in
                        // list order. An entry whose put fails is skipped, and the others are
                        // still sent.
                        JSONArray jsonjobarray = new JSONArray();
                        for (int i = 0; i < addvehicleList.size(); i++) {

                            try {
                                JSONObject jsonobjtask = new JSONObject();
                                jsonobjtask.put("oldValue", addvehicleList.get(i).getOldValue());
                                jsonobjtask.put("newValue", addvehicleList.get(i).getNewValue());
                                jsonobjtask.put("vehicalnumber", addvehicleList.get(i).getVehicalnumber());
                                jsonjobarray.put(jsonobjtask);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The request body is {clientfrom, contact, location,
                        // vehicleChanges:[...]}. The remark field input_remark1 supplies the
                        // location value.
                        JSONObject jsonobjpp = new JSONObject();
                        try {
                            jsonobjpp.put("clientfrom", strcompany);
                            jsonobjpp.put("contact", strmobile);
                            jsonobjpp.put("location", strlocation);
                            jsonobjpp.put("vehicleChanges", jsonjobarray);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        final String jsonString = jsonobjpp.toString();
                        System.out.println(jsonString);
                        try {

                            final ProgressDialog progressDialog88 = ProgressDialog.show(ActivityNewReplacement.this, "Sending Request!!!", "Please Wait...");
                            Thread logthrd = new Thread() {
                                String res = "";

                                @Override
                                public void run() {
                                    Message msg = Message.obtain();
                                    msg.what = 2;
                                    try {
                                        res = CustomHttpClient.executeHttpPostToken(AppUtils.NEWREPLACEMENT_URL, jsonString, AppUtils.TOKEN);
                                        Bundle b = new Bundle();
                                        b.putString("text", res);
                                        msg.setData(b);

                                    } catch (Exception e) {
                                        Bundle b = new Bundle();
                                        b.putString("text", res);
                                        msg.setData(b);
                                        e.printStackTrace();
                                    }

                                    grpmessageHandler2.sendMessage(msg);
                                }

                                @SuppressLint("HandlerLeak")
                                private Handler grpmessageHandler2 = new Handler() {
                                    @Override
                                    public void handleMessage(Message grpmsg2) {
                                        super.handleMessage(grpmsg2);
                                        if (grpmsg2.what == 2) {
                                            progressDialog88.dismiss();
                                            System.out.println("res==" + res);

                                            try {

                                                JSONObject jsonobj = new JSONObject(res);


                                                String status = jsonobj.getString("status");
                                                String message = jsonobj.getString("message");
                                                // A true status opens the success dialog, whose OK
                                                // button leaves for the home screen. Any other
                                                // status shows the server's message and keeps the
                                                // form and its vehicle list.
                                                if (status.trim().equalsIgnoreCase("true")) {

                                                    getInfoDialogsucc("New Replacement", message);
                                                } else {
                                                    AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Info", message);
                                                }

                                            } catch (Exception e) {
                                                AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Info", res);
                                            }
                                        }
                                    }
                                };
                            };
                            logthrd.start();
                        } catch (Exception e) {

                            AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Info", e.getMessage());

                        }
                    }

                }

            }
        });

        // Although its name refers to IMEI, this image looks up customers by the typed mobile
        // number at GETCOMPANYBYMOBILE_URL. It shows them in the same pick-list layout used by the
        // name search.
        imgsearch_imei.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                final String strmobile = input_mobileno.getText().toString().trim();
                // At least 10 characters are required, matching the submit button's check on the
                // same field.
                if (strmobile.length() <= 9) {
                    AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Sorry!!!", "Invalid Customer Number.");
                } else {

                    final String fnlurl = AppUtils.GETCOMPANYBYMOBILE_URL.replaceAll("<mob>", URLEncoder.encode(strmobile));
                    try {
                        final ProgressDialog progressDialog88 = ProgressDialog.show(ActivityNewReplacement.this, "Sending Request!!!", "Please Wait...");
                        Thread logthrd = new Thread() {
                            String res = "";

                            @Override
                            public void run() {
                                Message msg = Message.obtain();
                                msg.what = 2;
                                try {
                                    res = CustomHttpClient.executeHttpGetToken(fnlurl, AppUtils.TOKEN);
                                    Bundle b = new Bundle();
                                    b.putString("text", res);
                                    msg.setData(b);

                                } catch (Exception e) {
                                    Bundle b = new Bundle();
                                    b.putString("text", res);
                                    msg.setData(b);
                                    e.printStackTrace();
                                }
                                grpmessageHandler2.sendMessage(msg);
                            }

                            @SuppressLint("HandlerLeak")
                            private Handler grpmessageHandler2 = new Handler() {
                                @Override
                                public void handleMessage(Message grpmsg2) {
                                    super.handleMessage(grpmsg2);
                                    if (grpmsg2.what == 2) {
                                        // The list is cleared before parsing. A failed request
                                        // therefore shows "Data not available." The JSON keys here
                                        // are lower-case (companyname, mobilenumber), unlike the
                                        // name search.
                                        companymobileList.clear();
                                        progressDialog88.dismiss();

                                        try {

                                            JSONObject jsonobj = new JSONObject(res);


                                            String status = jsonobj.getString("status");
                                            String message = jsonobj.getString("message");
                                            if (status.trim().equalsIgnoreCase("true")) {
                                                String data = jsonobj.getString("data");
                                                JSONArray json = new JSONArray(data);

                                                for (int i = 0; i < json.length(); i++) {
                                                    JSONObject obj = json.getJSONObject(i);
                                                    ModelMobileCompany bb = new ModelMobileCompany();

                                                    try {
                                                        bb.setCompanyname(obj.getString("companyname").replaceAll("^null$", "").trim());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        bb.setCompanyname("");
                                                    }
                                                    try {
                                                        bb.setMobilenumber(obj.getString("mobilenumber").replaceAll("^null$", "").trim());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        bb.setMobilenumber("");
                                                    }
                                                    companymobileList.add(bb);
                                                }
                                            } else {
                                                AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Info", message);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Unlike the name search, this block has no surrounding
                                        // try. An exception while building the dialog would
                                        // propagate out of handleMessage.
                                        if (companymobileList.size() > 0) {
                                            final Dialog dialog1 = new Dialog(ActivityNewReplacement.this);
                                            dialog1.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND, LayoutParams.FLAG_DIM_BEHIND);
                                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            View promptView = layoutInflater.inflate(R.layout.dialoglist, null);
                                            dialog1.setContentView(promptView);
                                            dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                                            try {
                                                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            } catch (Exception e) {
                                            }
                                            dialog1.show();
                                            ListView listView = (ListView) promptView.findViewById(R.id.ListView01);
                                            manufacturerAdaptermobile adapter = new manufacturerAdaptermobile(ActivityNewReplacement.this, companymobileList, companymobileList, dialog1);
                                            listView.setAdapter(adapter);
                                            listView.setTextFilterEnabled(true);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Sorry!!!", "Data not available.");

                                        }
                                    }
                                }
                            };
                        };
                        logthrd.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // Finishes this screen and starts HomeScreenActivity explicitly, the same as
        // onBackPressed. Any unsent vehicle rows are discarded.
        linlay_backoperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNewReplacement.this.finish();
                Intent intent = new Intent(ActivityNewReplacement.this, HomeScreenActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Lists ModelCompany names in the pick-list dialog. A tap copies the name and mobile number
     * into the form and dismisses the dialog passed to the constructor.
     */
    public class manufacturerAdaptercompany extends BaseAdapter {

        private Context context;
        private List<ModelCompany> translst11, translst1122;
        private LayoutInflater inflater = null;
        private ViewHolder holder;
        private Dialog viewDialog11;

        public class ViewHolder {
            public TextView row00;

        }

        public manufacturerAdaptercompany(Context context, List<ModelCompany> translst, List<ModelCompany> allItems, Dialog viewDialog1123) {

            this.context = context;
            this.translst11 = translst;
            this.translst1122 = allItems;
            this.viewDialog11 = viewDialog1123;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through convertView. The ViewHolder kept in the view's tag avoids a
         * repeated findViewById. The click listener is replaced on every bind, so it always refers
         * to the current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (convertView == null) {


                vi = inflater.inflate(R.layout.spinnertitle, parent, false);
                holder = new ViewHolder();

                holder.row00 = (TextView) vi.findViewById(R.id.spinnerTargetttl);

                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            final ModelCompany mm = translst11.get(position);


            holder.row00.setText(mm.getCompanyName());
            // The row is read again from translst11 at click time. Dismissing first and then
            // setting the fields leaves the chosen values in the form.
            holder.row00.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String companyname = translst11.get(position).getCompanyName();
                    String mobilenumber =  translst11.get(position).getMobileNumber();
                    viewDialog11.dismiss();
                    autoCompleteCompany.setText("" + companyname);
                    input_mobileno.setText("" + mobilenumber);

                }
            });
            return vi;
        }


    }

    /**
     * This adapter mirrors manufacturerAdaptercompany for ModelMobileCompany rows. It uses the
     * lower-case getters and fills the same two form fields.
     */
    public class manufacturerAdaptermobile extends BaseAdapter {

        private Context context;
        private List<ModelMobileCompany> translst11, translst1122;
        private LayoutInflater inflater = null;
        private ViewHolder holder;
        private Dialog viewDialog11;

        public class ViewHolder {
            public TextView row00;

        }

        public manufacturerAdaptermobile(Context context, List<ModelMobileCompany> translst, List<ModelMobileCompany> allItems, Dialog viewDialog1123) {

            this.context = context;
            this.translst11 = translst;
            this.translst1122 = allItems;
            this.viewDialog11 = viewDialog1123;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (convertView == null) {


                vi = inflater.inflate(R.layout.spinnertitle, parent, false);
                holder = new ViewHolder();

                holder.row00 = (TextView) vi.findViewById(R.id.spinnerTargetttl);

                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            final ModelMobileCompany mm = translst11.get(position);


            holder.row00.setText(mm.getCompanyname());
            holder.row00.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String companyname = translst11.get(position).getCompanyname();
                    String mobilenumber =  translst11.get(position).getMobilenumber();
                    viewDialog11.dismiss();
                    autoCompleteCompany.setText("" + companyname);
                    input_mobileno.setText("" + mobilenumber);

                }
            });
            return vi;
        }


    }

    /**
     * Spinner adapter over a String list. The closed spinner shows black text in R.layout.spinner;
     * each drop-down row is inflated from spinnertitle.
     */
    public class spinnerStringAdapter extends ArrayAdapter<String> {
        private Context activity;
        private List<String> data;

        LayoutInflater inflater;

        public spinnerStringAdapter(Context context, int textViewResourceId,
                                    List<String> values) {
            // With this constructor, ArrayAdapter inflates textViewResourceId itself and requires
            // that layout's root to be a TextView. getView relies on this when it casts the
            // result.
            super(context, textViewResourceId, values);
            activity = context;
            data = values;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * The base view is reused, with its text colour set to black and its text set from data.
         * This fixes the colour whatever the layout declares.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView txt = (TextView) super.getView(position, convertView,
                    parent);

            txt.setTextColor(Color.parseColor("#000000"));
            txt.setText(data.get(position));
            return txt;


        }

        /**
         * A new row is inflated on every call, and convertView is not reused. Each drop-down row
         * is therefore a fresh spinnertitle view.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            View row = inflater.inflate(R.layout.spinnertitle, parent, false);
            String itemdata = data.get(position);
            TextView txt = (TextView) row.findViewById(R.id.spinnerTargetttl);
            txt.setText(itemdata);
            return row;

        }
    }

    /**
     * Shows a non-cancellable success dialog. OK finishes this activity and opens
     * HomeScreenActivity; Cancel only closes the dialog, leaving the submitted form and vehicle
     * list on screen.
     */
    private void getInfoDialogsucc(final String header, final String description) {
        final Dialog dialog = new Dialog(ActivityNewReplacement.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fancyalertdialog);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("" + header);


        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText("" + description);
        Button negativeBtn = (Button) dialog.findViewById(R.id.negativeBtn);
        negativeBtn.setText("Cancel");
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        Button positiveBtn = (Button) dialog.findViewById(R.id.positiveBtn);
        positiveBtn.setText("OK");
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivityNewReplacement.this.finish();
                Intent intent = new Intent(ActivityNewReplacement.this, HomeScreenActivity.class);
                startActivity(intent);
            }
        });

        dialog.show();
    }


    /**
     * Draws addvehicleList as three-line rows, each with a delete image that asks for confirmation
     * before removing the entry.
     */
    public class adapterVehicle extends BaseAdapter {

        private Context context;
        private List<ModelAddVehicle> translst11;
        private LayoutInflater inflater = null;
        private ViewHolder holder;

        public class ViewHolder {
            public ImageView imgdelete;
            public TextView row00;


        }

        public adapterVehicle(Context context, List<ModelAddVehicle> translst11) {
            this.context = context;
            // The list reference is kept, not copied. Removals from addvehicleList and
            // notifyDataSetChanged on this adapter stay in step.
            this.translst11 = translst11;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (convertView == null) {


                vi = inflater.inflate(R.layout.singlebordertextrow, parent, false);
                holder = new ViewHolder();

                holder.row00 = (TextView) vi.findViewById(R.id.txtstr1);
                holder.imgdelete = (ImageView) vi.findViewById(R.id.imgdelete);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            final ModelAddVehicle bb = translst11.get(position);


            holder.row00.setText("Old IMEI : " + bb.getOldValue() + "\nNew IMEI : " + bb.getNewValue() + "\nVehicle Number : " + bb.getVehicalnumber());
            // The listener captures the row's model and its old IMEI when the row is bound. The
            // confirmation text is built from those captured values.
            holder.imgdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        final String oldimei = bb.getOldValue();
                        String str = "Old IMEI : " + oldimei + "\nNew IMEI : " + bb.getNewValue() + "\nVehicle Number : " + bb.getVehicalnumber();

                        final Dialog dialog1 = new Dialog(ActivityNewReplacement.this);
                        dialog1.getWindow();
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.setContentView(R.layout.fancyalertdialog);
                        try {
                            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        } catch (Exception e) {
                        }
                        dialog1.setCancelable(false);
                        dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                        TextView title = (TextView) dialog1.findViewById(R.id.title);
                        title.setText("Delete !!!");


                        TextView message = (TextView) dialog1.findViewById(R.id.message);
                        message.setText("Are you sure want to Delete below Vehicle?\n\n" + str);
                        Button negativeBtn = (Button) dialog1.findViewById(R.id.negativeBtn);
                        negativeBtn.setText("Cancel");
                        negativeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();

                            }
                        });

                        Button positiveBtn = (Button) dialog1.findViewById(R.id.positiveBtn);
                        positiveBtn.setText("DELETE");
                        positiveBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    // Entries are matched by old IMEI, not by position. The first
                                    // entry with an equal old IMEI is removed, and the loop stops.
                                    // Breaking right after remove(i) also avoids indexing past a
                                    // shifted list.
                                    for (int i = 0; i < addvehicleList.size(); i++) {
                                        if (addvehicleList.get(i).getOldValue().equals(oldimei)) {
                                            addvehicleList.remove(i);
                                            adapterVehicle.this.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog1.dismiss();


                            }
                        });
                        dialog1.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            return vi;
        }


    }

    /**
     * Fetches the GPS tracker names into the static AppUtils.gpstrackerList and binds them to
     * spin_gpstracker. It takes no parameters.
     */
    private class getAllGPStrackerListAsynk extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {


            try {
                String sendtoken_url = AppUtils.GETGPSTRACKER_URL;
                System.out.println("sendtoken_url : " + sendtoken_url);
                String JsonResponse = CustomHttpClient.executeHttpGetToken(sendtoken_url,AppUtils.TOKEN);
                System.out.println("forecastJsonStr : " + JsonResponse);
                return JsonResponse;
            } catch (Exception e) {
                e.printStackTrace();
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            // The shared cache is cleared before parsing. A failed fetch leaves it empty, so the
            // next add-IMEI dialog fetches again.
            AppUtils.gpstrackerList.clear();
            try {
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                String message = obj.getString("message");
                if (status.equalsIgnoreCase("true")) {
                    String data = obj.getString("data");
                    JSONArray jarry = new JSONArray(data);

                    for (int i = 0; i < jarry.length(); i++) {
                        JSONObject json_data = jarry.getJSONObject(i);
                        try {
                            AppUtils.gpstrackerList.add(json_data.getString("gpstracker").replaceAll("^null$", "").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The adapter is set even when the list is empty. Submitting in that state is stopped
            // by the gpstrackerList size check in the add-IMEI handler.
            try {
                spinnerStringAdapter dad = new spinnerStringAdapter(ActivityNewReplacement.this, R.layout.spinner, AppUtils.gpstrackerList);
                spin_gpstracker.setAdapter(dad);
                dad.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getAllGPStrackerList() {
        try {
            getAllGPStrackerListAsynk task = new getAllGPStrackerListAsynk();
            // From Honeycomb on, plain execute() runs tasks one at a time. The thread pool lets
            // this task run alongside the IMEI lookups.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the old IMEIs for one customer name, passed as params[0], and binds them to
     * spin_oldimei.
     */
    private class getOldImeiAsynk extends AsyncTask<String, Void, String> {
        String comname = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list is emptied as the task starts, so the add button sees it as unavailable
            // while the request is in flight.
            oldImeiList.clear();
        }

        @Override
        protected String doInBackground(String... params) {
           comname = params[0];

            try {
                // The customer name is URL-encoded and appended to GETOLDIMEI_URL.
                String sendtoken_url = AppUtils.GETOLDIMEI_URL + URLEncoder.encode(comname);
                System.out.println("sendtoken_url : " + sendtoken_url);
                String JsonResponse = CustomHttpClient.executeHttpGetToken(sendtoken_url,AppUtils.TOKEN);
                System.out.println("forecastJsonStr : " + JsonResponse);
                return JsonResponse;
            } catch (Exception e) {
                e.printStackTrace();
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            oldImeiList.clear();
            try {
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                String message = obj.getString("message");
                if (status.equalsIgnoreCase("true")) {
                    String data = obj.getString("data");
                    JSONArray jarry = new JSONArray(data);

                    for (int i = 0; i < jarry.length(); i++) {
                        JSONObject json_data = jarry.getJSONObject(i);
                        try {
                            oldImeiList.add(json_data.getString("imeinumber").replaceAll("^null$", "").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Unlike the new-IMEI and GPS tasks, an unparsable reply here is shown to the
                // user, including an exception message returned from doInBackground.
                AppUtils.getInfoDialog1(ActivityNewReplacement.this, "Info", "" + result);
            }

            try {
                spinnerStringAdapter dad = new spinnerStringAdapter(ActivityNewReplacement.this, R.layout.spinner, oldImeiList);
                spin_oldimei.setAdapter(dad);
                dad.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts getOldImeiAsynk for the given name on the same executor choice as
     * getAllGPStrackerList.
     */
    private void getOldImei(String comname) {
        try {
            getOldImeiAsynk task = new getOldImeiAsynk();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,comname);
            } else {
                task.execute(comname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the new IMEIs available to the signed-in user and binds them to spin_newimei. The
     * same list is cleared at start and on result, as in getOldImeiAsynk.
     */
    private class getNewImeiAsynk extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            newImeiList.clear();
        }

        @Override
        protected String doInBackground(String... params) {


            try {
                // The user name read from preferences in onCreate is appended as-is, without URL
                // encoding.
                String sendtoken_url = AppUtils.GETNEWIMEI_URL + AppUtils.USER_NAME;
                System.out.println("sendtoken_url : " + sendtoken_url);
                String JsonResponse = CustomHttpClient.executeHttpGetToken(sendtoken_url,AppUtils.TOKEN);
                System.out.println("forecastJsonStr : " + JsonResponse);
                return JsonResponse;
            } catch (Exception e) {
                e.printStackTrace();
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            newImeiList.clear();
            try {
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                String message = obj.getString("message");
                if (status.equalsIgnoreCase("true")) {
                    String data = obj.getString("data");
                    JSONArray jarry = new JSONArray(data);

                    for (int i = 0; i < jarry.length(); i++) {
                        JSONObject json_data = jarry.getJSONObject(i);
                        try {
                            newImeiList.add(json_data.getString("imeinumber").replaceAll("^null$", "").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                spinnerStringAdapter dad = new spinnerStringAdapter(ActivityNewReplacement.this, R.layout.spinner, newImeiList);
                spin_newimei.setAdapter(dad);
                dad.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts getNewImeiAsynk on the thread pool from Honeycomb on, or with execute() below it.
     */
    private void getNewImei() {
        try {
            getNewImeiAsynk task = new getNewImeiAsynk();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        ActivityNewReplacement.this.finish();
        startActivity(new Intent(ActivityNewReplacement.this,HomeScreenActivity.class));
    }
}
