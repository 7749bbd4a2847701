/*
 * Shows the inventory records for one IMEI passed in the launching intent and, on request, that
 * IMEI's action history in a full-screen searchable dialog. onCreate loads the stored credentials
 * into AppUtils. doRequestGetDeviceByImei then fetches the records on a worker thread and hands
 * the raw response to a Handler on the UI thread, which parses it into detaillist and binds a
 * TansAdapter. Each row's history button calls doRequestGetHistory with that row's IMEI, which
 * follows the same thread-and-Handler path into detaillisthistory and opens a dialog backed by
 * TansAdapterhist. Both adapters keep a full list and a shown list, and narrow the shown one with
 * a case-insensitive substring filter. Leaving through the back image or the back key launches
 * MyDeviceListActivity.
 */
package com.welnevia.quickquotes;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnevia.quickquotes.model.ModelDeviceMaster;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lists, the current progress dialog and the adapter are shared between onCreate, the two
 * request methods and the inner adapters; the lists are filled and read inside Handler callbacks
 * and adapter calls on the UI thread.
 */
public class ActivityDevicebyIMEIandHistory extends Activity 
{
	private ListView ListViewlast;
	/**
	 * Records from the by-IMEI request. They are cleared and refilled on each response and handed
	 * by reference to TansAdapter as both its full and shown list.
	 */
	private List<ModelDeviceMaster> detaillist = new ArrayList<ModelDeviceMaster>();
	/**
	 * History records for the IMEI picked on a row. They are cleared at the start of each history
	 * response and shared by reference with the dialog's TansAdapterhist.
	 */
	private List<ModelDeviceMaster> detaillisthistory = new ArrayList<ModelDeviceMaster>();
	private TansAdapter adapter1;
	/**
	 * IMEI taken from the launching intent's comefromimei extra; an empty value sends the user
	 * back to the device list instead of making a request.
	 */
	private String receivedString = "";
	/**
	 * Holds only the most recently created progress dialog; each request replaces it, and
	 * onDestroy dismisses whichever one is current.
	 */
	private ProgressDialog progressDialogg;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		
        	setContentView(R.layout.activity_deviceimeimasterhistory);
        	
        	ImageView imgback = (ImageView) findViewById(R.id.imageback);
        	ListViewlast = (ListView) findViewById(R.id.ListViewlast);
			
        	// These must be loaded before the request below, because both request methods send
        	// AppUtils.TOKEN with the GET; missing keys fall back to empty strings.
        	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ActivityDevicebyIMEIandHistory.this);
			
        	AppUtils.USER_NAME = sharedPrefs.getString("username", "");
			AppUtils.PIN = sharedPrefs.getString("pin", "");
			AppUtils.TOKEN = sharedPrefs.getString("tokenpref", "");
			
			// Any exception while reading the intent leaves receivedString empty, which the check
			// below turns into a return to the device list.
			try 
			{
				Intent in = getIntent();
				if( in != null )
				{
					receivedString = in.getStringExtra("comefromimei");
				}
				else
				{
					receivedString = "";
				}
			} 
			catch (Exception e1) {
				e1.printStackTrace();
				
				receivedString = "";
			}
		
			// With nothing to look up, this screen closes and MyDeviceListActivity is opened
			// instead of issuing a request.
			if( receivedString.length() <= 0 ) 
			{
				finish();
	        	Intent intent = new Intent(ActivityDevicebyIMEIandHistory.this,MyDeviceListActivity.class);
	    		startActivity(intent);
			}
			else
			{
				try 
		        {
					doRequestGetDeviceByImei(receivedString);
				} 
		        catch (Exception e) 
		        {
					e.printStackTrace();
				}
			}
        	
        	
        	// The back image finishes this activity and starts MyDeviceListActivity anew, the same
        	// path as onBackPressed.
        	imgback.setOnClickListener(new View.OnClickListener() 
        	{
    			
    			public void onClick(View arg0) 
    			{
    				finish();
    	        	Intent intent = new Intent(ActivityDevicebyIMEIandHistory.this,MyDeviceListActivity.class);
    	    		startActivity(intent);
    			}
    		});
        
    }
    /**
     * Shows a non-cancelable progress dialog, then fetches the records for strimei on a new
     * thread. The IMEI is URL-encoded as UTF-8 and appended to AppUtils.GETDEVICEBYIMEI_URL, so
     * "12 34" is sent as "12+34". The thread stores the body, or the exception text if the call
     * threw, in res and posts a message with what set to 2. The Handler then dismisses the dialog,
     * rebuilds detaillist and sets a fresh TansAdapter on ListViewlast.
     */
    private void doRequestGetDeviceByImei(String strimei) 
    {
		progressDialogg=new ProgressDialog(this);

		progressDialogg.setTitle("Sending Request!!!");
		progressDialogg.setMessage("Please wait.....");
		// Not cancelable, so the user cannot back out of the wait; only the Handler's dismiss or
		// onDestroy closes it.
		progressDialogg.setCancelable(false);
		progressDialogg.show(); 
		try
		{

			Thread th = new Thread() 
			{

			    // Response text shared by run, which writes it on the worker thread, and by the
			    // Handler, which reads it once the message arrives.
			    String res = "";    

			    @Override
			    public void run() 
			    {
			      final Message grpmessage2 = Message.obtain();
			      // The Handler below acts only on messages whose what is 2.
			      grpmessage2.what = 2;
			      
			      try 
			      {
			    	  // On any failure the exception's toString becomes the response, so the
			    	  // Handler's JSON parse fails and shows that text in a toast.
			    	  try
			    	  {
			    		  res = CustomHttpClient.executeHttpGetToken(AppUtils.GETDEVICEBYIMEI_URL + URLEncoder.encode(strimei, "UTF-8"),AppUtils.TOKEN);
			    	  }
			    	  catch (Exception e)
			    	  {
			    		  e.printStackTrace();
			    		  res = e.toString();
			    	  }
			    	  System.out.println("url:http://api.inventory-management.example:8080/android/getDataByImeiNumber?imeiNumber=" + strimei);
					  System.out.println("res:" + res);
					  
					  res = res.toString();
					  Bundle b1 = new Bundle();
				      b1.putString("text", res);
				      grpmessage2.setData(b1);
			      } 
			      catch (Exception e) 
			      {
				        Bundle b1 = new Bundle();
				        b1.putString("text", res);
				        grpmessage2.setData(b1);
				        e.printStackTrace();
				  }
			      // The message is sent whether or not the steps above threw, so the Handler runs
			      // and closes the progress dialog after every attempt.
			      grpmessageHandler2.sendMessage(grpmessage2);
			      
			    }

			    // Built as a field initializer, so it is created while the Thread object is
			    // constructed on the calling UI thread and binds to that thread's Looper.
			    // handleMessage therefore runs on the UI thread, where touching views and the
			    // shared lists is allowed.
			    private Handler grpmessageHandler2 = new Handler() 
				{
				    @Override
				    public void handleMessage(Message grpmsg2) 
				    {
				    	super.handleMessage(grpmsg2);
				      if (grpmsg2.what == 2) 
				      {
				    	  
				    	  // Dismissed before parsing, so the spinner closes even when the parse
				    	  // fails.
				    	  progressDialogg.dismiss();
				    	  
					      		// Clearing first means a failed or unsuccessful response leaves an
					      		// empty list, which the adapter below still shows as an empty
					      		// ListView.
					      		detaillist.clear();
					    	  	try
					    	  	{
					    	  		JSONObject json = new JSONObject(res);
						    	  	String status = json.getString("status");
						    	  	String message = json.getString("message");
						    	  	// Status is compared case-insensitively, so "true" or "TRUE"
						    	  	// both count as success; any other value shows the server's
						    	  	// message as a long toast.
						    	  	if(status.equalsIgnoreCase("true"))
						    	  	{
						    	  		// The data value is read back as its JSON text and
						    	  		// reparsed as an array; a value that is not an array
						    	  		// throws and falls to the outer catch.
						    	  		String data = json.getString("data");
						    	  		ModelDeviceMaster detailstock = null;
						    	  		JSONArray jsonarray222 = new JSONArray(data);
						    			for (int i1 = 0; i1 < jsonarray222.length(); i1++)
									  	{
											JSONObject jsonobjectdata = jsonarray222.getJSONObject(i1);
											detailstock = new ModelDeviceMaster();
											
											// Each field is read on its own. A missing key throws
											// and is caught, so that field becomes empty; the
											// literal string "null" becomes empty, and surrounding
											// spaces are trimmed, e.g. "null" gives "" and " 0042
											// " gives "0042". One bad field never drops the whole
											// record.
											try 
					    					{
												detailstock.setId(jsonobjectdata.getString("id").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setId("");
											}
											
											try 
					    					{
												detailstock.setGpsmanufacturer(jsonobjectdata.getString("gpsmanufacturer").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setGpsmanufacturer("");
											}
											
											try 
					    					{
												detailstock.setGpstracker(jsonobjectdata.getString("gpstracker").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setGpstracker("");
											}
											
											try 
					    					{
												detailstock.setDevicefrom(jsonobjectdata.getString("devicefrom").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setDevicefrom("");
											}
											
											try 
					    					{
												detailstock.setDeviceto(jsonobjectdata.getString("deviceto").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setDeviceto("");
											}
											
											try 
					    					{
												detailstock.setInventorystatus(jsonobjectdata.getString("inventorystatus").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setInventorystatus("");
											}
											
											try 
					    					{
												detailstock.setDevicelocation(jsonobjectdata.getString("devicelocation").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setDevicelocation("");
											}
											
											try 
					    					{
												detailstock.setImeinumber(jsonobjectdata.getString("imeinumber").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setImeinumber("");
											}
											
											try 
					    					{
												detailstock.setAdminStaffName(jsonobjectdata.getString("adminStaffName").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setAdminStaffName("");
											}
											
											try 
					    					{
												detailstock.setRemark(jsonobjectdata.getString("remark").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setRemark("");
											}
											
											try 
					    					{
												detailstock.setCreatedate(jsonobjectdata.getString("createdate").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setCreatedate("");
											}
											
											try 
					    					{
												detailstock.setActiondate(jsonobjectdata.getString("actiondate").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setActiondate("");
											}
											
											try 
					    					{
												detailstock.setUpdatedate(jsonobjectdata.getString("updatedate").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setUpdatedate("");
											}
											
											try 
					    					{
												detailstock.setAllocatedto(jsonobjectdata.getString("allocatedto").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setAllocatedto("");
											}
											
											try 
					    					{
												detailstock.setPurchaseid(jsonobjectdata.getString("purchaseid").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setPurchaseid("");
											}
											
											try 
					    					{
												detailstock.setTransferid(jsonobjectdata.getString("transferid").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setTransferid("");
											}
											
											try 
					    					{
												detailstock.setClientinstallationid(jsonobjectdata.getString("clientinstallationid").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setClientinstallationid("");
											}
											
											try 
					    					{
												detailstock.setClientreturnid(jsonobjectdata.getString("clientreturnid").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setClientreturnid("");
											}
											
											try 
					    					{
												detailstock.setRepairorreplaceid(jsonobjectdata.getString("repairorreplaceid").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setRepairorreplaceid("");
											}
											
											try 
					    					{
												detailstock.setRepairreplacereceiveid(jsonobjectdata.getString("repairreplacereceiveid").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setRepairreplacereceiveid("");
											}
											
											try 
					    					{
												detailstock.setLastaction(jsonobjectdata.getString("lastaction").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setLastaction("");
											}
											
											// An entry that is not an object throws from
											// getJSONObject and ends the loop in the outer catch,
											// keeping the records added before it.
											detaillist.add(detailstock);
									  }
					    	  		
						    	  	}
						    	  	else
						    	  	{
						    	  		Toast.makeText(ActivityDevicebyIMEIandHistory.this, ""+message, Toast.LENGTH_LONG).show();
						    	  	}
					    	  	}
					    	  	catch (Exception e) 
								{
									e.printStackTrace();
									// res may be the exception text from the worker or a body that
									// is not JSON; it is shown as is.
									Toast.makeText(ActivityDevicebyIMEIandHistory.this, ""+res, Toast.LENGTH_LONG).show();
								}
					    	  
					    	  //set adpter
				    	  	try 
				    	  	{
				    	  		// A new adapter is made per response, so its full and shown lists
				    	  		// both point at detaillist and any earlier filter state is
				    	  		// dropped.
				    	  		adapter1 = new TansAdapter(ActivityDevicebyIMEIandHistory.this, detaillist);
			    	  			ListViewlast.setAdapter(adapter1);
			    	  			adapter1.notifyDataSetChanged();
			    	  		
							} 
				    	  	catch (Exception e) 
				    	  	{
								e.printStackTrace();
							}
				      }
				    }
				};
		      };
		    	
		    
		  
		      // start returns at once, so the caller carries on while the request is in flight.
		      th.start();
			  
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
    
    /**
     * Same worker-thread and Handler flow as doRequestGetDeviceByImei, but against
     * AppUtils.GETHISTORYBYIMEI_URL and into detaillisthistory. Called from a row's history button
     * in TansAdapter. When at least one record parses, it opens a full-screen dialog listing them
     * with a search box; otherwise it shows an info dialog saying the data is not available.
     */
    private void doRequestGetHistory(String strimei) 
    {
		progressDialogg=new ProgressDialog(this);

		progressDialogg.setTitle("Sending Request!!!");
		progressDialogg.setMessage("Please wait.....");
		progressDialogg.setCancelable(false);
		progressDialogg.show(); 
		try
		{

			Thread th = new Thread() 
			{

			    String res = "";    

			    @Override
			    public void run() 
			    {
			      final Message grpmessage2 = Message.obtain();
			      grpmessage2.what = 2;
			      
			      try 
			      {
			    	  try
			    	  {
			    		  res = CustomHttpClient.executeHttpGetToken(AppUtils.GETHISTORYBYIMEI_URL + URLEncoder.encode(strimei, "UTF-8"),AppUtils.TOKEN);
			    	  }
			    	  catch (Exception e)
			    	  {
			    		  e.printStackTrace();
			    		  res = e.toString();
			    	  }
			    	  System.out.println("url:http://api.inventory-management.example:8080/android/getAllDataByImeiNumber?imeiNumber=" + strimei);
					  System.out.println("res:" + res);
					  
					  res = res.toString();
					  Bundle b1 = new Bundle();
				      b1.putString("text", res);
				      grpmessage2.setData(b1);
			      } 
			      catch (Exception e) 
			      {
				        Bundle b1 = new Bundle();
				        b1.putString("text", res);
				        grpmessage2.setData(b1);
				        e.printStackTrace();
				  }
			      grpmessageHandler2.sendMessage(grpmessage2);
			      
			    }

			    // Bound to the UI thread's Looper for the same reason as the Handler in
			    // doRequestGetDeviceByImei.
			    private Handler grpmessageHandler2 = new Handler() 
				{
				    @Override
				    public void handleMessage(Message grpmsg2) 
				    {
				    	super.handleMessage(grpmsg2);
				      if (grpmsg2.what == 2) 
				      {
				    	  
				    	  progressDialogg.dismiss();
				    	  
					      		// Cleared before parsing, so a failed response reaches the size
					      		// check below with zero records.
					      		detaillisthistory.clear();
					    	  	try
					    	  	{
					    	  		JSONObject json = new JSONObject(res);
						    	  	String status = json.getString("status");
						    	  	String message = json.getString("message");
						    	  	if(status.equalsIgnoreCase("true"))
						    	  	{
						    	  		String data = json.getString("data");
						    	  		ModelDeviceMaster detailstock = null;
						    	  		JSONArray jsonarray222 = new JSONArray(data);
						    			for (int i1 = 0; i1 < jsonarray222.length(); i1++)
									  	{
											JSONObject jsonobjectdata = jsonarray222.getJSONObject(i1);
											detailstock = new ModelDeviceMaster();
											
											// Fields are read with the same per-field fallback to
											// an empty string as in the device request.
											try 
					    					{
												detailstock.setId(jsonobjectdata.getString("id").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setId("");
											}
											
											try 
					    					{
												detailstock.setGpsmanufacturer(jsonobjectdata.getString("gpsmanufacturer").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setGpsmanufacturer("");
											}
											
											try 
					    					{
												detailstock.setGpstracker(jsonobjectdata.getString("gpstracker").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setGpstracker("");
											}
											
											try 
					    					{
												detailstock.setDevicefrom(jsonobjectdata.getString("devicefrom").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setDevicefrom("");
											}
											
											try 
					    					{
												detailstock.setDeviceto(jsonobjectdata.getString("deviceto").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setDeviceto("");
											}
											
											try 
					    					{
												detailstock.setInventorystatus(jsonobjectdata.getString("inventorystatus").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setInventorystatus("");
											}
											
											try 
					    					{
												detailstock.setDevicelocation(jsonobjectdata.getString("devicelocation").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setDevicelocation("");
											}
											
											try 
					    					{
												detailstock.setImeinumber(jsonobjectdata.getString("imeinumber").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setImeinumber("");
											}
											
											try 
					    					{
												detailstock.setAdminStaffName(jsonobjectdata.getString("adminStaffName").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setAdminStaffName("");
											}
											
											try 
					    					{
												detailstock.setRemark(jsonobjectdata.getString("remark").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setRemark("");
											}
											
											try 
					    					{
												detailstock.setCreatedate(jsonobjectdata.getString("createdate").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setCreatedate("");
											}
											
											try 
					    					{
												detailstock.setActiondate(jsonobjectdata.getString("actiondate").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setActiondate("");
											}
											
											try 
					    					{
												detailstock.setUpdatedate("");
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setUpdatedate("");
											}
											
											try 
					    					{
												detailstock.setAllocatedto(jsonobjectdata.getString("allocatedto").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setAllocatedto("");
											}
											
											try 
					    					{
												detailstock.setPurchaseid(jsonobjectdata.getString("purchaseid").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setPurchaseid("");
											}
											
											try 
					    					{
												detailstock.setTransferid(jsonobjectdata.getString("transferid").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setTransferid("");
											}
											
											try 
					    					{
												detailstock.setClientinstallationid(jsonobjectdata.getString("clientinstallationid").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setClientinstallationid("");
											}
											
											try 
					    					{
												detailstock.setClientreturnid(jsonobjectdata.getString("clientreturnid").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setClientreturnid("");
											}
											
											try 
					    					{
												detailstock.setRepairorreplaceid(jsonobjectdata.getString("repairorreplaceid").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setRepairorreplaceid("");
											}
											
											try 
					    					{
												detailstock.setRepairreplacereceiveid(jsonobjectdata.getString("repairreplacereceiveid").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setRepairreplacereceiveid("");
											}
											
											try 
					    					{
												detailstock.setLastaction(jsonobjectdata.getString("lastaction").replaceAll("^null$", "").trim());
											}
					    					catch (Exception e) 
					    					{
												e.printStackTrace();
												detailstock.setLastaction("");
											}
											
											detaillisthistory.add(detailstock);
									  }
					    	  		
						    	  	}
						    	  	else
						    	  	{
						    	  		Toast.makeText(ActivityDevicebyIMEIandHistory.this, ""+message, Toast.LENGTH_LONG).show();
						    	  	}
					    	  	}
					    	  	catch (Exception e) 
								{
									e.printStackTrace();
									Toast.makeText(ActivityDevicebyIMEIandHistory.this, ""+res, Toast.LENGTH_LONG).show();
								}
					    	  
					    		  // The dialog opens only when at least one record parsed. A
					    		  // failed parse or an unsuccessful status shows its toast first
					    		  // and then leads to the info dialog.
					    		  if(detaillisthistory.size() > 0)
					    		  {
					    			  try
										{
											final Dialog dialog1 = new Dialog(ActivityDevicebyIMEIandHistory.this);
											dialog1.getWindow();
											// requestWindowFeature must run before setContentView
											// or Android throws, so this order is required.
											dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
											dialog1.setContentView(R.layout.activity_historyimei);
											
											try
											{
												// A transparent window background lets the layout's
												// own background show; a failure here is ignored and
												// the dialog still opens.
												dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
											} 
											catch (Exception e) 
											{
											}
											
											try
											{
											
													// Not cancelable, so the back key and outside
													// touches leave it open; imgback1 is the way out.
													dialog1.setCancelable(false);
													
													// Sized to fill the screen in both directions.
													dialog1.getWindow().setLayout (LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
													
													ImageView imgback1 = (ImageView) dialog1.findViewById(R.id.imageback1);
												  	final EditText inputSearch1 = (EditText) dialog1.findViewById(R.id.input_search1);
												  	final ListView ListViewlast1 = (ListView) dialog1.findViewById(R.id.ListViewlast1);
												  	
													imgback1.setOnClickListener(new View.OnClickListener() 
													{
							
														@Override
														public void onClick(View v) 
														{
															dialog1.dismiss();
														}
												
													});
												
													// The adapter's full and shown lists are the same
													// detaillisthistory instance, so the search filters
													// against every record of this response.
													final TansAdapterhist adapter = new TansAdapterhist(ActivityDevicebyIMEIandHistory.this,detaillisthistory);
													ListViewlast1.setAdapter(adapter);
													adapter.notifyDataSetChanged();
													
													inputSearch1.addTextChangedListener(new TextWatcher() 
							    					{
							            			  	public void onTextChanged(CharSequence s, int start, int before,int count) 
							            			  	{
							                			  	try 
							                			  	{
							                			  		// Each keystroke refilters. Filter runs
							                			  		// performFiltering off the UI thread and
							                			  		// publishResults back on it, so typing does not
							                			  		// block the list.
							                			  		adapter.getFilter().filter(s);
															}
							                			  	catch (Exception e) {
							                			  		
															}
							            			  	}
							
							            			  	public void afterTextChanged(Editable s) 
							            			  	{
							            			  	}
							
							            			  	public void beforeTextChanged(CharSequence s, int start, int count,int after) 
							            			 	{
							            			  	}
							    			  });
								
									dialog1.show();
							}
							catch (Exception e) 
							{
								e.printStackTrace();
							}
										
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							}
							  
					    			  
            				  }           				 
            				  else
            				  {
            					  // Reached when the response yielded no records, including after
            					  // a parse failure or an unsuccessful status.
            					  AppUtils.getInfoDialog1(ActivityDevicebyIMEIandHistory.this,"IMEI History", "Data not available.");
            				  }
				      }
				    }
				};
		      };
		    	
		    
		  
		      th.start();
			  
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
    }
    
   /**
    * Closes the last progress dialog if the activity goes away mid-request, so the dialog is not
    * left attached to a destroyed window.
    */
   @Override
   protected void onDestroy() {
       if (progressDialogg != null) {
           progressDialogg.dismiss();
       }
       super.onDestroy();
   }

   /**
    * Back leads to a freshly started MyDeviceListActivity, rather than only to whatever sits below
    * this screen in the back stack.
    */
   @Override
   public void onBackPressed() 
   {
	   super.onBackPressed();
		finish();
		Intent intent = new Intent(ActivityDevicebyIMEIandHistory.this,MyDeviceListActivity.class);
		startActivity(intent);	
   }
   
/**
 * Binds device records to rows of R.layout.tv. translst22 is the full list and translst11 the list
 * being shown. Both start as the reference passed in, and RecordFilter replaces translst11 with a
 * filtered copy or with translst22 again.
 */
public class TansAdapter extends BaseAdapter
{
  private Context context;

  private List<ModelDeviceMaster> translst11;

  private List<ModelDeviceMaster> translst22;

  private LayoutInflater inflater;

  /**
   * Holder for the row being bound; it is set on every getView call before use, so it is only
   * meaningful during that call.
   */
  private ViewHolder holder;
  private Filter fRecords;

  public TansAdapter(Context context1,List<ModelDeviceMaster> translst1)
  {
	  context = context1;

	  this.translst11 = translst1;

	  this.translst22 = translst1;

	  inflater = (LayoutInflater)context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public int getCount()
  { 
	  // Counts the shown list, so after filtering only matching rows are laid out.
	  return translst11.size();
  }

  public Object getItem(int position)
  { 
	 return position;
  }

  /**
   * The filter is created on first use and reused for later queries.
   */
  public Filter getFilter()
  {
	 if (fRecords == null)
	 fRecords = new RecordFilter();
	 return fRecords; 
  }

  public long getItemId(int position)
  { 
	  return position;
  }
  public class ViewHolder 
  {
          public TextView txtstr1,txtstr2,txtstr3,txtstr4,txtstr5,txtstr6,txtstr7,txtstr8;
          public Button btnhistory;
  }
  public View getView(int position, View convertView, ViewGroup parent)
  {
	// A new row inflates its views once and caches them in a ViewHolder tag; a recycled row takes
	// its holder from the tag and skips the findViewById calls.
	if (convertView == null)
	  {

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
            holder.btnhistory = (Button)convertView.findViewById(R.id.btnhistory);
	       	
	        convertView.setTag(holder);

	  }
	  else
	  {
			holder = (ViewHolder)convertView.getTag();
	  }
	  
		  final ModelDeviceMaster mds1;
		  
		  mds1 = translst11.get(position);
		  	
          	// The first line is hidden on every bind, including recycled rows.
          	holder.txtstr1.setVisibility(View.GONE);
          	
          	holder.txtstr2.setText("GPS Tracker : " + mds1.getGpstracker());
          	holder.txtstr3.setText("Device From-To : " + mds1.getDevicefrom()+" - "+mds1.getDeviceto() ); 
          	
          	// Status and location are joined, e.g. status "IN" and location "Store" show as
          	// "Inventory Status-Location : IN (Store)".
          	holder.txtstr4.setText("Inventory Status-Location : " + mds1.getInventorystatus()+" ("+mds1.getDevicelocation()+")");
          	holder.txtstr5.setText("Last Action : " + mds1.getLastaction());
          	holder.txtstr6.setText("IMEI No : " +mds1.getImeinumber());
          	// Three dates are stacked in one TextView, separated by newlines.
          	holder.txtstr7.setText("Created Date : " + mds1.getCreatedate()+"\n"+"Update Date : " + mds1.getUpdatedate()+"\n"+"Action Date : " + mds1.getActiondate());
          	holder.txtstr8.setText("Remark : " + mds1.getRemark());
          	
          	// The button is shown and rewired on each bind, so a recycled row's button targets the
          	// IMEI of the record now bound to it.
          	holder.btnhistory.setVisibility(View.VISIBLE);
          	holder.btnhistory.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					try
					{
						// The row's IMEI is trimmed before the history request, whose response
						// replaces detaillisthistory and opens the history dialog.
						String strimei = mds1.getImeinumber().trim();
						doRequestGetHistory(strimei);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});

	   return convertView;
   } 

  /**
   * Case-insensitive substring search across the record's text fields. A null or empty constraint
   * restores the full list; otherwise a row is kept if any checked field contains the query, e.g.
   * "lab" keeps a row whose remark is "Lab test".
   */
  private class RecordFilter extends Filter
  {
        protected FilterResults performFiltering(CharSequence constraint)
        {
          FilterResults results = new FilterResults();

          // Even an empty query that gets past this check would keep every row, since contains
          // with an empty string is true for each field.
          if((constraint != null) && (!constraint.equals("")))
          {
            List<ModelDeviceMaster> tempList = new ArrayList<ModelDeviceMaster>();

            for(ModelDeviceMaster mds1 : translst22)
            {
              // The parsers above give every setter a non-null string, so records built there have
              // a value for each field checked here. Both sides are uppercased, so case never
              // affects a match.
              if((mds1.getAdminStaffName().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getGpstracker().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getAllocatedto().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getDevicefrom().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getRemark().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getDevicelocation().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getCreatedate().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getActiondate().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getUpdatedate().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getImeinumber().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  
            		  || (mds1.getClientinstallationid().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getClientreturnid().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getLastaction().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getInventorystatus().toUpperCase().contains(constraint.toString().toUpperCase()))
            		 		  )
              {
                tempList.add(mds1);

              }

            }

            // A new list is published, so translst22 stays intact and later queries still search
            // every record.
            results.values = tempList;

            results.count = tempList.size();
          }
          else
          {
            // The full list itself is published, which restores the unfiltered view.
            results.values = translst22;

            results.count = translst22.size();
          }

        return results;
      }

      /**
       * Runs on the UI thread: the shown list is swapped and the ListView redrawn, and a zero
       * count simply leaves an empty list.
       */
      protected void publishResults(CharSequence constraint, FilterResults results)
      {
        if(results.count == 0)
        {   
        	translst11 = (List<ModelDeviceMaster>)results.values;
        	notifyDataSetChanged();
        }
        else
        {
        	translst11 = (List<ModelDeviceMaster>)results.values;

        	notifyDataSetChanged();
        }
      }
    }
}

/**
 * Same full-list and shown-list scheme as TansAdapter, used for the history dialog. Rows use the
 * same R.layout.tv layout but pair the action date with the last action and the admin staff name
 * with the created date. No click handler is set on btnhistory.
 */
public class TansAdapterhist extends BaseAdapter
{
  private Context context;

  private List<ModelDeviceMaster> translst11;

  private List<ModelDeviceMaster> translst22;

  private LayoutInflater inflater;

  private ViewHolder holder;
  private Filter fRecords;

  public TansAdapterhist(Context context1,List<ModelDeviceMaster> translst1)
  {
	  context = context1;

	  this.translst11 = translst1;

	  this.translst22 = translst1;

	  inflater = (LayoutInflater)context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public int getCount()
  { 
	  return translst11.size();
  }

  public Object getItem(int position)
  { 
	 return position;
  }

  public Filter getFilter()
  {
	 if (fRecords == null)
	 fRecords = new RecordFilter();
	 return fRecords; 
  }

  public long getItemId(int position)
  { 
	  return position;
  }
  public class ViewHolder 
  {
          public TextView txtstr1,txtstr2,txtstr3,txtstr4,txtstr5,txtstr6,txtstr7,txtstr8;
          public Button btnhistory;
  }
  public View getView(int position, View convertView, ViewGroup parent)
  {
	// Same inflate-once and tag-reuse pattern as TansAdapter.getView.
	if (convertView == null)
	  {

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
            holder.btnhistory = (Button)convertView.findViewById(R.id.btnhistory);
	       	
	        convertView.setTag(holder);

	  }
	  else
	  {
			holder = (ViewHolder)convertView.getTag();
	  }
	  
		  final ModelDeviceMaster mds1;
		  
		  mds1 = translst11.get(position);
		  	
         	// The first line is hidden on every bind, as in TansAdapter.
         	holder.txtstr1.setVisibility(View.GONE);
         	
         	holder.txtstr2.setText("GPS Tracker : " + mds1.getGpstracker());
         	holder.txtstr3.setText("Device From-To : " + mds1.getDevicefrom()+" - "+mds1.getDeviceto() ); 
         	
         	holder.txtstr4.setText("Inventory Status-Location : " + mds1.getInventorystatus()+" ("+mds1.getDevicelocation()+")");
            // Last action and action date share one TextView, separated by a newline.
            holder.txtstr5.setText("Last Action : " + mds1.getLastaction()+"\n"+"Action Date : " + mds1.getActiondate());
            holder.txtstr6.setText("IMEI No : " +mds1.getImeinumber());
            // Created date and admin staff name share one TextView, separated by a newline.
            holder.txtstr7.setText("Created Date : " + mds1.getCreatedate()+"\n"+"Admin Staff Name : " + mds1.getAdminStaffName());
            holder.txtstr8.setText("Remark : " + mds1.getRemark());

	   return convertView;
   } 

  /**
   * Same search as TansAdapter's filter over the same fields, except that the update date is not
   * checked.
   */
  private class RecordFilter extends Filter
  {
        protected FilterResults performFiltering(CharSequence constraint)
        {
          FilterResults results = new FilterResults();

          if((constraint != null) && (!constraint.equals("")))
          {
            List<ModelDeviceMaster> tempList = new ArrayList<ModelDeviceMaster>();

            for(ModelDeviceMaster mds1 : translst22)
            {
              if((mds1.getAdminStaffName().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getGpstracker().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getAllocatedto().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getDevicefrom().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getRemark().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getDevicelocation().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getCreatedate().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getActiondate().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getImeinumber().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  
            		  || (mds1.getClientinstallationid().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getClientreturnid().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  || (mds1.getLastaction().toUpperCase().contains(constraint.toString().toUpperCase()))
            		  
            		  || (mds1.getInventorystatus().toUpperCase().contains(constraint.toString().toUpperCase()))
            		 		  )
              {
                tempList.add(mds1);

              }

            }

            results.values = tempList;

            results.count = tempList.size();
          }
          else
          {
            results.values = translst22;

            results.count = translst22.size();
          }

        return results;
      }

      /**
       * Swaps in the published list on the UI thread and redraws, showing an empty list when
       * nothing matched.
       */
      protected void publishResults(CharSequence constraint, FilterResults results)
      {
        if(results.count == 0)
        {   
        	translst11 = (List<ModelDeviceMaster>)results.values;
        	notifyDataSetChanged();
        }
        else
        {
        	translst11 = (List<ModelDeviceMaster>)results.values;

        	notifyDataSetChanged();
        }
      }
    }
}
}
