/*
 * Shows a searchable list of replacement records fetched from a server for the period named by the
 * "comefrom" intent extra: "today", "monthly", or anything else for all time. onCreate copies the
 * saved user name, PIN and token from default shared preferences into AppUtils, sets the title and
 * calls doRequestGetReplacementList. That method shows a blocking progress dialog, runs an HTTP
 * GET on a background thread with the date range written into a URL template, and passes the raw
 * response to a Handler. The Handler parses the JSON into detaillist and binds a fresh
 * TansAdapter. The search box then narrows that adapter through its Filter.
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

import com.welnevia.quickquotes.model.ModelReplacementList;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyReplacementListActivity extends Activity {

	private ListView ListViewlast;

	/**
	 * Filled only by the response handler. The adapter built there holds this same list object, so
	 * clearing it also empties the adapter's full list.
	 */
	private List<ModelReplacementList> detaillist = new ArrayList<ModelReplacementList>();

	private EditText input_search;

	/**
	 * Stays null until the first response has been handled, so any search typed before then does
	 * nothing.
	 */
	private TansAdapter adapter1;
	private ProgressDialog progressDialogg;

	private String receivedString="alltime";

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stockin);
		ImageView imageback = (ImageView) findViewById(R.id.imageback);
		ListViewlast = (ListView) findViewById(R.id.ListViewlast);
		TextView txtmenutitle = (TextView) findViewById(R.id.txtmenutitle);
		input_search = (EditText) findViewById(R.id.input_search);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyReplacementListActivity.this);
		AppUtils.USER_NAME = sharedPreferences.getString("username", "");

		AppUtils.PIN = sharedPreferences.getString("pin", "");

		AppUtils.TOKEN = sharedPreferences.getString("tokenpref", "");

		try{
			Intent mainIntent = getIntent();
			if(mainIntent != null){
				// getStringExtra returns null when the extra is absent, which the null check below
				// turns into "alltime".
				receivedString = mainIntent.getStringExtra("comefrom");
			}else{
				receivedString = "alltime";
			}
		}catch(Exception e){
			e.printStackTrace();
			receivedString = "alltime";
		}
		// an intent without the "comefrom" extra falls back to all time
		if(receivedString == null){
			receivedString = "alltime";
		}

		// equalsIgnoreCase lets "Today" or "TODAY" match. Any unrecognised value takes the
		// all-time title, which mirrors the else branch that builds the URL in run().
		if(receivedString.equalsIgnoreCase("today")){
			txtmenutitle.setText("Today Replacement");
		}else if(receivedString.equalsIgnoreCase("monthly")){
			txtmenutitle.setText("Monthly Replacement");
		}else{
			txtmenutitle.setText("All Time Replacement");
		}

		try {

			doRequestGetReplacementList(receivedString);

		} catch (Exception e) {
			e.printStackTrace();
		}

		input_search.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s)

			{

			}

			public void beforeTextChanged(CharSequence s, int start, int count,

										  int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,

									  int count)

			{

				try {
					// Before the first response adapter1 is null, so this throws and the empty
					// catch drops the keystroke. The text is not lost, because the handler
					// reapplies the current search text once the adapter exists.
					MyReplacementListActivity.this.adapter1.getFilter().filter(s);

				} catch (Exception e) {

				}

			}

		});
		imageback.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				finish();

				Intent menuintent = new Intent(MyReplacementListActivity.this,
						HomeScreenActivity.class);

				startActivity(menuintent);

			}
		});

	}

	private void doRequestGetReplacementList(final String comefrom) {
		// Kept in a field so onDestroy can dismiss it if the activity closes while the request is
		// still running.
		progressDialogg = new ProgressDialog(MyReplacementListActivity.this);
		progressDialogg.setTitle("Sending Request!!!");
		progressDialogg.setMessage("Please wait.....");
		progressDialogg.setCancelable(false);
		progressDialogg.show();

		try {
			Thread td = new Thread() {
				// Written by run() on the background thread before sendMessage, then read by
				// handleMessage. The message's "text" bundle carries the same value but is not
				// read.
				String res = "";

				// Initialised when the Thread object is constructed on the calling thread, so a
				// no-argument Handler binds to that thread's looper. handleMessage therefore runs
				// on the UI thread and may touch views.
				private Handler grpmessageHandler2 = new Handler() {
					@SuppressWarnings("deprecation")
					@Override
					public void handleMessage(Message grpmsg2) {
						super.handleMessage(grpmsg2);

						if (grpmsg2.what == 2) {
							progressDialogg.dismiss();
							// Cleared before parsing, so a repeated request replaces the records
							// rather than appending duplicates.
							detaillist.clear();

							try {
								// The response must hold "status" and "message". If either is
								// missing, or res holds exception text instead of JSON, the catch
								// below shows res as a toast and the list stays empty.
								JSONObject jb = new JSONObject(res);
								String status = jb.getString("status");
								String message = jb.getString("message");

								if (status.equalsIgnoreCase("true")) {
									String data = jb.getString("data");

									JSONArray ja1 = new JSONArray(data);

									for (int i = 0; i < ja1.length(); i++) {
										JSONObject jo = ja1.getJSONObject(i);
										ModelReplacementList modeldata = new ModelReplacementList();

										try{
											// A value that is exactly the text "null" becomes
											// empty. A missing key throws and is caught, so the
											// field becomes empty. Because each field has its own
											// try, one bad field never drops the whole record.
											String id = jo.getString("id").replaceAll("^null$", "").trim();
											modeldata.setId(id);
										}catch(Exception e){
											e.printStackTrace();
											modeldata.setId("");
										}
										try{
											String clientfrom = jo.getString("clientfrom").replaceAll("^null$", "").trim();
											modeldata.setClientfrom(clientfrom);
										}catch(Exception e){
											e.printStackTrace();
											modeldata.setClientfrom("");
										}
										try{
											String accountfromto = jo.getString("accountfromto").replaceAll("^null$", "").trim();
											modeldata.setAccountfromto(accountfromto);
										}catch(Exception e){
											e.printStackTrace();
											modeldata.setAccountfromto("");
										}

										try{
											String contact = jo.getString("contact").replaceAll("^null$", "").trim();
											modeldata.setContact(contact);
										}catch(Exception e){
											e.printStackTrace();
											modeldata.setContact("");
										}

										try{
											String installationlocation = jo.getString("installationlocation").replaceAll("^null$", "").trim();
											modeldata.setInstallationlocation(installationlocation);
										}catch(Exception e){
											e.printStackTrace();
											modeldata.setInstallationlocation("");
										}

										try{
											String quantity = jo.getString("quantity").replaceAll("^null$", "").trim();
											modeldata.setQuantity(quantity);
										}catch(Exception e){
											e.printStackTrace();
											modeldata.setQuantity("");
										}


										try{
											String replacementinfo = jo.getString("replacementinfo").replaceAll("^null$", "").trim();
											modeldata.setReplacementinfo(replacementinfo);
										}catch(Exception e){
											e.printStackTrace();
											modeldata.setReplacementinfo("");
										}

										try{
											String AdminStaffName = jo.getString("adminStaffName").replaceAll("^null$", "").trim();
											modeldata.setAdminStaffName(AdminStaffName);
										}catch(Exception e){
											e.printStackTrace();
											modeldata.setAdminStaffName("");
										}
										try{
											String remark = jo.getString("remark").replaceAll("^null$", "").trim();
											modeldata.setRemark(remark);
										}catch(Exception e){
											e.printStackTrace();
											modeldata.setRemark("");
										}
										try{
											String createdate = jo.getString("createdate").replaceAll("^null$", "").trim();
											modeldata.setCreatedate(createdate);
										}catch(Exception e){
											e.printStackTrace();
											modeldata.setCreatedate("");
										}


										detaillist.add(modeldata);
									}

								}else{
									// With a status other than "true" no records are added, so the
									// server's message is shown and the empty-list dialog below
									// follows.
									Toast.makeText(MyReplacementListActivity.this, "" + message, Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(MyReplacementListActivity.this, "" + res, Toast.LENGTH_LONG).show();
							}

							try{
								// A new adapter is built for every response. Its full list and
								// displayed list both start as detaillist.
								MyReplacementListActivity.this.adapter1 = new TansAdapter(MyReplacementListActivity.this, detaillist);
								ListViewlast.setAdapter(MyReplacementListActivity.this.adapter1);

								MyReplacementListActivity.this.adapter1.notifyDataSetChanged();
								// Reapplies whatever the user typed while the request was pending,
								// so the shown rows match the search box.
								MyReplacementListActivity.this.adapter1.getFilter().filter(input_search.getText().toString());

							}catch(Exception e){
								e.printStackTrace();
							}

							// Also reached after a failed or unparsable response, because
							// detaillist was cleared first.
							if(detaillist.size() > 0){

							}else{
								AppUtils.getInfoDialog1(MyReplacementListActivity.this, "Info", "Data not available.");
							}
						}
					}
				};

				@Override
				public void run() {
					Message grpmsg2 = Message.obtain();
					grpmsg2.what = 2;

					String today;
					String monthStart;
					try{
						Date now = new Date();
						// Locale.US keeps ASCII digits in the date, whatever the device locale.
						today = new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(now);
						// Formats only year and month, then appends "01", giving the first day of
						// the current month in the same yyyy-MM-dd form as today.
						monthStart = new SimpleDateFormat("yyyy-MM-",Locale.US).format(now)+"01";
					}catch(Exception e){
						e.printStackTrace();
						monthStart = "";
						today = "";
					}

					try {
						String urlTemplate = AppUtils.GETREPLACEMENTLIST_URL;

						String url="";
						// comefrom is never null here, because onCreate replaces null with
						// "alltime" before calling.
						if(comefrom.equalsIgnoreCase("today")){
							// replaceAll treats "<fdt>" as a regex, which here matches only the
							// literal text. Digits and hyphens pass through URLEncoder unchanged.
							// "today" sends today's date as both the start and the end.
							String data1 = urlTemplate.replaceAll("<fdt>",URLEncoder.encode(today));
							String data2 = data1.replaceAll("<tdt>",URLEncoder.encode(today));
							url=data2;

						}else if(comefrom.equalsIgnoreCase("monthly")){
							String data1 = urlTemplate.replaceAll("<fdt>",URLEncoder.encode(monthStart));
							String data2 = data1.replaceAll("<tdt>",URLEncoder.encode(today));
							url=data2;
						}else{
							// All time leaves both placeholders empty, so the request carries no
							// date bounds.
							String data1 = urlTemplate.replaceAll("<fdt>","");
							String data2 = data1.replaceAll("<tdt>","");
							url=data2;
						}

						// AppUtils.TOKEN was loaded from preferences in onCreate, so this call
						// depends on onCreate having run first.
						res = CustomHttpClient.executeHttpGetToken(url, AppUtils.TOKEN);
						System.out.println("url:" + url);
						System.out.println("res:" + res);

						res = res.toString();

						Bundle b2 = new Bundle();
						b2.putString("text", res);
						grpmsg2.setData(b2);
					} catch (Exception e) {
						// The exception text replaces the response. JSON parsing in the handler
						// then fails and the text is shown as a toast.
						res = e.toString();
						Bundle b2 = new Bundle();
						b2.putString("text", res);
						grpmsg2.setData(b2);

						e.printStackTrace();
					}

					// what is 2, which is the only value handleMessage acts on.
					grpmessageHandler2
							.sendMessage(grpmsg2);
				}
			};
			td.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps two list references: translst22 is the full list the filter searches, and translst11
	 * is the currently displayed subset that getCount and getView read.
	 */
	public class TansAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;
		private List<ModelReplacementList> translst11, translst22;
		private Filter fRecords;
		private ViewHolder holder;

		public TansAdapter(Context context, List<ModelReplacementList> translist) {
			this.context = context;
			this.translst11 = translist;
			// Both start as the same list object, so every record is shown until a filter
			// publishes a new list.
			this.translst22 = translist;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			return translst11.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the record. Callers needing the record must index
			// translst11 themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public Filter getFilter() {

			// Created once on first use and reused for every later search.
			if (fRecords == null)

				fRecords = new RecordFilter();

			return fRecords;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {


			// A view inflated here gets its holder stored as a tag. Recycled views reuse the
			// stored holder, so the eight findViewById lookups run once per view.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.myreplacementlistrow, parent, false);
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

			} // END: View Holder

			final ModelReplacementList replacement = translst11.get(position);

			holder.txtstr1.setText("Customer Name : " + replacement.getClientfrom());
			holder.txtstr2.setText("Contact No : " + replacement.getContact());
			holder.txtstr3.setText("Location : " + replacement.getInstallationlocation());
			holder.txtstr4.setText("Quantity : " + replacement.getQuantity());
			// Each line break becomes a dashed separator line, and each comma becomes a line
			// break. For example, "a,b" then a newline then "c" displays as a, b, the dashes, then
			// c on separate lines.
			holder.txtstr5.setText(replacement.getReplacementinfo().replaceAll("\n","\n-----------------------------------------------------\n").replaceAll(",","\n"));
			holder.txtstr6.setText("AdminStaffName : " + replacement.getAdminStaffName());
			holder.txtstr7.setText("Remark : " + replacement.getRemark());
			holder.txtstr8.setText("Created Date : " + replacement.getCreatedate());

			return convertView;

		}

		public class ViewHolder {

			public TextView txtstr1, txtstr2, txtstr3, txtstr4, txtstr5, txtstr6, txtstr7, txtstr8;
		}

		private class RecordFilter extends Filter

		{



			@Override

			protected FilterResults performFiltering(CharSequence constraint) {





				FilterResults filterResults = new FilterResults();

				// An empty String constraint returns the full list directly. Any non-empty text
				// goes through the loop, where an empty text would still match every record, since
				// each field contains the empty string.
				if ((constraint != null) && (!constraint.equals(""))) {

					List<ModelReplacementList> filterList = new ArrayList<ModelReplacementList>();





					for (ModelReplacementList c : translst22)

					{



						// A case-insensitive substring match on any of eight fields keeps the
						// record. Typing "abc" keeps a record whose client is "ABC Traders".
						// accountfromto is searched even though no row shows it.
						if (c.getAccountfromto().toUpperCase().contains(constraint.toString().toUpperCase())

								|| c.getRemark().toUpperCase().contains(constraint.toString().toUpperCase())

								|| c.getReplacementinfo().toUpperCase().contains(constraint.toString().toUpperCase())

								|| c.getClientfrom().toUpperCase().contains(constraint.toString().toUpperCase())

								|| c.getAdminStaffName().toUpperCase().contains(constraint.toString().toUpperCase())

								|| c.getContact().toUpperCase().contains(constraint.toString().toUpperCase())

								|| c.getInstallationlocation().toUpperCase().contains(constraint.toString().toUpperCase())

								|| c.getCreatedate().toUpperCase().contains(constraint.toString().toUpperCase())){



							filterList.add(c);



						}

					}



					filterResults.values = filterList;

					filterResults.count = filterList.size();

				} else {

					// No search text restores the complete list fetched from the server.
					filterResults.values = translst22;

					filterResults.count = translst22.size();

				}



				return filterResults;

			}



			@SuppressWarnings("unchecked")

			@Override

			protected void publishResults(CharSequence constraint, FilterResults results) {

				// Both branches assign the result and refresh. A count of zero shows an empty
				// list, not the full one.
				if (results.count == 0) {

					translst11 = (List<ModelReplacementList>) results.values;

					notifyDataSetChanged();

				} else {

					translst11 = (List<ModelReplacementList>) results.values;

					notifyDataSetChanged();

				}



			}



		}

	}
	@Override
	protected void onDestroy() {
		// Dismisses a still-visible progress dialog before the activity's window goes away.
		if (progressDialogg != null) {
			progressDialogg.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, the home screen is started explicitly, the same as the
		// back image in onCreate.
		finish();

		Intent intent=new Intent(MyReplacementListActivity.this,HomeScreenActivity.class);

		startActivity(intent);
	}

}
