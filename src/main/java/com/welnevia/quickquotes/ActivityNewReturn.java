/*
 * Records a device return. The user finds a customer by name or mobile number, builds a list of
 * vehicles that are each tied to one of that customer's IMEIs, and posts the whole list to the
 * server in one request. Every server call runs off the UI thread, either in a Thread subclass
 * that posts a Message to a Handler built on the UI thread, or in an AsyncTask. Each reply is read
 * as a JSON object with status, message and data fields. State moves through fields: the search
 * dialogs fill the name and mobile EditTexts, the IMEI tasks fill oldImeiList and the two
 * TextViews, and addvehicleList collects vehicles until the submit button sends them. The
 * add-vehicle dialog needs a customer name first, because its IMEI list is fetched for that name.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welnevia.quickquotes.model.ModelAddInstallationVehicle;
import com.welnevia.quickquotes.model.ModelCompany;
import com.welnevia.quickquotes.model.ModelMobileCompany;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps view references and lists in fields so that click handlers, Handlers and AsyncTask
 * callbacks can reach the same widgets and data. Those callbacks all finish later on the UI
 * thread.
 */
public class ActivityNewReturn extends Activity {
	private ImageView imgsearch_comp, linlay_backoperator, imgsearch_imei;
	private EditText input_remark1, autoCompleteCompany, input_mobileno;
	private ListView ListViewlast;
	/**
	 * Reassigned each time the add-vehicle or add-IMEI dialog opens. The IMEI and tracker tasks
	 * then write to whichever spinner the most recent dialog stored here.
	 */
	private Spinner spin_oldimei, spin_gpstracker;
	/**
	 * Show the manufacturer and tracker found for the selected IMEI. The add button copies their
	 * text into the new vehicle, so a vehicle can be added only after a lookup has filled them.
	 */
	private TextView txtmanuimei, txtgpsimei;

	/**
	 * Results of the name search. The list is cleared at the start of each reply, so the pick
	 * dialog shows only the latest search.
	 */
	private List<ModelCompany> companyList = new ArrayList<ModelCompany>();
	/**
	 * Results of the mobile-number search. The list is cleared at the start of each reply in the
	 * same way as companyList.
	 */
	private List<ModelMobileCompany> companymobileList = new ArrayList<ModelMobileCompany>();
	/**
	 * Items for the add-vehicle spinner. Index 0 is always the "Select IMEI..." placeholder added
	 * by getOldImeiAsynk, so real IMEIs start at index 1.
	 */
	private List<String> oldImeiList = new ArrayList<String>();
	/**
	 * Vehicles chosen so far. checkManuTrackerAsynk reads it for matching, adapterVehicle displays
	 * it, and the submit button sends it as vehicleChanges.
	 */
	private List<ModelAddInstallationVehicle> addvehicleList = new ArrayList<ModelAddInstallationVehicle>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newreturn);
		linlay_backoperator = (ImageView) findViewById(R.id.linlay_backoperator);
		autoCompleteCompany = (EditText) findViewById(R.id.autoCompleteCompany);
		imgsearch_comp = (ImageView) findViewById(R.id.imgsearch_comp);
		input_mobileno = (EditText) findViewById(R.id.input_mobileno);
		imgsearch_imei = (ImageView) findViewById(R.id.imgsearch_imei);
		input_remark1 = (EditText) findViewById(R.id.input_remark1);
		ListViewlast = (ListView) findViewById(R.id.ListViewlast);
		Button btnaddvehicle = (Button) findViewById(R.id.btnaddvehicle);
		Button btnrecharge = (Button) findViewById(R.id.btnrecharge);

		// Loads the saved credentials into AppUtils statics before any listener can fire. Every
		// request below passes AppUtils.TOKEN, and a missing key gives an empty string.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.USER_NAME = pref.getString("username", "");
		AppUtils.PIN = pref.getString("pin", "");
		AppUtils.TOKEN = pref.getString("tokenpref", "");

		imgsearch_comp.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				try {
					final String strcompany = autoCompleteCompany.getText().toString().trim();

					// Needs at least four characters after trimming. For example, "Acme" starts a
					// search while "Acm" only shows the hint dialog.
					if (strcompany.length() > 3) {
						String searchcompurl = AppUtils.GETCOMPANY_URL;
						// Puts the encoded name in place of the <mob> placeholder. URLEncoder
						// output holds only letters, digits, a few marks, % and +, so the $ and \
						// that replaceAll treats specially never appear in the replacement.
						String fnlurl = searchcompurl.replaceAll("<mob>", URLEncoder.encode(strcompany));
						try {

							// Shown before the thread starts and dismissed in the handler, which
							// runs on the UI thread.
							final ProgressDialog progressDialog = ProgressDialog.show(ActivityNewReturn.this, "Sending Request!!!",
									"Please Wait...");
							// The Handler field below is set up when this Thread object is
							// constructed, and that happens inside onClick on the UI thread. The
							// Handler therefore binds to the main looper, and handleMessage runs
							// where views may be touched.
							new Thread() {
								String res = "";

								public void run() {
									Message msgobj = Message.obtain();
									msgobj.what = 2;
									try {
										// If this throws, res stays "". The handler's JSON parse
										// then fails and is caught, companyList stays empty, and
										// "Data not available." is shown.
										res = CustomHttpClient.executeHttpGetToken(fnlurl, AppUtils.TOKEN);
										Bundle b = new Bundle();
										b.putString("text", res);
										msgobj.setData(b);
									} catch (Exception e) {
										Bundle b = new Bundle();
										b.putString("text", res);
										msgobj.setData(b);
										e.printStackTrace();
									}
									// Sent only after res has been assigned or the attempt has
									// failed. The handler reads res straight from this thread
									// object rather than from the Bundle.
									messageHandler1.sendMessage(msgobj);
								}

								private Handler messageHandler1 = new Handler() {
									public void handleMessage(Message msg) {
										super.handleMessage(msg);
										if (msg.what == 2) {
											progressDialog.dismiss();
											companyList.clear();
											JSONObject jObject1;
											try {
												// Expects status, message and data. getString turns
												// a data array into its JSON text, which JSONArray
												// parses back, so data works whether the server
												// sends it as an array or as a string.
												jObject1 = new JSONObject(res);

												String status = jObject1.getString("status");
												String message = jObject1.getString("message");
												// Trimmed and compared case-insensitively, so
												// "true", " TRUE" and a JSON boolean true all count
												// as success. Any other status shows the server's
												// message.
												if (status.trim().equalsIgnoreCase("true")) {
													String data = jObject1.getString("data");
													JSONArray mJsonArray = new JSONArray(data);
													for (int i = 0; i < mJsonArray.length(); i++) {
														JSONObject mJsonObject = mJsonArray.getJSONObject(i);
														String companyname = "";
														String mobilenumber = "";
														ModelCompany model = new ModelCompany();
														try {
															// getString returns the text "null" for a JSON null.
															// The anchored pattern blanks only that exact text,
															// so a name such as "nullable" is kept.
															companyname = mJsonObject.getString("CompanyName").replaceAll("^null$", "").trim();
														} catch (Exception e) {
															e.printStackTrace();
															companyname = "";
														}
														model.setCompanyName(companyname);

														try {
															mobilenumber = mJsonObject.getString("MobileNumber").replaceAll("^null$", "")
																	.trim();
														} catch (Exception e) {
															e.printStackTrace();
															mobilenumber = "";
														}
														model.setMobileNumber(mobilenumber);
														companyList.add(model);
													}

												} else {
													AppUtils.getInfoDialog1(ActivityNewReturn.this, "Info", message);
												}
											} catch (Exception e1) {
												e1.printStackTrace();
											}

											try {
												// Chooses the branch by list size, not by status. An
												// error reply therefore shows the server message and
												// then "Data not available." as well.
												if (companyList.size() > 0) {
													final Dialog dialogserver = new Dialog(ActivityNewReturn.this);
													dialogserver.getWindow().setFlags(
															android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND,
															android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
													// requestWindowFeature must run before
													// setContentView, otherwise the window throws when
													// the feature is requested.
													dialogserver.requestWindowFeature(Window.FEATURE_NO_TITLE);
													LayoutInflater inflaterm = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
													View layout = inflaterm.inflate(R.layout.dialoglist, null);
													dialogserver.setContentView(layout);
													// Called after setContentView so the dialog fills
													// the screen instead of wrapping its content.
													dialogserver.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
													try {
														dialogserver.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
													} catch (Exception e) {
													}
													dialogserver.show();
													ListView ListView01 = (ListView) layout.findViewById(R.id.ListView01);
													// The same list is passed twice. Tapping a row
													// copies that company's name and mobile number into
													// the form and closes this dialog.
													manufacturerAdaptercompany adapter = new manufacturerAdaptercompany(
															ActivityNewReturn.this, companyList, companyList, dialogserver);
													ListView01.setAdapter(adapter);
													ListView01.setTextFilterEnabled(true);
													adapter.notifyDataSetChanged();

												} else {
													AppUtils.getInfoDialog1(ActivityNewReturn.this, "Sorry!!!",
															"Data not available.");
												}
											} catch (Exception e2) {
												e2.printStackTrace();
											}
										}
									}
								};
							}.start();
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						AppUtils.getInfoDialog1(ActivityNewReturn.this, "Sorry!!!",
								"To search Customer need atleast 4 characters.");
					}
				} catch (Exception e) {

				}
			}
		});

		btnaddvehicle.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				try {
					// Read once when the dialog opens. Later edits to the name field do not reach
					// the IMEI fetch or the add-IMEI request made from this dialog.
					final String strcompany1 = autoCompleteCompany.getText().toString().trim();

					if (strcompany1.length() > 0) {
						final Dialog dialogserver = new Dialog(ActivityNewReturn.this);
						dialogserver.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND,
								android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						dialogserver.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater inflaterm = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View layout = inflaterm.inflate(R.layout.dialog_addvehicleinstallation, null);
						dialogserver.setContentView(layout);
						dialogserver.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
						try {
							dialogserver.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						} catch (Exception e) {
						}
						// Not cancellable, so the back key leaves it open. Only the back image,
						// the add-IMEI image or a successful add closes it.
						dialogserver.setCancelable(false);
						dialogserver.show();
						ImageView linlay_backoperator = (ImageView) layout.findViewById(R.id.linlay_backoperator55);
						ImageView imgaddimei = (ImageView) layout.findViewById(R.id.imgaddimei);
						spin_oldimei = (Spinner) layout.findViewById(R.id.spin_oldimei);
						txtmanuimei = (TextView) layout.findViewById(R.id.txtmanuimei);
						txtgpsimei = (TextView) layout.findViewById(R.id.txtgpsimei);
						final EditText input_vehicleno = (EditText) layout.findViewById(R.id.input_vehicleno);
						Button btnaddvehicle = (Button) layout.findViewById(R.id.btnaddvehicle);
						// Hidden, but still read by the add button. checkManuTrackerAsynk must
						// fill it even though the user cannot see it.
						txtmanuimei.setVisibility(View.GONE);

						try {
							// Fetches this customer's IMEIs. The reply fills spin_oldimei with the
							// placeholder followed by the IMEIs.
							getOldImei(strcompany1);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Swaps the vehicle dialog for the add-IMEI dialog. The vehicle dialog is
						// dismissed, so the user must reopen it, which fetches IMEIs again, to see
						// a newly added IMEI.
						imgaddimei.setOnClickListener(new OnClickListener() {

							public void onClick(View v) {
								dialogserver.dismiss();
								try {
									final Dialog dialogserver1 = new Dialog(ActivityNewReturn.this);
									dialogserver1.getWindow().setFlags(
											android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND,
											android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
									dialogserver1.requestWindowFeature(Window.FEATURE_NO_TITLE);
									LayoutInflater inflaterm = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									View layout1 = inflaterm.inflate(R.layout.dialog_addoldimei, null);
									dialogserver1.setContentView(layout1);
									dialogserver1.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
									try {
										dialogserver1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
									} catch (Exception e) {
									}
									dialogserver1.setCancelable(false);
									dialogserver1.show();
									ImageView linlay_backoperator1 = (ImageView) layout1.findViewById(R.id.linlay_backoperator99);
									// Stored in the field because getAllGPStrackerListAsynk sets
									// this spinner's adapter when the tracker fetch returns.
									spin_gpstracker = (Spinner) layout1.findViewById(R.id.spin_gpstracker);
									final EditText input_deviceimeino = (EditText) layout1.findViewById(R.id.input_deviceimeino);
									final EditText input_devicelocation = (EditText) layout1.findViewById(R.id.input_devicelocation);
									final EditText input_deviceremark = (EditText) layout1.findViewById(R.id.input_deviceremark);
									Button btnaddimeino = (Button) layout1.findViewById(R.id.btnaddimeino);
									try {
										// Reuses tracker names cached in AppUtils.gpstrackerList.
										// Only an empty cache starts a fetch, which fills the
										// spinner when it returns.
										if (AppUtils.gpstrackerList.size() > 0) {
											try {
												spinnerStringAdapter adapter1 = new spinnerStringAdapter(ActivityNewReturn.this,
														R.layout.spinner, AppUtils.gpstrackerList);
												spin_gpstracker.setAdapter(adapter1);
												adapter1.notifyDataSetChanged();
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											getAllGPStrackerList();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

									linlay_backoperator1.setOnClickListener(new OnClickListener() {

										public void onClick(View v) {
											dialogserver1.dismiss();
										}
									});
									btnaddimeino.setOnClickListener(new OnClickListener() {

										public void onClick(View v) {
											final String strdevimei = input_deviceimeino.getText().toString().trim();
											final String strdevloc = input_devicelocation.getText().toString().trim();
											final String strdevrmk = input_deviceremark.getText().toString().trim();
											// Checks run in this order: an IMEI of at least two
											// characters, a device-from of at least two, a
											// non-empty tracker list, then a non-empty selected
											// tracker. The first check that fails shows its
											// dialog, and nothing is sent.
											if (strdevimei.length() > 1) {
												if (strcompany1.length() > 1) {
													if (AppUtils.gpstrackerList.size() == 0) {
														AppUtils.getInfoDialog1(ActivityNewReturn.this, "Sorry!!!",
																"Invalid GPS Tracker.");
													} else if (AppUtils.gpstrackerList.size() > 0) {

														// Read on the UI thread before the request starts,
														// so changing the spinner while the check runs does
														// not alter the tracker that is sent.
														final String strdevop = spin_gpstracker.getSelectedItem().toString().trim();
														if (strdevop.length() > 0) {

															try {
																final ProgressDialog progressDialog = ProgressDialog.show(
																		ActivityNewReturn.this, "Sending Request!!!",
																		"Please Wait...");
																new Thread() {
																	String res = "";

																	public void run() {
																		Message msgobj = Message.obtain();
																		msgobj.what = 2;
																		try {
																			res = CustomHttpClient
																					.executeHttpGetToken(
																							AppUtils.CHECKIMEI_URL
																									+ strdevimei, AppUtils.TOKEN);
																			Bundle b = new Bundle();
																			b.putString("text", res);
																			msgobj.setData(b);
																		} catch (Exception e) {
																			Bundle b = new Bundle();
																			b.putString("text", res);
																			msgobj.setData(b);
																			e.printStackTrace();
																		}
																		messageHandler1.sendMessage(msgobj);
																	}

																	private Handler messageHandler1 = new Handler() {
																		public void handleMessage(Message msg) {
																			super.handleMessage(msg);
																			if (msg.what == 2) {
																				progressDialog.dismiss();
																				System.out.println("res==" + res);
																				try {
																					JSONObject jObject1 = new JSONObject(res);

																					String status = jObject1.getString("status");
																					String message = jObject1.getString("message");
																					// Here status true means the IMEI is already on
																					// record, so its details are shown and no add
																					// request follows. Any other status, including
																					// false, leads on to the add request.
																					if (status.trim().equalsIgnoreCase("true")) {
																						String data = jObject1.getString("data");
																						JSONArray mJsonArray = new JSONArray(
																								data);
																						String strgpstracker = "";
																						String strallocatedTo = "";
																						String strmsg = "";

																						// Each pass overwrites strmsg, so with several
																						// elements only the last one's tracker and
																						// allocation are shown. An empty array leaves strmsg
																						// as "".
																						for (int j = 0; j < mJsonArray
																								.length(); j++) {
																							JSONObject mJsonObject = mJsonArray
																									.getJSONObject(j);
																							strgpstracker = mJsonObject
																									.getString("gpsTracker")
																									.replaceAll("^null$", "")
																									.trim();
																							strallocatedTo = mJsonObject
																									.getString("allocatedTo")
																									.replaceAll("^null$", "")
																									.trim();
																							strmsg = "IMEI = "
																									+ strdevimei
																									+ " is already exist in Database."
																									+ "\nGPS Tracker = " + strgpstracker
																									+ "\nAllocated To = "
																									+ strallocatedTo;

																						}
																						AppUtils.getInfoDialog1(
																								ActivityNewReturn.this, "Info",
																								strmsg);
																					} else {
																						// Closes the form before posting. If the post fails,
																						// the user has to reopen the form and type the
																						// values again.
																						dialogserver1.dismiss();
																						JSONArray jsarr = new JSONArray();
																						try {
																							jsarr.put(strdevimei);
																						} catch (Exception e) {
																							e.printStackTrace();
																						}
																						// The body carries the selected tracker, the
																						// customer as devicefrom, the location, the remark
																						// and a one-element imeiNumbers array. For example:
																						// {"gpstracker":"T1","devicefrom":"Acme","devicelocation":"Depot","remark":"","imeiNumbers":["123"]}.
																						JSONObject jsob = new JSONObject();
																						try {
																							jsob.put("gpstracker", strdevop);
																							jsob.put("devicefrom", strcompany1);
																							jsob.put("devicelocation", strdevloc);
																							jsob.put("remark", strdevrmk);
																							jsob.put("imeiNumbers", jsarr);
																						} catch (Exception e) {
																							e.printStackTrace();
																						}

																						final String jsonrequest = jsob
																								.toString();
																						System.out.println(jsonrequest);
																						try {
																							// Follows the same Thread-plus-Handler pattern. This
																							// Handler is also built on the UI thread, because
																							// the enclosing handleMessage runs there.
																							final ProgressDialog progressDialog = ProgressDialog.show(
																									ActivityNewReturn.this,
																									"Sending Request!!!",
																									"Please Wait...");
																							new Thread() {
																								String res = "";

																								public void run() {
																									Message msgobj = Message.obtain();
																									msgobj.what = 2;
																									try {
																										res = CustomHttpClient
																												.executeHttpPostToken(
																														AppUtils.ADDOLDIMEI_URL,
																														jsonrequest,
																														AppUtils.TOKEN);
																										Bundle b = new Bundle();
																										b.putString("text", res);
																										msgobj.setData(b);
																									} catch (Exception e) {
																										Bundle b = new Bundle();
																										b.putString("text", res);
																										msgobj.setData(b);
																										e.printStackTrace();
																									}
																									messageHandler1
																											.sendMessage(msgobj);
																								}

																								private Handler messageHandler1 = new Handler() {
																									public void handleMessage(
																											Message msg) {
																										super.handleMessage(msg);
																										if (msg.what == 2) {
																											progressDialog
																													.dismiss();
																											System.out
																													.println("res=="
																															+ res);
																											// A reply that is not JSON is shown as raw text. If
																											// the post threw before assigning res, the dialog is
																											// empty.
																											try {
																												JSONObject jObject11 = new JSONObject(
																														res);

																												String respstatus = jObject11
																														.getString("status");
																												String respmsg = jObject11
																														.getString("message");
																												if (respstatus
																														.trim()
																														.equalsIgnoreCase(
																																"true")) {
																													AppUtils.getInfoDialog1(
																															ActivityNewReturn.this,
																															"IMEI Add",
																															respmsg);
																												} else {
																													AppUtils.getInfoDialog1(
																															ActivityNewReturn.this,
																															"Info",
																															respmsg);
																												}
																											} catch (Exception e1) {
																												AppUtils.getInfoDialog1(
																														ActivityNewReturn.this,
																														"Info",
																														res);
																											}

																										}
																									}
																								};
																							}.start();
																						} catch (Exception ex) {
																							AppUtils.getInfoDialog1(
																									ActivityNewReturn.this,
																									"Info", ex.getMessage());
																						}
																					}
																				} catch (Exception e) {
																					// Any failure to read the check reply, including a
																					// reply that is not JSON, shows the raw text, and no
																					// add request is made.
																					AppUtils.getInfoDialog1(
																							ActivityNewReturn.this, "Info",
																							res);
																				}

																			}
																		}
																	};
																}.start();
															} catch (Exception ex) {
																ex.printStackTrace();
															}
														} else {
															AppUtils.getInfoDialog1(ActivityNewReturn.this, "Sorry!!!",
																	"Invalid GPS Tracker.");
														}
													}
												} else {
													AppUtils.getInfoDialog1(ActivityNewReturn.this, "Sorry!!!",
															"Invalid Device From.");
												}
											} else {
												AppUtils.getInfoDialog1(ActivityNewReturn.this, "Sorry!!!",
														"Invalid Device IMEI Number.");
											}
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

						linlay_backoperator.setOnClickListener(new OnClickListener() {

							public void onClick(View v) {
								dialogserver.dismiss();
							}
						});
						// Looks up the manufacturer and tracker for each real IMEI that is picked.
						// Placeholder rows are skipped by the "Select" text check, and also by
						// position > 0 while no vehicle has been added.
						spin_oldimei.setOnItemSelectedListener(new OnItemSelectedListener() {

							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								if (addvehicleList.size() > 0) {
									// With vehicles already added, position 0 is not excluded by
									// index. Only its "Select IMEI..." text keeps it from starting
									// a lookup.
									String strimei = oldImeiList.get(position);
									if (!strimei.contains("Select")) {
										checkManuTracker(strimei);
									}
								} else {
									if (position > 0) {
										String strimei = oldImeiList.get(position);
										if (!strimei.contains("Select")) {
											checkManuTracker(strimei);
										}
									}
								}
							}

							public void onNothingSelected(AdapterView<?> parent) {

							}
						});

						btnaddvehicle.setOnClickListener(new OnClickListener() {

							public void onClick(View v) {
								// More than one entry means at least one IMEI besides the
								// placeholder at index 0.
								if (oldImeiList.size() > 1) {
									int selpos = spin_oldimei.getSelectedItemPosition();
									String strsel = spin_oldimei.getSelectedItem().toString().trim();
									String strvehnum = input_vehicleno.getText().toString().trim();
									String strmanufac = txtmanuimei.getText().toString().trim();
									String strgpstracker = txtgpsimei.getText().toString().trim();

									// Position 0 is the placeholder. checkManuTrackerAsynk resets
									// the spinner to it when an IMEI does not match, so this check
									// blocks adding that IMEI.
									if (selpos > 0) {
										if (strsel.length() > 0 && !strsel.contains("Select")) {
											if (strvehnum.length() > 1) {
												if (strmanufac.length() > 0) {
													if (strgpstracker.length() > 0) {

														try {
															// Built from the spinner text and the two TextViews
															// as they are when the button is tapped. No check is
															// made for an IMEI that is already in
															// addvehicleList.
															ModelAddInstallationVehicle model = new ModelAddInstallationVehicle();
															model.setImeinumber(strsel);
															model.setGpsmanufacturer(strmanufac);
															model.setGpstracker(strgpstracker);
															model.setVehicalnumber(strvehnum);
															addvehicleList.add(model);
														} catch (Exception e) {
															e.printStackTrace();
														}
														dialogserver.dismiss();
														try {
															// A new adapter over the same list each time, so the
															// list view always shows every vehicle added so far.
															adapterVehicle adapter = new adapterVehicle(ActivityNewReturn.this,
																	addvehicleList);
															ListViewlast.setAdapter(adapter);
															adapter.notifyDataSetChanged();
														} catch (Exception e) {
															e.printStackTrace();
														}

													} else {
														AppUtils.getInfoDialog1(ActivityNewReturn.this, "Sorry!!!",
																"Invalid GPS Tracker.");
													}
												} else {
													AppUtils.getInfoDialog1(ActivityNewReturn.this, "Sorry!!!",
															"Invalid Manufacturer.");
												}
											} else {
												AppUtils.getInfoDialog1(ActivityNewReturn.this, "Sorry!!!",
														"Invalid Vehicle Number.");
											}
										} else {
											AppUtils.getInfoDialog1(ActivityNewReturn.this, "Sorry!!!", "Invalid IMEI.");
										}
									} else {
										AppUtils.getInfoDialog1(ActivityNewReturn.this, "Sorry!!!", "Invalid IMEI.");
									}
								} else {
									AppUtils.getInfoDialog1(ActivityNewReturn.this, "Info", "IMEI not available.");
								}
							}
						});
					} else {
						AppUtils.getInfoDialog1(ActivityNewReturn.this, "Sorry!!!", "Invalid Customer Name");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		btnrecharge.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				final String strname = autoCompleteCompany.getText().toString().trim();
				final String strmobileno = input_mobileno.getText().toString().trim();
				final String strlocation = input_remark1.getText().toString().trim();

				// Checks, in order: a non-empty name, a mobile of at least 10 characters, a
				// location of at least 2, and at least one vehicle. For example, a 9-digit number
				// fails with "Invalid Customer Number".
				if (strname.length() > 0) {
					if (strmobileno.length() > 9) {
						if (strlocation.length() > 1) {
							if (addvehicleList.size() > 0) {
								JSONArray jsarr = new JSONArray();
								// Each vehicle contributes only its IMEI and vehicle number.
								// Manufacturer and tracker are kept on the device for matching
								// only.
								for (int i = 0; i < addvehicleList.size(); i++) {
									try {
										JSONObject jsobj = new JSONObject();
										jsobj.put("imeinumber", addvehicleList.get(i).getImeinumber());
										jsobj.put("vehicalnumber", addvehicleList.get(i).getVehicalnumber());
										jsarr.put(jsobj);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// Body shape:
								// {"clientfrom":name,"contact":mobile,"location":text,"vehicleChanges":[{"imeinumber":...,"vehicalnumber":...}]}.
								JSONObject jsonobj = new JSONObject();
								try {
									jsonobj.put("clientfrom", strname);
									jsonobj.put("contact", strmobileno);
									jsonobj.put("location", strlocation);
									jsonobj.put("vehicleChanges", jsarr);
								} catch (Exception e) {
									e.printStackTrace();
								}

								final String jsonrequest = jsonobj.toString();
								System.out.println(jsonrequest);
								try {
									final ProgressDialog progressDialog = ProgressDialog.show(ActivityNewReturn.this,
											"Sending Request!!!", "Please Wait...");
									new Thread() {
										String res = "";

										public void run() {
											Message msgobj = Message.obtain();
											msgobj.what = 2;
											try {
												res = CustomHttpClient.executeHttpPostToken(
														AppUtils.NEWRETURN_URL,
														jsonrequest, AppUtils.TOKEN);
												Bundle b = new Bundle();
												b.putString("text", res);
												msgobj.setData(b);
											} catch (Exception e) {
												Bundle b = new Bundle();
												b.putString("text", res);
												msgobj.setData(b);
												e.printStackTrace();
											}
											messageHandler11.sendMessage(msgobj);
										}

										private Handler messageHandler11 = new Handler() {
											public void handleMessage(Message msg) {
												super.handleMessage(msg);
												if (msg.what == 2) {
													progressDialog.dismiss();
													System.out.println("res==" + res);
													JSONObject jObject1;
													try {
														jObject1 = new JSONObject(res);
														String status = jObject1.getString("status");
														String message = jObject1.getString("message");
														// On success, getInfoDialogsucc's OK button leaves
														// this screen. On failure the screen and its vehicle
														// list stay, so the same request can be sent again.
														if (status.trim().equalsIgnoreCase("true")) {
															getInfoDialogsucc("New Return", message);
														} else {
															AppUtils.getInfoDialog1(ActivityNewReturn.this, "Info", message);
														}
													} catch (Exception e1) {
														// A reply that is not JSON, or an empty res after a
														// failed post, is shown as raw text.
														AppUtils.getInfoDialog1(ActivityNewReturn.this, "Info", res);
													}
												}
											}
										};
									}.start();
								} catch (Exception ex) {
									AppUtils.getInfoDialog1(ActivityNewReturn.this, "Info", ex.getMessage());
								}
							} else {
								AppUtils.getInfoDialog1(ActivityNewReturn.this, "Sorry!!!", "Please Add Vehicle");
							}
						} else {
							AppUtils.getInfoDialog1(ActivityNewReturn.this, "Sorry!!!", "Invalid Location");
						}
					} else {
						AppUtils.getInfoDialog1(ActivityNewReturn.this, "Sorry!!!", "Invalid Customer Number");
					}
				} else {
					AppUtils.getInfoDialog1(ActivityNewReturn.this, "Sorry!!!", "Invalid Customer Name");
				}
			}
		});
		imgsearch_imei.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				final String strmobile = input_mobileno.getText().toString().trim();
				// Requires at least 10 characters, the same minimum the submit button uses for the
				// contact.
				if (strmobile.length() > 9) {
					String searchmoburl = AppUtils.GETCOMPANYBYMOBILE_URL;
					// Fills the same <mob> placeholder as the name search, but with the mobile
					// number and the by-mobile URL.
					String fnlurl = searchmoburl.replaceAll("<mob>", URLEncoder.encode(strmobile));
					try {

						final ProgressDialog progressDialog = ProgressDialog.show(ActivityNewReturn.this, "Sending Request!!!",
								"Please Wait...");
						new Thread() {
							String res = "";

							public void run() {
								Message msgobj = Message.obtain();
								msgobj.what = 2;
								try {
									res = CustomHttpClient.executeHttpGetToken(fnlurl, AppUtils.TOKEN);
									Bundle b = new Bundle();
									b.putString("text", res);
									msgobj.setData(b);
								} catch (Exception e) {
									Bundle b = new Bundle();
									b.putString("text", res);
									msgobj.setData(b);
									e.printStackTrace();
								}
								messageHandler1.sendMessage(msgobj);
							}

							private Handler messageHandler1 = new Handler() {
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									if (msg.what == 2) {
										// Cleared before parsing, so a failed or empty reply leads
										// to the "Data not available." branch below.
										companymobileList.clear();
										progressDialog.dismiss();
										JSONObject jObject1;
										try {
											jObject1 = new JSONObject(res);

											String status = jObject1.getString("status");
											String message = jObject1.getString("message");
											if (status.trim().equalsIgnoreCase("true")) {
												String data = jObject1.getString("data");
												JSONArray mJsonArray = new JSONArray(data);
												for (int i = 0; i < mJsonArray.length(); i++) {
													JSONObject mJsonObject = mJsonArray.getJSONObject(i);
													String companyname = "";
													String mobilenumber = "";
													ModelMobileCompany model = new ModelMobileCompany();
													try {
														companyname = mJsonObject.getString("companyname")
																.replaceAll("^null$", "").trim();
													} catch (Exception e) {
														e.printStackTrace();
														companyname = "";
													}
													model.setCompanyname(companyname);

													try {
														mobilenumber = mJsonObject.getString("mobilenumber")
																.replaceAll("^null$", "").trim();
													} catch (Exception e) {
														e.printStackTrace();
														mobilenumber = "";
													}
													model.setMobilenumber(mobilenumber);
													companymobileList.add(model);
												}

											} else {
												AppUtils.getInfoDialog1(ActivityNewReturn.this, "Info", message);
											}
										} catch (Exception e1) {
											e1.printStackTrace();
										}

										// As in the name search, the list size and not the status
										// decides. An error reply shows both the server message
										// and this dialog.
										if (companymobileList.size() > 0) {
											final Dialog dialogserver = new Dialog(ActivityNewReturn.this);
											dialogserver.getWindow().setFlags(
													android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND,
													android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
											dialogserver.requestWindowFeature(Window.FEATURE_NO_TITLE);
											LayoutInflater inflaterm = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
											View layout = inflaterm.inflate(R.layout.dialoglist, null);
											dialogserver.setContentView(layout);
											dialogserver.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
											try {
												dialogserver.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
											} catch (Exception e) {
											}
											dialogserver.show();
											ListView ListView01 = (ListView) layout.findViewById(R.id.ListView01);
											// Rows show the company name. A tap writes that
											// company's name and mobile number back into the form,
											// so a search by number can also set the name.
											manufacturerAdaptermobile adapter = new manufacturerAdaptermobile(
													ActivityNewReturn.this, companymobileList, companymobileList,
													dialogserver);
											ListView01.setAdapter(adapter);
											ListView01.setTextFilterEnabled(true);
											adapter.notifyDataSetChanged();

										} else {
											AppUtils.getInfoDialog1(ActivityNewReturn.this, "Sorry!!!",
													"Data not available.");
										}
									}
								}
							};
						}.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					AppUtils.getInfoDialog1(ActivityNewReturn.this, "Sorry!!!", "Invalid Customer Number.");
				}
			}
		});

		// Finishes before starting HomeScreenActivity, so this screen is not left beneath it in
		// the back stack.
		linlay_backoperator.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
				Intent i = new Intent(ActivityNewReturn.this, HomeScreenActivity.class);
				startActivity(i);
			}
		});

	}

	/**
	 * Before Honeycomb, execute() already ran tasks in parallel. From Honeycomb on, execute() runs
	 * tasks one at a time, so the thread-pool executor lets this fetch run alongside the IMEI
	 * tasks.
	 */
	private void getAllGPStrackerList() {

		try {
			getAllGPStrackerListAsynk obj = new getAllGPStrackerListAsynk();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				obj.execute();
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the tracker names into the shared AppUtils.gpstrackerList, then binds them to the
	 * add-IMEI dialog's spinner.
	 */
	private class getAllGPStrackerListAsynk extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			String response = "";
			try {
				String sendtoken_url = AppUtils.GETGPSTRACKER_URL;
				System.out.println("sendtoken_url : " + sendtoken_url);
				response = CustomHttpClient.executeHttpGetToken(sendtoken_url, AppUtils.TOKEN);
				System.out.println("forecastJsonStr : " + response);
			} catch (Exception e) {
				e.printStackTrace();
				// The exception message takes the place of the body. The parse in onPostExecute
				// then fails, and the spinner gets an empty list.
				response = e.getMessage();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String res) {
			super.onPostExecute(res);
			JSONObject jObject1;
			// Cleared before parsing. A failed fetch leaves the cache empty, so the next add-IMEI
			// dialog fetches again.
			AppUtils.gpstrackerList.clear();
			try {
				jObject1 = new JSONObject(res);
				String status = jObject1.getString("status");
				String message = jObject1.getString("message");
				if (status.equalsIgnoreCase("true")) {
					String data = jObject1.getString("data");
					JSONArray mJsonArray = new JSONArray(data);
					for (int i = 0; i < mJsonArray.length(); i++) {
						JSONObject mJsonObject = mJsonArray.getJSONObject(i);
						String devicename = "";
						try {
							// JSON null becomes an empty name. That empty string is still added,
							// so it can appear as a blank spinner row.
							devicename = mJsonObject.getString("gpstracker").replaceAll("^null$", "").trim();
							AppUtils.gpstrackerList.add(devicename);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {

				// The adapter is set even after a failure, so the spinner always shows what the
				// cache holds, empty or not.
				spinnerStringAdapter adapter1 = new spinnerStringAdapter(ActivityNewReturn.this, R.layout.spinner,
						AppUtils.gpstrackerList);
				spin_gpstracker.setAdapter(adapter1);
				adapter1.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Starts the lookup for one IMEI. It uses the same executor choice as getAllGPStrackerList, so
	 * overlapping lookups run in parallel.
	 */
	private void checkManuTracker(String imestr) {
		try {
			checkManuTrackerAsynk obj = new checkManuTrackerAsynk();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				obj.execute(imestr);
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imestr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the manufacturer and tracker of one IMEI and decides whether it may be added, by
	 * comparing them with the vehicles already in addvehicleList.
	 */
	private class checkManuTrackerAsynk extends AsyncTask<String, Void, String> {
		String imei = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cleared before the request so values from an earlier IMEI never sit next to a new
			// selection.
			txtmanuimei.setText("");
			txtgpsimei.setText("");
		}

		@Override
		protected String doInBackground(String... params) {
			String response = "";
			// Kept so onPostExecute can tell whether the reply still belongs to the spinner's
			// current item.
			imei = params[0];
			try {
				String sendtoken_url = AppUtils.GETMANUTRAKRFROMIMEI_INSTALLATION_URL
						+ params[0];
				System.out.println("sendtoken_url : " + sendtoken_url);
				response = CustomHttpClient.executeHttpGetToken(sendtoken_url, AppUtils.TOKEN);
				System.out.println("forecastJsonStr : " + response);
			} catch (Exception e) {
				e.printStackTrace();
				response = e.getMessage();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String res) {
			super.onPostExecute(res);
			// getSelectedItem returns the adapter's String item, so this compares the IMEI texts.
			if (!imei.equals(spin_oldimei.getSelectedItem())) {
				return; // the answer for an IMEI no longer selected
			}
			JSONObject jObject11;
			boolean ismatch = false;
			try {
				jObject11 = new JSONObject(res);
				String status = jObject11.getString("status");
				String message = jObject11.getString("message");
				if (status.equalsIgnoreCase("true")) {
					String data = jObject11.getString("data");
					JSONArray jsar = new JSONArray(data);
					// Each element overwrites both TextViews, so the values shown come from the
					// last element.
					for (int i = 0; i < jsar.length(); i++) {
						JSONObject jobj = jsar.getJSONObject(i);
						String manufac = jobj.getString("gpsmanufacturer").trim();
						String gpstracker = jobj.getString("gpstracker").trim();
						try {
							txtmanuimei.setText("" + manufac);
						} catch (Exception e) {
							e.printStackTrace();
							txtmanuimei.setText("" + gpstracker);
						}

						try {
							txtgpsimei.setText("" + gpstracker);
						} catch (Exception e) {
							e.printStackTrace();
							txtgpsimei.setText("");
						}

						// Matches when an added vehicle has the same manufacturer and tracker but another IMEI
						if (addvehicleList.size() > 0) {
							// Example: an added vehicle has manufacturer M1, tracker T1 and IMEI
							// 111. Picking IMEI 222 with a reply of M1/T1 sets ismatch. A reply of
							// M2/T1, or picking 111 itself, leaves it false.
							for (int j = 0; j < addvehicleList.size(); j++) {
								String manufac1 = addvehicleList.get(j).getGpsmanufacturer();
								String gpstracker1 = addvehicleList.get(j).getGpstracker();
								String imeinumber = addvehicleList.get(j).getImeinumber();
								if (manufac1.equals(manufac) && gpstracker1.equals(gpstracker)
										&& !imeinumber.equals(imei)) {
									ismatch = true;
								}
							}
						} else {
							// With no vehicles added yet, any returned element counts as a match.
							// An empty array or a failed parse leaves ismatch false.
							ismatch = true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (ismatch) {
				Toast.makeText(ActivityNewReturn.this, "IMEI Matched", Toast.LENGTH_LONG).show();
			} else {
				AppUtils.getInfoDialog1(ActivityNewReturn.this, "Sorry!!!",
						"Data not available. You can not add this IMEI.");
				// Returns to the placeholder, which the add button rejects by position. The
				// TextViews may still show the rejected IMEI's values.
				spin_oldimei.setSelection(0);
			}
		}

	}

	/**
	 * Starts the IMEI fetch for a customer name. It uses the same executor choice as the other
	 * tasks.
	 */
	private void getOldImei(String strcompany1) {

		try {
			getOldImeiAsynk obj = new getOldImeiAsynk();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				obj.execute(strcompany1);
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strcompany1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the IMEIs for a customer name and rebuilds the add-vehicle spinner from them.
	 */
	private class getOldImeiAsynk extends AsyncTask<String, Void, String> {
		String strcompany1 = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			strcompany1 = params[0];
			String response = "";
			try {
				// The name is URL-encoded and appended. For example, "Acme Ltd" is sent as
				// "Acme+Ltd".
				String sendtoken_url = AppUtils.GETNEWIMEI_URL
						+ URLEncoder.encode(params[0]);
				System.out.println("sendtoken_url : " + sendtoken_url);
				response = CustomHttpClient.executeHttpGetToken(sendtoken_url, AppUtils.TOKEN);
				System.out.println("forecastJsonStr : " + response);
			} catch (Exception e) {
				e.printStackTrace();
				response = e.getMessage();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String res) {
			super.onPostExecute(res);
			// Rebuilt from scratch with the placeholder first. After a failed reply the spinner
			// holds only "Select IMEI...", and the add button then shows "IMEI not available.".
			oldImeiList.clear();
			oldImeiList.add("Select IMEI...");
			JSONObject jObject1;
			try {
				jObject1 = new JSONObject(res);
				String status = jObject1.getString("status");
				String message = jObject1.getString("message");
				if (status.equalsIgnoreCase("true")) {
					String data = jObject1.getString("data");
					JSONArray mJsonArray = new JSONArray(data);
					for (int i = 0; i < mJsonArray.length(); i++) {
						JSONObject mJsonObject = mJsonArray.getJSONObject(i);
						String devicename = "";
						try {
							devicename = mJsonObject.getString("imeinumber").replaceAll("^null$", "").trim();
							oldImeiList.add(devicename);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Set even when the reply failed, so stale IMEIs from an earlier customer never
				// remain in the spinner.
				spinnerStringAdapter adapter1 = new spinnerStringAdapter(ActivityNewReturn.this, R.layout.spinner,
						oldImeiList);
				spin_oldimei.setAdapter(adapter1);
				adapter1.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the submit result. OK leaves for HomeScreenActivity, and Cancel stays on this screen
	 * with its form intact.
	 */
	private void getInfoDialogsucc(final String title, final String message) {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fancyalertdialog);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e) {
		}
		// Not cancellable, so only one of the two buttons below can close it.
		dialog.setCancelable(false);
		// Full width with height fitted to the content. It is set after setContentView so the
		// dialog's own layout does not override it.
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// These lookups work only because setContentView above has already inflated the layout
		// into the dialog.
		TextView infotitle = (TextView) dialog.findViewById(R.id.title);
		infotitle.setText("" + title);
		TextView infomessage = (TextView) dialog.findViewById(R.id.message);
		infomessage.setText("" + message);
		Button negativeBtn = (Button) dialog.findViewById(R.id.negativeBtn);
		negativeBtn.setText("Cancel");
		negativeBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		Button positiveBtn = (Button) dialog.findViewById(R.id.positiveBtn);
		positiveBtn.setText("OK");
		positiveBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				finish();
				Intent i = new Intent(ActivityNewReturn.this, HomeScreenActivity.class);
				startActivity(i);
			}
		});
		dialog.show();
	}

	/**
	 * Lists company names from a name search. Tapping a row copies that company's name and mobile
	 * number into the main form and closes the pick dialog it was given.
	 */
	public class manufacturerAdaptercompany extends BaseAdapter {

		private Context context;
		private List<ModelCompany> items, allItems;
		private LayoutInflater inflater;
		private Dialog dialog;
		private ViewHolder holder;

		public manufacturerAdaptercompany(Context ctx, List<ModelCompany> itemList, List<ModelCompany> allItems,
				Dialog dialog12) {
			this.context = ctx;
			this.items = itemList;
			this.allItems = allItems;
			this.dialog = dialog12;
			inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			// Returns the position boxed as an Integer, not the model. Row data is read from items
			// directly.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a row and its ViewHolder through the view tag. The click listener is set again on
		 * every bind, so a recycled row acts on its current position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.spinnertitle, parent, false);
				holder = new ViewHolder();
				holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ModelCompany dd = items.get(position);
			holder.row00.setText(dd.getCompanyName());

			holder.row00.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// Read from items when the row is tapped, using the position captured at bind
					// time.
					String strcompany = items.get(position).getCompanyName();
					String strcontact = items.get(position).getMobileNumber();
					dialog.dismiss();
					autoCompleteCompany.setText("" + strcompany);
					input_mobileno.setText("" + strcontact);
				}
			});

			return convertView;
		}

		public class ViewHolder {
			public TextView row00;
		}
	}

	/**
	 * Same as manufacturerAdaptercompany, but over results of the mobile-number search.
	 */
	public class manufacturerAdaptermobile extends BaseAdapter {

		private Context context;
		private List<ModelMobileCompany> items, allItems;
		private LayoutInflater inflater;
		private Dialog dialog;
		private ViewHolder holder;

		public manufacturerAdaptermobile(Context ctx, List<ModelMobileCompany> itemList,
				List<ModelMobileCompany> allItems, Dialog dialog12) {
			this.context = ctx;
			this.items = itemList;
			this.allItems = allItems;
			this.dialog = dialog12;
			inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds and recycles rows the same way as manufacturerAdaptercompany.getView, showing
		 * companyname from the mobile search.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.spinnertitle, parent, false);
				holder = new ViewHolder();
				holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ModelMobileCompany dd = items.get(position);
			holder.row00.setText(dd.getCompanyname());

			holder.row00.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					String strcompany = items.get(position).getCompanyname();
					String strcontact = items.get(position).getMobilenumber();
					dialog.dismiss();
					autoCompleteCompany.setText("" + strcompany);
					input_mobileno.setText("" + strcontact);
				}
			});

			return convertView;
		}

		public class ViewHolder {
			public TextView row00;
		}
	}

	/**
	 * Shows the vehicles in addvehicleList, each row with a delete icon that asks for confirmation
	 * before removing the vehicle.
	 */
	public class adapterVehicle extends BaseAdapter {

		private Context context;
		private List<ModelAddInstallationVehicle> items;
		private LayoutInflater inflater;
		private ViewHolder holder;

		public adapterVehicle(Context ctx, List<ModelAddInstallationVehicle> itemList) {
			this.context = ctx;
			this.items = itemList;
			inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.singlebordertextrow, parent, false);
				holder = new ViewHolder();
				holder.row00 = (TextView) convertView.findViewById(R.id.txtstr1);
				holder.imgdelete = (ImageView) convertView.findViewById(R.id.imgdelete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Final so the delete listeners can use this row's vehicle after getView returns.
			final ModelAddInstallationVehicle bb = items.get(position);
			// Three lines per row. For example: "IMEI : 123\nTracker : T1\nVehicle Number : AB12".
			holder.row00.setText("IMEI : " + bb.getImeinumber() + "\nTracker : " + bb.getGpstracker()
					+ "\nVehicle Number : " + bb.getVehicalnumber());
			holder.imgdelete.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					try {
						final String strimei = bb.getImeinumber();
						String strc = "IMEI : " + strimei + "\nTracker : " + bb.getGpstracker() + "\nVehicle Number : "
								+ bb.getVehicalnumber();
						final Dialog dialog = new Dialog(ActivityNewReturn.this);
						dialog.getWindow();
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.fancyalertdialog);
						try {
							dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						} catch (Exception e) {
						}
						// Not cancellable, so the user must choose Cancel or DELETE.
						dialog.setCancelable(false);
						dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						TextView infotitle = (TextView) dialog.findViewById(R.id.title);
						infotitle.setText("Delete !!!");
						TextView infomessage = (TextView) dialog.findViewById(R.id.message);
						infomessage.setText("Are you sure want to Delete below Vehicle?" + "\n\n" + strc);
						Button negativeBtn = (Button) dialog.findViewById(R.id.negativeBtn);
						negativeBtn.setText("Cancel");
						negativeBtn.setOnClickListener(new OnClickListener() {

							public void onClick(View v) {
								dialog.dismiss();

							}
						});
						Button positiveBtn = (Button) dialog.findViewById(R.id.positiveBtn);
						positiveBtn.setText("DELETE");
						positiveBtn.setOnClickListener(new OnClickListener() {

							public void onClick(View v) {
								try {
									// Removes the first entry whose IMEI matches this row's, then
									// stops, so later indexes are not read after the shift.
									// notifyDataSetChanged redraws from the same list that the
									// submit button reads.
									for (int i = 0; i < addvehicleList.size(); i++) {
										if (addvehicleList.get(i).getImeinumber().equals(strimei)) {
											addvehicleList.remove(i);
											notifyDataSetChanged();
											break;
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}
						});
						dialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			return convertView;
		}

		public class ViewHolder {
			public TextView row00;
			public ImageView imgdelete;
		}
	}

	/**
	 * String adapter for both spinners. The closed spinner uses the layout passed in, and the
	 * drop-down rows use spinnertitle.
	 */
	public class spinnerStringAdapter extends ArrayAdapter<String> {
		List<String> data;
		private Context activity;
		LayoutInflater inflater;

		/**
		 * The layout given as textViewResourceId must have a TextView as its root, because
		 * ArrayAdapter's getView returns that view and getView here casts it to TextView.
		 */
		public spinnerStringAdapter(Context context, int textViewResourceId, List<String> objects) {
			super(context, textViewResourceId, objects);
			this.activity = context;
			this.data = objects;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// The closed spinner shows its text in black whatever the layout sets.
			TextView v = (TextView) super.getView(position, convertView, parent);
			v.setTextColor(Color.parseColor("#000000"));
			String item = data.get(position);
			v.setText(item);
			return v;
		}

		public View getCustomView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and does not reuse convertView.
			View row = inflater.inflate(R.layout.spinnertitle, parent, false);
			String item = data.get(position);
			TextView label = (TextView) row.findViewById(R.id.spinnerTargetttl);
			label.setText(item);
			return row;
		}
	}

	/**
	 * Does not call super. It finishes and opens HomeScreenActivity, just like the back arrow.
	 */
	public void onBackPressed() {
		finish();
		startActivity(new Intent(ActivityNewReturn.this, HomeScreenActivity.class));
	}
}
