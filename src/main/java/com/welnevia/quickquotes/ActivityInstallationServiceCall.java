/*
 * Records a new service call for a customer. The user finds the customer by a name fragment or by
 * a phone number, using GET requests that carry a token. They pick a match from a full-screen list
 * dialog, which fills the name and number fields. They choose a call type from the shared
 * AppUtils.serviceCallTypeList. Each lookup runs on a plain Thread whose Handler, built on the UI
 * thread, parses a status/message/data JSON reply. That reply feeds either a result list or an
 * info dialog. Submitting posts a JSON record marked Pending, and a success dialog's OK returns to
 * HomeScreenActivity.
 */
package com.welnevia.quickquotes;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welnevia.quickquotes.model.ModelCompany;
import com.welnevia.quickquotes.model.ModelMobileCompany;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityInstallationServiceCall extends Activity {

    private ImageView linlay_backoperator;
    private EditText autoCompleteCompany;
    private ImageView imgsearch_comp;
    private Spinner spin_calltype;
    private TextView txt_calltype;
    private EditText input_mobileno;
    private ImageView imgsearch_imei;
    private EditText input_remark1;
    private EditText input_remark2;
    private Button btnrecharge;
    /**
     * Holds the rows from the latest name search. It is cleared when each reply arrives and handed
     * by reference to manufacturerAdaptercompany, so the open dialog and the activity read the
     * same list.
     */
    private List<ModelCompany> companyList =new ArrayList<>();
    /**
     * Holds the rows from the latest phone-number search. It is cleared on each reply and shared
     * by reference with manufacturerAdaptermobile.
     */
    private List<ModelMobileCompany> companymobileList =new ArrayList<>();

    /**
     * Binds the views and loads the stored credentials before any listener can fire a request. It
     * then wires the search, submit, call-type and back controls, and finally makes sure the
     * call-type list is present, fetching it when it is empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installservicecall);
        linlay_backoperator=(ImageView)findViewById(R.id.linlay_backoperator);
        autoCompleteCompany=(EditText)findViewById(R.id.autoCompleteCompany);
        imgsearch_comp=(ImageView)findViewById(R.id.imgsearch_comp);
        spin_calltype=(Spinner)findViewById(R.id.spin_calltype);
        txt_calltype=(TextView)findViewById(R.id.txt_calltype);
        input_mobileno=(EditText)findViewById(R.id.input_mobileno);
        imgsearch_imei=(ImageView)findViewById(R.id.imgsearch_imei);
        input_remark1=(EditText)findViewById(R.id.input_remark1);
        input_remark2=(EditText)findViewById(R.id.input_remark2);
        btnrecharge=(Button)findViewById(R.id.btnrecharge);
        // The default SharedPreferences supply the session values. A missing key yields an empty
        // string, so later requests then carry an empty token rather than failing here.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        AppUtils.USER_NAME=sharedPreferences.getString("username","");
        AppUtils.PIN=sharedPreferences.getString("pin","");
        // AppUtils.TOKEN is passed to every request on this screen, so it must be set before the
        // click listeners below can run.
        AppUtils.TOKEN = sharedPreferences.getString("tokenpref", "");
        // The name search needs more than three characters. For example "Acme" (length 4) passes
        // and "Acm" (length 3) gets the "atleast 4 characters" dialog. The typed text is trimmed
        // first, so surrounding spaces do not count.
        imgsearch_comp.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                try {
                    String custname=autoCompleteCompany.getText().toString().trim();
                    if(custname.length()>3){
                        // The encoded name replaces the <mob> placeholder in the URL template.
                        // URL-encoding also escapes $ and \, which replaceAll would otherwise
                        // treat as special characters in its replacement string.
                        String fnlurl =
                                AppUtils.GETCOMPANY_URL
                                .replaceAll("<mob>",URLEncoder.encode(custname));
                        try {
                            // The progress dialog is shown on the UI thread before the worker
                            // starts. The handler dismisses it whether the request succeeded or
                            // threw.
                            final ProgressDialog progressDialog88 = ProgressDialog.show(ActivityInstallationServiceCall.this, "Sending Request!!!", "Please Wait...");
                            // An anonymous Thread subclass carries its own res field and Handler,
                            // so run() and handleMessage() share state without any activity-level
                            // fields.
                            Thread t = new Thread() {
                                public void run() {
                                    Message m = Message.obtain();
                                    // The code 2 marks this thread's reply, and the handler
                                    // ignores any other code.
                                    m.what = 2;
                                    try {
                                        // This is the blocking network call, run off the UI
                                        // thread. If it throws, res keeps its initial value, and
                                        // the handler's JSON parse then fails into its catch.
                                        res = CustomHttpClient.executeHttpGetToken(fnlurl,AppUtils.TOKEN);
                                        Bundle bb = new Bundle();
                                        bb.putString("text", res);
                                        m.setData(bb);
                                    } catch (Exception e) {
                                        Bundle bb = new Bundle();
                                        bb.putString("text", res);
                                        m.setData(bb);
                                        e.printStackTrace();
                                    }
                                    // The message is sent from both the success and the failure
                                    // path, so the UI side always runs and the progress dialog is
                                    // always closed.
                                    grpmessageHandler2.sendMessage(m);
                                }

                                // The raw response body is written by run() on the worker thread
                                // and read by handleMessage() on the UI thread. The handler reads
                                // this field, not the bundle's "text" entry.
                                String res = "";
                                // This field initializer runs while the Thread object is
                                // constructed inside onClick, which is on the UI thread. The
                                // no-argument Handler therefore binds to the main looper, and
                                // handleMessage runs where dialogs and views may be touched.
                                private Handler grpmessageHandler2 = new Handler() {
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 2) {
                                            progressDialog88.dismiss();
                                            // The list is cleared before parsing, so rows from an
                                            // earlier search never mix with the new ones, even
                                            // when the new request fails.
                                            companyList.clear();
                                            try {
                                                JSONObject json = new JSONObject(res);
                                                String response = json.getString("status");
                                                String message = json.getString("message");
                                                // The server signals success with a "status" of
                                                // "true", compared after trimming and ignoring case.
                                                // Any other value shows the server's "message" in an
                                                // info dialog.
                                                if (response.trim().equalsIgnoreCase("true")) {
                                                    String data = json.getString("data");
                                                    JSONArray jj=new JSONArray(data);
                                                    for (int iad = 0; iad < jj.length(); iad++) {
                                                        JSONObject jsonobj=jj.getJSONObject(iad);
                                                        ModelCompany ss=new ModelCompany();
                                                        try {
                                                            // org.json returns the text "null" for a JSON null,
                                                            // and the anchored pattern turns only that exact
                                                            // value into an empty string. A name such as
                                                            // "nullsoft" is left unchanged. A missing key is
                                                            // caught and stored as an empty string, so one bad
                                                            // field does not drop the row.
                                                            ss.setCompanyName(jsonobj.getString("CompanyName").replaceAll("^null$","").trim());
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            ss.setCompanyName("");
                                                        }
                                                        try {
                                                            // The mobile number gets the same null-to-empty
                                                            // cleanup and the same fallback as the company name.
                                                            ss.setMobileNumber(jsonobj.getString("MobileNumber").replaceAll("^null$","").trim());
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            ss.setMobileNumber("");
                                                        }
                                                        companyList.add(ss);
                                                    }
                                                } else {
                                                    AppUtils.getInfoDialog1(ActivityInstallationServiceCall.this, "Info", message);
                                                }
                                            } catch (Exception ef) {
                                                ef.printStackTrace();
                                            }
                                            try {
                                                // An empty list can come from a failed parse, a
                                                // false status or an empty data array. In the
                                                // false-status case, both the server's message
                                                // dialog and "Data not available." appear.
                                                if(companyList.size()>0){
                                                    final Dialog dialog = new Dialog(ActivityInstallationServiceCall.this);
                                                    // The window flags are set and the title feature is
                                                    // requested before setContentView, as the platform
                                                    // requires for requestWindowFeature.
                                                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    LayoutInflater inflaterdefclr = (LayoutInflater) ActivityInstallationServiceCall.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                                                    final View viewDialog11 = inflaterdefclr.inflate(R.layout.dialoglist, null);
                                                    dialog.setContentView(viewDialog11);
                                                    // The window size is set after the content, so the
                                                    // dialog fills the screen. The transparent
                                                    // background lets the dialoglist layout draw its own
                                                    // background.
                                                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                                    try {
                                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                    } catch (Exception e) {
                                                    }
                                                    dialog.show();
                                                    ListView listview = (ListView) viewDialog11.findViewById(R.id.ListView01);
                                                    // Both list arguments receive the activity's
                                                    // companyList. Tapping a row fills the name and
                                                    // number fields and closes this dialog.
                                                    manufacturerAdaptercompany adapter = new manufacturerAdaptercompany(ActivityInstallationServiceCall.this, companyList, companyList, dialog);
                                                    listview.setAdapter(adapter);
                                                    listview.setTextFilterEnabled(true);
                                                    adapter.notifyDataSetChanged();
                                                }else{
                                                    AppUtils.getInfoDialog1(ActivityInstallationServiceCall.this, "Sorry!!!", "Data not available.");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                };
                            };
                            t.start();
                        } catch (Exception ev) {
                            ev.printStackTrace();
                        }
                    }else{
                        AppUtils.getInfoDialog1(ActivityInstallationServiceCall.this, "Sorry!!!", "To search Customer need atleast 4 characters.");
                    }
                } catch (Exception e) {
                }

            }
        });
        // Submit checks three things in order: a non-empty customer name, a number longer than
        // nine characters, and a loaded call-type list. Only the first failing check is reported.
        // For example, "98765" (length 5) gives "Invalid Customer Number".
        btnrecharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String customername=autoCompleteCompany.getText().toString().trim();
                String customernumber=input_mobileno.getText().toString().trim();
                String remarkcomplain=input_remark1.getText().toString().trim();
                String resolutionremark=input_remark2.getText().toString().trim();
                if(customername.length()<=0){
                    AppUtils.getInfoDialog1(ActivityInstallationServiceCall.this, "Sorry!!!", "Invalid Customer Name");
                }else if(customernumber.length()<=9){
                    AppUtils.getInfoDialog1(ActivityInstallationServiceCall.this, "Sorry!!!", "Invalid Customer Number");
                }else if(AppUtils.serviceCallTypeList.size()<=0){
                    AppUtils.getInfoDialog1(ActivityInstallationServiceCall.this, "Sorry!!!", "Invalid Service Call Type");
                }else{
                    // Empty remarks are sent as "NA" instead of blank strings.
                    if(remarkcomplain.length()<=0){
                        remarkcomplain="NA";
                    }
                    if(resolutionremark.length()<=0){
                        resolutionremark="NA";
                    }
                    String callType = "";
                    if(AppUtils.serviceCallTypeList.size()>0){
                        try {
                            // The spinner's selected position indexes straight into
                            // serviceCallTypeList, which is the same list the spinner adapter
                            // shows. If nothing is selected, the position is -1 and get throws.
                            // The exception is caught, and callType stays empty.
                            int selected=spin_calltype.getSelectedItemPosition();
                            callType=AppUtils.serviceCallTypeList.get(selected);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // An empty callType covers both a failed lookup and a list entry that was
                    // blank after the null cleanup. Either case blocks the submit.
                    if(callType.length()<=0){
                        AppUtils.getInfoDialog1(ActivityInstallationServiceCall.this, "Sorry!!!", "Invalid Service Call Type");
                    }else{
                        JSONObject json=new JSONObject();
                        try {
                            json.put("customercompanyname", customername);
                            json.put("customercontact", customernumber);
                            json.put("servicecalltype", callType);
                            json.put("remarkcomplain", remarkcomplain);
                            // Every new call is created with the fixed status "Pending". Only
                            // resolutionremark carries the user's second remark.
                            json.put("status", "Pending");
                            json.put("resolutionremark",resolutionremark);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final String jsondata = json.toString();
                        System.out.println(jsondata);
                        try {
                            final ProgressDialog progressDialog88 = ProgressDialog.show(ActivityInstallationServiceCall.this, "Sending Request!!!", "Please Wait...");
                            // The URL is copied into a final local, so the anonymous thread can
                            // capture it.
                            final String url=AppUtils.ADDSERVICECALL_URL;
                            Thread t = new Thread() {
                                public void run() {
                                    Message m = Message.obtain();
                                    m.what = 2;
                                    try {
                                        // This POST sends the JSON body with the token. As with
                                        // the searches, a failure leaves res at its initial value
                                        // for the handler.
                                        res = CustomHttpClient.executeHttpPostToken(url, jsondata,AppUtils.TOKEN);
                                        Bundle b = new Bundle();
                                        b.putString("text", res);
                                        m.setData(b);
                                    } catch (Exception e) {
                                        Bundle b = new Bundle();
                                        b.putString("text", res);
                                        m.setData(b);
                                        e.printStackTrace();
                                    }
                                    grpmessageHandler2.sendMessage(m);
                                }
                                String res = "";
                                private Handler grpmessageHandler2 = new Handler() {
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 2) {
                                            progressDialog88.dismiss();
                                            System.out.println("res=="+res);
                                            try {
                                                // A reply that parses with status "true" opens the
                                                // success dialog, which can leave the screen. Any
                                                // other status shows the server message and keeps
                                                // the form filled for another attempt.
                                                JSONObject jsonObj = new JSONObject(res);
                                                final String response = jsonObj.getString("status");
                                                String message = jsonObj.getString("message");
                                                if (response.trim().equalsIgnoreCase("true")) {
                                                    getInfoDialogsucc("Service Call", message);
                                                } else {
                                                    AppUtils.getInfoDialog1(ActivityInstallationServiceCall.this, "Info", message);
                                                }
                                            } catch (Exception ex) {
                                                // When the reply is not the expected JSON, the raw
                                                // response text is shown as the message instead.
                                                AppUtils.getInfoDialog1(ActivityInstallationServiceCall.this, "Info", res);
                                            }
                                        }
                                    }
                                };
                            };
                            t.start();
                        } catch (Exception e) {
                            // This reached only when showing the progress dialog or starting the
                            // thread throws. The exception's message is then shown in the info
                            // dialog.
                            AppUtils.getInfoDialog1(ActivityInstallationServiceCall.this, "Info", e.getMessage());
                        }
                    }
                }
            }
        });
        // The number search uses the same length rule as submit: at least ten characters after
        // trimming. It goes to the by-mobile endpoint with the same <mob> placeholder
        // substitution.
        imgsearch_imei.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                String mnno=input_mobileno.getText().toString().trim();
                if(mnno.length()<=9){
                    AppUtils.getInfoDialog1(ActivityInstallationServiceCall.this, "Sorry!!!", "Invalid Customer Number.");
                }else{
                    String fnlurl =
                            AppUtils.GETCOMPANYBYMOBILE_URL
                            .replaceAll("<mob>",URLEncoder.encode(mnno));
                    try {
                        final ProgressDialog progressDialog88 = ProgressDialog.show(ActivityInstallationServiceCall.this, "Sending Request!!!", "Please Wait...");
                        Thread t = new Thread() {
                            public void run() {
                                Message m = Message.obtain();
                                m.what = 2;
                                try {
                                    // This runs off the UI thread. A failure leaves res unchanged,
                                    // so the handler finds nothing to parse and ends with "Data
                                    // not available.".
                                    res = CustomHttpClient.executeHttpGetToken(fnlurl,AppUtils.TOKEN);
                                    Bundle bb = new Bundle();
                                    bb.putString("text", res);
                                    m.setData(bb);
                                } catch (Exception e) {
                                    Bundle bb = new Bundle();
                                    bb.putString("text", res);
                                    m.setData(bb);
                                    e.printStackTrace();
                                }
                                grpmessageHandler2.sendMessage(m);
                            }

                            String res = "";
                            private Handler grpmessageHandler2 = new Handler() {
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 2) {
                                        // The previous results are dropped before this reply is
                                        // parsed, so a failed lookup leaves an empty list rather
                                        // than stale rows.
                                        companymobileList.clear();
                                        progressDialog88.dismiss();
                                        try {
                                            JSONObject json = new JSONObject(res);
                                            String response = json.getString("status");
                                            String message = json.getString("message");
                                            if (response.trim().equalsIgnoreCase("true")) {
                                                String data = json.getString("data");
                                                JSONArray jj=new JSONArray(data);
                                                for (int iad = 0; iad < jj.length(); iad++) {
                                                    JSONObject jsonobj=jj.getJSONObject(iad);
                                                    ModelMobileCompany ss=new ModelMobileCompany();
                                                    try {
                                                        // This endpoint uses lower-case keys, "companyname"
                                                        // and "mobilenumber", unlike the name search. Each
                                                        // value gets the same null-to-empty cleanup and the
                                                        // same per-field fallback.
                                                        ss.setCompanyname(jsonobj.getString("companyname").replaceAll("^null$","").trim());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        ss.setCompanyname("");
                                                    }
                                                    try {
                                                        ss.setMobilenumber(jsonobj.getString("mobilenumber").replaceAll("^null$","").trim());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        ss.setMobilenumber("");
                                                    }
                                                    companymobileList.add(ss);
                                                }
                                            } else {
                                                AppUtils.getInfoDialog1(ActivityInstallationServiceCall.this, "Info", message);
                                            }
                                        } catch (Exception ef) {
                                            ef.printStackTrace();
                                        }
                                        // Unlike the name search, this block is not wrapped in its
                                        // own try. An exception while building the dialog would
                                        // reach the Handler's caller.
                                        if(companymobileList.size()>0){
                                            final Dialog dialog = new Dialog(ActivityInstallationServiceCall.this);
                                            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            LayoutInflater inflaterdefclr = (LayoutInflater) ActivityInstallationServiceCall.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                                            final View viewDialog11 = inflaterdefclr.inflate(R.layout.dialoglist, null);
                                            dialog.setContentView(viewDialog11);
                                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                            try {
                                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            } catch (Exception e) {
                                            }
                                            dialog.show();
                                            ListView listview = (ListView) viewDialog11.findViewById(R.id.ListView01);
                                            // This adapter shares companymobileList by reference.
                                            // Picking a row overwrites both the name and number
                                            // fields with that row's values.
                                            manufacturerAdaptermobile adapter = new manufacturerAdaptermobile(ActivityInstallationServiceCall.this, companymobileList, companymobileList, dialog);
                                            listview.setAdapter(adapter);
                                            listview.setTextFilterEnabled(true);
                                            adapter.notifyDataSetChanged();
                                        }else{
                                            AppUtils.getInfoDialog1(ActivityInstallationServiceCall.this, "Sorry!!!", "Data not available.");
                                        }
                                    }
                                }
                            };
                        };
                        t.start();
                    } catch (Exception ev) {
                        ev.printStackTrace();
                    }
                }
            }
        });
        // The spinner is disabled and swallows every touch, so its own dropdown never opens. The
        // call type can only be changed through the txt_calltype dialog, which calls setSelection
        // on it.
        spin_calltype.setEnabled(false);
        spin_calltype.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks the touch as consumed, so the spinner never sees the event.
                return true;
            }
        });
        txt_calltype.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no call types loaded, tapping the label does nothing. The list is only
                // filled by the request started from onCreate.
                if(AppUtils.serviceCallTypeList.size()>0){
                    final Dialog dialog = new Dialog(ActivityInstallationServiceCall.this);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater inflaterdefclr = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    final View viewDialog11 = inflaterdefclr.inflate(R.layout.dialoglist, null);
                    dialog.setContentView(viewDialog11);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    try {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    } catch (Exception e) {
                    }
                    dialog.show();
                    ListView listview = (ListView) viewDialog11.findViewById(R.id.ListView01);
                    // The adapter shows the shared call-type list. A tap dismisses the dialog and
                    // moves the hidden spinner to the same index, which submit later reads back.
                    manufacturerAdapterbb adapter = new manufacturerAdapterbb(ActivityInstallationServiceCall.this, AppUtils.serviceCallTypeList, AppUtils.serviceCallTypeList, dialog);
                    listview.setAdapter(adapter);
                    listview.setTextFilterEnabled(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // serviceCallTypeList lives in AppUtils, so it survives across openings of this screen. If
        // it is already filled, the spinner is bound at once. Otherwise the list is fetched, and
        // the spinner is bound when that fetch completes.
        try {
            if(AppUtils.serviceCallTypeList.size()>0){
                manufacturerAdapter adapter = new manufacturerAdapter(this, R.layout.spinner, AppUtils.serviceCallTypeList);
                spin_calltype.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }else{
                doRequestGetservicecalltype();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The back arrow finishes this screen and starts HomeScreenActivity, the same as
        // onBackPressed and the success dialog's OK.
        linlay_backoperator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                Intent intent=new Intent(ActivityInstallationServiceCall.this,HomeScreenActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Starts the call-type fetch. On API 11 and later, executeOnExecutor with THREAD_POOL_EXECUTOR
     * runs the task in parallel instead of on the default serial executor. Older versions use
     * execute(), whose default was already parallel.
     */
    private void doRequestGetservicecalltype() {
        try {
            getserviceCalltypeAsynk task = new getserviceCalltypeAsynk();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        } catch (Exception ev) {
            ev.printStackTrace();
        }
    }
    /**
     * Fetches the service call types. doInBackground takes no parameters and returns the raw body,
     * or the exception's message on failure. onPostExecute, which runs on the UI thread, refills
     * the shared list and rebinds the spinner.
     */
    private class getserviceCalltypeAsynk extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String sendtoken_url=AppUtils.GETSERVICECALLTYPE_URL;
                System.out.println("sendtoken_url : "+sendtoken_url);
                // The token read in onCreate authorizes this GET. The response body is returned
                // unchanged for onPostExecute to parse.
                String response = CustomHttpClient.executeHttpGetToken(sendtoken_url,AppUtils.TOKEN);
                System.out.println("forecastJsonStr : "+response);
                return response;
            } catch (Exception e) {
                e.printStackTrace();
                // On failure, the exception's message is returned instead of JSON. The parse in
                // onPostExecute then fails and shows this text in the info dialog.
                return e.getMessage();
            }
        }
        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // The shared list is emptied before parsing, so a repeated fetch does not duplicate
            // entries, and a failed fetch leaves it empty.
            AppUtils.serviceCallTypeList.clear();
            try {
                JSONObject json = new JSONObject(data);
                String response = json.getString("status");
                String message=json.getString("message");
                // Here the status is compared without trimming. A false status adds nothing and
                // shows no dialog, so the spinner is just bound to an empty list.
                if(response.equalsIgnoreCase("true")){
                    String datas = json.getString("data");
                    JSONArray jsonArray=new JSONArray(datas);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject disobj=jsonArray.getJSONObject(i);
                        try {
                            // Each type is stored after the null-to-empty cleanup and trimming. A
                            // bad item is caught on its own, so the remaining items are still
                            // added.
                            AppUtils.serviceCallTypeList.add(disobj.getString("serviceCallType").replaceAll("^null$","").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception ev) {
                ev.printStackTrace();
                // On any parse error, the raw reply, or the exception message from doInBackground,
                // is shown to the user.
                AppUtils.getInfoDialog1(ActivityInstallationServiceCall.this, "Info", data);
            }
            try {
                // The spinner is rebound whatever the outcome, so it always reflects the current
                // contents of the shared list, even when that list is empty.
                ArrayAdapter<String> adapter = new manufacturerAdapter(ActivityInstallationServiceCall.this, R.layout.spinner, AppUtils.serviceCallTypeList);
                spin_calltype.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Adapts the call-type strings for the spinner. getView renders the closed spinner through
     * ArrayAdapter's own view from the given layout. getDropDownView uses the separate
     * spinnertitle layout.
     */
    public class manufacturerAdapter extends ArrayAdapter<String> {
        private Context activity;
        private List<String> data;
        LayoutInflater inflater;
        public manufacturerAdapter(Context activity1, int textViewResourceId,List<String> objects) {
            super(activity1, textViewResourceId, objects);
            activity = activity1;
            data = objects;
            inflater=(LayoutInflater)activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public View getDropDownView(int position, View convertView,ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ArrayAdapter inflates or reuses the row from R.layout.spinner and casts it to a
            // TextView, so that layout's root must be a TextView. The text is then set to black
            // and refreshed from the list.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setTextColor(Color.parseColor("#000000"));
            label.setText(data.get(position));
            return label;
        }
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, and convertView is never reused, so each
            // dropdown row is built new.
            convertView = inflater.inflate(R.layout.spinnertitle, parent,false);
            String title=data.get(position);
            TextView names = (TextView) convertView.findViewById(R.id.spinnerTargetttl);
            names.setText(title);
            return convertView;
        }
    }

    /**
     * Lists call types inside the picker dialog. A tap closes the dialog and sets the spinner's
     * selection to the tapped position, which keeps the spinner as the single record of the
     * choice.
     */
    public class manufacturerAdapterbb extends BaseAdapter {
        private Context context;
        private List<String> translst11;
        private List<String> translst1122;
        private Dialog viewDialog11;
        private LayoutInflater inflater;

        public manufacturerAdapterbb(Context context, List<String> pvarr,List<String> name, Dialog vwdl) {
            this.context = context;
            translst11 = pvarr;
            translst1122 = name;
            viewDialog11 = vwdl;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            // The row count comes from the first list passed to the constructor.
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the list entry, so callers get an Integer
            // index.
            return position;
        }

        public class ViewHolder {
            public TextView row00;
        }

        private ViewHolder holder;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no view to recycle. The ViewHolder stored
            // in the tag lets recycled rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spinnertitle, parent, false);
                holder = new ViewHolder();
                holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String callType = translst11.get(position);
            holder.row00.setText(callType);
            // The listener is reattached on every bind, so a recycled row always acts on the
            // position it currently shows, not the one it was first built for.
            holder.row00.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        viewDialog11.dismiss();
                        spin_calltype.setSelection(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            return convertView;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Lists name-search results in the dialog by company name. A tap copies that row's name and
     * mobile number into the form.
     */
    public class manufacturerAdaptercompany extends BaseAdapter {
        private Context context;
        private List<ModelCompany> translst11;
        private List<ModelCompany> translst1122;
        private Dialog viewDialog11;
        private LayoutInflater inflater;

        public manufacturerAdaptercompany(Context context, List<ModelCompany> pvarr,List<ModelCompany> name, Dialog vwdl) {
            this.context = context;
            translst11 = pvarr;
            translst1122 = name;
            viewDialog11 = vwdl;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            // The count follows the shared companyList, so clearing it for a new search also
            // empties this adapter's data.
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView row00;
        }

        private ViewHolder holder;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the ViewHolder in the tag, as in the call-type adapter.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spinnertitle, parent, false);
                holder = new ViewHolder();
                holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ModelCompany company = translst11.get(position);
            holder.row00.setText(company.getCompanyName());
            // The listener is rebound on each bind, and it re-reads the list at click time using
            // the captured position.
            holder.row00.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                     // The row is looked up again when clicked rather than reusing the bound
                     // company, so the list as it stands at click time is used.
                     String companyname=translst11.get(position).getCompanyName();
                     String mobilenumber=translst11.get(position).getMobileNumber();
                        viewDialog11.dismiss();
                        autoCompleteCompany.setText(""+companyname);
                        input_mobileno.setText(""+mobilenumber);
                }
            });
            return convertView;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Lists phone-number search results. It works like the name-search adapter, but reads the
     * lower-case getters of ModelMobileCompany.
     */
    public class manufacturerAdaptermobile extends BaseAdapter {
        private Context context;
        private List<ModelMobileCompany> translst11;
        private List<ModelMobileCompany> translst1122;
        private Dialog viewDialog11;
        private LayoutInflater inflater;

        public manufacturerAdaptermobile(Context context, List<ModelMobileCompany> pvarr,List<ModelMobileCompany> name, Dialog vwdl) {
            this.context = context;
            translst11 = pvarr;
            translst1122 = name;
            viewDialog11 = vwdl;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            // The count follows the shared companymobileList.
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView row00;
        }

        private ViewHolder holder;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spinnertitle, parent, false);
                holder = new ViewHolder();
                holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ModelMobileCompany company = translst11.get(position);
            // Only the company name is shown in the row. The mobile number is used only when the
            // row is tapped.
            holder.row00.setText(company.getCompanyname());
            // A tap closes the dialog, then fills both form fields from the tapped entry.
            holder.row00.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String companyname=translst11.get(position).getCompanyname();
                    String mobilenumber=translst11.get(position).getMobilenumber();
                    viewDialog11.dismiss();
                    autoCompleteCompany.setText(""+companyname);
                    input_mobileno.setText(""+mobilenumber);
                }
            });
            return convertView;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Builds the success dialog from the fancyalertdialog layout. It cannot be cancelled by back
     * or by an outside touch, so the user must pick a button. Cancel only closes the dialog and
     * leaves the form as it was. OK closes the dialog, finishes this screen and opens
     * HomeScreenActivity.
     */
    private void getInfoDialogsucc(final String label,final String msg) {
        final Dialog tc = new Dialog(ActivityInstallationServiceCall.this);
        tc.getWindow();
        // The title feature must be requested before setContentView.
        tc.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tc.setContentView(R.layout.fancyalertdialog);
        try {
            tc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }
        tc.setCancelable(false);
        // The width matches the screen and the height wraps the content, unlike the full-screen
        // list dialogs.
        tc.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView headingtextview = (TextView) tc.findViewById(R.id.title);
        headingtextview.setText("" + label);
        TextView textview = (TextView) tc.findViewById(R.id.message);
        textview.setText("" + msg);
        Button btnClose = (Button) tc.findViewById(R.id.negativeBtn);
        btnClose.setText("Cancel");
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tc.dismiss();
            }
        });
        Button btnok = (Button) tc.findViewById(R.id.positiveBtn);
        btnok.setText("OK");
        btnok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tc.dismiss();
                // finish() is called before starting the home screen, so this activity is not left
                // on the back stack behind it.
                finish();
                Intent intent=new Intent(ActivityInstallationServiceCall.this,HomeScreenActivity.class);
                startActivity(intent);
            }
        });
        tc.show();
    }
    @Override
    public void onBackPressed() {
        finish();
        Intent intent=new Intent(ActivityInstallationServiceCall.this,HomeScreenActivity.class);
        startActivity(intent);
    }
}
