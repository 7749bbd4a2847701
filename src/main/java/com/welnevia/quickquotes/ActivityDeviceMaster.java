/*
 * Loads device records from a token-authenticated HTTP GET and shows them in a list that the
 * search box narrows as the user types. onCreate reads the saved credentials into AppUtils, wires
 * the search box and back controls, and starts the request. A background thread fetches the
 * response text and posts a message to a Handler that runs on the UI thread. There, the JSON is
 * parsed into detaillist and wrapped in a new TansAdapter, whose RecordFilter swaps the shown rows
 * between the full list and a matching subset.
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

import com.welnevia.quickquotes.model.ModelDeviceMaster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen's state is shared between the request callback and the search box: detaillist holds
 * the parsed rows, and adapter1 stays null until the first response has been handled.
 */
public class ActivityDeviceMaster extends Activity {
	private ListView ListViewlast;
	private TansAdapter adapter1;
	private EditText input_search;
	/**
	 * Refilled in place on each response; TansAdapter keeps this same list object as its
	 * unfiltered source.
	 */
	private List<ModelDeviceMaster> detaillist=new ArrayList<ModelDeviceMaster>();
	private ProgressDialog progressDialogg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devicemaster);

		ImageView imageback=(ImageView)findViewById(R.id.imageback);
		ListViewlast = (ListView)findViewById(R.id.ListViewlast);

		TextView txtmenutitle=(TextView)findViewById(R.id.txtmenutitle);
		txtmenutitle.setText("Device Master");

		input_search = (EditText) findViewById(R.id.input_search);

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ActivityDeviceMaster.this);
		// AppUtils.TOKEN must be set before doRequestGetDeviceMaster runs, because the background
		// thread passes it to the HTTP call; a missing preference yields an empty string rather
		// than null.
		AppUtils.USER_NAME = settings.getString("username", "");
		AppUtils.PIN = settings.getString("pin", "");
		AppUtils.TOKEN = settings.getString("tokenpref", "");

		input_search.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,int before, int count) {
				try
				{
					adapter1.getFilter().filter(s);

				}
				catch (Exception e) {
					// adapter not yet created before the list has loaded
				}
			}
		});


		// Closes this screen and opens HomeScreenActivity explicitly, the same as onBackPressed
		// does.
		imageback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActivityDeviceMaster.this.finish();
				Intent in1=new Intent(ActivityDeviceMaster.this,HomeScreenActivity.class);
				startActivity(in1);	
			}
		});


		try
		{
			doRequestGetDeviceMaster();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows a blocking progress dialog, then fetches on a new thread so the network call stays off
	 * the UI thread; the dialog is dismissed only when the handler receives the result message.
	 */
	private void doRequestGetDeviceMaster() {

		progressDialogg = new ProgressDialog(ActivityDeviceMaster.this);
		progressDialogg.setTitle("Sending Request!!!");
		progressDialogg.setMessage("Please wait.....");
		// Not cancelable, so the user cannot interact with the screen until the response, or the
		// error text standing in for it, has been handled.
		progressDialogg.setCancelable(false);
		progressDialogg.show();

		try{ 
			// The anonymous Thread is constructed here on the UI thread, so its Handler field is
			// created and bound to the UI thread's Looper; that is why handleMessage can safely
			// touch views.
			Thread background = new Thread () {
				// Written by run on the background thread and read later by handleMessage, which
				// sees it after sendMessage hands the message across threads.
				String res = "";
				public void run () {
					Message grpmessage = Message.obtain();
					grpmessage.what = 2;
					try {
						res = CustomHttpClient.executeHttpGetToken(AppUtils.DEVICEMASTER_URL,AppUtils.TOKEN);
					} catch (Exception e) {
						e.printStackTrace();
						// On a network failure the exception text replaces the response; it then
						// fails JSON parsing in the handler and is shown to the user as a toast.
						res = e.toString();
					}

					try {
						System.out.println("url:http://api.inventory-management.example:8080/android/deviceAllocatedToMe?page=0&size=5000");
						System.out.println("res:" + res);

						res = res.toString();
						Bundle bundle = new Bundle();
						bundle.putString("text", res);
						grpmessage.setData(bundle); 
					} catch (Exception e) {
						Bundle bundle = new Bundle();
						bundle.putString("text", res);
						grpmessage.setData(bundle);
						e.printStackTrace();
					}

					// what is 2 and the text is also placed in the Bundle, but handleMessage reads
					// only what and the shared res field.
					grpmessageHandler2.sendMessage(grpmessage);
				}
				private Handler grpmessageHandler2 = new Handler() {
					@Override

					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// Only messages with what equal to 2 are handled; any other message leaves
						// the dialog showing.
						if (msg.what == 2) {
							progressDialogg.dismiss();
							// Cleared before parsing, so a failed or false-status response leaves
							// an empty list instead of stale rows.
							detaillist.clear();
							try {
								JSONObject jsonResponse = new JSONObject(res);
								String status = jsonResponse.getString("status");
								String message = jsonResponse.getString("message");
								// Rows are parsed only when status equals "true" ignoring case;
								// otherwise the server's message is toasted and the list stays
								// empty.
								if (status.equalsIgnoreCase("true")) {
									String data = jsonResponse.getString("data");
									// The data field is read as a string and parsed again as an
									// array; a missing field or a non-array value throws into the
									// outer catch, which toasts the raw response.
									JSONArray userarr = new JSONArray(data);

									for (int i=0; i<userarr.length(); i++) {
										JSONObject jsonchildnode = userarr.getJSONObject(i);
										// the server may send literal "null" values; they are blanked out
										ModelDeviceMaster detailbean=new ModelDeviceMaster ();

										// Each field has its own try, so a missing key blanks just
										// that field. The anchored pattern clears only an exact
										// "null": "null" becomes "", "nullable" stays unchanged,
										// and " 12 " is trimmed to "12".
										try { detailbean.setId(jsonchildnode.getString("id").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setId("");}
										try { detailbean.setGpsmanufacturer(jsonchildnode.getString("gpsmanufacturer").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setGpsmanufacturer(""); }
										try { detailbean.setGpstracker(jsonchildnode.getString("gpstracker").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setGpstracker(""); }
										try { detailbean.setDevicefrom(jsonchildnode.getString("devicefrom").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setDevicefrom(""); }
										try { detailbean.setDeviceto(jsonchildnode.getString("deviceto").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setDeviceto(""); }
										try { detailbean.setInventorystatus(jsonchildnode.getString("inventorystatus").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setInventorystatus(""); }
										try { detailbean.setDevicelocation(jsonchildnode.getString("devicelocation").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setDevicelocation(""); }
										try { detailbean.setImeinumber(jsonchildnode.getString("imeinumber").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setImeinumber(""); }
										try { detailbean.setAdminStaffName(jsonchildnode.getString("adminStaffName").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setAdminStaffName(""); }
										try { detailbean.setRemark(jsonchildnode.getString("remark").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setRemark(""); }
										try { detailbean.setCreatedate(jsonchildnode.getString("createdate").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setCreatedate(""); }
										try { detailbean.setActiondate(jsonchildnode.getString("actiondate").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setActiondate(""); }
										try { detailbean.setUpdatedate(jsonchildnode.getString("updatedate").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setUpdatedate(""); }
										try { detailbean.setAllocatedto(jsonchildnode.getString("allocatedto").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setAllocatedto(""); }
										try { detailbean.setPurchaseid(jsonchildnode.getString("purchaseid").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setPurchaseid(""); }
										try { detailbean.setTransferid(jsonchildnode.getString("transferid").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setTransferid(""); }
										try { detailbean.setClientinstallationid(jsonchildnode.getString("clientinstallationid").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setClientinstallationid(""); }
										try { detailbean.setClientreturnid(jsonchildnode.getString("clientreturnid").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setClientreturnid(""); }
										try { detailbean.setRepairorreplaceid(jsonchildnode.getString("repairorreplaceid").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setRepairorreplaceid("");}
										try { detailbean.setRepairreplacereceiveid(jsonchildnode.getString("repairreplacereceiveid").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setRepairreplacereceiveid(""); }
										try { detailbean.setLastaction(jsonchildnode.getString("lastaction").replaceAll("^null$", "").trim()); } catch (Exception e) { e.printStackTrace();detailbean.setLastaction(""); }											

										// Every array element yields one row, even if all its
										// fields ended up blank.
										detaillist.add(detailbean);
									}


								} else {
									Toast.makeText(ActivityDeviceMaster.this, ""+ message, Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								e.printStackTrace();		    	
								Toast.makeText(ActivityDeviceMaster.this, ""+ res, Toast.LENGTH_LONG).show();
							}


							// A new adapter is built on every response and is then given the
							// current search text, so anything typed while loading is applied at
							// once.
							try {
								adapter1 = new TansAdapter(ActivityDeviceMaster.this,detaillist);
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
			background.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}






	/**
	 * Two references are kept to the list: translst11 is what the ListView shows and is replaced
	 * by each filter result, while translst22 always stays the full list that filtering searches.
	 */
	public class TansAdapter extends BaseAdapter {
		private List<ModelDeviceMaster> translst11;
		private List<ModelDeviceMaster> translst22 ;
		private Context context;
		private LayoutInflater inflater;
		private ViewHolder holder;
		public TansAdapter(Context context,List<ModelDeviceMaster> translst) {
			this.context=context;
			this.translst11=translst;
			this.translst22=translst;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * The filter is created lazily and reused, so one RecordFilter serves all keystrokes for
		 * this adapter.
		 */
		public Filter getFilter() {
			if (fRecords == null) {
				fRecords = new RecordFilter();
			}
			return fRecords;
		}
		private Filter fRecords;

		@Override
		public int getCount() {
			return translst11.size();
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position rather than the row; getView reads the row itself from
			// translst11.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;

		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {

			// Recycled rows reuse the ViewHolder stored in the tag, which avoids repeating the
			// findViewById lookups on every scroll.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tv, parent, false);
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

			final ModelDeviceMaster bean=translst11.get(pos);

			// txtstr1 is hidden on every bind, so a recycled row never shows stale text in it.
			holder.txtstr1.setVisibility(View.GONE);
			holder.txtstr2.setText("GPS Tracker : "+bean.getGpstracker());
			holder.txtstr3.setText("Device From-To : "+bean.getDevicefrom()+" - " +bean.getDeviceto());
			// Renders as, for example, "Inventory Status-Location : IN STOCK (Store A)", with the
			// location in parentheses after the status.
			holder.txtstr4.setText("Inventory Status-Location : "+bean.getInventorystatus()+ " ("+bean.getDevicelocation()+")");
			holder.txtstr5.setText("Last Action : "+bean.getLastaction());
			holder.txtstr6.setText("IMEI No : "+bean.getImeinumber());

			holder.txtstr7.setText("Created Date : "+bean.getCreatedate()+"\nUpdate Date : "+bean.getUpdatedate()+"\nAction Date : "+bean.getActiondate());
			holder.txtstr8.setText("Remark : "+bean.getRemark());


			return convertView;
		}

		public class ViewHolder {
			public TextView txtstr1,txtstr2,txtstr3,txtstr4,txtstr5,txtstr6,txtstr7,txtstr8;

		}

		private class RecordFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				// A null or empty constraint restores the full list. Any other text keeps a row
				// when at least one of the listed fields contains it, ignoring case; for example,
				// "ab1" matches an IMEI of "XAB12".
				if (constraint != null && !constraint.equals("")) {

					List<ModelDeviceMaster> filterList = new ArrayList<ModelDeviceMaster>();

					// Searching always runs against translst22, the full list, so deleting
					// characters can widen the result again after an earlier, narrower search.
					for (ModelDeviceMaster bb : translst22) {
						// Every compared field must be non-null; the parser only ever stores
						// trimmed strings or "", so rows built by this screen meet that rule.
						if (bb.getAdminStaffName().toUpperCase().contains(constraint.toString().toUpperCase())
								|| bb.getGpstracker().toUpperCase().contains(constraint.toString().toUpperCase())
								|| bb.getAllocatedto().toUpperCase().contains(constraint.toString().toUpperCase())
								|| bb.getDevicefrom().toUpperCase().contains(constraint.toString().toUpperCase())
								|| bb.getRemark().toUpperCase().contains(constraint.toString().toUpperCase())
								|| bb.getDevicelocation().toUpperCase().contains(constraint.toString().toUpperCase())
								|| bb.getCreatedate().toUpperCase().contains(constraint.toString().toUpperCase())
								|| bb.getActiondate().toUpperCase().contains(constraint.toString().toUpperCase())
								|| bb.getUpdatedate().toUpperCase().contains(constraint.toString().toUpperCase())
								|| bb.getImeinumber().toUpperCase().contains(constraint.toString().toUpperCase())
								|| bb.getClientinstallationid().toUpperCase().contains(constraint.toString().toUpperCase())
								|| bb.getClientreturnid().toUpperCase().contains(constraint.toString().toUpperCase())
								|| bb.getLastaction().toUpperCase().contains(constraint.toString().toUpperCase())
								|| bb.getInventorystatus().toUpperCase().contains(constraint.toString().toUpperCase())
								) 
						{
							filterList.add(bb);
						}

					}
					results.values = filterList;
					results.count = filterList.size();

				} else {
					// Hands back the original list object itself, so the adapter ends up showing
					// the same list it had before any filtering.
					List<ModelDeviceMaster> filterList = translst22;
					results.values = filterList;
					results.count = filterList.size();
				}
				return results;

			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Both branches do the same thing: swap in the result list and redraw, including
				// when zero rows match and the list shows empty.
				if (results.count == 0) {
					translst11 = (List<ModelDeviceMaster>) results.values;
					notifyDataSetChanged();
				} else {

					translst11 = (List<ModelDeviceMaster>) results.values;
					notifyDataSetChanged();
				}

			}

		}


	}


	/**
	 * Dismisses a dialog that may still be showing if the screen closes before the response
	 * arrives, so the dialog window does not outlive the activity.
	 */
	@Override
	protected void onDestroy() {
		if (progressDialogg != null) {
			progressDialogg.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Back returns to HomeScreenActivity by starting it explicitly after finishing, matching the
	 * on-screen back image.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		Intent in  = new Intent(ActivityDeviceMaster.this,HomeScreenActivity.class);
		startActivity(in);
	}

}
