/*
 * Shows a searchable list of return records fetched from a server for today, the current month or
 * all time, chosen by the "comefrom" intent extra. onCreate loads the saved credentials into
 * AppUtils and picks the title, then calls doRequestGetReturnList, which runs the HTTP GET on a
 * background thread and hands the raw response to a Handler. The Handler parses it into
 * detaillist, then builds a TansAdapter over it. Typing in the search box runs that adapter's
 * RecordFilter, which narrows the rows by case-insensitive substring matching across most fields.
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

import com.welnevia.quickquotes.model.ModelReturnList;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyReturnListActivity extends Activity {

	private EditText input_search;
	/**
	 * Backing list for the adapter; it is cleared and refilled on every response, and the adapter
	 * holds this same list object as its unfiltered source.
	 */
	private List<ModelReturnList> detaillist = new ArrayList<ModelReturnList>();
	/**
	 * Stays null until the first response has been handled, so anything that uses it earlier must
	 * cope with that.
	 */
	private TansAdapter adapter1;
	private ListView ListViewlast;
	/**
	 * Period key: "today" or "monthly" select a date range, and any other value is treated as all
	 * time.
	 */
	private String receivedString = "alltime";
	/**
	 * Held as a field so both the response Handler and onDestroy can dismiss the same dialog.
	 */
	private ProgressDialog progressDialogg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stockin);

		ImageView imageback = (ImageView) findViewById(R.id.imageback);
		ListViewlast = (ListView) findViewById(R.id.ListViewlast);
		TextView txtmenutitle = (TextView) findViewById(R.id.txtmenutitle);

		input_search = (EditText) findViewById(R.id.input_search);

		// The token saved here is read later by the background request, so these static fields
		// must be loaded before doRequestGetReturnList runs.
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		AppUtils.USER_NAME = sharedPrefs.getString("username", "");
		AppUtils.PIN = sharedPrefs.getString("pin", "");
		AppUtils.TOKEN = sharedPrefs.getString("tokenpref", "");

		// The "comefrom" extra selects the period; the fallback to "alltime" applies only when
		// there is no intent or reading it throws.
		try {
			Intent intent = getIntent();
			if (intent != null) {
				receivedString = intent.getStringExtra("comefrom");
			} else {
				receivedString = "alltime";
			}
		} catch (Exception e) {
			e.printStackTrace();
			receivedString = "alltime";
		}

		// The title uses the same case-insensitive checks as the URL choice in
		// doRequestGetReturnList, so the heading matches the range actually requested.
		if (receivedString.equalsIgnoreCase("today")) {
			txtmenutitle.setText("Today Return");
		} else if (receivedString.equalsIgnoreCase("monthly")) {
			txtmenutitle.setText("Monthly Return");
		} else {
			txtmenutitle.setText("All Time Return");
		}

		try {
			doRequestGetReturnList(receivedString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each keystroke reruns the filter; before the first response adapter1 is null, and the
		// exception this causes is caught and ignored.
		input_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					MyReturnListActivity.this.adapter1.getFilter().filter(s);
				} catch (Exception e) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The back image closes this screen and opens HomeScreenActivity explicitly instead of
		// returning to whatever was below it.
		imageback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(MyReturnListActivity.this,
						HomeScreenActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Shows a blocking progress dialog, then fetches the list on a new thread; the thread stores
	 * the response in its res field and posts a message whose Handler parses res on the thread
	 * that called this method.
	 */
	private void doRequestGetReturnList(final String comefrom) {

		progressDialogg = new ProgressDialog(this);
		progressDialogg.setTitle("Sending Request!!!");
		progressDialogg.setMessage("Please wait.....");
		progressDialogg.setCancelable(false);
		progressDialogg.show();

		try {
			Thread thread = new Thread() {
				String res = "";
				// Created as a field initializer while the Thread object is built, so it binds to
				// the looper of the calling thread (the main thread from onCreate); this lets
				// handleMessage touch views and show toasts.
				private Handler grpmessageHandler2 = new Handler() {
					public void handleMessage(Message grpmsg2) {
						super.handleMessage(grpmsg2);

						// Only what == 2 is handled, which is the code run() always sets before
						// sending.
						if (grpmsg2.what == 2) {
							progressDialogg.dismiss();
							// Clearing first means a failed or rejected response leaves an empty
							// list, not rows from an earlier load.
							detaillist.clear();
							try {
								JSONObject mainObject = new JSONObject(res);
								String status = mainObject.getString("status");
								String error = mainObject.getString("message");
								// The list is read only when "status" is "true" in any letter
								// case; otherwise the server's "message" text is shown as a toast.
								if (status.equalsIgnoreCase("true")) {
									String data = mainObject
											.getString("data");

									JSONArray array1 = new JSONArray(data);
									for (int i = 0; i < array1.length(); i++) {

										JSONObject jsonobject = array1
												.getJSONObject(i);

										ModelReturnList modeldata = new ModelReturnList();

										// Each field is read on its own: a missing key sets that
										// field to "" without dropping the record, and a value of
										// exactly "null" becomes "". The replace runs before trim,
										// so " abc " becomes "abc", but " null " trims to "null"
										// and is kept.
										try {
											modeldata.setId(jsonobject
													.getString("id")
													.replaceAll("^null$", "")
													.trim());
										} catch (Exception e) {
											e.printStackTrace();

											modeldata.setId("");
										}

										try {
											modeldata
													.setActiondate(jsonobject
															.getString(
																	"actiondate")
															.replaceAll("^null$",
																	"").trim());
										} catch (Exception e) {
											e.printStackTrace();

											modeldata.setActiondate("");
										}

										try {
											modeldata
													.setGpsmanufacturer(jsonobject
															.getString(
																	"gpsmanufacturer")
															.replaceAll(
																	"^null$", "")
															.trim());
										} catch (Exception e) {
											e.printStackTrace();

											modeldata.setGpsmanufacturer("");
										}

										try {
											modeldata
													.setContact(jsonobject
															.getString(
																	"contact")
															.replaceAll(
																	"^null$", "")
															.trim());
										} catch (Exception e) {
											e.printStackTrace();

											modeldata.setContact("");
										}

										try {
											modeldata
													.setInstallationlocation(jsonobject
															.getString(
																	"installationlocation")
															.replaceAll(
																	"^null$", "")
															.trim());
										} catch (Exception e) {
											e.printStackTrace();

											modeldata
													.setInstallationlocation("");
										}

										try {
											modeldata.setQuantity(jsonobject
													.getString("quantity")
													.replaceAll("^null$", "")
													.trim());
										} catch (Exception e) {
											e.printStackTrace();

											modeldata.setQuantity("");
										}

										try {
											modeldata.setGpstracker(jsonobject
													.getString("gpstracker")
													.replaceAll("^null$", "")
													.trim());
										} catch (Exception e) {
											e.printStackTrace();

											modeldata.setGpstracker("");
										}

										try {
											modeldata
													.setAdminStaffName(jsonobject
															.getString(
																	"adminStaffName")
															.replaceAll(
																	"^null$", "")
															.trim());
										} catch (Exception e) {
											e.printStackTrace();

											modeldata.setAdminStaffName("");
										}

										try {
											modeldata.setRemark(jsonobject
													.getString("remark")
													.replaceAll("^null$", "")
													.trim());
										} catch (Exception e) {
											e.printStackTrace();

											modeldata.setRemark("");
										}

										try {
											modeldata.setClientfrom(jsonobject
													.getString("clientfrom")
													.replaceAll("^null$", "")
													.trim());
										} catch (Exception e) {
											e.printStackTrace();

											modeldata.setClientfrom("");
										}

										try {
											modeldata.setAccountto(jsonobject
													.getString("accountto")
													.replaceAll("^null$", "")
													.trim());
										} catch (Exception e) {
											e.printStackTrace();

											modeldata.setAccountto("");
										}

										try {
											modeldata
													.setInventorystatus(jsonobject
															.getString(
																	"inventorystatus")
															.replaceAll(
																	"^null$", "")
															.trim());
										} catch (Exception e) {
											e.printStackTrace();

											modeldata.setInventorystatus("");
										}

										try {
											modeldata
													.setImeinumber(jsonobject
															.getString(
																	"imeinumber")
															.replaceAll(
																	"^null$", "")
															.trim());
										} catch (Exception e) {
											e.printStackTrace();

											modeldata.setImeinumber("");
										}

										try {
											modeldata.setCreatedate(jsonobject
													.getString("createdate")
													.replaceAll("^null$", "")
													.trim());
										} catch (Exception e) {
											e.printStackTrace();

											modeldata.setCreatedate("");
										}

										// A record is added once per array element, even if every
										// field fell back to "".
										detaillist.add(modeldata);
									}
								} else {
									Toast.makeText(
											MyReturnListActivity.this,
											"" + error, Toast.LENGTH_LONG)
											.show();
								}
							} catch (Exception e) {
								// Reached when res is not valid JSON or lacks "status", "message"
								// or "data"; the raw text is shown, which may be an exception
								// string set by run().
								e.printStackTrace();
								Toast.makeText(MyReturnListActivity.this, "" + res,
										Toast.LENGTH_LONG).show();
							}

							try {
								// A new adapter is built after every response, so its filter
								// starts fresh; reapplying the current search text keeps the shown
								// rows in line with what is already typed.
								adapter1 = new TansAdapter(
										MyReturnListActivity.this, detaillist);
								ListViewlast.setAdapter(adapter1);
								adapter1.notifyDataSetChanged();
								adapter1.getFilter().filter(input_search.getText().toString());
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Runs after every response, so the info dialog also appears when the
							// request failed or the search found nothing at load time, as long as
							// detaillist is empty.
							if (detaillist.size() <= 0) {
								AppUtils.getInfoDialog1(
										MyReturnListActivity.this, "Info",
										"Data not available.");
							}
						}
					}
				};

				@Override
				public void run() {
					// The message is sent on every path, success or failure, so the Handler always
					// runs and the progress dialog is always dismissed.
					Message msg2 = Message.obtain();
					msg2.what = 2;
					String today = "", monthStart = "";
					try {
						// today uses the yyyy-MM-dd pattern; monthStart uses the same year and
						// month with the day fixed to 01, giving the first of the current month in
						// the same format.
						Date date = new Date();
						today = new SimpleDateFormat("yyyy-MM-dd",
								Locale.US).format(date);
						monthStart = new SimpleDateFormat("yyyy-MM-",
								Locale.US).format(date) + "01";
					} catch (Exception e) {
						e.printStackTrace();
						today = "";
						monthStart = "";
					}
					try {
						String url = "";
						String urlTemplate = "";

						urlTemplate =
								AppUtils.GETRETURNLIST_URL;

						// The template's <fdt> and <tdt> placeholders take the from and to dates:
						// today to today, the first of the month to today, or both blanked for all
						// time. URL-encoding leaves digits and '-' as they are.
						if (comefrom.equalsIgnoreCase("today")) {
							url = urlTemplate
									.replaceAll("<fdt>", URLEncoder.encode(today))
									.replaceAll("<tdt>", URLEncoder.encode(today));
						} else if (comefrom.equalsIgnoreCase("monthly")) {
							url = urlTemplate
									.replaceAll("<fdt>", URLEncoder.encode(monthStart))
									.replaceAll("<tdt>", URLEncoder.encode(today));
						} else {
							url = urlTemplate.replaceAll("<fdt>", "")
									.replaceAll("<tdt>", "");
						}

						// The token loaded in onCreate is passed with the GET; the result is kept
						// in res, which the Handler reads directly rather than from the Bundle.
						res = CustomHttpClient.executeHttpGetToken(url,
								AppUtils.TOKEN);
						System.out.println("url:" + url);
						System.out.println("res:" + res);
						res = res.toString();

						Bundle bdl2 = new Bundle();
						bdl2.putString("text", res);
						msg2.setData(bdl2);
					} catch (Exception e) {
						res = e.toString();
						Bundle bdl2 = new Bundle();
						bdl2.putString("text", res);
						msg2.setData(bdl2);

						e.printStackTrace();
					}
					// Sends to the handler bound to the main thread, so parsing and view updates
					// happen off this worker thread.
					grpmessageHandler2.sendMessage(msg2);
				}
			};
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismissing here keeps the dialog window from staying attached if the activity is destroyed
	 * before the response arrives.
	 */
	@Override
	protected void onDestroy() {
		if (progressDialogg != null) {
			progressDialogg.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * The default back handling finishes this activity; HomeScreenActivity is then started
	 * explicitly, as the back image does.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		Intent intent = new Intent(MyReturnListActivity.this,
				HomeScreenActivity.class);
		startActivity(intent);
	}

	/**
	 * Adapter over the return records; it shows translst11 and filters against translst22, which
	 * keeps the unfiltered list.
	 */
	public class TansAdapter extends BaseAdapter {

		/**
		 * The rows currently shown; it starts as the full list and is replaced by each filter
		 * result.
		 */
		private List<ModelReturnList> translst11;
		/**
		 * The full list that every filter pass searches, so narrowing and then widening the search
		 * still sees all records.
		 */
		private List<ModelReturnList> translst22;
		private Context context;
		private LayoutInflater inflater;
		private ViewHolder holder;
		private Filter fRecords;

		public TansAdapter(Context c, List<ModelReturnList> translst3) {
			context = c;
			translst11 = translst3;
			translst22 = translst3;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Caches the eight row TextViews on each recycled row view so findViewById runs only when
		 * a row is first inflated.
		 */
		public class ViewHolder {
			public TextView txtstr1, txtstr2, txtstr3, txtstr4, txtstr5,
					txtstr6, txtstr7, txtstr8;
		}

		@Override
		public int getCount() {
			// The count follows the filtered list, so the ListView shows only matching rows.
			return translst11.size();
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Created lazily and reused, so each adapter keeps one RecordFilter.
		 */
		public Filter getFilter() {
			if (fRecords == null) {
				fRecords = new RecordFilter();
			}
			return fRecords;
		}

		/**
		 * Inflates and tags a new row only when no recycled view is given; otherwise the holder
		 * comes from the recycled view's tag. Then every field is filled from the filtered list at
		 * that position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.myreplacementlistrow,
						parent, false);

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
			// Reads from translst11, so positions refer to the filtered rows, not the full list.
			ModelReturnList returnItem = translst11.get(position);
			holder.txtstr1.setText("From - To : " + returnItem.getClientfrom()
					+ " - " + returnItem.getAccountto() + "\nContact No : "
					+ returnItem.getContact());
			holder.txtstr2.setText("Tracker : " + returnItem.getGpstracker());
			holder.txtstr3.setText("Location : "
					+ returnItem.getInstallationlocation());
			holder.txtstr4.setText("Quantity : " + returnItem.getQuantity());
			holder.txtstr5.setText(returnItem.getImeinumber()
					+ "\n--------------------------------------------\n"
					+ returnItem.getRemark());
			holder.txtstr6.setText("AdminStaffName : "
					+ returnItem.getAdminStaffName());
			holder.txtstr7.setText("Created Date : " + returnItem.getCreatedate());
			holder.txtstr8.setText("Return Date : " + returnItem.getActiondate());

			return convertView;
		}

		/**
		 * Matches the search text against eleven fields of each record; a record is kept if any
		 * field contains the text, ignoring case.
		 */
		private class RecordFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();

				// An empty or null constraint returns the original list,
				// otherwise only the matching records are returned
				if (constraint == null || constraint.equals("")) {
					results.values = translst22;
					results.count = translst22.size();

				} else {

					// A new list is built on every pass, so the full list in translst22 is never
					// changed by filtering.
					List<ModelReturnList> FilteredArrList = new ArrayList<ModelReturnList>();

					// Example: searching "abc" keeps a record whose IMEI is "123ABC9" because both
					// sides are upper-cased before the contains check.
					for (int i = 0; i < translst22.size(); i++) {

						// Compare the item in the original list with the
						// constraint, ignoring case
						if (translst22.get(i).getRemark().toUpperCase()
								.contains(constraint.toString().toUpperCase())
								|| translst22
										.get(i)
										.getGpstracker()
										.toUpperCase()
										.contains(
												constraint.toString()
														.toUpperCase())
								|| translst22
										.get(i)
										.getImeinumber()
										.toUpperCase()
										.contains(
												constraint.toString()
														.toUpperCase())
								|| translst22
										.get(i)
										.getQuantity()
										.toUpperCase()
										.contains(
												constraint.toString()
														.toUpperCase())
								|| translst22
										.get(i)
										.getAccountto()
										.toUpperCase()
										.contains(
												constraint.toString()
														.toUpperCase())
								|| translst22
										.get(i)
										.getClientfrom()
										.toUpperCase()
										.contains(
												constraint.toString()
														.toUpperCase())
								|| translst22
										.get(i)
										.getActiondate()
										.toUpperCase()
										.contains(
												constraint.toString()
														.toUpperCase())
								|| translst22
										.get(i)
										.getAdminStaffName()
										.toUpperCase()
										.contains(
												constraint.toString()
														.toUpperCase())
								|| translst22
										.get(i)
										.getContact()
										.toUpperCase()
										.contains(
												constraint.toString()
														.toUpperCase())
								|| translst22
										.get(i)
										.getInstallationlocation()
										.toUpperCase()
										.contains(
												constraint.toString()
														.toUpperCase())
								|| translst22
										.get(i)
										.getCreatedate()
										.toUpperCase()
										.contains(
												constraint.toString()
														.toUpperCase())) {
							// Adding the record that is matched
							FilteredArrList.add(translst22.get(i));
						}

					}

					results.values = FilteredArrList;
					results.count = FilteredArrList.size();

				}
				return results;
			}

			/**
			 * Runs on the main thread after filtering; translst11 always becomes the result list
			 * and the view is refreshed, so zero matches shows an empty list.
			 */
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				if (results.count == 0) // No records matched
				{
					translst11 = (List<ModelReturnList>) results.values;
					notifyDataSetChanged();

				} else // Some records matched
				{
					translst11 = (List<ModelReturnList>) results.values;
					notifyDataSetChanged();
				}
			}

		}

	}

}
