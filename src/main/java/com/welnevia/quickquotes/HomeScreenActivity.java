/*
 * Shows a dashboard of device, service call, installation, replacement and return counts for the
 * signed-in user, and routes taps to other screens. onCreate copies the saved username, pin and
 * token from the default SharedPreferences into static AppUtils fields. It then starts background
 * requests for the user profile (only when AppUtils.profileList is empty), the per-device counts
 * and the category counts, each sending AppUtils.TOKEN. Each task parses its JSON on the main
 * thread in onPostExecute and writes straight into the TextView fields, so the views must be bound
 * before any task starts. The left-side menu dialog shows the first cached profile, and its Logout
 * entry confirms, calls the server, clears the stored credentials and opens MainActivity.
 */
package com.welnevia.quickquotes;

import android.annotation.SuppressLint;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnevia.quickquotes.model.ModelDeviceCount;
import com.welnevia.quickquotes.model.ModelProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeScreenActivity extends Activity {
	/**
	 * Count labels bound once in onCreate. The AsyncTask subclasses below overwrite their text,
	 * and each label also works as a button that opens a filtered list screen.
	 */
	private TextView txtmydevice_count,txtservicecall_today_count,txtservicecall_monthly_count,txtservicecall_pending_count,txtservicecall_alltime_count;
	private TextView txtinstallation_today_count,txtinstallation_pending_count,txtinstallation_alltime_count;
	private TextView txtreplacement_today_count,txtreplacement_pending_count,txtreplacement_alltime_count;
	private TextView txtreturn_today_count,txtreturn_pending_count,txtreturn_alltime_count;
	/**
	 * Filled only by getCountMyDeviceAsynk, which clears it each time it completes. The device
	 * count tap handler checks its size, so it reads as empty until the first response has been
	 * parsed.
	 */
	private List<ModelDeviceCount> mydeviceCountlist=new ArrayList<ModelDeviceCount>();
	/**
	 * Kept as a field so the grid item listener created inside openFloatDialog can dismiss the
	 * same dialog. A new Dialog replaces it each time the menu opens.
	 */
	private Dialog dialogfloating;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_screen);
		
		// These local views only need click listeners or a one-time text, so unlike the count
		// labels they are not kept as fields.
		ImageView imagemenu=(ImageView)findViewById(R.id.imagemenu);
		TextView txtUser = (TextView)findViewById(R.id.txtuser);
    	ImageView imagerefresh=(ImageView)findViewById(R.id.imagerefresh);
    	TextView menu_newinstallation=(TextView)findViewById(R.id.menu_newinstallation);
    	TextView menu_newservicecall=(TextView)findViewById(R.id.menu_newservicecall);
    	TextView menu_newreplacement=(TextView)findViewById(R.id.menu_newreplacement);
    	TextView menu_newreturn=(TextView)findViewById(R.id.menu_newreturn);
    	TextView menu_searchimei=(TextView)findViewById(R.id.menu_searchimei);
    	
    	txtmydevice_count=(TextView)findViewById(R.id.txtmydevice_count);
    	txtservicecall_today_count=(TextView)findViewById(R.id.txtservicecall_today_count);
    	txtservicecall_monthly_count=(TextView)findViewById(R.id.txtservicecall_monthly_count);
    	txtservicecall_pending_count=(TextView)findViewById(R.id.txtservicecall_pending_count);
    	txtservicecall_alltime_count=(TextView)findViewById(R.id.txtservicecall_alltime_count);
    	txtinstallation_today_count=(TextView)findViewById(R.id.txtinstallation_today_count);
    	txtinstallation_pending_count=(TextView)findViewById(R.id.txtinstallation_pending_count);
    	txtinstallation_alltime_count=(TextView)findViewById(R.id.txtinstallation_alltime_count);
    	txtreplacement_today_count=(TextView)findViewById(R.id.txtreplacement_today_count);
    	txtreplacement_pending_count=(TextView)findViewById(R.id.txtreplacement_pending_count);
    	txtreplacement_alltime_count=(TextView)findViewById(R.id.txtreplacement_alltime_count);
    	txtreturn_today_count=(TextView)findViewById(R.id.txtreturn_today_count);
    	txtreturn_pending_count=(TextView)findViewById(R.id.txtreturn_pending_count);
    	txtreturn_alltime_count=(TextView)findViewById(R.id.txtreturn_alltime_count);
		
		 // The values go into static AppUtils fields so the tasks below, which run later on worker
		 // threads, can read the token without a reference to this activity. Missing keys fall
		 // back to empty strings.
		 final SharedPreferences prefs = PreferenceManager .getDefaultSharedPreferences(this);
		 AppUtils.USER_NAME = prefs.getString("username", "");
		 AppUtils.PIN = prefs.getString("pin", "");
		 AppUtils.TOKEN= prefs.getString("tokenpref", "");
		 txtUser.setText(""+AppUtils.USER_NAME);
		 
		 // Every count tap follows one pattern: finish this activity, then start a list screen
		 // with a "comefrom" extra naming the range. Because of finish(), this dashboard is no
		 // longer on the back stack once the list screen opens.
		 txtreplacement_today_count.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(HomeScreenActivity.this,MyReplacementListActivity.class);
				intent.putExtra("comefrom","today");				
				startActivity(intent);
			}
		});
		 
		 // The label bound to the replacement "pending" id shows the monthly replacement count
		 // (see getAllMyCountAsynk), and its tap sends "monthly", so the extra matches what the
		 // label displays.
		 txtreplacement_pending_count.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(HomeScreenActivity.this,MyReplacementListActivity.class);	
				intent.putExtra("comefrom","monthly");				
				startActivity(intent);
			}
		});
		 
		 txtreplacement_alltime_count.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(HomeScreenActivity.this,MyReplacementListActivity.class);
				intent.putExtra("comefrom","alltime");				
				startActivity(intent);
			}
		});
		 
		 // The IMEI search and the "new" entries open their screens with no extras, again
		 // finishing this activity first.
		 menu_searchimei.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(HomeScreenActivity.this,ActivityFindDevice.class);				
				startActivity(intent);
			}
		});
		 
		 // Until the first devicecounts response is parsed, or when that response yields no
		 // entries, mydeviceCountlist is empty and the tap shows an info dialog instead of leaving
		 // this screen.
		 txtmydevice_count.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mydeviceCountlist.size()>0){
					finish();
					Intent intent=new Intent(HomeScreenActivity.this,MyDeviceListActivity.class);			
					startActivity(intent);
				}
				else{
					AppUtils.getInfoDialog1(HomeScreenActivity.this, "Info", "Sorry!!!\nYou do not have any Device right now..");
				}
			}
		});
		 
		 txtservicecall_today_count.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(HomeScreenActivity.this,MyServiceCallListActivity.class);	
				intent.putExtra("comefrom","today");				
				startActivity(intent);
			}
		});
		 
		 txtservicecall_monthly_count.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(HomeScreenActivity.this,MyServiceCallListActivity.class);	
				intent.putExtra("comefrom","monthly");				
				startActivity(intent);
			}
		});
		 
		 // Service calls are the only category with a separate pending range. This tap sends
		 // "pending", where the installation, replacement and return second labels send "monthly".
		 txtservicecall_pending_count.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(HomeScreenActivity.this,MyServiceCallListActivity.class);	
				intent.putExtra("comefrom","pending");				
				startActivity(intent);
			}
		});
		 
		 txtservicecall_alltime_count.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(HomeScreenActivity.this,MyServiceCallListActivity.class);	
				intent.putExtra("comefrom","alltime");				
				startActivity(intent);
			}
		});
		 
		 menu_newservicecall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(HomeScreenActivity.this,ActivityInstallationServiceCall.class);				
				startActivity(intent);
			}
		});
		 
		 txtinstallation_today_count.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(HomeScreenActivity.this,MyInstallationListActivity.class);	
				intent.putExtra("comefrom","today");				
				startActivity(intent);
			}
		});
		 
		 // As with replacements, this label shows the monthly installation count, so the tap asks
		 // for the "monthly" list.
		 txtinstallation_pending_count.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(HomeScreenActivity.this,MyInstallationListActivity.class);	
				intent.putExtra("comefrom","monthly");				
				startActivity(intent);
			}
		});
		 
		 txtinstallation_alltime_count.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(HomeScreenActivity.this,MyInstallationListActivity.class);	
				intent.putExtra("comefrom","alltime");				
				startActivity(intent);
			}
		});
		 
		 menu_newinstallation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(HomeScreenActivity.this,ActivityNewInstallation.class);				
				startActivity(intent);
			}
		});
		 
		 txtreturn_today_count.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(HomeScreenActivity.this,MyReturnListActivity.class);	
				intent.putExtra("comefrom","today");			
				startActivity(intent);
			}
		});
		 
		 // Like the other categories' second label, it shows the monthly return count and requests
		 // the "monthly" list.
		 txtreturn_pending_count.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(HomeScreenActivity.this,MyReturnListActivity.class);	
				intent.putExtra("comefrom","monthly");			
				startActivity(intent);
			}
		});
		 
		 txtreturn_alltime_count.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(HomeScreenActivity.this,MyReturnListActivity.class);	
				intent.putExtra("comefrom","alltime");			
				startActivity(intent);
			}
		});
		 
		 menu_newreturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(HomeScreenActivity.this,ActivityNewReturn.class);				
				startActivity(intent);
			}
		});
		 
		 menu_newreplacement.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(HomeScreenActivity.this,ActivityNewReplacement.class);				
				startActivity(intent);
			}
		});
		 
		 // The menu icon builds a new side dialog on every tap; see openFloatDialog.
		 imagemenu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openFloatDialog();
				}
			});
		 
		 // Refresh reruns both count tasks but not the profile request. Each call is wrapped
		 // separately, so if one fails to start the other still starts.
		 imagerefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					getCountMyDevice();
				}
				catch(Exception e){
					e.printStackTrace();
				}
				try{
					getAllMyCount();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		 
		 // The profile is fetched only when the shared cache is empty, so reopening this screen
		 // after a successful load reuses the cached entry. getUsrDetailAsynk appends to the list
		 // rather than replacing it.
		 try{
			 if(AppUtils.profileList.size()<=0){
				 doRequestGetProfile();
			 }
			}
			catch(Exception e){
				e.printStackTrace();
			}
		 
		 // Both count requests start right after the profile request without waiting for it. On
		 // the thread pool they can finish in any order, and each touches only its own views.
		 try{
			getCountMyDevice();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		 
		 try{
				getAllMyCount();
			}
			catch(Exception e){
				e.printStackTrace();
			}
	}
	
	/**
	 * Builds and shows a left-anchored, full-height dialog with the profile summary and a grid of
	 * menu entries. menuNames and menuImages are parallel arrays: grid position i shows
	 * menuNames[i] with menuImages[i], and the click handler maps the tapped position back through
	 * menuNames. Adding an entry therefore means adding to both arrays at the same index and
	 * adding a matching equalsIgnoreCase branch.
	 */
	private void openFloatDialog() {
		final String[] menuNames = { "Stock In", 
				"Stock Out", "Device Master", "Stock Transfer", "Change Password", "Logout" };
		final int[] menuImages = { R.drawable.stockin,
				R.drawable.stockout, R.drawable.devicemaster, R.drawable.stocktransfer, R.drawable.changepwd, R.drawable.logouertt};

		dialogfloating = new Dialog(HomeScreenActivity.this);
		dialogfloating.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogfloating.setContentView(R.layout.bottomsheet);
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame. If setting it fails, the error is ignored and the dialog still opens.
		try {
			dialogfloating.getWindow().setBackgroundDrawable(
			           new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e) {

		}
		dialogfloating.setCancelable(true);
		// Width follows the content while height fills the screen, and LEFT gravity pins the
		// window to the left edge, so it opens as a side panel.
		dialogfloating.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		dialogfloating.getWindow().getAttributes().gravity = Gravity.LEFT;
		final GridView gridviewfloat = (GridView) dialogfloating.findViewById(
				R.id.gridviewfloat);
		ImageView imageProfile=(ImageView)dialogfloating.findViewById(R.id.imageViewprofile);
		TextView txtUserType=(TextView)dialogfloating.findViewById(R.id.txtusertype);
		TextView txtUserName=(TextView)dialogfloating.findViewById(R.id.txtusername);
		TextView txtUserName2=(TextView)dialogfloating.findViewById(R.id.txtusername2);
		// Only the first cached profile is shown. Until getUsrDetailAsynk has added one, all three
		// fields show "-".
		if (AppUtils.profileList.size() > 0) {
			ModelProfile profile = AppUtils.profileList.get(0);
			// getUsrDetailAsynk sets each of these fields either to a trimmed string or to "", so
			// profiles it adds never hold null when toUpperCase is called here.
			txtUserType.setText(""+profile.getUsertype().toUpperCase());
			txtUserName.setText(""+profile.getFullname().toUpperCase());
			txtUserName2.setText(""+profile.getMobilenumber());
		}
		else{
			txtUserType.setText("-");
			txtUserName.setText("-");
			txtUserName2.setText("-");
		}
		MyAdaptersimple adaptersimplee = new MyAdaptersimple(
				HomeScreenActivity.this, menuImages, menuNames);
		gridviewfloat.setAdapter(adaptersimplee);
		adaptersimplee.notifyDataSetChanged();
		
		// Tapping the avatar finishes this screen and opens ProfileActivity.
		imageProfile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				Intent g = new Intent(HomeScreenActivity.this, ProfileActivity.class);
					startActivity(g);
				
			}
		});

		// arg2 is the grid position, used as an index into menuNames. The dialog is dismissed
		// before routing, guarded by isShowing and wrapped in its own try, so a failed dismiss
		// does not stop the navigation below.
		gridviewfloat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String selectedMenu = menuNames[arg2];
				try{
				      if(dialogfloating.isShowing()){
				    	  dialogfloating.dismiss();
				      }
				}
				catch(Exception e){
					e.printStackTrace();
				}
				// Entries are matched by their display text, ignoring case, so renaming an entry
				// in menuNames needs the same change in its branch. A name with no branch only
				// closes the dialog.
				if (selectedMenu.equalsIgnoreCase("Stock In")) {
					finish();
					Intent i = new Intent(HomeScreenActivity.this,StockinActivity.class);
					startActivity(i);
				}
				else if (selectedMenu.equalsIgnoreCase("Stock Out")) {
					finish();
					Intent i = new Intent(HomeScreenActivity.this,StockoutActivity.class);
					startActivity(i);
					
				} 
				else if (selectedMenu.equalsIgnoreCase("Add Service Call")) {
					finish();
					Intent i = new Intent(HomeScreenActivity.this,ActivityInstallationServiceCall.class);
					startActivity(i);
					
				} 
				else if (selectedMenu.equalsIgnoreCase("Find Device")) {
					finish();
					Intent i = new Intent(HomeScreenActivity.this,ActivityFindDevice.class);
					startActivity(i);
					
				} 
				else if (selectedMenu.equalsIgnoreCase("My Service Call List")) {
					finish();
					Intent i = new Intent(HomeScreenActivity.this,MyServiceCallListActivity.class);
					startActivity(i);
					
				}
				else if (selectedMenu.equalsIgnoreCase("Stock Transfer")) {
					finish();
					Intent i = new Intent(HomeScreenActivity.this,ActivityTransferStock.class);
					startActivity(i);
					
				}
				else if (selectedMenu.equalsIgnoreCase("Device Master")) {
					finish();
					Intent i = new Intent(HomeScreenActivity.this,ActivityDeviceMaster.class);
					startActivity(i);
					
				}
				else if (selectedMenu.equalsIgnoreCase("Change Password")) {
					finish();
					Intent i = new Intent(HomeScreenActivity.this,ActivityChangePassword.class);
					startActivity(i);
					
				}
				else if (selectedMenu.equalsIgnoreCase("Logout")) {
					// Logout does not finish this activity yet; it first asks the user to confirm.
					logoutMethod();
				}
			}
		});
		dialogfloating.show();
	}
	/**
	 * Grid adapter over the two parallel menu arrays, where items and ids are just positions.
	 * getCount uses menuImages.length, so menuNames must be at least that long for getView to
	 * index it.
	 */
	private class MyAdaptersimple extends BaseAdapter {
		private Context context;
		private int[] menuImages;
		private String[] menuNames;

		public MyAdaptersimple(Context context, int[] menuImages,
				String[] menuNames) {
			this.context = context;
			this.menuImages = menuImages;
			this.menuNames = menuNames;
		}

		@Override
		public int getCount() {
			return menuImages.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the recycled row when the grid offers one and otherwise inflates design_gridneww.
		 * Both text_grid and image_grid are set on every call, so a reused row never keeps an
		 * earlier entry's name or icon.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = convertView;
			if (v == null) {
				v = new View(context);
				v = mInflater.inflate(R.layout.design_gridneww, null);
			}
			TextView menuNamesTextView = (TextView) v
					.findViewById(R.id.text_grid);
			ImageView menuImage = (ImageView) v.findViewById(R.id.image_grid);
			menuNamesTextView.setText(menuNames[position]);
			menuImage.setImageResource(menuImages[position]);
			return v;
		}
	}

	/**
	 * Shows a confirmation dialog built from fancyalertdialog. Cancel only dismisses it; Logout
	 * dismisses it and starts doLogoutCall. Errors while building the dialog are swallowed, so on
	 * failure nothing is shown and the stored login stays in place.
	 */
	private void logoutMethod() {

		try {
			final Dialog dialog = new Dialog(HomeScreenActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.fancyalertdialog);
			try {
				dialog.getWindow().setBackgroundDrawable(
				           new ColorDrawable(Color.TRANSPARENT));
			} catch (Exception e) {

			}
			// Not cancelable, so Back or a tap outside cannot close it; the user has to choose one
			// of the two buttons.
			dialog.setCancelable(false);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			TextView txtTitle=(TextView)dialog.findViewById(R.id.title);
			TextView txtMessage=(TextView)dialog.findViewById(R.id.message);
			txtTitle.setText("Logout");
			txtMessage.setText("Are you sure want to Logout from Application?");
			
			Button negativeBtn=(Button)dialog.findViewById(R.id.negativeBtn);
			negativeBtn.setText("Cancel");
			negativeBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			Button positiveBtn=(Button)dialog.findViewById(R.id.positiveBtn);
			positiveBtn.setText("Logout");
			positiveBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					doLogoutCall();
				}
			});
			
			dialog.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Sends the logout request on a plain worker thread while a progress dialog covers the screen.
	 * Control then returns to the main thread through a Handler, which clears the credentials and
	 * opens MainActivity.
	 */
	private void doLogoutCall() {
		try {
			final ProgressDialog progressDialog88 = ProgressDialog.show(
					HomeScreenActivity.this, "Sending Request!!!", "Please Wait...");
			// The Handler below is a field initializer of this anonymous Thread. It is created
			// while the Thread is constructed on the calling main thread, so it is bound to the
			// main looper, which is why handleMessage may dismiss the dialog and start activities.
			new Thread() {
				@SuppressWarnings("deprecation")
				public void run() {
					String res="";
					// Message.obtain takes a message from the shared pool; what = 2 is the only
					// code the handler acts on.
					Message grpmsg2 = Message.obtain();
					grpmsg2.what = 2;
					try {
						res = CustomHttpClient.executeHttpPutToken("https://api.stockapp.example:8080/android/logoutUserAccounts", AppUtils.TOKEN);						
						System.out.println("logout=="+res);
						final Bundle data2 = new Bundle();

						data2.putString("text", "" + res);
						grpmsg2.setData(data2);
						} catch (Exception e) {
						// If executeHttpPutToken threw, res still holds its initial value, and the
						// message is filled the same way as on success.
						final Bundle data2 = new Bundle();

						data2.putString("text", "" + res);
						grpmsg2.setData(data2);
						e.printStackTrace();
					}
					// The message is sent on both the success and failure paths, so the progress
					// dialog is dismissed whenever the request ends.
					grpmessageHandler2.sendMessage(grpmsg2);
				};
				@SuppressLint("HandlerLeak")
				private Handler grpmessageHandler2 = new Handler() {

					public void handleMessage(Message grpmsg2) {
						super.handleMessage(grpmsg2);
						// The response text placed in the Bundle is not read here, so any
						// completed attempt, successful or not, ends in the same local logout.
						if (grpmsg2.what == 2) {
							progressDialog88.dismiss();
							try {
								final SharedPreferences prefs = PreferenceManager
										.getDefaultSharedPreferences(HomeScreenActivity.this);
								// Clearing these four keys, including rememberpref, means the next
								// onCreate reads an empty username, pin and token. commit writes
								// synchronously before this screen finishes.
								final SharedPreferences.Editor editor = prefs.edit();
								editor.putString("username", "");
								editor.putString("pin", "");
								editor.putBoolean("rememberpref", false);
								editor.putString("tokenpref", "");
								editor.commit();
								finish();
								Intent intent = new Intent(HomeScreenActivity.this,
										MainActivity.class);
								startActivity(intent);	
							} catch (Exception e) {
							e.printStackTrace();
							}
						}
					}
				};
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Fetches the four category count groups and writes them into the category count labels.
	 * doInBackground returns either the raw response body or an exception message, and
	 * onPostExecute tells them apart by parsing: a non-JSON string throws in the outer try and
	 * leaves every label unchanged. Only a status of "true" (any case) is applied.
	 */
	private class getAllMyCountAsynk extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(final String... param) {
			String serverResponse = "";
			try {
				System.out.println("sendtoken_url : http://api.stockapp.example:8080/android/getCounts");
				serverResponse = CustomHttpClient
						.executeHttpGetToken(
								"https://api.stockapp.example:8080/android/getCounts", AppUtils.TOKEN);
				

			} catch (Exception e) {
				e.printStackTrace();
				// Returning the exception message in place of a body lets onPostExecute run as
				// usual; the message simply fails to parse as JSON.
				return e.getMessage();
			}
			return serverResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject jObj = new JSONObject(result);
				String success = jObj.getString("status");
				String message = jObj.getString("message");
				if (success.equalsIgnoreCase("true")) {
					// data is read as text and parsed again into an object that holds the four
					// arrays serviceCall, installation, replacement and return.
					String dataArray = jObj.getString("data");
					JSONObject jObject=new JSONObject(dataArray);
					// Each category is parsed in its own try, so a missing or malformed array
					// leaves only that category's labels unchanged. Every element of an array
					// writes the same labels, so when there are several elements, the last one
					// stays on screen.
					try{
						String Array="";
						Array = jObject.getString("serviceCall");
						JSONArray jsonArray = new JSONArray(Array);
						for(int i =0;i<jsonArray.length();i++){
							JSONObject objjsonobj = jsonArray.getJSONObject(i);
							try {
								// replaceAll("^null$", "") blanks a value that is exactly the text
								// "null", giving "Monthly\n" with no number. A missing key throws
								// instead, and the catch shows 0. For example, a
								// monthlyServiceCallCount of " 7 " is trimmed and shown as
								// "Monthly\n7".
								String monthlyServiceCallCount = objjsonobj.getString("monthlyServiceCallCount").replaceAll("^null$", "").trim();
								txtservicecall_monthly_count.setText("Monthly\n"+monthlyServiceCallCount);
							} catch (Exception e) {
								e.printStackTrace();
								txtservicecall_monthly_count.setText("Monthly\n"+0);
							}
							try {
								String allTimeServiceCallCount = objjsonobj.getString("allTimeServiceCallCount").replaceAll("^null$", "").trim();
								txtservicecall_alltime_count.setText("All Time\n"+allTimeServiceCallCount);
							} catch (Exception e) {
								e.printStackTrace();
								txtservicecall_alltime_count.setText("All Time\n"+0);
							}
							try {
								String pendingServiceCallCount = objjsonobj.getString("pendingServiceCallCount").replaceAll("^null$", "").trim();
								txtservicecall_pending_count.setText("Pending\n"+pendingServiceCallCount);
							} catch (Exception e) {
								e.printStackTrace();
								txtservicecall_pending_count.setText("Pending\n"+0);
							}
							try {
								String todayServiceCallCount = objjsonobj.getString("todayServiceCallCount").replaceAll("^null$", "").trim();
								txtservicecall_today_count.setText("Today\n"+todayServiceCallCount);
							} catch (Exception e) {
								e.printStackTrace();
								txtservicecall_today_count.setText("Today\n"+0);
							}
						}
					}
					catch(Exception i){
						i.printStackTrace();
					}
					try{
						String Array="";
						Array = jObject.getString("installation");
						JSONArray jsonArray = new JSONArray(Array);
						for(int i =0;i<jsonArray.length();i++){
							JSONObject objjsonobj = jsonArray.getJSONObject(i);
							try {
								String todayInstallationCount = objjsonobj.getString("todayInstallationCount").replaceAll("^null$", "").trim();
								txtinstallation_today_count.setText("Today\n"+todayInstallationCount);
							} catch (Exception e) {
								e.printStackTrace();
								txtinstallation_today_count.setText("Today\n"+0);
							}
							try {
								String monthlyInstallationCount = objjsonobj.getString("monthlyInstallationCount").replaceAll("^null$", "").trim();
								// The installation label bound to the pending id receives
								// monthlyInstallationCount under a "Monthly" caption.
								txtinstallation_pending_count.setText("Monthly\n"+monthlyInstallationCount);
							} catch (Exception e) {
								e.printStackTrace();
								txtinstallation_pending_count.setText("Monthly\n"+0);
							}
							try {
								String allTimeInstallationCount = objjsonobj.getString("allTimeInstallationCount").replaceAll("^null$", "").trim();
								txtinstallation_alltime_count.setText("All Time\n"+allTimeInstallationCount);
							} catch (Exception e) {
								e.printStackTrace();
								txtinstallation_alltime_count.setText("All Time\n"+0);
							}
						}
					}
					catch(Exception i){
						i.printStackTrace();
					}
					try{
						String Array="";
						Array = jObject.getString("replacement");
						JSONArray jsonArray = new JSONArray(Array);
						for(int i =0;i<jsonArray.length();i++){
							JSONObject objjsonobj = jsonArray.getJSONObject(i);
							try {
								String todayReplacementCount = objjsonobj.getString("todayReplacementCount").replaceAll("^null$", "").trim();
								txtreplacement_today_count.setText("Today\n"+todayReplacementCount);
							} catch (Exception e) {
								e.printStackTrace();
								txtreplacement_today_count.setText("Today\n"+0);
							}
							try {
								String monthlyReplacementCount = objjsonobj.getString("monthlyReplacementCount").replaceAll("^null$", "").trim();
								txtreplacement_pending_count.setText("Monthly\n"+monthlyReplacementCount);
							} catch (Exception e) {
								e.printStackTrace();
								txtreplacement_pending_count.setText("Monthly\n"+0);
							}
							try {
								String allTimeReplacementCount = objjsonobj.getString("allTimeReplacementCount").replaceAll("^null$", "").trim();
								txtreplacement_alltime_count.setText("All Time\n"+allTimeReplacementCount);
							} catch (Exception e) {
								e.printStackTrace();
								txtreplacement_alltime_count.setText("All Time\n"+0);
							}
						}
					}
					catch(Exception i){
						i.printStackTrace();
					}
					try{
						String Array="";
						Array = jObject.getString("return");
						JSONArray jsonArray = new JSONArray(Array);
						for(int i =0;i<jsonArray.length();i++){
							JSONObject objjsonobj = jsonArray.getJSONObject(i);
							try {
								String todayReturnCount = objjsonobj.getString("todayReturnCount").replaceAll("^null$", "").trim();
								txtreturn_today_count.setText("Today\n"+todayReturnCount);
							} catch (Exception e) {
								e.printStackTrace();
								txtreturn_today_count.setText("Today\n"+0);
							}
							try {
								String monthlyReturnCount = objjsonobj.getString("monthlyReturnCount").replaceAll("^null$", "").trim();
								txtreturn_pending_count.setText("Monthly\n"+monthlyReturnCount);
							} catch (Exception e) {
								e.printStackTrace();
								txtreturn_pending_count.setText("Monthly\n"+0);
							}
							try {
								String allTimeReturnCount = objjsonobj.getString("allTimeReturnCount").replaceAll("^null$", "").trim();
								txtreturn_alltime_count.setText("All Time\n"+allTimeReturnCount);
							} catch (Exception e) {
								e.printStackTrace();
								txtreturn_alltime_count.setText("All Time\n"+0);
							}
						}
					}
					catch(Exception i){
						i.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
/**
 * Fetches per-device count entries, rebuilds mydeviceCountlist from them and shows the summed
 * count. The list is cleared before parsing, so a failed or non-"true" response leaves it empty
 * and the label reads "My Device Count : 0".
 */
private class getCountMyDeviceAsynk extends AsyncTask<String, Void, String> {

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(final String... param) {
			String serverResponse = "";
			try {
				System.out.println("sendtoken_url : http://api.stockapp.example:8080/android/devicecounts");
				serverResponse = CustomHttpClient
						.executeHttpGetToken(
								"https://api.stockapp.example:8080/android/devicecounts", AppUtils.TOKEN);
				

			} catch (Exception e) {
				e.printStackTrace();
				return e.getMessage();
			}
			return serverResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so clearing and refilling the list here
			// cannot overlap with the device count tap handler reading its size.
			mydeviceCountlist.clear();
			// Running total of every count value that parses as an int; it stays 0 if none does.
			int totalCount=0;
			try {
				JSONObject jObj = new JSONObject(result);
				String success = jObj.getString("status");
				String message = jObj.getString("message");
				if (success.equalsIgnoreCase("true")) {
					String dataArray = jObj.getString("data");
					JSONArray jsonArray = new JSONArray(dataArray);
					for(int i =0;i<jsonArray.length();i++){
						JSONObject objjsonobj = jsonArray.getJSONObject(i);
						
						ModelDeviceCount deviceCount = new ModelDeviceCount();
						try {
							String gpsManufacturer = objjsonobj.getString("gpsManufacturer").replaceAll("^null$", "").trim();
							deviceCount.setGpsManufacturer(gpsManufacturer);
						} catch (Exception e) {
							e.printStackTrace();
							deviceCount.setGpsManufacturer("");
						}
						try {
							String gpsTracker = objjsonobj.getString("gpsTracker").replaceAll("^null$", "").trim();
							deviceCount.setGpsTracker(gpsTracker);
						} catch (Exception e) {
							e.printStackTrace();
							deviceCount.setGpsTracker("");
						}
						try {
							// Here a value that is exactly "null" becomes "0", so it adds nothing
							// to the total. For example, entries with counts "3", "null" and "x"
							// store "3", "0" and "x" in their models. totalCount ends at 3,
							// because parsing "x" fails inside the inner try without changing the
							// stored value.
							String count = objjsonobj.getString("count").replaceAll("^null$", "0").trim();
							deviceCount.setCount(count);
							try{
								int aa=Integer.parseInt(count);
								totalCount=totalCount+aa;
							}
							catch(Exception u){
								u.printStackTrace();
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							deviceCount.setCount("0");
						}
						// Created before the try so the catch can attach whatever IMEIs were read
						// before a failure. If the third element lacks imeinumber, the first two
						// are kept.
						List<String> imeiArray=new ArrayList<String>();
						try {
							String imeinumber = objjsonobj.getString("imeinumber");
							// imeinumber holds an array of objects, each with its own imeinumber
							// field, and only that inner field is collected.
							JSONArray jsonArray11 = new JSONArray(imeinumber);
							for(int aa =0;aa<jsonArray11.length();aa++){
								imeiArray.add(jsonArray11.getJSONObject(aa).getString("imeinumber"));
							}
							deviceCount.setImeinumber(imeiArray);
						} catch (Exception e) {
							e.printStackTrace();
							deviceCount.setImeinumber(imeiArray);
						}
						// Each entry is added even when some of its fields fell back to defaults,
						// so the list gets one model per array element reached before any outer
						// failure.
						mydeviceCountlist.add(deviceCount);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try{
				// Set after the outer try so the total appears even when parsing stopped partway;
				// entries parsed before the failure still count.
				txtmydevice_count.setText("My Device Count : "+totalCount);
			} catch (Exception im) {
				im.printStackTrace();
			}
		}
	}
	
	/**
	 * Loads the signed-in user's details into a new ModelProfile and appends it to
	 * AppUtils.profileList, which openFloatDialog reads at index 0. Each field is read in its own
	 * try and falls back to "" if it cannot be read, so a partly filled response still produces a
	 * profile. Only a non-JSON response, a status other than "true" or an unreadable data object
	 * adds nothing.
	 */
	private class getUsrDetailAsynk extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(final String... param) {
			String serverResponse = "";
			try {
				System.out.println("sendtoken_url : http://api.stockapp.example:8080/android/getUserDetails");
				serverResponse = CustomHttpClient
						.executeHttpGetToken(
								"https://api.stockapp.example:8080/android/getUserDetails", AppUtils.TOKEN);
				

			} catch (Exception e) {
				e.printStackTrace();
				return e.getMessage();
			}
			return serverResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			try {
				JSONObject jObj = new JSONObject(result);
				String success = jObj.getString("status");
				// status is trimmed here, unlike in the count tasks, so " true " also passes.
				if (success.trim().equalsIgnoreCase("true")) {
					try {
						String dataobjectList = jObj.getString("data").trim();
						JSONObject dataobjobj = new JSONObject(dataobjectList);
						ModelProfile profile = new ModelProfile();
						try {
							String userid = dataobjobj.getString("userid").trim();
							profile.setUserid(userid);
						} catch (Exception e) {
							e.printStackTrace();
							profile.setUserid("");
						}
						try {
							String username = dataobjobj.getString("username").trim();
							profile.setUsername(username);
						} catch (Exception e) {
							e.printStackTrace();
							profile.setUsername("");
						}
						try {
							String fullname = dataobjobj.getString("fullname").trim();
							profile.setFullname(fullname);
						} catch (Exception e) {
							e.printStackTrace();
							profile.setFullname("");
						}
						try {
							String usertype = dataobjobj.getString("usertype").trim();
							profile.setUsertype(usertype);
						} catch (Exception e) {
							e.printStackTrace();
							profile.setUsertype("");
						}
						try {
							String mobilenumber = dataobjobj.getString("mobilenumber").trim();
							profile.setMobilenumber(mobilenumber);
						} catch (Exception e) {
							e.printStackTrace();
							profile.setMobilenumber("");
						}
						try {
							String email = dataobjobj.getString("email").trim();
							profile.setEmail(email);
						} catch (Exception e) {
							e.printStackTrace();
							profile.setEmail("");
						}
						try {
							String createdate = dataobjobj.getString("createdate").trim();
							profile.setCreatedate(createdate);
						} catch (Exception e) {
							e.printStackTrace();
							profile.setCreatedate("");
						}
						try {
							String updatedate = dataobjobj.getString("updatedate").trim();
							profile.setUpdatedate(updatedate);
						} catch (Exception e) {
							e.printStackTrace();
							profile.setUpdatedate("");
						}
						try {
							String userstatus = dataobjobj.getString("userstatus").trim();
							profile.setUserstatus(userstatus);
						} catch (Exception e) {
							e.printStackTrace();
							profile.setUserstatus("");
						}
						try {
							String remark = dataobjobj.getString("remark").trim();
							profile.setRemark(remark);
						} catch (Exception e) {
							e.printStackTrace();
							profile.setRemark("");
						}
						try {
							String accountNonLocked = dataobjobj.getString("accountNonLocked").trim();
							profile.setAccountNonLocked(accountNonLocked);
						} catch (Exception e) {
							e.printStackTrace();
							profile.setAccountNonLocked("");
						}
						try {
							String authorities = dataobjobj.getString("authorities").trim();
							profile.setAuthorities(authorities);
						} catch (Exception e) {
							e.printStackTrace();
							profile.setAuthorities("");
						}
						try {
							String accountNonExpired = dataobjobj.getString("accountNonExpired").trim();
							profile.setAccountNonExpired(accountNonExpired);
						} catch (Exception e) {
							e.printStackTrace();
							profile.setAccountNonExpired("");
						}
						try {
							String credentialsNonExpired = dataobjobj.getString("credentialsNonExpired").trim();
							profile.setCredentialsNonExpired(credentialsNonExpired);
						} catch (Exception e) {
							e.printStackTrace();
							profile.setCredentialsNonExpired("");
						}
						try {
							String enabled = dataobjobj.getString("enabled").trim();
							profile.setEnabled(enabled);
						} catch (Exception e) {
							e.printStackTrace();
							profile.setEnabled("");
						}
						// The profile is appended, not replaced. onCreate starts this task only
						// when the list is empty, so a profile it adds this way becomes index 0,
						// the one the menu shows.
						AppUtils.profileList.add(profile);
					
					} catch (Exception f) {
						f.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Starts getUsrDetailAsynk. A failure to start is printed and ignored, which leaves the
	 * profile cache empty until the next onCreate tries again.
	 */
	private void doRequestGetProfile() {
		try {
			getUsrDetailAsynk getUsrDetailAsynk11 = new getUsrDetailAsynk();
			// From Honeycomb on, plain execute runs tasks one at a time on a serial executor. The
			// thread pool lets this request run alongside the two count requests started right
			// after it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				getUsrDetailAsynk11.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				getUsrDetailAsynk11.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Creates a new getCountMyDeviceAsynk on every call, because an AsyncTask instance can run
	 * only once; refresh depends on this to query again.
	 */
	private void getCountMyDevice() {
		try {
			getCountMyDeviceAsynk task = new getCountMyDeviceAsynk();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				task.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Same pattern as getCountMyDevice, for the category counts. When refreshes overlap, they may
	 * complete in any order, and the last one to finish sets the labels.
	 */
	private void getAllMyCount() {
		try {
			getAllMyCountAsynk task = new getAllMyCountAsynk();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				task.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * super.onBackPressed finishes the activity, and moveTaskToBack(true) then sends the whole
	 * task to the background, so Back on the dashboard puts the app behind other apps.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
		moveTaskToBack(true);
		
	}
	
}
