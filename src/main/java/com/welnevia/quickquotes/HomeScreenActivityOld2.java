/*
 * Home screen that restores saved login values into AppUtils, loads the user's profile once and
 * the device master list on each creation, and shows the devices in a list that a search box
 * filters. Network work runs off the main thread. The profile uses an AsyncTask. The device list
 * and logout use plain threads that hand a Message to a Handler bound to the main thread, where
 * the JSON is parsed and the views are updated. A left-side menu dialog opens other screens by
 * label, or starts a confirmed logout that wipes the stored credentials.
 */
package com.welnevia.quickquotes;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnevia.quickquotes.model.ModelDeviceMaster;
import com.welnevia.quickquotes.model.ModelProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeScreenActivityOld2 extends Activity {

	/**
	 * Backing list for the device rows. Each device-master response clears and refills it on the
	 * main thread, and it is handed by reference to each new TansAdapter as that adapter's
	 * unfiltered data.
	 */
	private List<ModelDeviceMaster> detaillist = new ArrayList<ModelDeviceMaster>();

	private ListView ListViewlast;

	/**
	 * Null until the first device response has been handled, so text typed into the search box
	 * earlier throws inside the text watcher and is caught there. The text already typed is
	 * applied again once the adapter is built.
	 */
	private TansAdapter adapter1;
	private EditText input_search;
	private Dialog dialogfloating;
	/**
	 * Kept as a field so onDestroy can dismiss it if the activity ends while the device request is
	 * still running.
	 */
	private ProgressDialog progressDialogg;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home_screenold);

		ImageView imagemenu = (ImageView) findViewById(R.id.imagemenu);
		TextView txtuser = (TextView) findViewById(R.id.txtuser);

		ListViewlast = (ListView) findViewById(R.id.ListViewlast);
		input_search = (EditText) findViewById(R.id.input_search);

		// The saved username, pin and token go into shared static fields before any request
		// starts, because both requests below send AppUtils.TOKEN. A missing key becomes an empty
		// string.
		SharedPreferences mPrefs1 = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.USER_NAME = mPrefs1.getString("username", "");
		AppUtils.PIN = mPrefs1.getString("pin", "");
		AppUtils.TOKEN = mPrefs1.getString("tokenpref", "");
		txtuser.setText("" + AppUtils.USER_NAME);
		
		input_search.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}

			// Every keystroke runs the adapter filter again with the whole current text, not just
			// the changed characters.
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				try {
					adapter1.getFilter().filter(s);
				} catch (Exception e) {
				}
			}
		});

		imagemenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				openFloatDialog();

			}
		});
		// AppUtils.profileList outlives this activity, so the profile is fetched only while no
		// earlier instance has filled it. The device list, by contrast, is reloaded on every
		// creation.
		try {
			if (AppUtils.profileList.size() <= 0) {
				doRequestGetProfile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			doRequestGetDeviceMaster();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void openFloatDialog() {
		// Names and images are parallel arrays of nine entries. Grid cell i shows menuImages[i]
		// with menuNames[i], and the click handler maps the position back to a name. Adding or
		// reordering an item means editing both arrays and the name checks below together.
		final String[] menuNames = { "Stock In", "Stock Out", "Device Master","My Service Call List", "Add Service Call", "Find Device", "Stock Transfer", "Change Password", "Logout" };

		final int[] menuImages = { R.drawable.stockin, R.drawable.stockout, R.drawable.devicemaster, R.drawable.servicecalllist, R.drawable.servicecalladd, R.drawable.devicemaster, R.drawable.stocktransfer, R.drawable.changepwd, R.drawable.logouertt };

		dialogfloating = new Dialog(HomeScreenActivityOld2.this);
		dialogfloating.getWindow();
		
		dialogfloating.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialogfloating.setContentView(R.layout.bottomsheet);
		try {
			dialogfloating.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		} catch (Exception e) {
		}
		
		dialogfloating.setCancelable(true);
		
		// Full height, content width and left gravity make the dialog sit as a panel along the
		// left edge of the screen.
		dialogfloating.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		WindowManager.LayoutParams wmlp = dialogfloating.getWindow().getAttributes();

		wmlp.gravity = Gravity.LEFT;
		ImageView imageprofile = (ImageView) dialogfloating.findViewById(R.id.imageViewprofile);
		GridView gridlist = (GridView) dialogfloating.findViewById(R.id.gridviewfloat);
		TextView txtusertype = (TextView) dialogfloating.findViewById(R.id.txtusertype);
		TextView txtusername = (TextView) dialogfloating.findViewById(R.id.txtusername);
		TextView txtusername2 = (TextView) dialogfloating.findViewById(R.id.txtusername2);

		// Only the first profile entry is shown, with type and name in upper case. Until the
		// profile request has succeeded, all three labels show a dash.
		if (AppUtils.profileList.size() > 0) {
			ModelProfile modellogin = AppUtils.profileList.get(0);
			txtusertype.setText("" + modellogin.getUsertype().toUpperCase());
			txtusername.setText("" + modellogin.getFullname().toUpperCase());
			txtusername2.setText("" + modellogin.getMobilenumber());
		} else {
			txtusertype.setText("-");
			txtusername.setText("-");
			txtusername2.setText("-");
		}

		MyAdaptersimple adapterscreen = new MyAdaptersimple(HomeScreenActivityOld2.this, menuImages, menuNames);
		gridlist.setAdapter(adapterscreen);
		adapterscreen.notifyDataSetChanged();

		// Tapping the profile picture finishes this screen and then opens the profile screen.
		imageprofile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				Intent intent = new Intent(HomeScreenActivityOld2.this, ProfileActivity.class);
				startActivity(intent);
			}
		});

		gridlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// Dispatch is by label text compared ignoring case, so each branch must match a
				// string in menuNames apart from case. A label that no branch matches only closes
				// the dialog.
				String selectedmenu = menuNames[position];
				try {
					if (dialogfloating.isShowing()) {
						dialogfloating.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Each navigation branch finishes this activity before starting the next screen,
				// so going back from that screen does not return here. Logout instead keeps the
				// activity and asks for confirmation first.
				if (selectedmenu.equalsIgnoreCase("Stock In")) {
					finish();
					Intent ik = new Intent(HomeScreenActivityOld2.this, StockinActivity.class);
					startActivity(ik);
				} 
				else if (selectedmenu.equalsIgnoreCase("Stock Out")) {
					
					finish();
					Intent ik = new Intent(HomeScreenActivityOld2.this, StockoutActivity.class);
					startActivity(ik);
				}
				
				else if (selectedmenu.equalsIgnoreCase("Add Service Call")) {
					
					finish();
					Intent ik = new Intent(HomeScreenActivityOld2.this, ActivityInstallationServiceCall.class);
					startActivity(ik);
				}
				
				else if (selectedmenu.equalsIgnoreCase("Find Device")) {
					
					finish();
					 Intent ik = new Intent(HomeScreenActivityOld2.this, ActivityFindDevice.class);
					 startActivity(ik);
				}
				
				else if (selectedmenu.equalsIgnoreCase("My Service Call List")) {
					
					finish();
					Intent ik = new Intent(HomeScreenActivityOld2.this, MyServiceCallListActivity.class);
					startActivity(ik);
				}
				
				else if (selectedmenu.equalsIgnoreCase("Stock Transfer")) {
					
					finish();
					Intent ik = new Intent(HomeScreenActivityOld2.this, ActivityTransferStock.class);
					startActivity(ik);
				}
				
				else if (selectedmenu.equalsIgnoreCase("Device Master")) {
					
					finish();
					 Intent ik = new Intent(HomeScreenActivityOld2.this, ActivityDeviceMaster.class);
					 startActivity(ik);
				}
				
				else if (selectedmenu.equalsIgnoreCase("Change Password")) {
					
					finish();
					Intent ik = new Intent(HomeScreenActivityOld2.this, ActivityChangePassword.class);
					startActivity(ik);
				}
				
				else if (selectedmenu.equalsIgnoreCase("Logout")) {
					logoutMethod();
				}
			}
		});
		dialogfloating.show();

	}

	/**
	 * Shows a confirmation dialog built from the shared alert layout. Cancel only closes it;
	 * Logout closes it and calls doLogoutCall. Any exception while building the dialog is caught,
	 * and then nothing is shown.
	 */
	private void logoutMethod() {

		try {
			final Dialog dialog1 = new Dialog(HomeScreenActivityOld2.this);
			dialog1.getWindow();

			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog1.setContentView(R.layout.fancyalertdialog);
			try {
				dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			} catch (Exception e) {
			}

			// Not cancelable, so the back key or a tap outside cannot close it; only the two
			// buttons do.
			dialog1.setCancelable(false);

			dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			TextView title = (TextView) dialog1.findViewById(R.id.title);
			TextView message = (TextView) dialog1.findViewById(R.id.message);
			title.setText("Logout");
			message.setText("Are you sure want to Logout from Application?");
			Button negativeBtn = (Button) dialog1.findViewById(R.id.negativeBtn);
			negativeBtn.setText("Cancel");
			negativeBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog1.dismiss();
				}
			});
			Button positiveBtn = (Button) dialog1.findViewById(R.id.positiveBtn);
			positiveBtn.setText("Logout");
			positiveBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog1.dismiss();
					doLogoutCall();
				}
			});
			dialog1.show();
		} catch (Exception e) {
		}
	}

	private void doLogoutCall() {
		try {
			// The progress dialog stays up until the handler below receives the worker thread's
			// message.
			final ProgressDialog progressDialog88 = ProgressDialog.show(HomeScreenActivityOld2.this, "Sending Request!!!", "Please Wait...");
			new Thread() {

				String res = "";

				// This Handler is created in a field initializer. That initializer runs while the
				// anonymous Thread is being constructed on the calling main thread, so the Handler
				// is bound to the main looper, and handleMessage can safely touch views and start
				// activities.
				private Handler grpmessageHandler2 = new Handler() {
					public void handleMessage(Message grpmsg2) {
						super.handleMessage(grpmsg2);

						if (grpmsg2.what == 2) {
							progressDialog88.dismiss();

							// Stored credentials are cleared whatever the server answered, because
							// run always sends a message with what set to 2, even after an
							// exception. commit writes synchronously, so the emptied values are
							// saved before MainActivity starts.
							try {

								SharedPreferences mPrefs1 = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivityOld2.this);
								Editor mEditor = mPrefs1.edit();
								mEditor.putString("username", "");
								mEditor.putString("pin", "");
								mEditor.putBoolean("rememberpref", false);
								mEditor.putString("tokenpref", "");
								mEditor.commit();
								HomeScreenActivityOld2.this.finish();
								Intent go = new Intent(HomeScreenActivityOld2.this, MainActivity.class);
								startActivity(go);

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				};

				@Override
				public void run() {
					Message msg = Message.obtain();
					msg.what = 2;

					String url = "";
					try {

						url = AppUtils.LOGOUT_URL;

						// Sends a PUT with the token to the logout URL. The reply is only printed
						// and put in the bundle; the handler does not read it.
						res = CustomHttpClient.executeHttpPutToken(url, AppUtils.TOKEN);
						System.out.println("logout==" + res);
						Bundle b = new Bundle();
						b.putString("text", res);
						msg.setData(b);
					} catch (Exception e) {
						Bundle b = new Bundle();
						b.putString("text", res);
						msg.setData(b);
						e.printStackTrace();
					}
					this.grpmessageHandler2.sendMessage(msg);

				}

			}.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * On API 11 and later the task goes to the thread-pool executor, so it can run alongside other
	 * AsyncTasks instead of queuing on the serial default executor. Older platforms only offer
	 * execute.
	 */
	private void doRequestGetProfile() {

		try {
			getUsrDetailAsynk asynk = new getUsrDetailAsynk();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				asynk.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				asynk.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches the profile in the background. Then, on the main thread, it turns a response shaped
	 * like {"status":"true","data":{...}} into one ModelProfile appended to AppUtils.profileList.
	 */
	private class getUsrDetailAsynk extends AsyncTask<String, Void, String> {

		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... arg0) {

			String url = "";
			try {

				url = AppUtils.PROFILE_URL;

				System.out.println("sendtoken_url : " + url);

				final String response = CustomHttpClient.executeHttpGetToken(url, AppUtils.TOKEN);

				return response;

			} catch (Exception e) {
				e.printStackTrace();
				// On failure the exception message is returned in place of a body. Parsing it in
				// onPostExecute fails, so no profile is added and the menu keeps showing dashes.
				return e.getMessage();
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {

				JSONObject object = new JSONObject(result);
				// The status is trimmed and compared ignoring case, so "TRUE" is accepted too. Any
				// other value leaves the profile list unchanged.
				String success = "" + object.getString("status").trim();

				if (success.equalsIgnoreCase("true")) {

					try {

						String dataresponse = object.getString("data").trim();

						object = new JSONObject(dataresponse);
						ModelProfile model = new ModelProfile();
						// Each field has its own try, so a missing or unreadable key sets just
						// that field to an empty string instead of dropping the whole profile.
						try {
							model.setUserid(object.getString("userid").trim());
						} catch (Exception e) {
							e.printStackTrace();
							model.setUserid("");
						}

						try {
							model.setUsername(object.getString("username").trim());
						} catch (Exception e) {
							e.printStackTrace();
							model.setUsername("");
						}
						try {
							model.setFullname(object.getString("fullname").trim());
						} catch (Exception e) {
							e.printStackTrace();
							model.setFullname("");
						}

						try {
							model.setUsertype(object.getString("usertype").trim());
						} catch (Exception e) {
							e.printStackTrace();
							model.setUsertype("");
						}

						try {
							model.setMobilenumber(object.getString("mobilenumber").trim());
						} catch (Exception e) {
							e.printStackTrace();
							model.setMobilenumber("");
						}

						try {
							model.setEmail(object.getString("email").trim());
						} catch (Exception e) {
							e.printStackTrace();
							model.setEmail("");
						}

						try {
							model.setCreatedate(object.getString("createdate").trim());
						} catch (Exception e) {
							e.printStackTrace();
							model.setCreatedate("");
						}

						try {
							model.setUpdatedate(object.getString("updatedate").trim());
						} catch (Exception e) {
							e.printStackTrace();
							model.setUpdatedate("");
						}

						try {
							model.setUserstatus(object.getString("userstatus").trim());
						} catch (Exception e) {
							e.printStackTrace();
							model.setUserstatus("");
						}

						try {
							model.setRemark(object.getString("remark").trim());
						} catch (Exception e) {
							e.printStackTrace();
							model.setRemark("");
						}

						try {
							model.setAccountNonLocked(object.getString("accountNonLocked").trim());
						} catch (Exception e) {
							e.printStackTrace();
							model.setAccountNonLocked("");
						}

						try {
							model.setAuthorities(object.getString("authorities").trim());
						} catch (Exception e) {
							e.printStackTrace();
							model.setAuthorities("");
						}

						try {
							model.setAccountNonExpired(object.getString("accountNonExpired").trim());
						} catch (Exception e) {
							e.printStackTrace();
							model.setAccountNonExpired("");
						}

						try {
							model.setCredentialsNonExpired(object.getString("credentialsNonExpired").trim());
						} catch (Exception e) {
							e.printStackTrace();
							model.setCredentialsNonExpired("");
						}

						try {
							model.setEnabled(object.getString("enabled").trim());
						} catch (Exception e) {
							e.printStackTrace();
							model.setEnabled("");
						}

						// Appends rather than replaces. onCreate starts this request only while
						// the list is empty, and openFloatDialog reads index 0.
						AppUtils.profileList.add(model);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	private void doRequestGetDeviceMaster() {
		// Not cancelable, so the screen stays blocked until the handler dismisses the dialog after
		// the response arrives.
		progressDialogg = new ProgressDialog(HomeScreenActivityOld2.this);
		progressDialogg.setTitle("Sending Request!!!");
		progressDialogg.setMessage("Please wait.....");
		progressDialogg.setCancelable(false);
		progressDialogg.show();

		try {
			new Thread() {

				String res = "";

				// Bound to the main thread for the same reason as in doLogoutCall. It reads the
				// res field, which the worker thread wrote before sending the message, rather than
				// the bundle.
				private Handler grpmessageHandler2 = new Handler() {
					public void handleMessage(Message grpmsg2) {
						super.handleMessage(grpmsg2);

						if (grpmsg2.what == 2) {
							progressDialogg.dismiss();

							// Cleared first so the list holds only this response. If parsing then
							// fails, the adapter below is still rebuilt and the list shows no
							// rows.
							detaillist.clear();

							try {
								// Expects status, message and data keys. A missing "message"
								// throws before the status is checked, and control lands in the
								// outer catch, which shows the raw response.
								JSONObject object = new JSONObject(res);
								String success = "" + object.getString("status");
								String message = "" + object.getString("message");

								if (success.equalsIgnoreCase("true")) {

									try {

										String dataresponse = object.getString("data");
										JSONArray jarray = new JSONArray(dataresponse);

										// A failure while reading element i leaves the loop
										// through the catch below. Rows added before it are kept
										// and later rows are skipped.
										for (int i = 0; i < jarray.length(); i++) {
											JSONObject jObject = jarray.getJSONObject(i);
											ModelDeviceMaster model = new ModelDeviceMaster();
											try {
												// JSONObject.getString turns a JSON null into the
												// text "null". The anchored pattern blanks only a
												// value that is exactly that text, so for example
												// "nullable" is kept. Each field has its own try, so
												// a missing key empties only that field.
												model.setId(jObject.getString("id").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setId("");
											}
											try {
												model.setGpsmanufacturer(jObject.getString("gpsmanufacturer").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setGpsmanufacturer("");
											}

											try {
												model.setGpstracker(jObject.getString("gpstracker").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setGpstracker("");
											}

											try {
												model.setDevicefrom(jObject.getString("devicefrom").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setDevicefrom("");
											}

											try {
												model.setDeviceto(jObject.getString("deviceto").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setDeviceto("");
											}

											try {
												model.setInventorystatus(jObject.getString("inventorystatus").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setInventorystatus("");
											}

											try {
												model.setDevicelocation(jObject.getString("devicelocation").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setDevicelocation("");
											}

											try {
												model.setImeinumber(jObject.getString("imeinumber").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setImeinumber("");
											}

											try {
												model.setAdminStaffName(jObject.getString("adminStaffName").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setAdminStaffName("");
											}

											try {
												model.setRemark(jObject.getString("remark").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setRemark("");
											}

											try {
												model.setCreatedate(jObject.getString("createdate").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setCreatedate("");
											}

											try {
												model.setActiondate(jObject.getString("actiondate").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setActiondate("");
											}

											try {
												model.setUpdatedate(jObject.getString("updatedate").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setUpdatedate("");
											}

											try {
												model.setAllocatedto(jObject.getString("allocatedto").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setAllocatedto("");
											}

											try {
												model.setPurchaseid(jObject.getString("purchaseid").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setPurchaseid("");
											}

											try {
												model.setTransferid(jObject.getString("transferid").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setTransferid("");
											}

											try {
												model.setClientinstallationid(jObject.getString("clientinstallationid").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setClientinstallationid("");
											}

											try {
												model.setClientreturnid(jObject.getString("clientreturnid").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setClientreturnid("");
											}

											try {
												model.setRepairorreplaceid(jObject.getString("repairorreplaceid").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setRepairorreplaceid("");
											}

											try {
												model.setRepairreplacereceiveid(jObject.getString("repairreplacereceiveid").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setRepairreplacereceiveid("");
											}

											try {
												model.setLastaction(jObject.getString("lastaction").replaceAll("^null$", "").trim());
											} catch (Exception e) {
												e.printStackTrace();
												model.setLastaction("");
											}
											detaillist.add(model);
										}

									} catch (Exception e) {
										e.printStackTrace();
									}

								} else {
									// The server answered with a status other than true, so its
									// message is shown as given.
									Toast.makeText(HomeScreenActivityOld2.this, "" + message, Toast.LENGTH_LONG).show();
								}

							} catch (Exception e) {
								e.printStackTrace();
								// A response that is not JSON, including the exception text that
								// run stored in res, is shown raw as a toast.
								Toast.makeText(HomeScreenActivityOld2.this, "" + res, Toast.LENGTH_LONG).show();
							}

							try {
								// The adapter is rebuilt on every response, and the text already
								// in the search box is applied at once, so a search typed during
								// loading still takes effect.
								adapter1 = new TansAdapter(HomeScreenActivityOld2.this, detaillist);
								ListViewlast.setAdapter(adapter1);
								adapter1.notifyDataSetChanged();
								adapter1.getFilter().filter(input_search.getText().toString());
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				};

				@Override
				public void run() {
					Message msg = Message.obtain();
					msg.what = 2;

					String url = "";
					try {

						url = AppUtils.DEVICEMASTER_URL;

						try {
							
							// A failed request stores the exception's text in res, so the handler
							// has something to show. The message is sent with what set to 2 either
							// way.
							res = CustomHttpClient.executeHttpGetToken(url, AppUtils.TOKEN);
						} catch (Exception e) {
							e.printStackTrace();
							res = e.toString();
						}
						System.out.println("url:" + url);
						System.out.println("res:" + res);
						res = res.toString();
						Bundle b = new Bundle();
						b.putString("text", res);
						msg.setData(b);
					} catch (Exception e) {
						Bundle b = new Bundle();
						b.putString("text", res);
						msg.setData(b);
						e.printStackTrace();
					}
					this.grpmessageHandler2.sendMessage(msg);

				}

			}.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adapter for a plain list of strings, with one devcountimeirow row per entry. Tapping a row
	 * only prints its position and value.
	 */
	public class imeiAdapter extends BaseAdapter {

		private ViewHolder holder;

		private Context context;

		private List<String> translst11;

		private List<String> translst22;

		private LayoutInflater inflater;

		public class ViewHolder {
			public LinearLayout toolbar;
			public TextView txtstr1;
		}

		public imeiAdapter(Context context, List<String> translst) {
			super();
			this.context = context;
			this.translst11 = translst;
			this.translst22 = translst;

			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return translst11.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself, not the element, so callers must index the list to get
			// the string.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {

			// A row is inflated only when no recycled view is offered. Recycled rows carry their
			// ViewHolder in the tag, so findViewById runs once per row view.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.devcountimeirow, arg2, false);
				holder = new ViewHolder();
				holder.toolbar = (LinearLayout) convertView.findViewById(R.id.toolbar);
				holder.txtstr1 = (TextView) convertView.findViewById(R.id.txtstr1);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final String mds1 = translst11.get(position);
			holder.txtstr1.setText(mds1);

			holder.toolbar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println(position + "==" + mds1);
				}
			});

			return convertView;
		}

	}

	/**
	 * Shows device records and filters them. translst22 keeps the full list given to the
	 * constructor, and translst11 is what getCount and getView show. Both start as the same list.
	 * A filter run points translst11 at a new list while translst22 stays unchanged, so clearing
	 * the search brings every record back.
	 */
	public class TansAdapter extends BaseAdapter {

		private ViewHolder holder;

		private Context context;

		private List<ModelDeviceMaster> translst11;

		private List<ModelDeviceMaster> translst22;

		private LayoutInflater inflater;

		private Filter fRecords;

		public class ViewHolder {

			public TextView txtstr1;
			public TextView txtstr2;
			public TextView txtstr3;
			public TextView txtstr4;
			public TextView txtstr5;
			public TextView txtstr6;
			public TextView txtstr7;
			public TextView txtstr8;

		}

		public TansAdapter(Context context, List<ModelDeviceMaster> translst) {
			super();
			this.context = context;
			this.translst11 = translst;
			this.translst22 = translst;

			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return translst11.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position, not the record; rows look records up through translst11
			// instead.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public Filter getFilter() {
			// One filter is created lazily and reused for every keystroke. Android's Filter drops
			// queued requests that have not run yet in favour of the newest one.
			if (fRecords == null) {
				fRecords = new RecordFilter();
			}
			return fRecords;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {

			if (convertView == null) {

				convertView = inflater.inflate(R.layout.tv, arg2, false);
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

			// Positions refer to the current filtered list, not to the full list.
			final ModelDeviceMaster mds1 = translst11.get(position);

			holder.txtstr1.setText("Manufacturer : " + mds1.getGpsmanufacturer());
			holder.txtstr2.setText("GPS Tracker : " + mds1.getGpstracker());
			holder.txtstr3.setText("Device From-To : " + mds1.getDevicefrom() + " - " + mds1.getDeviceto());
			// For example, status "IN" with location "Store" shows "Inventory Status-Location : IN
			// (Store)".
			holder.txtstr4.setText("Inventory Status-Location : " + mds1.getInventorystatus() + " (" + mds1.getDevicelocation() + ")");
			holder.txtstr5.setText("Last Action : " + mds1.getLastaction());
			holder.txtstr6.setText("IMEI No : " + mds1.getImeinumber());
			holder.txtstr7.setText("Created Date : " + mds1.getCreatedate());
			holder.txtstr8.setText("Remark : " + mds1.getRemark());

			return convertView;
		}

		private class RecordFilter extends Filter {

			/**
			 * Runs on the Filter's worker thread and reads only translst22. A record is kept when
			 * any of fifteen text fields contains the search text, ignoring case. For example,
			 * "ab12" keeps a record whose IMEI is "99AB123". The device parser sets each of these
			 * fields to a string, which the toUpperCase calls rely on.
			 */
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results2 = new FilterResults();
				if (constraint != null && !constraint.equals("")) {

					List<ModelDeviceMaster> tempList = new ArrayList<ModelDeviceMaster>();
					for (ModelDeviceMaster record : translst22) {
						if (record.getAdminStaffName().toUpperCase().contains(constraint.toString().toUpperCase()) || record.getGpsmanufacturer().toUpperCase().contains(constraint.toString().toUpperCase()) || record.getGpstracker().toUpperCase().contains(constraint.toString().toUpperCase()) || record.getAllocatedto().toUpperCase().contains(constraint.toString().toUpperCase()) || record.getDevicefrom().toUpperCase().contains(constraint.toString().toUpperCase()) || record.getRemark().toUpperCase().contains(constraint.toString().toUpperCase()) || record.getDevicelocation().toUpperCase().contains(constraint.toString().toUpperCase()) || record.getCreatedate().toUpperCase().contains(constraint.toString().toUpperCase()) || record.getActiondate().toUpperCase().contains(constraint.toString().toUpperCase()) || record.getUpdatedate().toUpperCase().contains(constraint.toString().toUpperCase()) || record.getImeinumber().toUpperCase().contains(constraint.toString().toUpperCase()) || record.getClientinstallationid().toUpperCase().contains(constraint.toString().toUpperCase()) || record.getClientreturnid().toUpperCase().contains(constraint.toString().toUpperCase()) || record.getLastaction().toUpperCase().contains(constraint.toString().toUpperCase()) || record.getInventorystatus().toUpperCase().contains(constraint.toString().toUpperCase())) {
							tempList.add(record);
						}
					}
					results2.values = tempList;
					results2.count = tempList.size();
				} else {
					// With no text, the full list is published again.
					results2.values = translst22;
					results2.count = translst22.size();
				}

				return results2;
			}

			/**
			 * Runs on the main thread. Both branches swap in the result list and redraw, so zero
			 * matches leaves the list empty.
			 */
			protected void publishResults(CharSequence constraint, FilterResults results) {
				if (results.count == 0) {
					translst11 = (List<ModelDeviceMaster>) results.values;

					TansAdapter.this.notifyDataSetChanged();
				} else {
					translst11 = (List<ModelDeviceMaster>) results.values;
					TansAdapter.this.notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * Grid adapter for the menu. The cell count comes from menuImages, so menuNames must be at
	 * least that long. Each cell shows the name and icon at the same index.
	 */
	private class MyAdaptersimple extends BaseAdapter {
		private Context context;
		private int[] menuImages;
		private String[] menuNames;

		public MyAdaptersimple(Context ctx, int[] menuImages2, String[] menuNames2) {
			context = ctx;
			menuImages = menuImages2;
			menuNames = menuNames2;
		}

		public int getCount() {
			return menuImages.length;
		}

		public Object getItem(int k) {
			return k;
		}

		@Override
		public long getItemId(int k) {
			return k;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View gridElement;

			// A cell is inflated only when the grid offers no view to reuse. A reused cell just
			// gets its text and icon replaced.
			if (view == null) {

				gridElement = new View(context);

				gridElement = inflater.inflate(R.layout.design_gridneww, null);
			} else {
				gridElement = view;
			}

			TextView textview = (TextView) gridElement.findViewById(R.id.text_grid);

			ImageView imageview = (ImageView) gridElement.findViewById(R.id.image_grid);
			textview.setText(menuNames[i]);
			imageview.setImageResource(menuImages[i]);
			return gridElement;

		}

	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog here keeps it from outliving its window when the activity ends
		// mid-request.
		if (progressDialogg != null) {
			progressDialogg.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// After the default back handling, moveTaskToBack(true) sends the whole task to the
		// background, so the user leaves the app instead of landing on an earlier screen of it.
		moveTaskToBack(true);
	}

}
