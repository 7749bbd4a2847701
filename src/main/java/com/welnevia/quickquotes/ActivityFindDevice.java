/*
 * Looks up devices by IMEI and lists the matching inventory records, with a per-row button that
 * loads and shows that device's history in a searchable full-screen dialog. The user types an IMEI
 * or scans a code with the camera, which only fills the search box; tapping the search icon starts
 * a background HTTP GET carrying the stored token. A Handler created on the UI thread then parses
 * the JSON reply into ModelDeviceMaster objects and binds them through an adapter. The two
 * requests share one progress dialog field. Each adapter keeps a full list and a shown list, and
 * its filter swaps the shown list by case-insensitive substring match over many record fields.
 */
package com.welnevia.quickquotes;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.welnevia.quickquotes.model.ModelDeviceMaster;
import com.google.zxing.Result;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity holding the search box, the result list and the two background requests. Each request's
 * handler fills one of the two record lists below.
 */
public class ActivityFindDevice extends Activity {
	/**
	 * Result list; it gets a fresh TansAdapter after every search reply, even when that reply
	 * fails.
	 */
	private ListView ListViewlast;
	/**
	 * Records from the latest IMEI search, cleared at the start of each reply's handling; the main
	 * list adapter is built on this same list object.
	 */
	private List<ModelDeviceMaster> detaillist=new ArrayList<ModelDeviceMaster>();
	/**
	 * Records from the latest history request; the history dialog's adapter and filter work over
	 * this list object.
	 */
	private List<ModelDeviceMaster> detaillisthistory=new ArrayList<ModelDeviceMaster>();
	private TansAdapter adapter1;
	private EditText input_search;
	/**
	 * Shared by both requests: each call replaces it before showing it, and its handler dismisses
	 * whichever dialog the field holds then.
	 */
	private ProgressDialog progressDialogg;

	/**
	 * Reads the saved username, PIN and token into AppUtils before any click can send a request,
	 * since both requests send AppUtils.TOKEN. It then wires the scan, search and back buttons.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finddevice);
		ImageView imageback=(ImageView)findViewById(R.id.imageback);
		ListViewlast=(ListView)findViewById(R.id.ListViewlast);
		ImageView img_search=(ImageView)findViewById(R.id.img_search);
		ImageView img_scan=(ImageView)findViewById(R.id.img_scan);
		input_search=(EditText)findViewById(R.id.input_search);
		// A missing key yields an empty string, so requests still go out with an empty token when
		// nothing was saved.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityFindDevice.this);
		AppUtils.USER_NAME = prefs.getString("username", "");
		AppUtils.PIN = prefs.getString("pin", "");
		AppUtils.TOKEN = prefs.getString("tokenpref", "");
		img_scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With camera access the scanner opens at once; without it the code only asks for
				// the permission, so after granting the user has to tap scan again.
				if (TedPermissionUtil.isGranted(Manifest.permission.CAMERA)) {
					System.out.println("alll granted==============");
					final Dialog dialog = new Dialog(ActivityFindDevice.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_scanqrcode);
					Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					CodeScannerView scannerView = dialog.findViewById(R.id.scanner_view);
					dialog.setCancelable(true);
					dialog.show();

					// The scanner is tied to the dialog's view, and the dismiss listener below
					// frees the camera however the dialog closes: by decode, back press or an
					// outside tap, since the dialog is cancelable.
					CodeScanner mCodeScanner = new CodeScanner(ActivityFindDevice.this, scannerView);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							mCodeScanner.releaseResources();
						}
					});
					// Decoding is reported off the main thread, so the result is posted to the UI
					// thread before it touches the EditText or the dialog.
					mCodeScanner.setDecodeCallback(new DecodeCallback() {
						@Override
						public void onDecoded(final Result result) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									System.out.println("scan result===" + result.getText());
									if (result != null && result.getText().length() > 0) {
										try {
											// A scan only fills the search box and closes the
											// dialog, which releases the scanner; no request is
											// sent until the search icon is tapped.
											input_search.setText("" + result.getText());
											dialog.dismiss();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							});
						}
					});
					mCodeScanner.startPreview();
				}else {
					System.out.println("notttt granted==============");
					// The listener registered here only logs the outcome, so nothing reopens the
					// scanner after a grant.
					TedPermission.create().setPermissionListener(permissionlistener)
							.setPermissions(Manifest.permission.CAMERA)
							.check();
				}
			}
		});
		// Trims the input and needs at least three characters before searching, so "12" shows a
		// toast and "123" sends a request. There is no other format check.
		img_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String strimei=input_search.getText().toString().trim();
				if(strimei.length()<=2)
				{
					Toast.makeText(ActivityFindDevice.this, "Invalid IMEI Number.", Toast.LENGTH_LONG).show();
				}
				else
				{
					try{
						doRequestGetDeviceByImei(strimei);
					}catch (Exception e){e.printStackTrace();}
				}
			}
		});
		// Back goes to the home screen by finishing this activity and starting HomeScreenActivity;
		// onBackPressed below does the same.
		imageback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				Intent intent=new Intent(ActivityFindDevice.this,HomeScreenActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Permission callback that only logs; it does not react to a grant or a denial.
	 */
	PermissionListener permissionlistener = new PermissionListener() {
		@Override
		public void onPermissionGranted() {
			System.out.println("permission granted==============");
		}

		@Override
		public void onPermissionDenied(List<String> deniedPermissions) {
			System.out.println("permission denied==============" + deniedPermissions.toString());

		}
	};
	/**
	 * Shows a progress dialog that can't be cancelled, then fetches the records for one IMEI on a
	 * worker thread. The handler dismisses the dialog, rebuilds detaillist from the reply and
	 * binds a new TansAdapter. A network failure, bad JSON or a "status" other than "true" each
	 * end in a toast, and the list is still rebound, now empty.
	 */
	private void doRequestGetDeviceByImei(final String strimei) {
		progressDialogg = new ProgressDialog(ActivityFindDevice.this);
		progressDialogg.setTitle("Sending Request!!!");
		progressDialogg.setMessage("Please wait.....");
		progressDialogg.setCancelable(false);
		progressDialogg.show();
		try {
			// The request runs off the UI thread; the handler parses the response on the main thread.
			Thread thread = new Thread() {
				// Reply text shared between the worker and the handler; the handler reads this
				// field, not the bundle it is sent in.
				String res = "";

				@Override
				public void run() {
					// what = 2 is the only message this handler acts on.
					android.os.Message grpmsg2 = android.os.Message.obtain();
					grpmsg2.what = 2;

					try {
						// The IMEI is URL-encoded as UTF-8 and appended to the endpoint from
						// AppUtils. If the call throws, the exception's text takes the reply's
						// place, fails JSON parsing later and is shown as a toast.
						res=CustomHttpClient.executeHttpGetToken(AppUtils.GETDEVICEBYIMEI_URL+URLEncoder.encode(strimei, "UTF-8"),AppUtils.TOKEN);
					} catch (Exception e) {
						e.printStackTrace();
						res = e.toString();
					}
					try {
						System.out.println("url:http://api.inventory.example:8080/android/getDataByImeiNumber?imeiNumber="+strimei);
						System.out.println("res:" + res);
						res = res.toString();
						Bundle b5 = new Bundle();
						b5.putString("text", res);
						grpmsg2.setData(b5);
					} catch (Exception e) {
						Bundle b5 = new Bundle();
						b5.putString("text", res);
						grpmsg2.setData(b5);
						e.printStackTrace();
					}
					// Hands control to the UI thread; everything after this runs in handleMessage.
					grpmessageHandler2.sendMessage(grpmsg2);
				}

				// As a field initializer of the anonymous Thread, this Handler is built while the
				// thread object is constructed inside doRequestGetDeviceByImei, which is called
				// from a click on the UI thread, so it binds to the main looper.
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(android.os.Message grpmsg2) {
						super.handleMessage(grpmsg2);
						if (grpmsg2.what == 2) {
							progressDialogg.dismiss();
							// Cleared before parsing, so a failed or empty reply leaves the list
							// empty instead of showing the previous search.
							detaillist.clear();
							try {
								// Expects an object with "status", "message" and "data". A missing
								// "message" throws even on success, and the raw reply is then
								// shown as a toast.
								JSONObject json = new JSONObject(
										res);

								String status = json.getString("status");
								String message = json.getString("message");

								// Case-insensitive, so "true" and "TRUE" both count as success;
								// any other value shows the server's message.
								if (status.equalsIgnoreCase("true")) {
									String data=json.getString("data");
										// "data" is read as a string and parsed again, which works
										// when it holds a JSON array.
										JSONArray jsonarray = new JSONArray(data);
										for (int j = 0; j < jsonarray.length(); j++) {
											JSONObject jsonobj = jsonarray.getJSONObject(j);
											ModelDeviceMaster model = new ModelDeviceMaster();
											try
											{
												// Each field is parsed on its own: a JSON null comes
												// back as the text "null", which the anchored regex
												// turns into "", and the value is then trimmed, so "
												// ABC " becomes "ABC". A missing key throws, and the
												// catch sets "" so one bad field does not drop the
												// record.
												model.setId(jsonobj.getString("id").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setId("");}
											try
											{
												model.setGpsmanufacturer(jsonobj.getString("gpsmanufacturer").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setGpsmanufacturer("");}
											try
											{
												model.setGpstracker(jsonobj.getString("gpstracker").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setGpstracker("");}
											try
											{
												model.setDevicefrom(jsonobj.getString("devicefrom").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setDevicefrom("");}
											try
											{
												model.setDeviceto(jsonobj.getString("deviceto").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setDeviceto("");}
											try
											{
												model.setInventorystatus(jsonobj.getString("inventorystatus").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setInventorystatus("");}

											try
											{
												model.setDevicelocation(jsonobj.getString("devicelocation").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setDevicelocation("");}
											try
											{
												model.setImeinumber(jsonobj.getString("imeinumber").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setImeinumber("");}


											try
											{
												model.setAdminStaffName(jsonobj.getString("adminStaffName").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setAdminStaffName("");}

											try
											{
												model.setRemark(jsonobj.getString("remark").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setRemark("");}

											try
											{
												model.setCreatedate(jsonobj.getString("createdate").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setCreatedate("");}

											try
											{
												model.setActiondate(jsonobj.getString("actiondate").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setActiondate("");}

											try
											{
												model.setUpdatedate(jsonobj.getString("updatedate").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setUpdatedate("");}

											try
											{
												model.setAllocatedto(jsonobj.getString("allocatedto").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setAllocatedto("");}

											try
											{
												model.setPurchaseid(jsonobj.getString("purchaseid").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setPurchaseid("");}

											try
											{
												model.setTransferid(jsonobj.getString("transferid").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setTransferid("");}

											try
											{
												model.setClientinstallationid(jsonobj.getString("clientinstallationid").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setClientinstallationid("");}

											try
											{
												model.setClientreturnid(jsonobj.getString("clientreturnid").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setClientreturnid("");}

											try
											{
												model.setRepairorreplaceid(jsonobj.getString("repairorreplaceid").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setRepairorreplaceid("");}

											try
											{
												model.setRepairreplacereceiveid(jsonobj.getString("repairreplacereceiveid").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setRepairreplacereceiveid("");}

											try
											{
												model.setLastaction(jsonobj.getString("lastaction").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setLastaction("");}
											// Records are added in the order the array lists them.
											detaillist.add(model);

										}
								} else {
									Toast.makeText(ActivityFindDevice.this,
											""+message,
											Toast.LENGTH_LONG)
											.show();

								}



							} catch (Exception e) {
								e.printStackTrace();
								// Reached when the reply is not the expected JSON, including the
								// exception text saved by the worker; the raw text is shown as a
								// toast.
								Toast.makeText(ActivityFindDevice.this, ""+res, Toast.LENGTH_LONG).show();
							}
							try {
								// Runs whether parsing worked or not, so the list always shows the
								// current contents of detaillist.
								adapter1 = new TansAdapter(
										ActivityFindDevice.this,
										detaillist);
								ListViewlast.setAdapter(adapter1);
								adapter1.notifyDataSetChanged();

							} catch (Exception e) {
								e.printStackTrace();
							}



						}
					}
				};
			};
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Same flow as doRequestGetDeviceByImei but against the history endpoint, filling
	 * detaillisthistory. On success it opens a full-screen dialog listing the records with a live
	 * filter box; when no records come back it shows an info dialog instead.
	 */
	private void doRequestGetHistory(final String strimei) {
		progressDialogg = new ProgressDialog(ActivityFindDevice.this);
		progressDialogg.setTitle("Sending Request!!!");
		progressDialogg.setMessage("Please wait.....");
		progressDialogg.setCancelable(false);
		progressDialogg.show();
		try {
			Thread thread = new Thread() {
				String res = "";

				@Override
				public void run() {
					android.os.Message grpmsg2 = android.os.Message.obtain();
					grpmsg2.what = 2;

					try {
						res=CustomHttpClient.executeHttpGetToken(AppUtils.GETHISTORYBYIMEI_URL+URLEncoder.encode(strimei, "UTF-8"),AppUtils.TOKEN);
					} catch (Exception e) {
						e.printStackTrace();
						res = e.toString();
					}
					try {
						System.out.println("url:http://api.inventory.example:8080/android/getAllDataByImeiNumber?imeiNumber="+strimei);
						System.out.println("res:" + res);
						res = res.toString();
						Bundle b5 = new Bundle();
						b5.putString("text", res);
						grpmsg2.setData(b5);
					} catch (Exception e) {
						Bundle b5 = new Bundle();
						b5.putString("text", res);
						grpmsg2.setData(b5);
						e.printStackTrace();
					}
					grpmessageHandler2.sendMessage(grpmsg2);
				}

				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(android.os.Message grpmsg2) {
						super.handleMessage(grpmsg2);
						if (grpmsg2.what == 2) {
							progressDialogg.dismiss();
							// Cleared first so an earlier device's history never shows with this
							// one.
							detaillisthistory.clear();
							try {
								JSONObject json = new JSONObject(
										res);

								String status = json.getString("status");
								String message = json.getString("message");

								if (status.equalsIgnoreCase("true")) {
									String data=json.getString("data");
										JSONArray jsonarray = new JSONArray(data);
										for (int j = 0; j < jsonarray.length(); j++) {
											JSONObject jsonobj = jsonarray.getJSONObject(j);
											ModelDeviceMaster model = new ModelDeviceMaster();
											try
											{
												model.setId(jsonobj.getString("id").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setId("");}
											try
											{
												model.setGpsmanufacturer(jsonobj.getString("gpsmanufacturer").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setGpsmanufacturer("");}
											try
											{
												model.setGpstracker(jsonobj.getString("gpstracker").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setGpstracker("");}
											try
											{
												model.setDevicefrom(jsonobj.getString("devicefrom").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setDevicefrom("");}
											try
											{
												model.setDeviceto(jsonobj.getString("deviceto").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setDeviceto("");}
											try
											{
												model.setInventorystatus(jsonobj.getString("inventorystatus").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setInventorystatus("");}

											try
											{
												model.setDevicelocation(jsonobj.getString("devicelocation").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setDevicelocation("");}
											try
											{
												model.setImeinumber(jsonobj.getString("imeinumber").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setImeinumber("");}


											try
											{
												model.setAdminStaffName(jsonobj.getString("adminStaffName").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setAdminStaffName("");}

											try
											{
												model.setRemark(jsonobj.getString("remark").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setRemark("");}

											try
											{
												model.setCreatedate(jsonobj.getString("createdate").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setCreatedate("");}

											try
											{
												model.setActiondate(jsonobj.getString("actiondate").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setActiondate("");}

											try
											{
												// History records always get an empty update date;
												// the reply's "updatedate" is not read here.
												model.setUpdatedate("");
											}catch (Exception e){e.printStackTrace();model.setUpdatedate("");}

											try
											{
												model.setAllocatedto(jsonobj.getString("allocatedto").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setAllocatedto("");}

											try
											{
												model.setPurchaseid(jsonobj.getString("purchaseid").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setPurchaseid("");}

											try
											{
												model.setTransferid(jsonobj.getString("transferid").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setTransferid("");}

											try
											{
												model.setClientinstallationid(jsonobj.getString("clientinstallationid").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setClientinstallationid("");}

											try
											{
												model.setClientreturnid(jsonobj.getString("clientreturnid").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setClientreturnid("");}

											try
											{
												model.setRepairorreplaceid(jsonobj.getString("repairorreplaceid").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setRepairorreplaceid("");}

											try
											{
												model.setRepairreplacereceiveid(jsonobj.getString("repairreplacereceiveid").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setRepairreplacereceiveid("");}

											try
											{
												model.setLastaction(jsonobj.getString("lastaction").replaceAll("^null$", "").trim());
											}catch (Exception e){e.printStackTrace();model.setLastaction("");}
											detaillisthistory.add(model);

										}
								} else {
									Toast.makeText(ActivityFindDevice.this,
											""+message,
											Toast.LENGTH_LONG)
											.show();

								}



							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(ActivityFindDevice.this, ""+res, Toast.LENGTH_LONG).show();
							}
							// An empty list covers three cases: a failed request, status other
							// than "true", and an empty "data" array. Each leads to the info
							// dialog; the first two have also shown a toast.
							if (detaillisthistory.size() > 0) {
								try {
									final Dialog dialog1=new Dialog(ActivityFindDevice.this);
									dialog1.getWindow();
									dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog1.setContentView(R.layout.activity_historyimei);
									try
									{
										dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
									} catch (Exception e) {

									}

									// The dialog can't be cancelled and fills the screen, so the
									// back image in its layout is the only way provided to close
									// it.
									dialog1.setCancelable(false);
									dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
									ImageView imageback1=(ImageView)dialog1.findViewById(R.id.imageback1);
									final EditText input_search1=(EditText)dialog1.findViewById(R.id.input_search1);
									ListView ListViewlast1=(ListView)dialog1.findViewById(R.id.ListViewlast1);
									imageback1.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											dialog1.dismiss();
										}
									});
									// The adapter holds detaillisthistory itself, so a later
									// history request clears and refills that list while this
									// dialog still references it.
									final TansAdapterhist adapter12 = new TansAdapterhist(
											ActivityFindDevice.this,
											detaillisthistory);
									ListViewlast1.setAdapter(adapter12);
									adapter12.notifyDataSetChanged();
									// Each keystroke filters the history list on the current text;
									// deleting all the text restores the full list.
									input_search1.addTextChangedListener(new TextWatcher()
									{
										@Override
										public void beforeTextChanged(CharSequence s, int start, int count, int after) {
										}
										@Override
										public void onTextChanged(CharSequence s, int start, int before, int count)
										{
											try{ adapter12.getFilter().filter(s);	}catch (Exception e){}
										}

										@Override
										public void afterTextChanged(Editable s) {
										}
									});

									dialog1.show();
								} catch (Exception e) {

									e.printStackTrace();
								}

							} else {
								// Shown instead of the history dialog when no records were parsed.
								AppUtils.getInfoDialog1(ActivityFindDevice.this, "IMEI History","Data not available.");

							}



						}
					}
				};
			};
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses any progress dialog still up, so it does not outlive the activity's window when
	 * the activity is destroyed during a request.
	 */
	@Override
	protected void onDestroy() {
		if (progressDialogg != null) {
			progressDialogg.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Same as the back image: leave this screen and open HomeScreenActivity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		Intent intent=new Intent(ActivityFindDevice.this,HomeScreenActivity.class);
		startActivity(intent);
	}

	/**
	 * Adapter for the search results; each row shows one record and a history button for that
	 * record's IMEI.
	 */
	public class TansAdapter extends BaseAdapter {
		private Context context;
		private List<ModelDeviceMaster> translst11;
		private List<ModelDeviceMaster> translst22;
		private LayoutInflater inflater;
		private ViewHolder holder;
		private Filter fRecords;

		public TansAdapter(Context context,List<ModelDeviceMaster> translst) {
			this.context = context;
			// Both fields start as the same list: translst11 is what is shown and gets replaced by
			// the filter, while translst22 keeps the full set that filtering always starts from.
			this.translst11 = translst;
			this.translst22 = translst;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return translst11.size();
		}

		/**
		 * Returns the position itself, not the record, so callers must index the list to get the
		 * model.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Creates the filter lazily and reuses it, so later calls share one RecordFilter.
		 */
		public Filter getFilter()
		{
			if (fRecords == null)
				fRecords = new RecordFilter();

			return fRecords;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds the row views once per recycled row and keeps their references in a ViewHolder
		 * tag, then fills them from translst11 at the given position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Check if the current view already exists
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tv, parent, false);
				this.holder = new ViewHolder();
				holder.txtstr1 = (TextView) convertView.findViewById(R.id.txtstr1);
				holder.txtstr2 = (TextView) convertView.findViewById(R.id.txtstr2);
				holder.txtstr3 = (TextView) convertView.findViewById(R.id.txtstr3);
				holder.txtstr4 = (TextView) convertView.findViewById(R.id.txtstr4);
				holder.txtstr5 = (TextView) convertView.findViewById(R.id.txtstr5);
				holder.txtstr6 = (TextView) convertView.findViewById(R.id.txtstr6);
				holder.txtstr7 = (TextView) convertView.findViewById(R.id.txtstr7);
				holder.txtstr8 = (TextView) convertView.findViewById(R.id.txtstr8);
				holder.btnhistory = (Button) convertView.findViewById(R.id.btnhistory);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}



			// Reads from the shown list, so after filtering, positions refer to filtered records.
			final ModelDeviceMaster mds1 = translst11.get(position);
			// The first text line is hidden in this layout's use; the other seven carry labelled
			// fields.
			holder.txtstr1.setVisibility(View.GONE);
			holder.txtstr2.setText("GPS Tracker : "+mds1.getGpstracker());

			holder.txtstr3.setText("Device From-To : "+mds1.getDevicefrom()+" - "+mds1.getDeviceto());
			holder.txtstr4.setText("Inventory Status-Location : "+mds1.getInventorystatus()+" ("+mds1.getDevicelocation()+")");
			holder.txtstr5.setText("Last Action : "+mds1.getLastaction());
			holder.txtstr6.setText("IMEI No : "+mds1.getImeinumber());
			holder.txtstr7.setText("Created Date : "+mds1.getCreatedate()+"\nUpdate Date : "+mds1.getUpdatedate()+"\nAction Date : "+mds1.getActiondate());
			holder.txtstr8.setText("Remark : "+mds1.getRemark());
			holder.btnhistory.setVisibility(View.VISIBLE);

			// The listener captures this row's record; its trimmed IMEI is sent as a history
			// request and opens the history dialog when the reply arrives.
			holder.btnhistory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try{
						String strimei=mds1.getImeinumber().trim();
						doRequestGetHistory(strimei);
					}catch (Exception e){e.printStackTrace();}
				}
			});

			return convertView;
		}

		/**
		 * Holds the row's views so findViewById runs only when a row is first inflated.
		 */
		public class ViewHolder {
			public TextView txtstr1,txtstr2,txtstr3,txtstr4,txtstr5,txtstr6,txtstr7,txtstr8;
			public Button btnhistory;
		}

		/**
		 * Filters on the full list translst22: a record is kept when any listed field contains the
		 * text, compared after upper-casing both. For example "abc" matches a tracker named
		 * "XABCY".
		 */
		private class RecordFilter extends Filter
		{
			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{
				FilterResults results = new FilterResults();

				// A null or empty constraint returns the full list unchanged.
				if (constraint != null && !constraint.equals(""))
				{
					List<ModelDeviceMaster> filterlist = new ArrayList<>();
					for (ModelDeviceMaster c : translst22)
					{
						// The fields are checked in turn and checking stops at the first match; a
						// null field here would throw, which the parser prevents by setting "" for
						// any missing value.
						if (c.getAdminStaffName().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getGpstracker().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getAllocatedto().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getDevicefrom().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getRemark().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getDevicelocation().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getCreatedate().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getActiondate().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getUpdatedate().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getImeinumber().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getClientinstallationid().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getClientreturnid().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getLastaction().toUpperCase().contains(constraint.toString().toUpperCase()) ||

								c.getInventorystatus().toUpperCase().contains(constraint.toString().toUpperCase()))
						{
							filterlist.add(c);
						}
					}
					results.values = filterlist;
					results.count = filterlist.size();
				}
				else
				{
					// Returns the full list itself, not a copy, so clearing the text restores
					// every record.
					results.values = translst22;
					results.count = translst22.size();
				}

				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results)
			{
				// Both branches swap in the result list and refresh, so zero matches shows an
				// empty list.
				if (results.count == 0)
				{
					translst11=(List<ModelDeviceMaster>) results.values;
					notifyDataSetChanged();
				}
				else {
					translst11=(List<ModelDeviceMaster>) results.values;
					notifyDataSetChanged();
				}


			}

		}
	}

	/**
	 * Adapter for the history dialog; it uses the same row layout and two-list filter scheme as
	 * TansAdapter, but without the history button.
	 */
	public class TansAdapterhist extends BaseAdapter {
		private Context context;
		private List<ModelDeviceMaster> translst11;
		private List<ModelDeviceMaster> translst22;
		private LayoutInflater inflater;
		private ViewHolder holder;
		private Filter fRecords;

		public TansAdapterhist(Context context, List<ModelDeviceMaster> translst) {
			this.context = context;
			this.translst11 = translst;
			this.translst22 = translst;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return translst11.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		public Filter getFilter()
		{
			if (fRecords == null)
				fRecords = new RecordFilter();

			return fRecords;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same row setup as TansAdapter.getView, with a different choice of fields: action date
		 * joins last action, and admin staff name joins created date.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Check if the current view already exists
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tv, parent, false);
				this.holder = new ViewHolder();
				holder.txtstr1 = (TextView) convertView.findViewById(R.id.txtstr1);
				holder.txtstr2 = (TextView) convertView.findViewById(R.id.txtstr2);
				holder.txtstr3 = (TextView) convertView.findViewById(R.id.txtstr3);
				holder.txtstr4 = (TextView) convertView.findViewById(R.id.txtstr4);
				holder.txtstr5 = (TextView) convertView.findViewById(R.id.txtstr5);
				holder.txtstr6 = (TextView) convertView.findViewById(R.id.txtstr6);
				holder.txtstr7 = (TextView) convertView.findViewById(R.id.txtstr7);
				holder.txtstr8 = (TextView) convertView.findViewById(R.id.txtstr8);
				holder.btnhistory = (Button) convertView.findViewById(R.id.btnhistory);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}



			// Positions index the shown list, which the text box filter replaces.
			final ModelDeviceMaster mds1 = translst11.get(position);
			holder.txtstr1.setVisibility(View.GONE);
			holder.txtstr2.setText("GPS Tracker : "+mds1.getGpstracker());

			holder.txtstr3.setText("Device From-To : "+mds1.getDevicefrom()+" - "+mds1.getDeviceto());
			holder.txtstr4.setText("Inventory Status-Location : "+mds1.getInventorystatus()+" ("+mds1.getDevicelocation()+")");
			// btnhistory is looked up but never changed or given a listener here, so it keeps the
			// layout's own settings.
			holder.txtstr5.setText("Last Action : "+mds1.getLastaction()+"\nAction Date : "+mds1.getActiondate());
			holder.txtstr6.setText("IMEI No : "+mds1.getImeinumber());
			holder.txtstr7.setText("Created Date : "+mds1.getCreatedate()+"\nAdmin Staff Name : "+mds1.getAdminStaffName());
			holder.txtstr8.setText("Remark : "+mds1.getRemark());



			return convertView;
		}

		public class ViewHolder {
			public TextView txtstr1,txtstr2,txtstr3,txtstr4,txtstr5,txtstr6,txtstr7,txtstr8;
			public Button btnhistory;
		}

		/**
		 * Same matching as the search adapter's filter, except that the update date is not
		 * checked, since history records set it to "".
		 */
		private class RecordFilter extends Filter
		{
			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{
				FilterResults results = new FilterResults();

				if (constraint != null && !constraint.equals(""))
				{
					List<ModelDeviceMaster> filterlist = new ArrayList<>();
					for (ModelDeviceMaster c : translst22)
					{
						// Case-insensitive substring test over each listed field; one match keeps
						// the record.
						if (c.getAdminStaffName().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getGpstracker().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getAllocatedto().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getDevicefrom().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getRemark().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getDevicelocation().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getCreatedate().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getActiondate().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getImeinumber().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getClientinstallationid().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getClientreturnid().toUpperCase().contains(constraint.toString().toUpperCase()) ||
								c.getLastaction().toUpperCase().contains(constraint.toString().toUpperCase()) ||

								c.getInventorystatus().toUpperCase().contains(constraint.toString().toUpperCase()))
						{
							filterlist.add(c);
						}
					}
					results.values = filterlist;
					results.count = filterlist.size();
				}
				else
				{
					results.values = translst22;
					results.count = translst22.size();
				}

				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results)
			{
				// Both branches replace the shown list and refresh; with no matches the dialog's
				// list becomes empty until the text changes.
				if (results.count == 0)
				{
					translst11=(List<ModelDeviceMaster>) results.values;
					notifyDataSetChanged();
				}
				else {
					translst11=(List<ModelDeviceMaster>) results.values;
					notifyDataSetChanged();
				}


			}

		}
	}
}
