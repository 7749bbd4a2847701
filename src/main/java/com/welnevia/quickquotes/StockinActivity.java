/*
 * Loads stock-in records from the server and shows them in a searchable list. onCreate reads the
 * saved credentials into AppUtils, then starts the request. A worker thread fetches the response
 * text, and a Handler on the main thread parses it into detaillist and binds a new TansAdapter.
 * The search box runs the adapter's filter. The filter swaps which list the adapter shows, while
 * the full parsed list stays as the source. The back arrow and the Back key both close this screen
 * and open HomeScreenActivity.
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

public class StockinActivity extends Activity
{
	/**
	 * Parsed records, filled on the main thread by the response handler. The adapter keeps this
	 * same list as its unfiltered source.
	 */
	private List<ModelDeviceStockin> detaillist = new ArrayList<>();
	private ListView ListViewlast;
	private EditText input_search;
	private StockinActivity.TansAdapter adapter1;
	private ProgressDialog progressDialogg;
	/**
	 * The stored credentials must be copied into AppUtils before doRequestGetStockin runs, because
	 * the request reads AppUtils.TOKEN. A missing preference gives an empty string.
	 */
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_stockin);
		ImageView imageback = (ImageView)findViewById(R.id.imageback);
		ListViewlast=(ListView)findViewById(R.id.ListViewlast);
		TextView txtmenutitle = (TextView) findViewById(R.id.txtmenutitle);
		txtmenutitle.setText("Stock In");
		input_search = (EditText) findViewById(R.id.input_search);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StockinActivity.this);
		AppUtils.USER_NAME = prefs.getString(
				"username", "");
		AppUtils.PIN = prefs.getString("pin", "");
		AppUtils.TOKEN = prefs.getString("tokenpref", "");
		input_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
									  int arg3) {
				// Text typed before the first response has no adapter yet, so adapter1 is null and
				// the exception is swallowed. The query is not lost, because the handler reapplies
				// the box's current text once the list is bound.
				try {
					adapter1.getFilter().filter(cs);
				} catch (Exception e) {

				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		imageback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				StockinActivity.this.finish();
				Intent home = new Intent(StockinActivity.this, HomeScreenActivity.class);
				startActivity(home);
			}
		});
		try {
			doRequestGetStockin();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows a non-cancelable progress dialog, then runs the GET off the main thread. The dialog
	 * stays up until the handler dismisses it after the reply, whether the reply succeeds or
	 * fails.
	 */
	private void doRequestGetStockin() {


		progressDialogg = new ProgressDialog(
				StockinActivity.this);

		progressDialogg.setTitle("Sending Request!!!");
		progressDialogg.setMessage("Please wait.....");
		progressDialogg.setCancelable(false);
		progressDialogg.show();

		try {

			// res is a field of this thread object, so the handler below reads it directly. It is
			// written before sendMessage, which gives the handler the final text.
			Thread grpthread = new Thread() {
				String res = "";

				@Override
				public void run() {

					Message grpmsg = Message.obtain();
					// The handler acts only on messages with what == 2.
					grpmsg.what = 2;

					try {
						res = CustomHttpClient
								.executeHttpGetToken(
										AppUtils.STOCKIN_URL,
										AppUtils.TOKEN);
					} catch (Exception e1) {
						e1.printStackTrace();
						// On a network failure, res holds the exception text. JSON parsing of that
						// text then fails, and the handler shows it in a toast.
						res = e1.toString();
					}
					try {
						System.out
								.println("url:http://api.inventory-management.example:8080/android/stockin?page=0&size=5000");
						System.out.println("res:"
								+ res);

						res = res.toString();

						Bundle b2 = new Bundle();
						b2.putString("text", res);
						grpmsg.setData(b2);
					} catch (Exception e) {
						Bundle b2 = new Bundle();
						b2.putString("text", res);
						grpmsg.setData(b2);
						e.printStackTrace();
					}
					grpmessageHandler2.sendMessage(grpmsg);
				}

				// The no-argument Handler binds to the Looper of the thread that builds it. This
				// field initializer runs when the Thread object is built in doRequestGetStockin,
				// which is on the main thread, so handleMessage can touch views and the dialog.
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message msg1) {


						super.handleMessage(msg1);
						if (msg1.what == 2) {
							progressDialogg.dismiss();
							// The list is cleared before parsing, so a failed or false-status
							// reply leaves an empty list rather than stale rows.
							detaillist.clear();

							try {
								JSONObject jObject_status = new JSONObject(
										res);
								String status = jObject_status.getString("status");
								String message = jObject_status
										.getString("message");
								// The reply must be an object with "status", "message" and "data".
								// A missing status or message throws and falls to the catch, which
								// toasts the raw text. Only a status equal to "true", ignoring
								// case, is parsed. "data" is read as a string and then parsed as a
								// JSON array.
								if (status.equalsIgnoreCase("true")) {
									String data = jObject_status.getString("data");
									JSONArray jsonarray = new JSONArray(data);

									for (int i = 0; i < jsonarray.length(); i++) {
										JSONObject jObject = jsonarray
												.getJSONObject(i);
										ModelDeviceStockin deviceStockin = new ModelDeviceStockin();
										// Each field is read in its own try, so one missing key
										// only blanks that field and the other fields are still
										// read. A literal "null" string becomes "" before
										// trimming, so "null" yields "" and "  X1 " yields "X1".
										// Every field ends up as a non-null string, which the
										// filter's toUpperCase calls rely on.
										try {
											deviceStockin.setId(jObject.getString("id").replaceAll("^null$", "")
													.trim());
										} catch (Exception e) {
											e.printStackTrace();
											deviceStockin.setId("");
										}
										try {
											deviceStockin.setGpsmanufacturer(jObject.getString("gpsmanufacturer").replaceAll("^null$", "")
													.trim());
										} catch (Exception e) {
											e.printStackTrace();
											deviceStockin.setGpsmanufacturer("");
										}
										try {
											deviceStockin.setGpstracker(jObject.getString("gpstracker").replaceAll("^null$", "").trim());
										} catch (Exception e) {
											e.printStackTrace();
											deviceStockin.setGpstracker("");
										}
										try {
											deviceStockin.setAccountfrom(jObject.getString("accountfrom").replaceAll("^null$", "").trim());
										} catch (Exception e) {
											e.printStackTrace();
											deviceStockin.setAccountfrom("");
										}
										try {
											deviceStockin.setAccountto(jObject.getString("accountto").replaceAll("^null$", "").trim());
										} catch (Exception e) {
											e.printStackTrace();
											deviceStockin.setAccountto("");
										}
										try {
											deviceStockin.setInventorystatus(jObject.getString("inventorystatus").replaceAll("^null$", "").trim());
										} catch (Exception e) {
											e.printStackTrace();
											deviceStockin.setInventorystatus("");
										}
										try {
											deviceStockin.setStorelocation(jObject.getString("storelocation").replaceAll("^null$", "").trim());
										} catch (Exception e) {
											e.printStackTrace();
											deviceStockin.setStorelocation("");
										}
										try {
											deviceStockin.setQuantity(jObject.getString("quantity").replaceAll("^null$", "").trim());
										} catch (Exception e) {
											e.printStackTrace();
											deviceStockin.setQuantity("");
										}
										try {
											deviceStockin.setImeinumber(jObject.getString("imeinumber").replaceAll("^null$", "").trim());
										} catch (Exception e) {
											e.printStackTrace();
											deviceStockin.setImeinumber("");
										}
										try {
											deviceStockin.setAdminStaffName(jObject.getString("adminStaffName").replaceAll("^null$", "").trim());
										} catch (Exception e) {
											e.printStackTrace();
											deviceStockin.setAdminStaffName("");
										}
										try {
											deviceStockin.setRemark(jObject.getString("remark").replaceAll("^null$", "").trim());
										} catch (Exception e) {
											e.printStackTrace();
											deviceStockin.setRemark("");
										}
										try {
											deviceStockin.setCreatedate(jObject.getString("createdate").replaceAll("^null$", "").trim());
										} catch (Exception e) {
											e.printStackTrace();
											deviceStockin.setCreatedate("");
										}
										try {
											deviceStockin.setTransferdate(jObject.getString("transferdate").replaceAll("^null$", "").trim());
										} catch (Exception e) {
											e.printStackTrace();
											deviceStockin.setTransferdate("");
										}
										try {
											deviceStockin.setUpdatedate(jObject.getString("updatedate").replaceAll("^null$", "").trim());
										} catch (Exception e) {
											e.printStackTrace();
											deviceStockin.setUpdatedate("");
										}
										detaillist.add(deviceStockin);
									}

								} else {
									// A false status shows the server's message. Prefixing ""
									// keeps the argument a String.
									Toast.makeText(StockinActivity.this,
											"" + message,Toast.LENGTH_LONG).show();
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								Toast.makeText(StockinActivity.this, "" + res, Toast.LENGTH_LONG).show();
							}
							try {
								// A new adapter is built after every reply, even a failed one, so
								// the list reflects the cleared or refilled detaillist.
								// Refiltering with the current search text keeps a query typed
								// during loading in effect.
								adapter1 = new StockinActivity.TansAdapter(
										StockinActivity.this,detaillist);
								ListViewlast.setAdapter(adapter1);
								adapter1.notifyDataSetChanged();
								adapter1.getFilter().filter(input_search.getText().toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				};
			};
			grpthread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Dismissing the dialog here stops it from outliving the activity's window if the screen
	 * closes while the request is still pending.
	 */
	@Override
	protected void onDestroy() {
		if (progressDialogg != null) {
			progressDialogg.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Goes back to HomeScreenActivity by starting it explicitly, the same as the back arrow.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		Intent intent = new Intent(StockinActivity.this,
				HomeScreenActivity.class);
		startActivity(intent);
	}

	/**
	 * translst11 is the list being shown, and translst22 is the full source that every filter pass
	 * searches. Both start as the same list object. Filtering only replaces translst11, so
	 * clearing the search restores all rows.
	 */
	public class TansAdapter extends BaseAdapter
	{
		private StockinActivity.TansAdapter.ViewHolder holder;
		private LayoutInflater inflater;
		private Filter fRecords;
		private Context context;
		private List<ModelDeviceStockin> translst11, translst22;
		public TansAdapter(Context context,List<ModelDeviceStockin> translst)
		{
			this.context=context;
			translst11 = translst;
			translst22 = translst;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}
		@Override
		public int getCount()
		{
			return translst11.size();
		}

		/**
		 * Returns the position itself, not the record. Rows read their record from translst11 in
		 * getView.
		 */
		@Override
		public Object getItem(int arg0)
		{
			return arg0;
		}

		@Override
		public long getItemId(int arg0)
		{
			return arg0;
		}
		/**
		 * Created lazily and then reused, so each keystroke runs through the same Filter instance.
		 */
		public Filter getFilter() {
			if (fRecords == null) {
				fRecords = new RecordFilter();
			}
			return fRecords;
		}
		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			// A new row inflates the layout and caches its eight TextViews in a tag. A recycled
			// row reuses that holder, so there are no repeated findViewById calls.
			if (view == null)
			{
				view = inflater.inflate(R.layout.tv, parent, false);
				holder = new StockinActivity.TansAdapter.ViewHolder();
				holder.txtstr1 = (TextView) view.findViewById(R.id.txtstr1);
				holder.txtstr2 = (TextView) view.findViewById(R.id.txtstr2);
				holder.txtstr3 = (TextView) view.findViewById(R.id.txtstr3);
				holder.txtstr4 = (TextView) view.findViewById(R.id.txtstr4);
				holder.txtstr5 = (TextView) view.findViewById(R.id.txtstr5);
				holder.txtstr6 = (TextView) view.findViewById(R.id.txtstr6);
				holder.txtstr7 = (TextView) view.findViewById(R.id.txtstr7);
				holder.txtstr8 = (TextView) view.findViewById(R.id.txtstr8);

				view.setTag(holder);
			}
			else
			{
				holder = (StockinActivity.TansAdapter.ViewHolder) view.getTag();
			}
			ModelDeviceStockin model=  translst11.get(position);
			// The first text slot is hidden. The other seven show labelled fields, and the
			// remaining fields take part only in search.
			holder.txtstr1.setVisibility(View.GONE);
			holder.txtstr2.setText("GPS Tracker : " + model.getGpstracker());
			holder.txtstr3.setText("Account From-To : " + model.getAccountfrom()+" - "+model.getAccountto());
			holder.txtstr4.setText("Inventory Status-Location : " + model.getInventorystatus()+" ("+model.getStorelocation()+")");
			holder.txtstr5.setText("Quantity : "+model.getQuantity());
			holder.txtstr6.setText("IMEI No : "+model.getImeinumber());
			holder.txtstr7.setText("Created Date : "+model.getCreatedate());
			holder.txtstr8.setText("Remark : "+model.getRemark());
			return view;
		}
		public  class ViewHolder
		{
			public TextView txtstr1,txtstr2,txtstr3,txtstr4,txtstr5,txtstr6,txtstr7,txtstr8;
		}
		/**
		 * performFiltering runs on the Filter's worker thread, and publishResults runs on the main
		 * thread, per the Android Filter contract.
		 */
		private class RecordFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();


				// A null or empty query returns the full source list. Any other query keeps
				// records where at least one of eleven fields contains it, ignoring case. For
				// example, "lab" matches an account-from value of "Main LAB". Id, manufacturer and
				// inventory status are not searched.
				if (constraint != null
						&& !constraint.equals("")) {
					List<ModelDeviceStockin> filterList = new ArrayList<ModelDeviceStockin>();
					for (ModelDeviceStockin item : translst22) {
						if (item.getAccountfrom().toUpperCase().contains(
								constraint.toString().toUpperCase())
								|| item
								.getAccountto()
								.toUpperCase()
								.contains(
										constraint.toString()
												.toUpperCase())
								|| item
								.getGpstracker()
								.toUpperCase()
								.contains(
										constraint.toString()
												.toUpperCase())
								|| item
								.getAdminStaffName()
								.toUpperCase()
								.contains(
										constraint.toString()
												.toUpperCase())
								|| item
								.getRemark()
								.toUpperCase()
								.contains(
										constraint.toString()
												.toUpperCase())
								|| item
								.getStorelocation()
								.toUpperCase()
								.contains(
										constraint.toString()
												.toUpperCase())
								|| item
								.getCreatedate()
								.toUpperCase()
								.contains(
										constraint.toString()
												.toUpperCase())
								|| item
								.getTransferdate()
								.toUpperCase()
								.contains(
										constraint.toString()
												.toUpperCase())
								|| item
								.getUpdatedate()
								.toUpperCase()
								.contains(
										constraint.toString()
												.toUpperCase())
								|| item
								.getImeinumber()
								.toUpperCase()
								.contains(
										constraint.toString()
												.toUpperCase())
								|| item
								.getQuantity()
								.toUpperCase()
								.contains(
										constraint.toString()
												.toUpperCase())

								)
						{

							filterList.add(item);
						}
					}
					filterResults.count = filterList.size();
					filterResults.values = filterList;
				} else {
					filterResults.count = translst22.size();
					filterResults.values = translst22;
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint,
										  FilterResults results) {

				// Both branches install the result list and refresh. A zero count therefore shows
				// an empty list, not the full one.
				if (results.count == 0) {


					translst11 = (List<ModelDeviceStockin>) results.values;
					notifyDataSetChanged();
				} else {
					translst11 = (List<ModelDeviceStockin>) results.values;
					notifyDataSetChanged();
				}
			}
		}

	}
}
