/*
 * Builds a stock transfer request: the user picks an account, a store location and an inventory
 * status, chooses a date, collects IMEI numbers, and sends them as one JSON body to
 * AppUtils.SENDSTOCKTRANSFER_URL. The three choice lists are held in AppUtils lists. onCreate
 * binds them to spinners when they are already filled, and otherwise starts an AsyncTask that
 * fetches, fills and binds them. The spinners ignore touches, so each choice is made in a
 * searchable dialog whose manufacturerAdapterbb finds the picked text in the same AppUtils list
 * and sets the spinner's position. IMEIs come from a per-user list fetched on demand;
 * checkManuTracker checks each pick and appends an accepted one to addvehicleList, which
 * adapterVehicle shows and lets the user delete from. Network calls run off the main thread, in
 * AsyncTasks or in Thread subclasses that pass their result to a Handler created on the main
 * thread.
 */
package com.welnevia.quickquotes;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welnevia.quickquotes.model.ModelAddInstallationVehicle;
import com.welnevia.quickquotes.model.ModelImeiSelection;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityTransferStock extends Activity {
	private ImageView linlay_backoperator;
	private Spinner spin_accfrom,spin_inventorystatus,spin_storelocation;	    	
	private TextView imgsearch_accfrom,imgsearch_inventorystatus,imgsearch_storelocation;
	private Button btnrecharge;
	/**
	 * IMEIs offered in the pick dialog. Each press of the add button clears and refills this list,
	 * and imeiAdapterbb shows it.
	 */
	private List<ModelImeiSelection> imeiList = new ArrayList<ModelImeiSelection>();
	private ListView ListViewlast;
	private EditText edtfrmdt,input_remark;
	/**
	 * Currently chosen date. pMonth is zero-based as in Calendar, so it indexes arrMonth directly;
	 * pDay runs from 1 to 31 and indexes arrDay as pDay-1.
	 */
	private int pYear,pMonth,pDay;
	/**
	 * Zero-padded day strings that keep the date text at a fixed width; day 5 reads arrDay[4] and
	 * gives "05".
	 */
	private String [] arrDay={"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
	/**
	 * Zero-padded month strings indexed by the zero-based Calendar month, so index 0 gives "01"
	 * and index 11 gives "12".
	 */
	private String [] arrMonth={"01","02","03","04","05","06","07","08","09","10","11","12"};
	/**
	 * IMEIs accepted for the transfer. Submitting needs at least one, adapterVehicle displays this
	 * same list object, and checkManuTracker compares each new IMEI and its tracker data against
	 * it.
	 */
	private List<ModelAddInstallationVehicle> addvehicleList = new ArrayList<ModelAddInstallationVehicle>();


	 	@Override
	 	public void onCreate(Bundle savedInstanceState) {
	 		super.onCreate(savedInstanceState);
	 		setContentView(R.layout.activity_transferstock);
	 		
	 		linlay_backoperator = (ImageView) findViewById(R.id.linlay_backoperator);
	 		spin_accfrom = (Spinner) findViewById(R.id.spin_accfrom);
	 		imgsearch_accfrom = (TextView) findViewById(R.id.imgsearch_accfrom);
	 		spin_storelocation = (Spinner) findViewById(R.id.spin_storelocation);
	 		imgsearch_storelocation = (TextView) findViewById(R.id.imgsearch_storelocation);	 		
	 		spin_inventorystatus = (Spinner) findViewById(R.id.spin_inventorystatus);
	 		imgsearch_inventorystatus = (TextView) findViewById(R.id.imgsearch_inventorystatus);	 		
	 		ListViewlast = (ListView) findViewById(R.id.ListViewlast);	 		
	 		Button btnaddvehicle = (Button) findViewById(R.id.btnaddvehicle);	 		
	 		edtfrmdt = (EditText) findViewById(R.id.input_date);	 		
			input_remark = (EditText) findViewById(R.id.input_remark);
	 		btnrecharge = (Button) findViewById(R.id.btnrecharge);
	 		
	        // Credentials are copied from the default shared preferences into AppUtils on every
	        // creation. Later requests read AppUtils.TOKEN and AppUtils.USER_NAME, and a missing
	        // key gives an empty string.
	        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(ActivityTransferStock.this); 
	        AppUtils.USER_NAME = myPrefs.getString("username", "");
	        AppUtils.PIN = myPrefs.getString("pin", "");
	        AppUtils.TOKEN = myPrefs.getString("tokenpref", "");	        
	        
	        // The date starts as today on the device clock.
	        Calendar ca = Calendar.getInstance();
			pYear = ca.get(Calendar.YEAR);
			pMonth = ca.get(Calendar.MONTH);
			pDay = ca.get(Calendar.DAY_OF_MONTH);
	        
	        // Example: month index 2 and day 5 give the suffix "-03-05". With a four-digit year
	        // the text is ten characters, which is exactly what the submit check requires.
	        String datetxt = pYear+"-"+arrMonth[pMonth]+"-"+arrDay[pDay-1];
	        edtfrmdt.setText(datetxt);	        
			edtfrmdt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog opens on the last chosen date because datePickerListener1 writes
					// each pick back into pYear, pMonth and pDay.
					new DatePickerDialog(ActivityTransferStock.this, datePickerListener1, pYear, pMonth,pDay).show();
				}
			});
	        
			btnrecharge.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
	
					// getSelectedItem returns null when the spinner has no items, so toString
					// throws. The catch leaves the empty string, which the checks below reject.
					String accfromSt="";
					try {
						accfromSt = spin_accfrom.getSelectedItem().toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					String storelocation="";
					try {
						storelocation = spin_storelocation.getSelectedItem().toString();
					} catch (Exception e) {
						e.printStackTrace();
					}	
					
					String inventoryst="";
					try {
						inventoryst = spin_inventorystatus.getSelectedItem().toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					String remark=input_remark.getText().toString().trim();					

					String transferdate=edtfrmdt.getText().toString().trim();
					
					// The checks run in this order, and only the first failure is shown: account,
					// store location, inventory status, date length, then at least one IMEI.
					if (accfromSt.length() <= 0) {
						AppUtils.getInfoDialog1(ActivityTransferStock.this,"Sorry!!!", "Please select Account From");
					} else if (storelocation.length() <= 0) {
						AppUtils.getInfoDialog1(ActivityTransferStock.this,"Sorry!!!", "Please select Store Location");
					} else if (inventoryst.length() <= 0) {
						AppUtils.getInfoDialog1(ActivityTransferStock.this,"Sorry!!!", "Please select Inventory Status");
					} else if (transferdate.length() != 10) {
						AppUtils.getInfoDialog1(ActivityTransferStock.this,"Sorry!!!", "Please select proper Date");
					} else if (addvehicleList.size() <= 0) {
						AppUtils.getInfoDialog1(ActivityTransferStock.this,"Sorry!!!", "Please Add IMEI Numbers");
					} else {
						
						// An empty remark is sent as "NA" rather than as an empty string.
						if (remark.length() <= 0) {
							remark="NA";
						} 
						
						// Only the IMEI strings go into the body; the manufacturer and tracker
						// kept in each entry are not sent.
						JSONArray jsonarray = new JSONArray();

						for (int i = 0; i < addvehicleList.size(); i++) {
							try {
								jsonarray.put(addvehicleList.get(i).getImeinumber());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}						

						JSONObject sendJsonObj = new JSONObject();				
						try {							
							sendJsonObj.put("accountto", accfromSt);
							sendJsonObj.put("inventoryStatus", inventoryst);
							sendJsonObj.put("storeLocation", storelocation);
							sendJsonObj.put("imeiNumbers", jsonarray);
							sendJsonObj.put("remark", remark);
							sendJsonObj.put("transferdate", transferdate);
						} catch (Exception e1) {
							e1.printStackTrace();
						}

						final String sendJson = sendJsonObj.toString();
						System.out.println(sendJson);
						
						try {
							
							// The progress dialog stays up until the handler receives message 2.
							// run sends that message even when the request throws, so the dialog
							// is always dismissed.
							final ProgressDialog pd1 = ProgressDialog.show(ActivityTransferStock.this, "Sending Request!!!",
									"Please Wait...");

							new Thread() {
								String res = "";

								// The Handler is created while the Thread object is constructed on
								// the main thread, so it binds to the main looper and
								// handleMessage may touch views. It reads the res field that run
								// writes before sendMessage, not the bundle.
								private Handler messageHandler = new Handler() {
									public void handleMessage(Message msg1) {
										super.handleMessage(msg1);
										if (msg1.what == 2) {
											pd1.dismiss();
											
											System.out.println("res=="+res);
					
											try {
												JSONObject json = new JSONObject(res);
												String status = json.getString("status");						
												String msg112 = json.getString("message");
												// A status of "true", in any letter case and
												// ignoring surrounding spaces, opens the success
												// dialog, whose OK button leaves for the home
												// screen. Any other status shows the server message
												// and keeps the form as it is.
												if (status.trim().equalsIgnoreCase("true")) {
													getInfoDialogsucc("Stock Transfer", msg112);
												} else {
													AppUtils.getInfoDialog1(ActivityTransferStock.this,"Info", msg112);
												}												
											} catch (Exception e) {
												// If the reply is not JSON, or lacks status or
												// message, the raw reply text is shown instead.
												AppUtils.getInfoDialog1(ActivityTransferStock.this, "Info", res);
											}
										}
									}
								};

								public void run() {
									Message msg = Message.obtain();
									msg.what = 2;
									try {
										String sendtoken_url = AppUtils.SENDSTOCKTRANSFER_URL;
										
										// If the post throws, res keeps its empty initial value.
										// The handler then fails to parse it and passes the empty
										// text to the info dialog.
										res = CustomHttpClient.executeHttpPostToken(sendtoken_url,sendJson,AppUtils.TOKEN);
										Bundle bundle = new Bundle();
										bundle.putString("text", res);
										msg.setData(bundle);										
									} catch (Exception e) {
										Bundle bundle = new Bundle();
										bundle.putString("text", res);
										msg.setData(bundle);
										e.printStackTrace();
									}
									messageHandler.sendMessage(msg);
								}
							}.start();
						} catch (Exception err) {
							// Reached only if showing the progress dialog or starting the thread
							// fails; the exception message is shown to the user.
							AppUtils.getInfoDialog1(
									ActivityTransferStock.this,
									"Info", err.getMessage());
						}
					}
				}
			});	        
	        
			btnaddvehicle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
										
					try {
						// Each press fetches a fresh IMEI list for the signed-in user, so the
						// offered choices match the server at that moment.
						final ProgressDialog pd = ProgressDialog.show(ActivityTransferStock.this,"Sending Request!!!", "Please Wait...");

						new Thread() {
							String res = "";

							// Created on the main thread like the submit handler, so the picker
							// dialog below can be built and shown from handleMessage.
							private Handler messageHandler = new Handler() {
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									if (msg.what == 2) {
										pd.dismiss();
										
										// The list is cleared before parsing, so a failed or empty
										// reply leaves no stale IMEIs and the picker below is
										// skipped.
										imeiList.clear();
										
										try {
											JSONObject json = new JSONObject(res);
											String status = json.getString("status");						
											String msg112 = json.getString("message");
											if (status.trim().equalsIgnoreCase("true")) {
												
												String data = json.getString("data");
												
												JSONArray array1 = new JSONArray(data);

												for (int i = 0; i < array1.length(); i++) {													
													final JSONObject imeiObject = array1.getJSONObject(i);
													ModelImeiSelection bb = new ModelImeiSelection();
													bb.setChecked(false);
													// A value that reads as the bare text null becomes
													// an empty string; any other text is only trimmed.
													bb.setImeinumber(imeiObject.getString("imeinumber").replaceAll("^null$", "").trim());													
													imeiList.add(bb);
												}
											} else {
												AppUtils.getInfoDialog1(ActivityTransferStock.this,"Info", msg112);
											}												
										} catch (Exception e) {
											e.printStackTrace();
											AppUtils.getInfoDialog1(ActivityTransferStock.this, "Info", res);
										}
										
										// The picker opens only when at least one IMEI was parsed.
										// It is not cancelable, so the user leaves it either
										// through the back image or through an IMEI that
										// checkManuTracker accepts.
										if (imeiList.size() > 0) {
											final Dialog viewDialog = new Dialog(ActivityTransferStock.this);
											viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);

											viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
											
											LayoutInflater inflater = (LayoutInflater)ActivityTransferStock.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
											View dialoglayout = inflater.inflate(R.layout.contactsearchmulti, null);
											viewDialog.setContentView(dialoglayout);
											viewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

											try {
												viewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
											} catch (Exception e) {
												
											}

											viewDialog.setCancelable(false);
											viewDialog.show();
											
								        	ListView list11 = (ListView) dialoglayout.findViewById(R.id.ListView01);
								        	
								        	ImageView imgcancel = (ImageView) dialoglayout.findViewById(R.id.linlay_backoperatorerer);
								        	
								        	imgcancel.setOnClickListener(new OnClickListener() {
												
												@Override
												public void onClick(View v) {
												    viewDialog.dismiss();
												}
											});
								        	
								        	// The dialog is handed to the adapter so that an
								        	// accepted IMEI can close it.
								        	final imeiAdapterbb adapterbb = new imeiAdapterbb(ActivityTransferStock.this,imeiList,viewDialog);
											list11.setAdapter(adapterbb);
											adapterbb.notifyDataSetChanged();
										}
									}
								}
							};

							public void run() {
								Message msg = Message.obtain();
								msg.what = 2;
								try {
									// The user name is URL-encoded as UTF-8 and appended to the
									// base URL without a separator.
									String sendtoken_url = AppUtils.GETNEWIMEI_URL+ URLEncoder.encode(AppUtils.USER_NAME, "UTF-8");
									System.out.println("sendtoken_url : "+sendtoken_url);
									String response = CustomHttpClient.executeHttpGetToken(sendtoken_url, AppUtils.TOKEN);
									System.out.println("forecastJsonStr : "+response);
									res = response;
									Bundle bundle = new Bundle();
									bundle.putString("text", res);
									msg.setData(bundle);
								} catch (Exception e) {
									// On failure, res holds the exception text. That text is not
									// JSON, so the handler shows it in an info dialog.
									res = e.toString();
									Bundle bundle = new Bundle();
									bundle.putString("text", res);
									msg.setData(bundle);
									e.printStackTrace();
								}
								messageHandler.sendMessage(msg);
							}
						}.start();
					} catch (Exception err) {
						err.printStackTrace();
					}
				}
			});
	        
	        
			// The spinner is disabled and consumes every touch, so it changes only through
			// setSelection from the search dialog opened by imgsearch_inventorystatus.
			spin_inventorystatus.setEnabled(false);			
			spin_inventorystatus.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true; // the listener has consumed the event
				}
			});
		
			imgsearch_inventorystatus.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Nothing opens until the status list has been loaded.
					if (AppUtils.inventorystatusList.size() > 0) {

						final Dialog viewDialog = new Dialog(
								ActivityTransferStock.this);
						viewDialog
								.getWindow()
								.setFlags(
										WindowManager.LayoutParams.FLAG_DIM_BEHIND,
										WindowManager.LayoutParams.FLAG_DIM_BEHIND);

						viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater inflater = (LayoutInflater) ActivityTransferStock.this
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View dialoglayout = inflater.inflate(
								R.layout.contactsearchh, null);
						viewDialog.setContentView(dialoglayout);

						viewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);

						try {
							viewDialog.getWindow().setBackgroundDrawable(
									new ColorDrawable(
											android.graphics.Color.TRANSPARENT));
						} catch (Exception e) {

						}
						viewDialog.show();

						ListView list11 = (ListView) dialoglayout
								.findViewById(R.id.ListView01);

						EditText myFilter = (EditText) dialoglayout
								.findViewById(R.id.EditText01);

						// Both list arguments are the same AppUtils list. The first is what the
						// adapter shows, and filter results replace it; the second stays the full
						// source to filter from.
						final manufacturerAdapterbb adapter = new manufacturerAdapterbb(
								ActivityTransferStock.this,
								AppUtils.inventorystatusList,
								AppUtils.inventorystatusList, viewDialog,
								"inventory");
						list11.setAdapter(adapter);
						// setTextFilterEnabled is set, but the visible filtering is driven by the
						// EditText watcher below.
						list11.setTextFilterEnabled(true);
						adapter.notifyDataSetChanged();

						myFilter.addTextChangedListener(new TextWatcher() {
							public void afterTextChanged(Editable paramAnonymousEditable) {
							}

							public void beforeTextChanged(CharSequence paramAnonymousCharSequence,int paramAnonymousInt1, int paramAnonymousInt2,int paramAnonymousInt3) {
							}

							public void onTextChanged(CharSequence paramAnonymousCharSequence,int paramAnonymousInt1, int paramAnonymousInt2,int paramAnonymousInt3) {
								try {
									// Each text change filters the whole source list again, and
									// empty text restores every entry.
									adapter.getFilter().filter(paramAnonymousCharSequence);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			});
	        
			// Like the status spinner, this one changes only through setSelection from its search
			// dialog.
			spin_accfrom.setEnabled(false);			
			spin_accfrom.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true; // the listener has consumed the event
				}
			});
		
			imgsearch_accfrom.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Once getAllUserAccAsynk has finished, this list holds at least the "admin"
					// entry, so the dialog can open even after a failed fetch.
					if (AppUtils.alluseraccList.size() > 0) {
					
						final Dialog viewDialog = new Dialog(ActivityTransferStock.this);
							viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	
							viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							LayoutInflater inflater = (LayoutInflater)ActivityTransferStock.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View dialoglayout = inflater.inflate(R.layout.contactsearchh, null);
							viewDialog.setContentView(dialoglayout);
	
							viewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	
							try {
							viewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
							} catch (Exception e) {
								
							}
							viewDialog.show();
	
				        	ListView list11 = (ListView) dialoglayout.findViewById(R.id.ListView01);
				        	
				        	EditText myFilter = (EditText) dialoglayout.findViewById(R.id.EditText01);
							
				        	// The tag "user" makes a tap in this dialog look the text up in
				        	// AppUtils.alluseraccList and move spin_accfrom.
				        	final manufacturerAdapterbb adapter = new manufacturerAdapterbb(ActivityTransferStock.this, AppUtils.alluseraccList,AppUtils.alluseraccList,viewDialog,"user");
							list11.setAdapter(adapter);
							list11.setTextFilterEnabled(true);
							adapter.notifyDataSetChanged();	
							
							myFilter.addTextChangedListener(new TextWatcher() {
								public void afterTextChanged(Editable paramAnonymousEditable) {}

								public void beforeTextChanged(CharSequence paramAnonymousCharSequence,int paramAnonymousInt1, int paramAnonymousInt2,int paramAnonymousInt3) {}

								public void onTextChanged(CharSequence paramAnonymousCharSequence,int paramAnonymousInt1, int paramAnonymousInt2,int paramAnonymousInt3) {
									try {									
										adapter.getFilter().filter(paramAnonymousCharSequence);
									} catch (Exception e) {
										e.printStackTrace();										
									}
								}
							});
					}
				}
			});
	        
			// Like the other two spinners, this one changes only through setSelection from its
			// search dialog.
			spin_storelocation.setEnabled(false);			
			spin_storelocation.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true; // the listener has consumed the event
				}
			});
		
			imgsearch_storelocation.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (AppUtils.storelocationList.size() > 0) {

						final Dialog viewDialog = new Dialog(
								ActivityTransferStock.this);
						viewDialog
								.getWindow()
								.setFlags(
										WindowManager.LayoutParams.FLAG_DIM_BEHIND,
										WindowManager.LayoutParams.FLAG_DIM_BEHIND);

						viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater inflater = (LayoutInflater) ActivityTransferStock.this
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View dialoglayout = inflater.inflate(
								R.layout.contactsearchh, null);
						viewDialog.setContentView(dialoglayout);

						viewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);

						try {
							viewDialog.getWindow().setBackgroundDrawable(
									new ColorDrawable(
											android.graphics.Color.TRANSPARENT));
						} catch (Exception e) {

						}
						viewDialog.show();

						ListView list11 = (ListView) dialoglayout
								.findViewById(R.id.ListView01);

						EditText myFilter = (EditText) dialoglayout
								.findViewById(R.id.EditText01);

						// The tag "location" makes a tap in this dialog look the text up in
						// AppUtils.storelocationList and move spin_storelocation.
						final manufacturerAdapterbb adapter = new manufacturerAdapterbb(
								ActivityTransferStock.this,
								AppUtils.storelocationList,
								AppUtils.storelocationList, viewDialog,
								"location");
						list11.setAdapter(adapter);
						list11.setTextFilterEnabled(true);
						adapter.notifyDataSetChanged();

						myFilter.addTextChangedListener(new TextWatcher() {
							public void afterTextChanged(Editable paramAnonymousEditable) {
							}

							public void beforeTextChanged(CharSequence paramAnonymousCharSequence,int paramAnonymousInt1, int paramAnonymousInt2,int paramAnonymousInt3) {
							}

							public void onTextChanged(CharSequence paramAnonymousCharSequence,int paramAnonymousInt1, int paramAnonymousInt2,int paramAnonymousInt3) {
								try {
									adapter.getFilter().filter(paramAnonymousCharSequence);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			});
			
	        // A list already filled in AppUtils is reused, so a request runs only while the list
	        // is empty. An empty reply leaves it empty, and the next time this screen opens it
	        // asks again.
	        try {
				if (AppUtils.inventorystatusList.size() > 0) {
					final manufacturerAdapter manufacturerAdapter = new manufacturerAdapter(ActivityTransferStock.this,R.layout.spinner, AppUtils.inventorystatusList);
					spin_inventorystatus.setAdapter(manufacturerAdapter);
					manufacturerAdapter.notifyDataSetChanged();
				} else {
					doRequestGetInventoryStatus();
				}		
			} catch (Exception e1) {
				e1.printStackTrace();
			}
	        
	        try {
				if (AppUtils.alluseraccList.size() > 0) {
					final manufacturerAdapter manufacturerAdapter = new manufacturerAdapter(ActivityTransferStock.this,R.layout.spinner, AppUtils.alluseraccList);
					spin_accfrom.setAdapter(manufacturerAdapter);
					manufacturerAdapter.notifyDataSetChanged();
				} else {
					doRequestGetAllUserAcc();
				}		
			} catch (Exception e1) {
				e1.printStackTrace();
			}
	        
	        try {
				if (AppUtils.storelocationList.size() > 0) {
					final manufacturerAdapter manufacturerAdapter = new manufacturerAdapter(ActivityTransferStock.this,R.layout.spinner, AppUtils.storelocationList);
					spin_storelocation.setAdapter(manufacturerAdapter);
					manufacturerAdapter.notifyDataSetChanged();
				} else {
					doRequestGetStoreLocation();
				}		
			} catch (Exception e1) {
				e1.printStackTrace();
			}
	        
	        
			// Leaving finishes this activity and starts HomeScreenActivity, the same as
			// onBackPressed, so any collected IMEIs are discarded.
			linlay_backoperator.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				    finish();
				    Intent a = new Intent(ActivityTransferStock.this,HomeScreenActivity.class);
				    startActivity(a);	
				}
			});	        
	 	}	 	
	 	
	 	/**
	 	 * On Honeycomb and later, AsyncTask.execute runs tasks one at a time on a shared serial
	 	 * executor. The thread pool lets the three list fetches started from onCreate run side by
	 	 * side.
	 	 */
	 	private void doRequestGetAllUserAcc() {
			try {
				
				getAllUserAccAsynk getAllUserAccAsynk = new getAllUserAccAsynk();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					getAllUserAccAsynk.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					getAllUserAccAsynk.execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	 	
	 	/**
	 	 * Same launch pattern as doRequestGetAllUserAcc, used here for the store locations.
	 	 */
	 	private void doRequestGetStoreLocation() {
			try {
				
				getStoreLocationAsynk getStoreLocationAsynk = new getStoreLocationAsynk();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					getStoreLocationAsynk.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					getStoreLocationAsynk.execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	 	
	 	/**
	 	 * Same launch pattern as doRequestGetAllUserAcc, used here for the inventory statuses.
	 	 */
	 	private void doRequestGetInventoryStatus() {
			try {
				
				getInventoryStatusAsynk getInventoryStatusAsynk = new getInventoryStatusAsynk();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					getInventoryStatusAsynk.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					getInventoryStatusAsynk.execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	 	
	 	/**
	 	 * Fetches the inventory statuses, refills AppUtils.inventorystatusList from the
	 	 * "inventorystatus" field of each data row, and rebinds spin_inventorystatus on the main
	 	 * thread in onPostExecute.
	 	 */
	 	private class getInventoryStatusAsynk extends AsyncTask<String, Void, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... params) {
				try {
					String sendtoken_url = AppUtils.GETINVENTORYSTATUS_URL;
					System.out.println("sendtoken_url : "+sendtoken_url);
					String response = CustomHttpClient.executeHttpGetToken(sendtoken_url, AppUtils.TOKEN);
					System.out.println("forecastJsonStr : "+response);
					return response;
				} catch (Exception e) {
					e.printStackTrace();
					// The exception message takes the place of the reply. It is not JSON and may
					// be null, so parsing in onPostExecute fails and the list stays empty.
					return e.getMessage();
				}
			}

			@Override
			protected void onPostExecute(String res) {
				super.onPostExecute(res);
				
				// The list is cleared first, so a failed fetch leaves it empty rather than holding
				// old entries. The adapter is still set, and the spinner then shows no items.
				AppUtils.inventorystatusList.clear();

				try {

					JSONObject json = new JSONObject(res);
					String status = json.getString("status");						
					@SuppressWarnings("unused")
					String msg112 = json.getString("message");
					if (status.equalsIgnoreCase("true")) {
						
						String data = json.getString("data");
						
						JSONArray array1 = new JSONArray(data);

						for (int i = 0; i < array1.length(); i++) {							
							final JSONObject statusObject = array1.getJSONObject(i);							
							try {
								// A row without the field is skipped on its own, and the remaining
								// rows are still added.
								AppUtils.inventorystatusList.add(statusObject.getString("inventorystatus").replaceAll("^null$", "").trim());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}							
				
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					final manufacturerAdapter manufacturerAdapter = new manufacturerAdapter(ActivityTransferStock.this,
							R.layout.spinner,AppUtils.inventorystatusList);
					spin_inventorystatus.setAdapter(manufacturerAdapter);
					manufacturerAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	 	
	 	/**
	 	 * Fetches the store locations, refills AppUtils.storelocationList from the "storeLocation"
	 	 * field of each data row, and rebinds spin_storelocation.
	 	 */
	 	private class getStoreLocationAsynk extends AsyncTask<String, Void, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... params) {
				try {
					String sendtoken_url = AppUtils.GETSTORELOCATION_URL;
					System.out.println("sendtoken_url : "+sendtoken_url);
					String response = CustomHttpClient.executeHttpGetToken(sendtoken_url, AppUtils.TOKEN);
					System.out.println("forecastJsonStr : "+response);
					return response;
				} catch (Exception e) {
					e.printStackTrace();
					return e.getMessage();
				}
			}

			@Override
			protected void onPostExecute(String res) {
				super.onPostExecute(res);
				
				// Cleared first, so a failed fetch leaves an empty list and an empty spinner
				// rather than old entries.
				AppUtils.storelocationList.clear();

				try {

					JSONObject json = new JSONObject(res);
					String status = json.getString("status");						
					@SuppressWarnings("unused")
					String msg112 = json.getString("message");
					if (status.equalsIgnoreCase("true")) {
						
						String data = json.getString("data");
						
						JSONArray array1 = new JSONArray(data);

						for (int i = 0; i < array1.length(); i++) {							
							final JSONObject locationObject = array1.getJSONObject(i);							
							try {
								AppUtils.storelocationList.add(locationObject.getString("storeLocation").replaceAll("^null$", "").trim());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}							
				
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					final manufacturerAdapter manufacturerAdapter = new manufacturerAdapter(ActivityTransferStock.this,R.layout.spinner,AppUtils.storelocationList);
					spin_storelocation.setAdapter(manufacturerAdapter);
					manufacturerAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	 	
	 	/**
	 	 * Fetches the user accounts, refills AppUtils.alluseraccList from the "username" field of
	 	 * each data row after a fixed first entry, and rebinds spin_accfrom.
	 	 */
	 	private class getAllUserAccAsynk extends AsyncTask<String, Void, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... params) {
				try {					
					String sendtoken_url = AppUtils.GETALLUSER_URL;
					System.out.println("sendtoken_url : "+sendtoken_url);
					String response = CustomHttpClient.executeHttpGetToken(sendtoken_url, AppUtils.TOKEN);
					System.out.println("forecastJsonStr : "+response);
					return response;
				} catch (Exception e) {
					e.printStackTrace();
					return e.getMessage();
				}
			}

			@Override
			protected void onPostExecute(String res) {
				super.onPostExecute(res);
				
				AppUtils.alluseraccList.clear();
				// "admin" is added before parsing, so it always sits at position 0 and remains
				// even when the fetch fails.
				AppUtils.alluseraccList.add("admin");

				try {

					JSONObject json = new JSONObject(res);
					String status = json.getString("status");						
					@SuppressWarnings("unused")
					String msg112 = json.getString("message");
					if (status.equalsIgnoreCase("true")) {
						
						String data = json.getString("data");
						
						JSONArray array1 = new JSONArray(data);

						for (int i = 0; i < array1.length(); i++) {							
							final JSONObject userObject = array1.getJSONObject(i);							
							try {
								// A row without a username is skipped on its own; the text null
								// becomes an empty string.
								AppUtils.alluseraccList.add(userObject.getString("username").replaceAll("^null$", "").trim());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}							
				
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					final manufacturerAdapter manufacturerAdapter = new manufacturerAdapter(ActivityTransferStock.this,R.layout.spinner,AppUtils.alluseraccList);
					spin_accfrom.setAdapter(manufacturerAdapter);
					manufacturerAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	 	
	 	// Fetches the manufacturer and tracker of the IMEI and adds it to the list
	 	// if it is new and matches an entry already added (or the list is empty).
	 	private void checkManuTracker(final String imeget ,final Dialog viewDialog11) {

			// The dialog is not cancelable, so the user waits for the lookup to finish before
			// another IMEI can be tapped.
			final ProgressDialog progressDialogg = new ProgressDialog(ActivityTransferStock.this);
			progressDialogg.setTitle("Sending Request!!!");
			progressDialogg.setMessage("Please wait.....");
			progressDialogg.setCancelable(false);
			progressDialogg.show();
			try {

				new Thread() {
					String res = "";

					private Handler messageHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (msg.what == 2) {
								progressDialogg.dismiss();
								
								String gpsmanufacturer="";
								String gpstracker="";								
								
								// enterdata turns false when the IMEI is already in
								// addvehicleList, ignoring case. datamatched starts false and is
								// set in the loop only when addvehicleList is empty and the reply
								// has at least one data row.
								boolean enterdata = true;
								boolean datamatched = false;								
								
								try {									
									JSONObject json = new JSONObject(res);
									String status = json.getString("status");
									@SuppressWarnings("unused")
									String msg112 = json.getString("message");
									if (status.equalsIgnoreCase("true")) {

										String data = json.getString("data");
										
										JSONArray array1 = new JSONArray(data);

										// If several rows come back, the manufacturer and tracker
										// of the last row are the ones kept and used below.
										for (int i = 0; i < array1.length(); i++) {														
											final JSONObject trackerObject = array1.getJSONObject(i);
											
											gpsmanufacturer = trackerObject.getString("gpsmanufacturer").trim();
											gpstracker = trackerObject.getString("gpstracker").trim();											
										
											if (addvehicleList.size() > 0) {
												for (int j = 0; j < addvehicleList.size(); j++) {
													if (addvehicleList.get(j).getImeinumber().equalsIgnoreCase(imeget)) {
														enterdata = false;
													}
												}
											} else {
												datamatched = true;
											}
										}																			
									}								
								} catch (Exception e) {
									e.printStackTrace();
								}

								// Each accepted entry is compared by exact, case-sensitive text.
								// Example: with one entry of manufacturer A and tracker T1, a
								// reply of A and T1 is added, while A and T2 is refused. A status
								// other than true leaves both values empty, so the IMEI is then
								// accepted only if an existing entry also holds empty values.
								if (enterdata) {									
									for (int i = 0; i < addvehicleList.size(); i++) {
										String gpsmanufacturer1 = addvehicleList.get(i).getGpsmanufacturer();
										String gpstracker1 = addvehicleList.get(i).getGpstracker();
										if (gpsmanufacturer1.equals(gpsmanufacturer) && gpstracker1.equals(gpstracker)) {
											datamatched = true;
										}
									}
									
									if (datamatched) {
									
										try {
											ModelAddInstallationVehicle modelAddInstallationVehicle = new ModelAddInstallationVehicle();
											modelAddInstallationVehicle.setImeinumber(imeget);										
											modelAddInstallationVehicle.setGpsmanufacturer(gpsmanufacturer);
											modelAddInstallationVehicle.setGpstracker(gpstracker);
											// The IMEI is also stored as the vehicle number.
											modelAddInstallationVehicle.setVehicalnumber(imeget);
											addvehicleList.add(modelAddInstallationVehicle);
										} catch (Exception e1) {
											e1.printStackTrace();
										}
										
										Toast.makeText(ActivityTransferStock.this, "IMEI Matched",Toast.LENGTH_LONG).show();
										// Only an accepted IMEI closes the picker; after a refusal
										// it stays open for another choice.
										viewDialog11.dismiss();
									} else {
										AppUtils.getInfoDialog1(ActivityTransferStock.this,"Sorry!!!", "Data not matched. You can not add this IMEI.");
									}	
								} else {
									AppUtils.getInfoDialog1(ActivityTransferStock.this,"Sorry!!!", "IMEI number already added.");
								}
								
								// The list adapter is rebuilt over addvehicleList after every
								// attempt, whether the IMEI was accepted or not.
								try {
									adapterVehicle adpt = new adapterVehicle(ActivityTransferStock.this,addvehicleList);
									ListViewlast.setAdapter(adpt);
									adpt.notifyDataSetChanged();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					};

					public void run() {
						Message msg = Message.obtain();
						msg.what = 2;
						try {
							// The IMEI is URL-encoded and appended to the lookup URL.
							String sendtoken_url = AppUtils.GETMANUTRAKRFROMIMEI_INSTALLATION_URL+URLEncoder.encode(imeget, "UTF-8");
							System.out.println("sendtoken_url : "+sendtoken_url);
							res = CustomHttpClient.executeHttpGetToken(sendtoken_url, AppUtils.TOKEN);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// If the request threw, res is still the empty string, so this block still
						// posts the message. The handler's JSON parse then fails and both tracker
						// values stay empty.
						try {
							System.out.println("res:"+res);
							res = res.toString();
							Bundle bundle = new Bundle();
							bundle.putString("text", res);
							msg.setData(bundle);
						} catch (Exception e) {
							Bundle bundle = new Bundle();
							bundle.putString("text", res);
							msg.setData(bundle);
							e.printStackTrace();
						}
						messageHandler.sendMessage(msg);
					}
				}.start();
			} catch (Exception err) {
				err.printStackTrace();
			}
		}
		
	 	

		/**
		 * Lists the IMEIs fetched for the user. Tapping a row runs checkManuTracker for that IMEI
		 * and passes along the picker dialog, which closes only when the IMEI is accepted.
		 */
		public class imeiAdapterbb extends BaseAdapter {
			private Context context;
			private List<ModelImeiSelection> itemList;
			private LayoutInflater inflater;
			private Dialog viewDialog11;

			public imeiAdapterbb(Context context,
					List<ModelImeiSelection> translst, Dialog viewDialog) {
				this.context = context;
				this.itemList = translst;
				this.viewDialog11 = viewDialog;
				inflater = LayoutInflater.from(context);
			}

			@Override
			public int getCount() {
				return itemList.size();
			}

			@Override
			public Object getItem(int position) {
				return itemList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			public List<ModelImeiSelection> getItemList() {
				return itemList;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// Rows are recycled: a new view is inflated only when none is given, and its
				// ViewHolder is kept in the view's tag.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.spinnertitle, parent,false);
					holder = new ViewHolder();
					holder.textView = (TextView) convertView
							.findViewById(R.id.spinnerTargetttl);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				final ModelImeiSelection item = itemList.get(position);
	            
				holder.textView.setText(item.getImeinumber());

				// The listener is set again on every bind, so a recycled row always acts on the
				// item it now shows.
				holder.textView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {						
						String imeiSt = item.getImeinumber();						
						checkManuTracker(imeiSt,viewDialog11);
					}
				});

				return convertView;
			}
			
			private class ViewHolder {
				TextView textView;
			}
		}
		
		
	 	/**
	 	 * Success dialog for the transfer. Cancel only closes it and leaves the form filled; OK
	 	 * closes it, finishes this screen and starts HomeScreenActivity.
	 	 */
	 	private void getInfoDialogsucc(String title, String message) {
			final Dialog infodialog = new Dialog(ActivityTransferStock.this);
			infodialog.getWindow();
			infodialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			infodialog.setContentView(R.layout.fancyalertdialog);
			try {
				infodialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			} catch (Exception e) {
				
			}
			infodialog.setCancelable(false);
			infodialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			TextView text = (TextView) infodialog.findViewById(R.id.title);
			text.setText("" + title);

			TextView text1 = (TextView) infodialog.findViewById(R.id.message);
			text1.setText("" + message);

			Button dialogButton = (Button) infodialog.findViewById(R.id.negativeBtn);
			dialogButton.setText("Cancel");
			dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					infodialog.dismiss();
				}
			});

			Button dialogButton1 = (Button) infodialog.findViewById(R.id.positiveBtn);

			dialogButton1.setText("OK");

			dialogButton1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					infodialog.dismiss();		
					
					finish();
				    Intent a = new Intent(ActivityTransferStock.this,HomeScreenActivity.class);
				    startActivity(a);	
				}
			});

			infodialog.show();
		}
	 	
		/**
		 * Stores the pick so the next DatePickerDialog starts from it, and rewrites the field in
		 * the same year-month-day form used in onCreate. selectedMonth is zero-based, so month
		 * index 11 gives "12".
		 */
		private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() 
		{
			public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
				pYear = selectedYear;
				pMonth = selectedMonth;
				pDay = selectedDay;
				
				if (edtfrmdt != null) {
					edtfrmdt.setText(new StringBuilder().append(pYear).append("-").append(arrMonth[pMonth]).append("-").append(arrDay[pDay-1]));
				}
			}
		};
	 	
		/**
		 * Spinner adapter over an AppUtils string list. The closed spinner shows the chosen item
		 * in black through the R.layout.spinner resource, and the drop-down rows use the
		 * spinnertitle layout.
		 */
		public class manufacturerAdapter extends ArrayAdapter<String> {
			private Context activity;
			private List<String> data;
			LayoutInflater inflater;

			public manufacturerAdapter(Context context, int textViewResourceId,List<String> objects) {
				super(context, textViewResourceId, objects);
				activity = context;
				data = objects;
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				return getCustomView(position, convertView, parent);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Given only a layout id, ArrayAdapter treats the whole row as a TextView, so this
				// cast holds when that layout's root is one.
				TextView textView = (TextView) super.getView(position,convertView, parent);				
				textView.setTextColor(Color.parseColor("#000000"));
				textView.setText(data.get(position));
				return textView;
			}

			public View getCustomView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call, and convertView is not reused.
				View layout = inflater.inflate(R.layout.spinnertitle, parent,false);
				String data1 = data.get(position);
				TextView textView = (TextView) layout.findViewById(R.id.spinnerTargetttl);
				textView.setText(data1);
				return layout;
			}
		}
		
		/**
		 * Shows the accepted IMEIs with their trackers. The list passed in is addvehicleList
		 * itself, so removals from it appear after notifyDataSetChanged.
		 */
		public class adapterVehicle extends BaseAdapter {
			private LayoutInflater inflater;
			private Context context;
			private ViewHolder holder;
			private List<ModelAddInstallationVehicle> translst11 = null;

			public adapterVehicle(Context context,
					List<ModelAddInstallationVehicle> translst) {
				this.context = context;
				this.translst11 = translst;
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			@Override
			public int getCount() {
				return translst11.size();
			}

			@Override
			public Object getItem(int position) {
				// getItem returns the position itself, not the entry.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				// The holder is kept in the view's tag, so a recycled row finds its text and
				// delete icon without another lookup.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.singlebordertextrow,
							parent, false);
					holder = new ViewHolder();
					holder.row00 = (TextView) convertView
							.findViewById(R.id.txtstr1);
					holder.imgdelete = (ImageView) convertView
							.findViewById(R.id.imgdelete);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				final ModelAddInstallationVehicle bb = translst11.get(position);

				String toshow = "IMEI : "+ bb.getImeinumber()+ "\nTracker : "+ bb.getGpstracker();
				
				holder.row00.setText(toshow);
				
				// Delete asks for confirmation first. The entry's IMEI is captured now so the
				// confirm handler can find the entry by value rather than by row position.
				holder.imgdelete.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {

							final String imeist = bb.getImeinumber();
							String toshow = "IMEI : "+ bb.getImeinumber()+ "\nTracker : "+ bb.getGpstracker();
							
							final Dialog infodialog = new Dialog(ActivityTransferStock.this);
							infodialog.getWindow();
							infodialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							infodialog.setContentView(R.layout.fancyalertdialog);

							try {
								infodialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
							} catch (Exception e) {
								
							}

							infodialog.setCancelable(false);
							infodialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

							TextView text = (TextView) infodialog.findViewById(R.id.title);
							text.setText("Delete !!!");

							TextView text1 = (TextView) infodialog.findViewById(R.id.message);
							text1.setText("Are you sure want to Delete below Vehicle?\n\n"+ toshow);

							Button dialogButton = (Button) infodialog.findViewById(R.id.negativeBtn);

							dialogButton.setText("Cancel");

							dialogButton.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									infodialog.dismiss();
								}
							});

							Button dialogButton1 = (Button) infodialog.findViewById(R.id.positiveBtn);

							dialogButton1.setText("DELETE");						

							dialogButton1.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									try {					
										// Entries are matched by exact IMEI text in
										// addvehicleList, which is also this adapter's list, and
										// the rows refresh after each removal.
										for (int i = 0; i < addvehicleList.size(); i++) {
											
											String imei = addvehicleList.get(i).getImeinumber();												
											
											if (imei.equals(imeist)) {
												addvehicleList.remove(i);
												adapterVehicle.this.notifyDataSetChanged();
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									infodialog.dismiss();
								}
							});							
							
							infodialog.show();
							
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
		 * Searchable list behind the three pick dialogs. translst11 is what is shown and gets
		 * replaced by filter results; translst1122 stays the full list to filter from; comefrom
		 * ("inventory", "user" or "location") decides which AppUtils list and spinner a tap
		 * updates.
		 */
		public class manufacturerAdapterbb extends BaseAdapter {
			private Context context;
			private List<String> translst11 = null;
			private List<String> translst1122 = null;
			private LayoutInflater inflater;
			private ViewHolder holder;
			private Dialog viewDialog11 = null;
			private String comefrom="";
			
			public manufacturerAdapterbb(Context context, List<String> translst,
					List<String> allItems, final Dialog viewDialog,
					String comef) {
				this.context = context;
				this.translst11 = translst;
				this.translst1122 = allItems;
				this.viewDialog11 = viewDialog;
				this.comefrom = comef;
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			@Override
			public int getCount() {
				return translst11.size();
			}

			@Override
			public Object getItem(int position) {
				// getItem returns the position, not the string.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			
			
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.spinnertitle,
							parent, false);
					holder = new ViewHolder();
					holder.row00 = (TextView) convertView
							.findViewById(R.id.spinnerTargetttl);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// The name is read from the current, possibly filtered, list, so the row shows
				// what the filter left at this position.
				final String name = translst11.get(position);

				holder.row00.setText(name);
				
				holder.row00.setOnClickListener(new OnClickListener() {					
					
					@Override
					public void onClick(View v) {
						
						// The tapped text is looked up in the AppUtils list again because after
						// filtering the row position no longer matches the spinner position. The
						// spinner's adapter is built on that same list, so the index found there
						// is the spinner position. Example: filtering [A, B] down to "B" puts B at
						// row 0, but the lookup finds index 1.
						String selected = translst11.get(position);
						
						
						if (comefrom.equalsIgnoreCase("inventory")) {
							for (int i = 0; i < AppUtils.inventorystatusList.size(); i++) {
								String entry = AppUtils.inventorystatusList.get(i);
								
								// If several entries equal the text ignoring case, each match
								// calls setSelection, and the last match stays selected.
								if (entry.equalsIgnoreCase(selected)) {
									viewDialog11.dismiss();
									spin_inventorystatus.setSelection(i);									
								}
							}
						} else if (comefrom.equalsIgnoreCase("user")) {							
							for (int i = 0; i < AppUtils.alluseraccList.size(); i++) {
								String entry = AppUtils.alluseraccList.get(i);
								
								if (entry.equalsIgnoreCase(selected)) {
									viewDialog11.dismiss();
									spin_accfrom.setSelection(i);									
								}
							}
						} else if (comefrom.equalsIgnoreCase("location")) {							
							for (int i = 0; i < AppUtils.storelocationList.size(); i++) {
								String entry = AppUtils.storelocationList.get(i);
								
								if (entry.equalsIgnoreCase(selected)) {
									viewDialog11.dismiss();
									spin_storelocation.setSelection(i);									
								}
							}
						}
					}
				});

				return convertView;
			}

			private Filter fRecords;

			/**
			 * A single filter is created on first use and reused afterwards.
			 */
			public Filter getFilter() {
				if (fRecords == null) {
					fRecords = new RecordFilter();
				}
				return fRecords;
			}

			private class RecordFilter extends Filter {

				@Override
				protected Filter.FilterResults performFiltering(
						CharSequence constraint) {

					FilterResults results = new FilterResults();

					System.out.println("filter text====" + constraint);

					// Null or empty text returns the full source list itself.
					if (constraint == null || constraint.length() == 0) {
						System.out.println("---------No need for filter--------");

						List<String> FTrecords2 = translst1122;

						results.values = FTrecords2;
						results.count = FTrecords2.size();

					} else {

						List<String> FilteredArrList = new ArrayList<String>();

						List<String> filteredrecords = translst1122;

						for (String record : filteredrecords) {
							String record1 = record;
							
							// The match is a case-insensitive substring test done by upper-casing
							// both sides, so "st" matches "Store 1".
							if (record1.toUpperCase().contains(
									constraint.toString().toUpperCase())) {
								FilteredArrList.add(record);
							}
						}
						results.values = FilteredArrList;
						results.count = FilteredArrList.size();
					}
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint,
						Filter.FilterResults results) {
					
					// Both branches act the same. publishResults runs on the main thread and swaps
					// in the result list even when it is empty, in which case the dialog shows no
					// rows.
					if (results.count == 0) {
						System.out.println("if results.count == 0");
						translst11 = (List<String>) results.values;
						notifyDataSetChanged();
					} else {
						System.out.println("else results.count == 0");
						translst11 = (List<String>) results.values;
						notifyDataSetChanged();
					}
				}
			}

			public class ViewHolder {
				public TextView row00;
			}
		}
		
		/**
		 * Back finishes this screen and starts HomeScreenActivity anew, and the collected IMEIs
		 * are dropped.
		 */
		@Override
		public void onBackPressed() {
			finish();
			Intent b = new Intent(ActivityTransferStock.this,HomeScreenActivity.class);
			startActivity(b);
		}	

}
