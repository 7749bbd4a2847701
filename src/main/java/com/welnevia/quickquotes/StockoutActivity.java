/*
 * Shows a searchable list of stock-out device records fetched from the server. onCreate loads the
 * saved username, PIN and token into AppUtils, wires the search box and back button, then calls
 * doRequestGetStockout, which shows a blocking progress dialog and runs the GET on a background
 * thread. When that thread finishes it posts a message to a Handler bound to the UI thread, which
 * parses the JSON reply into detaillist, builds a new TansAdapter over it and reapplies the
 * current search text. TansAdapter keeps the full list and a filtered list, and its RecordFilter
 * swaps the filtered list as the user types.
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

import com.welnevia.quickquotes.model.ModelDeviceStockin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockoutActivity extends Activity {
    /**
     * Holds the parsed records and is cleared and refilled on each reply. It is handed to the
     * adapter by reference, so the adapter's full list and this field are the same object.
     */
    private List<ModelDeviceStockin> detaillist = new ArrayList<ModelDeviceStockin>();
    private ListView ListViewlast;
    private  EditText input_search;
    /**
     * Stays null until the first reply is handled, because the adapter is only created inside the
     * handler.
     */
    private TansAdapter adapter1;
    /**
     * Kept as a field so both the handler and onDestroy can dismiss the same dialog.
     */
    private ProgressDialog progressDialogg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockin);
        ImageView imageback = (ImageView)findViewById(R.id.imageback);
        ListViewlast = (ListView) this.findViewById(R.id.ListViewlast);
        TextView txtmenutitle = (TextView)findViewById(R.id.txtmenutitle);
        // The title is set in code rather than taken from the layout.
        txtmenutitle.setText("Stock Out");
        input_search = (EditText) findViewById(R.id.input_search) ;
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(StockoutActivity.this);
        // These must be in AppUtils before the request starts, because the request thread reads
        // AppUtils.TOKEN. A missing preference yields an empty string.
        AppUtils.USER_NAME = prefs.getString("username", "");
        AppUtils.PIN = prefs.getString("pin", "");
        AppUtils.TOKEN = prefs.getString("tokenpref", "");
        input_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Until the server reply is handled adapter1 is null, so typing before then
                    // throws and the exception is ignored. Early input is not lost, because the
                    // handler applies whatever text is in the box once it builds the adapter.
                    adapter1.getFilter().filter(s);
                }catch (Exception ex){
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   Intent i = new Intent(StockoutActivity.this, HomeScreenActivity.class);
                finish();
                startActivity(i);

            }
        });
        try {
            // Runs on every onCreate, so a recreated activity fetches the list again.
            doRequestGetStockout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows a progress dialog and fetches the stock-out list off the UI thread. The dialog is
     * dismissed only by the handler when the reply arrives, or by onDestroy.
     */
    private void doRequestGetStockout()
    {
        progressDialogg = new ProgressDialog(StockoutActivity.this);
        progressDialogg.setTitle("Sending Request!!!");
        progressDialogg.setMessage("Please wait.....");
        // The user cannot dismiss the dialog with back, so the screen stays blocked until a reply
        // or error comes back.
        progressDialogg.setCancelable(false);
        progressDialogg.show();
        try
        {

            new Thread()
            {
                // Shared between run and the handler. run writes either the response or the
                // exception text here, and handleMessage reads this field directly. That read
                // happens after sendMessage, which follows the write.
                String res = "";

                public void run()
                {
                    Message msg = Message.obtain();
                    // 2 is the only message code handleMessage acts on.
                    msg.what = 2;
                    try {
                        try {
                            // On failure the exception text becomes res. The handler then tries to
                            // parse it as JSON, fails, and shows that text in a toast.
                            res = CustomHttpClient.executeHttpGetToken(AppUtils.STOCKOUT_URL,AppUtils.TOKEN);
                        } catch (Exception e) {
                            e.printStackTrace();
                            res = e.toString();
                        }
                        System.out.println("url:" + "http://api.inventory.example:8080/android/stockout?page=0&size=5000");
                        System.out.println("res:" + res);
                        res = res.toString();
                        Bundle b = new Bundle();
                        b.putString("text", res);
                        // The bundle carries the same string under "text", but handleMessage reads
                        // res instead.
                        msg.setData(b);
                    } catch (Exception e) {
                        Bundle b = new Bundle();
                        b.putString("text", res);
                        msg.setData(b);
                        e.printStackTrace();
                    }
                    // Reached on both the success and the error path, so the handler always runs
                    // and the dialog is always dismissed.
                    handler.sendMessage(msg);
                }
                // Created on the UI thread, so the response is parsed and shown there
                private Handler handler = new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);
                        if (msg.what == 2)
                        {
                            // Clearing before parsing ensures records from an earlier reply never
                            // mix with the new ones.
                            progressDialogg.dismiss();
                            detaillist.clear();
                            try
                            {
                                // Expects an object with status, message and data. A reply without
                                // a "message" key throws here and goes to the outer catch, even
                                // when status is true.
                                JSONObject jobj1 = new JSONObject(res);
                                String strstatus = jobj1.getString("status");
                                String strerrormsg = jobj1.getString("message");
                                // Status is compared as text ignoring case, so a JSON boolean true
                                // (read as "true") and the string "TRUE" both pass.
                                if(strstatus.equalsIgnoreCase("true"))
                                {
                                    String strdata = jobj1.getString("data");
                                    // data is read as a string and parsed again. This accepts
                                    // either a real JSON array or a string holding array text.
                                    JSONArray jArray = new JSONArray(strdata);
                                    for (int ik = 0; ik < jArray.length(); ik++)
                                    {
                                        JSONObject jobjin = jArray.getJSONObject(ik);
                                        ModelDeviceStockin deviceStockin = new ModelDeviceStockin();
                                        try
                                        {
                                            // Each field is read in its own try, so one missing or
                                            // bad key blanks only that field rather than dropping
                                            // the record. The regex clears a value exactly equal
                                            // to "null", which getString returns for a JSON null.
                                            // It runs before trim, so " null " ends up as "null",
                                            // not empty. Every field ends non-null, which
                                            // RecordFilter and getView rely on.
                                            deviceStockin.setId(jobjin.getString("id").replaceAll("^null$", "").trim());
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            deviceStockin.setId("");
                                        }
                                        try
                                        {
                                            deviceStockin.setGpsmanufacturer(jobjin.getString("gpsmanufacturer").replaceAll("^null$", "").trim());
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            deviceStockin.setGpsmanufacturer("");
                                        }


                                        try
                                        {
                                            deviceStockin.setGpstracker(jobjin.getString("gpstracker").replaceAll("^null$", "").trim());
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            deviceStockin.setGpstracker("");
                                        }

                                        try
                                        {
                                            deviceStockin.setAccountfrom(jobjin.getString("accountfrom").replaceAll("^null$", "").trim());
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            deviceStockin.setAccountfrom("");
                                        }

                                        try
                                        {
                                            deviceStockin.setAccountto(jobjin.getString("accountto").replaceAll("^null$", "").trim());
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            deviceStockin.setAccountto("");
                                        }

                                        try
                                        {
                                            deviceStockin.setInventorystatus(jobjin.getString("inventorystatus").replaceAll("^null$", "").trim());
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            deviceStockin.setInventorystatus("");
                                        }


                                        try
                                        {
                                            deviceStockin.setStorelocation(jobjin.getString("storelocation").replaceAll("^null$", "").trim());
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            deviceStockin.setStorelocation("");
                                        }
                                        try
                                        {
                                            // Quantity is stored as text. A JSON number 5 becomes
                                            // "5" and is matched by substring in the filter.
                                            deviceStockin.setQuantity(jobjin.getString("quantity").replaceAll("^null$", "").trim());
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            deviceStockin.setQuantity("");
                                        }
                                        try
                                        {
                                            deviceStockin.setImeinumber(jobjin.getString("imeinumber").replaceAll("^null$", "").trim());
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            deviceStockin.setImeinumber("");
                                        }
                                        try
                                        {
                                            deviceStockin.setAdminStaffName(jobjin.getString("adminStaffName").replaceAll("^null$", "").trim());
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            deviceStockin.setAdminStaffName("");
                                        }
                                        try
                                        {
                                            deviceStockin.setRemark(jobjin.getString("remark").replaceAll("^null$", "").trim());
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            deviceStockin.setRemark("");
                                        }

                                        try
                                        {
                                            deviceStockin.setCreatedate(jobjin.getString("createdate").replaceAll("^null$", "").trim());
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            deviceStockin.setCreatedate("");
                                        }
                                        try
                                        {
                                            deviceStockin.setTransferdate(jobjin.getString("transferdate").replaceAll("^null$", "").trim());
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            deviceStockin.setTransferdate("");
                                        }
                                        try
                                        {
                                            deviceStockin.setUpdatedate(jobjin.getString("updatedate").replaceAll("^null$", "").trim());
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            deviceStockin.setUpdatedate("");
                                        }
                                        // Added even when every field fell back to empty.
                                        detaillist.add(deviceStockin);
                                    }
                                }
                                else
                                {
                                    // The list stays empty here, but the adapter is still rebuilt
                                    // below, so rows from an earlier reply disappear.
                                    Toast.makeText(StockoutActivity.this, ""+strerrormsg, Toast.LENGTH_LONG).show();
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                // Reached for non-JSON replies or a missing status, message or
                                // data key. Records added before the failure stay in detaillist
                                // and are still shown.
                                Toast.makeText(StockoutActivity.this, ""+res, Toast.LENGTH_LONG).show();
                            }
                            try
                            {
                                // A new adapter and a new filter are created for each reply.
                                adapter1 = new TansAdapter(StockoutActivity.this, detaillist);
                                ListViewlast.setAdapter(adapter1);
                                adapter1.notifyDataSetChanged();
                                // Reapplying the search text keeps the visible rows consistent
                                // with the box after a reload.
                                adapter1.getFilter().filter(input_search.getText().toString());
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                };
            }.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * translst22 is the full source list and translst11 is the list currently shown. Both start as
     * the same list, and filtering replaces only translst11.
     */
    public class TansAdapter extends BaseAdapter {
        private Context context;
        private List<ModelDeviceStockin> translst11;
        private List<ModelDeviceStockin> translst22;
        /**
         * Reassigned on every getView call, so it is only meaningful within a single call.
         */
        private ViewHolder holder;
        private LayoutInflater inflater;
        private Filter fRecords;

        public TansAdapter(Context context, List<ModelDeviceStockin> translst) {
            this.context = context;
            this.translst11 = translst;
            this.translst22 = translst;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index rather than the record. getView reads records from translst11
            // directly.
            return position;
        }

        /**
         * Created lazily once per adapter and reused for every keystroke.
         */
        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;
        }

        private class RecordFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint falls to the else branch and restores the whole list, which is
                // how clearing the search shows everything again.
                if ((constraint != null) && (!constraint.equals(""))) {
                    List<ModelDeviceStockin> filteredItems = new ArrayList<ModelDeviceStockin>();
                    for (ModelDeviceStockin c : translst22) {
                        if (c.getAccountfrom().toUpperCase()
                                .contains(constraint.toString().toUpperCase())
                                || c.getAccountto().toUpperCase()
                                .contains(constraint.toString().toUpperCase())
                                || c.getGpstracker().toUpperCase()
                                .contains(constraint.toString().toUpperCase())
                                || c.getAdminStaffName().toUpperCase()
                                .contains(constraint.toString().toUpperCase())
                                || c.getRemark().toUpperCase()
                                .contains(constraint.toString().toUpperCase())
                                || c.getStorelocation().toUpperCase()
                                .contains(constraint.toString().toUpperCase())
                                || c.getCreatedate().toUpperCase()
                                .contains(constraint.toString().toUpperCase())
                                || c.getTransferdate().toUpperCase()
                                .contains(constraint.toString().toUpperCase())
                                || c.getUpdatedate().toUpperCase()
                                .contains(constraint.toString().toUpperCase())
                                || c.getImeinumber().toUpperCase()
                                .contains(constraint.toString().toUpperCase())
                                || c.getQuantity().toUpperCase()
                                .contains(constraint.toString().toUpperCase())) {
                            filteredItems.add(c);
                        }
                    }
                    results.values = filteredItems;
                    results.count = filteredItems.size();
                } else {
                    // The same list object is returned, not a copy, so translst11 again refers to
                    // detaillist.
                    results.values = translst22;
                    results.count = translst22.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Android runs this on the UI thread. Both branches assign the result and refresh,
                // so a search with no matches shows an empty list.
                if (results.count == 0) {
                    translst11 = (List<ModelDeviceStockin>) results.values;
                    notifyDataSetChanged();
                } else {
                    translst11 = (List<ModelDeviceStockin>) results.values;
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Passing parent with attach false lets the row take the list's layout params
                // while ListView still does the attaching.
                convertView = inflater.inflate(R.layout.tv, parent, false);
                holder = new ViewHolder();
                holder.txtstr1 = (TextView) convertView
                        .findViewById(R.id.txtstr1);
                holder.txtstr2 = (TextView) convertView
                        .findViewById(R.id.txtstr2);
                holder.txtstr3 = (TextView) convertView
                        .findViewById(R.id.txtstr3);
                holder.txtstr4 = (TextView) convertView
                        .findViewById(R.id.txtstr4);
                holder.txtstr5 = (TextView) convertView
                        .findViewById(R.id.txtstr5);
                holder.txtstr6 = (TextView) convertView
                        .findViewById(R.id.txtstr6);
                holder.txtstr7 = (TextView) convertView
                        .findViewById(R.id.txtstr7);
                holder.txtstr8 = (TextView) convertView
                        .findViewById(R.id.txtstr8);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ModelDeviceStockin model = translst11.get(position);
            // Hidden on every bind, so recycled rows stay hidden too. Admin staff name and the
            // transfer and update dates are not displayed, yet the filter still matches on them.
            holder.txtstr1.setVisibility(View.GONE);
            holder.txtstr2.setText("GPS Tracker : " + model.getGpstracker());
            holder.txtstr3.setText("Account From-To : " + model.getAccountfrom()+" - "+model.getAccountto());
            // For example, status "IN STOCK" at location "Store A" shows as "Inventory
            // Status-Location : IN STOCK (Store A)".
            holder.txtstr4.setText("Inventory Status-Location : " + model.getInventorystatus()+" ("+model.getStorelocation()+")");
            holder.txtstr5.setText("Quantity : " + model.getQuantity());
            holder.txtstr6.setText("IMEI No : " + model.getImeinumber());
            holder.txtstr7.setText("Created Date : " + model.getCreatedate());
            holder.txtstr8.setText("Remark : " + model.getRemark());
            return convertView;
        }

        public class ViewHolder {
            public TextView txtstr1, txtstr2, txtstr3, txtstr4, txtstr5,txtstr6,txtstr7,txtstr8;

        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here avoids a leaked dialog window when the activity is destroyed before the
        // reply arrives.
        if (progressDialogg != null) {
            progressDialogg.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, then HomeScreenActivity is started fresh. Back therefore
        // always leads to the home screen, not to whatever screen was below.
        super.onBackPressed();
        finish();
        Intent i = new Intent(StockoutActivity.this, HomeScreenActivity.class);
        startActivity(i);
    }
}
