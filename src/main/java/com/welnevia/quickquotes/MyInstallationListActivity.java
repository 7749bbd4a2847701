/*
 * Shows a searchable list of installation records loaded from a server, for today, the current
 * month or all time, chosen by the "comefrom" extra of the launching intent. onCreate copies the
 * saved credentials into AppUtils, sets the title, then calls doRequestGetInstallationList. That
 * method shows a blocking progress dialog and runs the GET on a background thread, which stores
 * the response in a field and posts a message to a Handler. The Handler parses the JSON into
 * detaillist on the UI thread and binds a fresh TansAdapter. Text typed in the search box goes to
 * that adapter's filter, and both back actions go to HomeScreenActivity.
 */
package com.welnevia.quickquotes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnevia.quickquotes.model.ModelInstallationList;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyInstallationListActivity extends Activity{

    /**
     * Records parsed from the latest response; cleared and refilled each time, and handed to the
     * adapter without a copy, so the adapter's full list is this same object.
     */
    private List<ModelInstallationList> detaillist = new ArrayList<>();
    /**
     * Null until the first response has been handled; the search listener's try/catch absorbs the
     * failure if text is typed before then.
     */
    private TansAdapter adapter1;
    private ListView ListViewlast;
    private EditText input_search;
    /**
     * "today" or "monthly" (any case) select those ranges; any other value means all time, and the
     * same value picks both the title and the dates sent.
     */
    private String receivedString = "alltime";
    /**
     * Held as a field so onDestroy can dismiss it if the activity goes away while the request is
     * still running.
     */
    private ProgressDialog progressDialogg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockin);

        ImageView imageback=(ImageView)findViewById(R.id.imageback);
        ListViewlast =(ListView)findViewById(R.id.ListViewlast);
        TextView txtmenutitle =(TextView) findViewById(R.id.txtmenutitle);
        input_search =(EditText) findViewById(R.id.input_search);

        // The token must be in AppUtils.TOKEN before the request thread reads it; each value is an
        // empty string when nothing was saved.
        SharedPreferences  sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        AppUtils.USER_NAME=sharedPreferences.getString("username", "");
        AppUtils.PIN=sharedPreferences.getString("pin", "");
        AppUtils.TOKEN=sharedPreferences.getString("tokenpref", "");

        try {
            Intent intent = getIntent();
            if(intent!=null) {
                // The caller passes the range mode in the "comefrom" extra.
                receivedString = intent.getStringExtra("comefrom");
            }else{
                receivedString="alltime";
            }
        } catch (Exception e) {
            e.printStackTrace();
            receivedString="alltime";
        }
        // The comparison ignores case, so "TODAY" and "today" give the same title; anything other
        // than today or monthly falls to the all-time title.
        if(receivedString.equalsIgnoreCase("today")){
            txtmenutitle.setText("Today Installation");
        }else if(receivedString.equalsIgnoreCase("monthly")){
            txtmenutitle.setText("Monthly Installation");
        }else{
            txtmenutitle.setText("All Time Installation");
        }
        try {
            // The same string drives the date range of the request, so the title and the loaded
            // data agree.
            doRequestGetInstallationList(receivedString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        input_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    adapter1.getFilter().filter(s);
                }catch(Exception e){

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });

        imageback.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Finishes and then starts HomeScreenActivity explicitly, so leaving always lands
                // on the home screen rather than whatever was below.
                finish();
                Intent myIntent=new Intent(MyInstallationListActivity.this,HomeScreenActivity.class);
                startActivity(myIntent);
            }
        });
    }

    /**
     * Must run on the UI thread, since it shows a dialog and the Handler below binds to the
     * calling thread's looper.
     */
    private void doRequestGetInstallationList(final String comefrom) {

        progressDialogg = new ProgressDialog(MyInstallationListActivity.this);
        progressDialogg.setTitle("Sending Request!!!");
        progressDialogg.setMessage("Please wait.....");
        // Not cancelable, so the user waits for the load; only the handler below or onDestroy
        // dismisses it.
        progressDialogg.setCancelable(false);
        progressDialogg.show();

        try {
            Thread th = new Thread() {
                // Written by the background thread before sendMessage and read by the handler
                // afterwards; the message handoff orders these accesses. The handler reads this
                // field, not the Bundle copy.
                String res = "";

                // Created while the thread object is built on the UI thread, so messages are handled there
                private Handler grpmessageHandler2 = new Handler() {
                    @Override
                    public void handleMessage(Message grpmsg2) {
                        super.handleMessage(grpmsg2);

                        // Only what == 2 is ever sent, by run() below.
                        if (grpmsg2.what == 2) {
                            progressDialogg.dismiss();

                            // Cleared before parsing, so a failed or false-status response leaves
                            // an empty list and leads to the "Data not available." dialog.
                            detaillist.clear();
                            try{
                                // Expects an object with "status" and "message" strings and, when
                                // status is "true" in any case, a "data" array; a missing key or
                                // non-JSON text jumps to the outer catch.
                                JSONObject jsonobject = new JSONObject(res);
                                String strstatus = jsonobject.getString("status");
                                String strMessage = jsonobject.getString("message");

                                if (strstatus.equalsIgnoreCase("true")) {
                                    // getString returns the array's JSON text, which is parsed
                                    // again as a JSONArray.
                                    String data = jsonobject.getString("data");
                                    JSONArray jsonarray = new JSONArray(data);
                                    for(int i=0; i<jsonarray.length();i++) {
                                        JSONObject jsonobjct = jsonarray.getJSONObject(i);
                                        ModelInstallationList pp = new ModelInstallationList();
                                        try {
                                            // Each field has its own try so a missing key blanks
                                            // only that field; the ^null$ pattern turns the text
                                            // "null" into "" while a value like "nullable" is
                                            // kept, then the result is trimmed.
                                            pp.setId(jsonobjct.getString("id").replaceAll("^null$", "").trim());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            pp.setId("");
                                        }
                                        try {
                                            pp.setInstallationdate(jsonobjct.getString("installationdate").replaceAll("^null$", "").trim());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            pp.setInstallationdate("");
                                        }
                                        try {
                                            pp.setGpsmanufacturer(jsonobjct.getString("gpsmanufacturer").replaceAll("^null$", "").trim());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            pp.setGpsmanufacturer("");
                                        }
                                        try {
                                            pp.setContact(jsonobjct.getString("contact").replaceAll("^null$", "").trim());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            pp.setContact("");
                                        }
                                        try {
                                            pp.setInstallationlocation(jsonobjct.getString("installationlocation").replaceAll("^null$", "").trim());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            pp.setInstallationlocation("");
                                        }
                                        try {
                                            pp.setQuantity(jsonobjct.getString("quantity").replaceAll("^null$", "").trim());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            pp.setQuantity("");
                                        }
                                        try {
                                            pp.setGpstracker(jsonobjct.getString("gpstracker").replaceAll("^null$", "").trim());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            pp.setGpstracker("");
                                        }
                                        try {
                                            pp.setAdminStaffName(jsonobjct.getString("adminStaffName").replaceAll("^null$", "").trim());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            pp.setAdminStaffName("");
                                        }
                                        try {
                                            pp.setRemark(jsonobjct.getString("remark").replaceAll("^null$", "").trim());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            pp.setRemark("");
                                        }
                                        try {
                                            pp.setAccountfrom(jsonobjct.getString("accountfrom").replaceAll("^null$", "").trim());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            pp.setAccountfrom("");
                                        }
                                        try {
                                            pp.setInstallationtoclient(jsonobjct.getString("installationtoclient").replaceAll("^null$", "").trim());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            pp.setInstallationtoclient("");
                                        }
                                        try {
                                            pp.setInventorystatus(jsonobjct.getString("inventorystatus").replaceAll("^null$", "").trim());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            pp.setInventorystatus("");
                                        }
                                        try {
                                            pp.setImeinumber(jsonobjct.getString("imeinumber").replaceAll("^null$", "").trim());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            pp.setImeinumber("");
                                        }
                                        try {
                                            pp.setUpdatedate(jsonobjct.getString("updatedate").replaceAll("^null$", "").trim());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            pp.setUpdatedate("");
                                        }
                                        try {
                                            pp.setCreatedate(jsonobjct.getString("createdate").replaceAll("^null$", "").trim());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            pp.setCreatedate("");
                                        }
                                        // Added even when every field came out blank, so each
                                        // array element yields exactly one row.
                                        detaillist.add(pp);
                                    }
                                }else{
                                    // When status is not "true" the server's message is shown and
                                    // the list stays empty.
                                    Toast.makeText(MyInstallationListActivity.this,""+strMessage,Toast.LENGTH_LONG).show();
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                                // Shows the whole raw response; after a network failure that is
                                // the exception text that run() stored in res.
                                Toast.makeText(MyInstallationListActivity.this,""+res,Toast.LENGTH_LONG).show();
                            }

                            try {
                                // A new adapter is built for each response, so getFilter later
                                // creates a new filter bound to the new list.
                                adapter1 = new TansAdapter(MyInstallationListActivity.this, detaillist);
                                ListViewlast.setAdapter(adapter1);
                                adapter1.notifyDataSetChanged();
                                // Reapplies any text already in the search box, so the fresh data
                                // matches the current query.
                                adapter1.getFilter().filter(input_search.getText().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Checks the unfiltered list, so the dialog appears only when the
                            // server gave no records, not when the search hides every row.
                            if(detaillist.size()<=0) {
                                AppUtils.getInfoDialog1(MyInstallationListActivity.this, "Info", "Data not available.");
                            }

                        }
                    }
                };

                @Override
                public void run() {

                    // Message.obtain takes a message from the pool; what = 2 is the value the
                    // handler checks.
                    Message grpmsg2 = Message.obtain();
                    grpmsg2.what = 2;

                    String strfromdate="";
                    String strtodate="";
                    try{
                        Date todaysdate = new Date();
                        // Locale.US keeps ASCII digits in the dates whatever the device locale is.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        strtodate = sdf.format(todaysdate);

                        // Formatting to "yyyy-MM-" and appending "01" gives the first day of the
                        // current month; on day D of month M of year Y the range runs from Y-M-01
                        // to Y-M-D.
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-", Locale.US);
                        strfromdate = sdf2.format(todaysdate);
                        strfromdate=strfromdate+"01";

                    }catch(Exception e){
                        e.printStackTrace();
                        strfromdate="";
                        strtodate="";
                    }
                    try {
                        // <fdt> and <tdt> are replaced with the date range of the request
                        String temurl = AppUtils.GETINSTALLATIONLIST_URL;

                        String url = temurl;

                        // Today sends today as both ends; monthly sends the first of the month to
                        // today; any other mode strips both placeholders, leaving both parameters
                        // empty. URLEncoder leaves digits and hyphens unchanged, and "<fdt>" has
                        // no regex metacharacters, so replaceAll matches it literally.
                        if(comefrom.equalsIgnoreCase("today")) {
                            url = url.replaceAll("<fdt>", URLEncoder.encode(strtodate)).replaceAll("<tdt>", URLEncoder.encode(strtodate));
                        }else if(comefrom.equalsIgnoreCase("monthly")) {
                            url = url.replaceAll("<fdt>", URLEncoder.encode(strfromdate)).replaceAll("<tdt>", URLEncoder.encode(strtodate));
                        }
                        else{
                            url = url.replaceAll("<fdt>", "").replaceAll("<tdt>","");
                        }

                        // Sends the token loaded from preferences in onCreate.
                        res = CustomHttpClient.executeHttpGetToken(url,AppUtils.TOKEN);
                        System.out.println("url:" + url);
                        System.out.println("res:" + res);
                        res = res.toString();
                        Bundle b2 = new Bundle();
                        b2.putString("text", res);
                        grpmsg2.setData(b2);

                    } catch (Exception e) {

                        // Any failure stores the exception's text in res; the handler then fails
                        // to parse it and shows it in a toast.
                        res = e.toString();
                        Bundle b2 = new Bundle();
                        b2.putString("text", res);
                        grpmsg2.setData(b2);

                        e.printStackTrace();
                    }
                    // Sent on both the success and failure paths, so the handler always runs and
                    // dismisses the progress dialog.
                    grpmessageHandler2.sendMessage(grpmsg2);
                }
            };
            th.start();

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Null when no request was started; dismissing here keeps the dialog from staying attached
        // to a destroyed window.
        if (progressDialogg != null) {
            progressDialogg.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Same home navigation as the back image in onCreate.
        Intent myIntent=new Intent(MyInstallationListActivity.this,HomeScreenActivity.class);
        startActivity(myIntent);
    }

    /**
     * translst11 is the list that is displayed and translst22 the full source; both begin as the
     * same list, and only the filter replaces translst11.
     */
    public class TansAdapter extends BaseAdapter {

        /**
         * One holder field shared across getView calls, reassigned at the start of each call
         * before use.
         */
        private ViewHolder holder;

        private LayoutInflater inflater;
        private List<ModelInstallationList> translst11, translst22;
        private Context context;
        private Filter fRecords;

        public TansAdapter(Context context, List<ModelInstallationList> translst) {
            this.context = context;
            translst11 = translst;
            translst22 = translst;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Counts the filtered list, so the ListView shows only matching rows.
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift whenever the filter changes the visible list.
            return position;
        }


        public Filter getFilter() {
            // Created lazily once per adapter and reused for every query.
            if (fRecords == null) {
                fRecords = new TansAdapter.RecordFilter();
            }
            return fRecords;
        }

        public class ViewHolder {
            public TextView txtstr1, txtstr2, txtstr3, txtstr4, txtstr5, txtstr6, txtstr7, txtstr8;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.myreplacementlistrow, parent, false);

                holder = new ViewHolder();

                holder.txtstr1 = (TextView) convertView.findViewById(R.id.txtstr1);
                holder.txtstr2 = (TextView) convertView.findViewById(R.id.txtstr2);
                holder.txtstr3 = (TextView) convertView.findViewById(R.id.txtstr3);
                holder.txtstr4 = (TextView) convertView.findViewById(R.id.txtstr4);
                holder.txtstr5 = (TextView) convertView.findViewById(R.id.txtstr5);
                holder.txtstr6 = (TextView) convertView.findViewById(R.id.txtstr6);
                holder.txtstr7 = (TextView) convertView.findViewById(R.id.txtstr7);
                holder.txtstr8 = (TextView) convertView.findViewById(R.id.txtstr8);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Indexes the filtered list, matching getCount.
            ModelInstallationList pp = translst11.get(position);

            holder.txtstr1.setText("Customer Name : " +pp.getInstallationtoclient()+" ("+pp.getContact()+")");
            holder.txtstr2.setText("Tracker : " +pp.getGpstracker());
            holder.txtstr3.setText("Location : " +pp.getInstallationlocation());
            holder.txtstr4.setText("Quantity : " +pp.getQuantity());

            // Puts the IMEI and the remark in one view, separated by a dashed line.
            holder.txtstr5.setText(""+pp.getImeinumber()+"\n--------------------------------------------\n"+pp.getRemark());

            holder.txtstr6.setText("AdminStaffName : " +pp.getAdminStaffName()+"\nAccountFrom : "+pp.getAccountfrom());

            holder.txtstr7.setText("Created Date : " +pp.getCreatedate()+"\nUpdate Date : "+pp.getUpdatedate());

            holder.txtstr8.setText("Installation Date : " +pp.getInstallationdate());

            return convertView;
        }

        private class RecordFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // A null or empty query shows the full list.
                if (constraint != null && !constraint.equals("")) {

                    List<ModelInstallationList> newList1 = new ArrayList<ModelInstallationList>();

                    // Case-insensitive substring match over eleven fields; id, gpsmanufacturer,
                    // inventorystatus and updatedate are not searched. For example, "abc" keeps a
                    // record whose location is "ABC Road".
                    for (ModelInstallationList p : translst22) {
                        if (p.getRemark().toUpperCase().contains(constraint.toString().toUpperCase())
                                || p.getGpstracker().toUpperCase().contains(constraint.toString().toUpperCase())
                                || p.getImeinumber().toUpperCase().contains(constraint.toString().toUpperCase())
                                || p.getQuantity().toUpperCase().contains(constraint.toString().toUpperCase())
                                || p.getInstallationtoclient().toUpperCase().contains(constraint.toString().toUpperCase())
                                || p.getAccountfrom().toUpperCase().contains(constraint.toString().toUpperCase())
                                || p.getInstallationdate().toUpperCase().contains(constraint.toString().toUpperCase())
                                || p.getAdminStaffName().toUpperCase().contains(constraint.toString().toUpperCase())
                                || p.getContact().toUpperCase().contains(constraint.toString().toUpperCase())
                                || p.getInstallationlocation().toUpperCase().contains(constraint.toString().toUpperCase())
                                || p.getCreatedate().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            newList1.add(p);
                        }


                    }
                    results.values = newList1;
                    results.count = newList1.size();

                } else {

                    // Returns the full source list itself, not a copy, so clearing the query
                    // restores every row.
                    results.values = translst22;
                    results.count = translst22.size();
                }
                return results;

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Runs on the UI thread; swaps the displayed list and redraws, so zero matches
                // shows an empty list.
                if (results.count == 0) {
                    translst11 = (List<ModelInstallationList>) results.values;
                    notifyDataSetChanged();
                } else {
                    translst11 = (List<ModelInstallationList>) results.values;

                    notifyDataSetChanged();
                }

            }

        }

    }

}
