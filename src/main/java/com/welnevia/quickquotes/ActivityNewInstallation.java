/*
 * Builds a new-installation request: the user finds a customer by name or by mobile number, adds
 * vehicles that are each tied to an IMEI picked from a server list, and posts customer, contact,
 * location and vehicles as JSON. Customer lookups run on a plain Thread whose Handler parses the
 * reply on the UI thread and opens a picker built from manufacturerAdaptercompany or
 * manufacturerAdaptermobile; tapping a row fills the name and mobile fields. The add-vehicle
 * dialog loads IMEIs through getOldImeiAsynk into spin_oldimei, and each real selection runs
 * checkManuTrackerAsynk, which fills the manufacturer and tracker text and decides whether that
 * IMEI may be added. addvehicleList is shared by the add dialog, the delete action in
 * adapterVehicle, the tracker check and the submit button.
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
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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

public class ActivityNewInstallation extends Activity{
	private ImageView linlay_backoperator,imgsearch_imei;
	private EditText autoCompleteCompany;
	
	private EditText input_remark1,input_mobileno;
	private Spinner  spin_oldimei;

	/**
	 * These point at views inside the add-vehicle dialog. They are reassigned each time that
	 * dialog opens, so checkManuTrackerAsynk writes into whichever dialog was opened most
	 * recently.
	 */
	private TextView txtmanuimei, txtgpsimei;
    /**
     * Filled by the name search and shown by manufacturerAdaptercompany. It is cleared when each
     * reply arrives, so results from earlier searches never pile up.
     */
    private List<ModelCompany> companyList = new ArrayList<ModelCompany>();
	
    /**
     * Holds the counterpart results for the mobile-number search. It is cleared the same way
     * before each reply is parsed.
     */
    private List<ModelMobileCompany> companymobileList = new ArrayList<ModelMobileCompany>();
	/**
	 * After getOldImeiAsynk finishes, index 0 is always the "Select IMEI..." placeholder. Spinner
	 * positions therefore equal list indices: position 2 is the second IMEI from the server.
	 */
	private List<String> oldImeiList = new ArrayList<String>();
	/**
	 * Holds the vehicles accepted so far. It is sent as vehicleChanges on submit, edited by the
	 * delete button in adapterVehicle, and used as the reference set for the manufacturer/tracker
	 * rule in checkManuTrackerAsynk.
	 */
	private List<ModelAddInstallationVehicle> addvehicleList = new ArrayList<ModelAddInstallationVehicle>();
	
	
	private ImageView imgsearch_comp;
	private ListView ListViewlast;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newinstallation);

		linlay_backoperator=(ImageView)findViewById(R.id.linlay_backoperator);
		autoCompleteCompany=(EditText)findViewById(R.id.autoCompleteCompany);
		imgsearch_comp=(ImageView)findViewById(R.id.imgsearch_comp);
		
		input_mobileno=(EditText)findViewById(R.id.input_mobileno);
		imgsearch_imei=(ImageView)findViewById(R.id.imgsearch_imei);
		input_remark1=(EditText)findViewById(R.id.input_remark1);
		
		ListViewlast=(ListView)findViewById(R.id.ListViewlast);
		
		final Button btnaddvehicle=(Button)findViewById(R.id.btnaddvehicle);
		final Button btnrecharge=(Button)findViewById(R.id.btnrecharge);
		
		// Copies the saved username, pin and token into AppUtils statics. Any key that is missing
		// becomes an empty string. TOKEN goes with every request on this screen, and USER_NAME is
		// appended to the IMEI list URL, so this must run before any listener can fire.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityNewInstallation.this);
		AppUtils.USER_NAME = prefs.getString("username", "");
		AppUtils.PIN = prefs.getString("pin", "");
		AppUtils.TOKEN = prefs.getString("tokenpref", "");
		
		
		imgsearch_comp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
				String custname=autoCompleteCompany.getText().toString().trim();
					// Only names longer than three characters are searched. For example, "Raj" (3
					// characters) shows the message, while "Raja" (4) sends a request.
					if(custname.length()>3){	
							String myurl = AppUtils.GETCOMPANY_URL;
							// The search text is URL-encoded and replaces every "<mob>" in the
							// GETCOMPANY_URL template. replaceAll treats "<mob>" as a regular
							// expression, and here that pattern matches the literal text.
							final String fnlurl = myurl.replaceAll("<mob>", URLEncoder.encode(custname));
							  
							try {
								// The progress dialog appears on the UI thread before the worker
								// starts. The Handler dismisses it when the reply message arrives.
								final ProgressDialog progressDialog88 = ProgressDialog.show(ActivityNewInstallation.this,"Sending Request!!!","Please Wait...");
					       		  Thread thread88 = new Thread(){
					       		      // run() writes this and handleMessage reads it. If the
					       		      // request throws before assigning it, it stays "", the JSON
					       		      // parse below fails, companyList stays empty, and the user
					       		      // sees "Data not available."
					       		      String res = "";
					       		      // The Handler is built while the Thread object is
					       		      // constructed inside this click callback, which runs on the
					       		      // UI thread. handleMessage therefore runs on the UI thread
					       		      // and can touch dialogs and views.
					       		      private Handler grpmessageHandler2 = new Handler(){
					       		          @Override
					       		          public void handleMessage(Message grpmsg2){
					       		              super.handleMessage(grpmsg2);
						       		              // 2 is the only message code run() sends, so this
						       		              // branch handles every finished request.
						       		              if (grpmsg2.what == 2) {
						       		            	progressDialog88.dismiss();
						       		            	  
						       		            	companyList.clear();      
					            		    
						       		            	try {
							            					JSONObject json = new JSONObject(res);
							            		            String status = json.getString("status");
							            		            
							            		            String message = json.getString("message");
							       
							            		            
							            		            // status is compared as text after trimming,
							            		            // ignoring case, so "true" and " TRUE " both count
							            		            // as success. Any other value shows the server's
							            		            // message instead.
							            		            if (status.trim().equalsIgnoreCase("true"))
							            		            {
							            		            
							            		            	 // data is read as a string and parsed again. This
							            		            	 // works whether the server sends a real JSON array
							            		            	 // or a string that holds array text, because
							            		            	 // getString renders an array as its JSON text.
							            		            	 String data = json.getString("data");
							            		              	
							            		              	  JSONArray dataarray=new JSONArray(data);
							            		              	
							            		              	  for(int k=0;k<dataarray.length();k++){
							            		              		  
							            		              		JSONObject jobj =dataarray.getJSONObject(k);
							            		              		
									             		    	       ModelCompany rt = new ModelCompany();
									             		    	     
									             		    	     
									             		    	     try{
									             		    	        // org.json's getString gives the text "null" for a
									             		    	        // JSON null, and the regex turns that exact text
									             		    	        // into "". A missing key throws, and the catch
									             		    	        // stores "" so the row is still added.
									             		    	        rt.setCompanyName(jobj.getString("CompanyName").replaceAll("^null$", "").trim());
									             		    	     }catch(Exception e){
									             		    	    	 e.printStackTrace();
									             		    	 	rt.setCompanyName("");
									             		    	     }
									             		    	  
									             		    	
									             		    	     try{
									             		    	    	 rt.setMobileNumber(jobj.getString("MobileNumber").replaceAll("^null$", "").trim());
									             		    	     }catch(Exception e){
									             		    	    	 e.printStackTrace();
									             		    	 	rt.setMobileNumber("");
									             		    	     }
									             		    
									             		    	     
									             		    	     companyList.add(rt);
							            		              	  }
							            		            }else{
							            		    	      AppUtils.getInfoDialog1(ActivityNewInstallation.this, "Info", message);
							            		              }
						       		            	  }catch (Exception e) {
						       		            		  e.printStackTrace();
						       		            	  }
						       		            	  
						       		            	  try{
						       		            	  // The picker opens only when at least one company
						       		            	  // was parsed. A reply whose status is not "true"
						       		            	  // shows the server message first and then "Data not
						       		            	  // available.", because the list stayed empty.
						       		            	  if(companyList.size()>0){
						       		            		Dialog viewDialog1123 = new Dialog(ActivityNewInstallation.this);
						       		            		// Dims the activity behind the dialog. The window is
						       		            		// then made full-size with a transparent background,
						       		            		// so the dialoglist layout alone decides what is
						       		            		// visible.
						       		            		viewDialog1123.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						       		  					viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
						       		  					LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						       								View viewLayout =inflater.inflate(R.layout.dialoglist,null);
						       								viewDialog1123.setContentView(viewLayout);
						       								viewDialog1123.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
						       							    
						       								try{
						       									 viewDialog1123.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						       							}catch (Exception e) {
						       							}
						       								
						       								 viewDialog1123.show();
						       								 ListView listview=(ListView)viewLayout.findViewById(R.id.ListView01);
						       								 // The same list is passed as both the row list and
						       								 // the all-items list. The adapter builds rows from
						       								 // the first one, and tapping a row closes
						       								 // viewDialog1123.
						       								 manufacturerAdaptercompany adaptermanu= new manufacturerAdaptercompany(ActivityNewInstallation.this,companyList,companyList,viewDialog1123);
						       								 listview.setAdapter(adaptermanu);
						       								 listview.setTextFilterEnabled(true);
						       								 adaptermanu.notifyDataSetChanged();
						       		            	  }else{
						       		            		  AppUtils.getInfoDialog1(ActivityNewInstallation.this, "Sorry!!!", "Data not available.");
						       		            	  }
						       		            	  }catch (Exception e) {
						       		                      e.printStackTrace();
						       		                  }
						       		              } 
					       		          } 
					       		          
					       		      };
					       		      
					       		    @Override
					       		    public void run()
					       		     {
					       		        Message message = Message.obtain();
					       		        message.what = 2;
					       		        try
					       		        {
					       		        	// This blocking request runs on the worker thread,
					       		        	// with the saved token attached.
					       		        	res = CustomHttpClient.executeHttpGetToken(fnlurl,AppUtils.TOKEN); 
					         	               Bundle bundle = new Bundle();
					         	              bundle.putString("text", res);
					         	              message.setData(bundle);
					       		        }
					       		        catch (Exception e) {
					       		        	  Bundle bundle = new Bundle();
					         	              bundle.putString("text", res);
					         	              message.setData(bundle);
					       		        	e.printStackTrace();
					       		        }
					       		        // The message is sent whether the request succeeded or
					       		        // threw. The progress dialog is therefore always dismissed
					       		        // and the reply always handled.
					       		        grpmessageHandler2.sendMessage(message);
					       		     }
					       		    };
					       		    thread88.start();
					       	   
					       	} catch (Exception e) {
					       		e.printStackTrace();
							}
						}else{
							AppUtils.getInfoDialog1(ActivityNewInstallation.this, "Sorry!!!", "To search Customer need atleast 4 characters.");
		       		    }
					}catch (Exception e) {}
			}
		});
		
		
		
		btnaddvehicle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					
					String ven1=autoCompleteCompany.getText().toString().trim();
					// Opening the dialog only needs a non-empty customer name. The mobile number
					// and location are checked later, when the request is submitted.
					if (ven1.length() <= 0) {
						AppUtils.getInfoDialog1(ActivityNewInstallation.this, "Sorry!!!", "Invalid Customer Name");
					} else {
						final Dialog viewDialog1123 = new Dialog(ActivityNewInstallation.this);
						viewDialog1123.getWindow().setFlags(
								WindowManager.LayoutParams.FLAG_DIM_BEHIND,
								WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View viewLayout = inflater.inflate(
								R.layout.dialog_addvehicleinstallation, null);
						viewDialog1123.setContentView(viewLayout);
						viewDialog1123.getWindow().setLayout(LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT);
	
						try {
							viewDialog1123.getWindow().setBackgroundDrawable(
									new ColorDrawable(android.graphics.Color.TRANSPARENT));
						} catch (Exception e) {
						}
	
						// The dialog cannot be cancelled with back or an outside tap. It closes
						// only through the back image or a successful add.
						viewDialog1123.setCancelable(false);
						viewDialog1123.show();
	
						ImageView img_backesti = (ImageView) viewLayout
								.findViewById(R.id.linlay_backoperator55);
						// Reassigning the activity field lets getOldImeiAsynk,
						// checkManuTrackerAsynk and the selection listener all reach this dialog's
						// spinner.
						spin_oldimei = (Spinner) viewLayout.findViewById(R.id.spin_oldimei);
	
						txtmanuimei = (TextView) viewLayout.findViewById(R.id.txtmanuimei);
						txtgpsimei = (TextView) viewLayout.findViewById(R.id.txtgpsimei);
						final EditText input_vehicleno = (EditText) viewLayout.findViewById(R.id.input_vehicleno);
						
						final Button btnaddvehicle1 = (Button) viewLayout.findViewById(R.id.btnaddvehicle);
	
						
						
						// The manufacturer text is hidden but still filled by
						// checkManuTrackerAsynk, and the add button's checks still read it.
						txtmanuimei.setVisibility(View.GONE);
	
						try {
							
							// Starts the IMEI list download. The spinner has no adapter until
							// onPostExecute sets one, and setting it usually fires onItemSelected
							// for position 0, the placeholder.
							getOldImei();
							
						} catch (Exception e1) {
							e1.printStackTrace();
						}
	
						
	
						img_backesti.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								viewDialog1123.dismiss();
							}
						});
	
						
	
						
						
						spin_oldimei
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
	
										// Both branches skip the placeholder: the first by its
										// "Select" text, the second by its index 0. For example,
										// picking position 2 calls checkManuTracker with
										// oldImeiList.get(2).
										if (addvehicleList.size() > 0) {
											String searchcat = oldImeiList.get(arg2);
											if (!searchcat.contains("Select")) {
												checkManuTracker(searchcat);
											}
										} else {
	
											if (arg2 > 0) {
												String searchcat = oldImeiList.get(arg2);
												if (!searchcat.contains("Select")) {
													checkManuTracker(searchcat);
												}
	
											}
										}
									}
	
									@Override
									public void onNothingSelected(AdapterView<?> arg0) {
									}
								});
	
						
	
						
						
	
						
	
						btnaddvehicle1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// A size above 1 means at least one real IMEI besides the
								// placeholder. Until the download finishes, or if it fails, the
								// list holds only the placeholder or nothing, and "IMEI not
								// available." is shown.
								if(oldImeiList.size()>1){
									int posold1=spin_oldimei.getSelectedItemPosition();
									String searchcat = spin_oldimei.getSelectedItem()
											.toString().trim();
									String vehicleno = input_vehicleno.getText()
											.toString().trim();
									String manu_imei = txtmanuimei.getText()
											.toString().trim();
									String gps_imei = txtgpsimei.getText().toString()
											.trim();
				
									// The checks run in order and only the first failure is
									// reported. A vehicle number must have at least 2 characters
									// ("K" fails, "KA" passes). Manufacturer and tracker stay
									// empty until the lookup for the current selection has
									// returned.
									if (posold1 <= 0) {
										AppUtils.getInfoDialog1(
												ActivityNewInstallation.this,
												"Sorry!!!", "Invalid IMEI.");
									} else if (searchcat.length() <= 0
											|| searchcat.contains("Select")) {
										AppUtils.getInfoDialog1(
												ActivityNewInstallation.this,
												"Sorry!!!", "Invalid IMEI.");
									} else if (vehicleno.length() <= 1) {
										AppUtils.getInfoDialog1(
												ActivityNewInstallation.this,
												"Sorry!!!", "Invalid Vehicle Number.");
									} else if (manu_imei.length() <= 0) {
										AppUtils.getInfoDialog1(
												ActivityNewInstallation.this,
												"Sorry!!!", "Invalid Manufacturer.");
									} else if (gps_imei.length() <= 0) {
										AppUtils.getInfoDialog1(
												ActivityNewInstallation.this,
												"Sorry!!!", "Invalid GPS Tracker.");
									} else {
										try{
											ModelAddInstallationVehicle vc = new ModelAddInstallationVehicle();
											vc.setImeinumber(searchcat.trim());
											vc.setGpsmanufacturer(manu_imei.trim());
											vc.setGpstracker(gps_imei.trim());
											vc.setVehicalnumber(vehicleno.trim());
											// The vehicle keeps all four values. The manufacturer
											// and tracker are used later by the match rule in
											// checkManuTrackerAsynk, even though they are not
											// submitted.
											addvehicleList.add(vc);
											System.out.println("menuime1=="+manu_imei);
											
										}catch (Exception e) {
											e.printStackTrace();
										}
	
										viewDialog1123.dismiss();
	
										try {
											// A fresh adapter wraps the shared addvehicleList
											// after every add. Deletes made through the adapter
											// therefore change the same list that is submitted.
											adapterVehicle adpt11=new adapterVehicle(ActivityNewInstallation.this,addvehicleList);
											ListViewlast.setAdapter(adpt11);
											adpt11.notifyDataSetChanged();
										} catch (Exception e) {
											e.printStackTrace();
										}
	
										
									}
								}else{
									AppUtils.getInfoDialog1(
											ActivityNewInstallation.this,
											"Info", "IMEI not available.");
								}
								
							}
						});
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		

		
		btnrecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					
					String custname=autoCompleteCompany.getText().toString().trim();
					
					String custnumber=input_mobileno.getText().toString().trim();
					String location=input_remark1.getText().toString().trim();
					   // Submit needs a non-empty name, a contact of at least 10 characters (the
					   // 9-digit "987654321" fails), a location of at least 2 characters, and at
					   // least one vehicle.
					   if(custname.length()<=0){
						   AppUtils.getInfoDialog1(ActivityNewInstallation.this, "Sorry!!!", "Invalid Customer Name");
					   }else if(custnumber.length()<=9){
						   AppUtils.getInfoDialog1(ActivityNewInstallation.this, "Sorry!!!", "Invalid Customer Number");
					   }else if(location.length()<=1){
						   AppUtils.getInfoDialog1(ActivityNewInstallation.this, "Sorry!!!", "Invalid Location");
					   }else if(addvehicleList.size()<=0){
						   AppUtils.getInfoDialog1(ActivityNewInstallation.this, "Sorry!!!", "Please Add Vehicle");
					   }else{
						   
						   JSONArray jsonarray11=new JSONArray();
			   				
			   				
		   					 // Each vehicle sends only its IMEI and vehicle number, under the
		   					 // server keys "imeinumber" and "vehicalnumber". A vehicle whose put
		   					 // fails is left out of the array.
		   					 for(int i=0;i<addvehicleList.size();i++){
				   				 try{
			   						 
			   						 JSONObject jsonObject  = new JSONObject();
	                  				 
	                  				 jsonObject.put("imeinumber", addvehicleList.get(i).getImeinumber());
	                  				 jsonObject.put("vehicalnumber", addvehicleList.get(i).getVehicalnumber());
	                  				
				                   	jsonarray11.put(jsonObject);
				   				 
				   				 }catch (Exception e) {
										e.printStackTrace();
								}
				   			     }
			   			
		   					 
		   					// The request body looks like
		   					// {"clientfrom":name,"contact":number,"location":text,"vehicleChanges":[{"imeinumber":...,"vehicalnumber":...}]}.
		   					JSONObject jsonObj=new JSONObject();
	   					    
		   					try{
		   						jsonObj.put("clientfrom", custname.trim());
		   						jsonObj.put("contact", custnumber.trim());
		   						jsonObj.put("location", location.trim());
		   						jsonObj.put("vehicleChanges", jsonarray11);
		   					}catch (Exception e) {
		   						e.printStackTrace();
							}
		   					// The body is built once on the UI thread and held in a final local,
		   					// so the worker thread can read it without touching the views.
		   					final String sendJson = jsonObj.toString();
		   					System.out.println(sendJson);
			   				
			   			
			   			   final String url=AppUtils.NEWINSTALLATION_URL;
			   			   try{
			      	    	    final ProgressDialog progressDialog88 = ProgressDialog.show(ActivityNewInstallation.this,"Sending Request!!!","Please Wait...");
			      	    		Thread thread88 = new Thread(){
			      	    		    String res = "";
			      	    		    private Handler grpmessageHandler2 = new Handler(){
			      	    		        @Override
			      	    		        public void handleMessage(Message grpmsg2){
			      	    		            super.handleMessage(grpmsg2);
			      	    		            
			      	    		              if (grpmsg2.what == 2) {
			      	    		            	progressDialog88.dismiss();
			      	    		            	 System.out.println("res=="+res);
			      	    		            	  // On success, getInfoDialogsucc is shown, and its OK
			      	    		            	  // button leaves for the home screen. When status is
			      	    		            	  // not "true", the server message is shown and the
			      	    		            	  // screen keeps its data for another try.
			      	    		            	  try {
						            					JSONObject json = new JSONObject(res);
						            		            String status = json.getString("status");
						            		          
						            		            String message = json.getString("message");
						            		   
						            		            
						            		            if (status.trim().equalsIgnoreCase("true"))
						            		            {
						            		            	getInfoDialogsucc("New Installation",message);
						            		            }else{
						            		            
						            		    	      AppUtils.getInfoDialog1(ActivityNewInstallation.this, "Info", message);
						            		              }
			      	    		            	  }catch (Exception e) {
			      	    		    		    	 // When the reply is not valid JSON, the raw reply
			      	    		    		    	 // text is shown instead. After a failed request that
			      	    		    		    	 // text is "", so the dialog shows an empty message.
			      	    		    		    	 AppUtils.getInfoDialog1(ActivityNewInstallation.this, "Info", res);
			      	    		    	      
			      	    		              }
			      	    		              } 
			      	    		        }
			      	    		        
			      	    		    };
			      	    		    @Override
			      	    		    public void run(){
			      	    		        Message message = Message.obtain();
			      	    		        message.what = 2;
			      	    		        try{
			      	    		        	res = CustomHttpClient.executeHttpPostToken(url,sendJson,AppUtils.TOKEN);
			      	    		               Bundle bundle = new Bundle();
			      	    		              bundle.putString("text", res);
			      	    		              message.setData(bundle);
			      	    		        }
			      	    		        catch (Exception e) {
			      	    		        	  Bundle bundle = new Bundle();
			      	    		              bundle.putString("text", res);
			      	    		              message.setData(bundle);
			      	    		        	e.printStackTrace();
			      	    		        }
			      	    		        grpmessageHandler2.sendMessage(message);
			      	    		     }
			      	    		    };
			      	    		    thread88.start();
			      	    	 }catch (Exception e) {
			      	    		 // Only an exception raised while showing the progress dialog or
			      	    		 // starting the thread reaches this catch. Request errors are
			      	    		 // handled inside run().
			      	    		 AppUtils.getInfoDialog1(ActivityNewInstallation.this, "Info", e.getMessage());
			      	    	      
			      	         }
			   			  
			   		   
			      	   
					   }
				
			}
		});
		
		
		imgsearch_imei.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String custnumber=input_mobileno.getText().toString().trim();
				
				
   			 // Like submit, this lookup needs at least 10 characters. For example, "98765 4321"
   			 // has 10 and passes.
   			 if (custnumber.length() <= 9) {
                  	AppUtils.getInfoDialog1(ActivityNewInstallation.this,"Sorry!!!","Invalid Customer Number.");
                   } else {
					     String myurl = AppUtils.GETCOMPANYBYMOBILE_URL;
						// The number is substituted for "<mob>" in the mobile lookup URL template,
						// the same way as the name search.
						final String fnlurl = myurl.replaceAll("<mob>", URLEncoder.encode(custnumber));
						try {
							final ProgressDialog progressDialog88 = ProgressDialog.show(ActivityNewInstallation.this,"Sending Request!!!","Please Wait...");
				       		  Thread thread88 = new Thread(){
				       		      String res = "";
				       		      private Handler grpmessageHandler2 = new Handler(){
				       		          @Override
				       		          public void handleMessage(Message grpmsg2){
				       		              super.handleMessage(grpmsg2);
					       		              if (grpmsg2.what == 2) {
					       		            	  
					       		            	  // The result list is emptied before parsing. The
					       		            	  // mobile endpoint uses lowercase keys, companyname
					       		            	  // and mobilenumber, unlike the name search's
					       		            	  // CompanyName and MobileNumber.
					       		            	  companymobileList.clear();
					       		            	 progressDialog88.dismiss();
					       		            	  
					       		            	try {
						            					JSONObject json = new JSONObject(res);
						            		            String status = json.getString("status");
						            		            
						            		            String message = json.getString("message");
						         
						            		            
						            		            
						            		            if (status.trim().equalsIgnoreCase("true"))
						            		            {
						            		            
						            		            	 String data = json.getString("data");
						            		              	
						            		              	  JSONArray dataarray=new JSONArray(data);
						            		              	
						            		              	  for(int k=0;k<dataarray.length();k++){
						            		              		  
						            		              		JSONObject jobj =dataarray.getJSONObject(k);
								             		    	       ModelMobileCompany rt = new ModelMobileCompany();
								             		    	     
								               		    	     
								               		    	     try{
							             		    	        rt.setCompanyname(jobj.getString("companyname").replaceAll("^null$", "").trim());
							             		    	     }catch(Exception e){
							             		    	    	 e.printStackTrace();
							             		    	 		rt.setCompanyname("");
							             		    	     }
							             		    	  
							             		    	     
							             		    	     try{
							             		    	    	 rt.setMobilenumber(jobj.getString("mobilenumber").replaceAll("^null$", "").trim());
							             		    	     }catch(Exception e){
							             		    	    	 e.printStackTrace();
							             		    	 		rt.setMobilenumber("");
							             		    	     }
								             		    	                	
							             		    	     companymobileList.add(rt);
							             		    	     
							             		    	     
							             		    	    
						            		              	  }
						            		            }else{
						            		    	      AppUtils.getInfoDialog1(ActivityNewInstallation.this, "Info", message);
						            		              }
					       		            	  }catch (Exception e) {
					       		            		  e.printStackTrace();
					       		            	  }
					       		            	  
					       		            	  // As with the name search, a reply whose status is
					       		            	  // not "true" shows the server message and then "Data
					       		            	  // not available.", since no rows were added.
					       		            	  if(companymobileList.size()>0){
					       		            		Dialog viewDialog1123 = new Dialog(ActivityNewInstallation.this);
					       		            		viewDialog1123.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					       		  					viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
					       		  					LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					       								View viewLayout =inflater.inflate(R.layout.dialoglist,null);
					       								viewDialog1123.setContentView(viewLayout);
					       								viewDialog1123.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					       							    
					       								try{
					       									 viewDialog1123.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					       							}catch (Exception e) {
					       							}
					       								 viewDialog1123.show();
					       								 ListView listview=(ListView)viewLayout.findViewById(R.id.ListView01);
					       								 manufacturerAdaptermobile adaptermanu= new manufacturerAdaptermobile(ActivityNewInstallation.this,companymobileList,companymobileList,viewDialog1123);
					       								 listview.setAdapter(adaptermanu);
					       								 listview.setTextFilterEnabled(true);
					       								 adaptermanu.notifyDataSetChanged();
					       		            	  }else{
					       		            		  AppUtils.getInfoDialog1(ActivityNewInstallation.this, "Sorry!!!", "Data not available.");
					       		            	  }
				       		              } 
				       		          } 
				       		          
				       		      };
				       		      
				       		    @Override
				       		    public void run()
				       		     {
				       		        Message message = Message.obtain();
				       		        message.what = 2;
				       		        try
				       		        {
				       		        	res = CustomHttpClient.executeHttpGetToken(fnlurl,AppUtils.TOKEN); 
				         	               Bundle bundle = new Bundle();
				         	              bundle.putString("text", res);
				         	              message.setData(bundle);
				       		        }
				       		        catch (Exception e) {
				       		        	  Bundle bundle = new Bundle();
				         	              bundle.putString("text", res);
				         	              message.setData(bundle);
				       		        	e.printStackTrace();
				       		        }
				       		        grpmessageHandler2.sendMessage(message);
				       		     }
				       		    };
				       		    thread88.start();
				       	   
				       	} catch (Exception e) {
				       		e.printStackTrace();
						}  
                   }
			}
		});
		
		
		linlay_backoperator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity closes before the home screen opens, so going back from home does
				// not return here.
				finish();
				 Intent ik = new Intent(ActivityNewInstallation.this,HomeScreenActivity.class);
				 startActivity(ik);
			}
		});
		
		
		
	}
	
	
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++ manufacturer adapter+++++++++++++++++++++++++++++++++++++++++++++++
	public class manufacturerAdaptercompany extends BaseAdapter{
    	
        /**
         * The adapter reads its rows from translst11. viewDialog11 is the picker that a row tap
         * closes.
         */
        private Context context;
        private List<ModelCompany> translst11;
        private List<ModelCompany> translst1122;
        private LayoutInflater inflater;
        private Dialog viewDialog11;
        
        public manufacturerAdaptercompany(final Context context,final List<ModelCompany> translst,List<ModelCompany> allItems,Dialog viewDialog1123) {
        	 this.context                                 = context;
        	 translst11                             = translst;
        	 translst1122                             = allItems;
        	 viewDialog11                             = viewDialog1123;
        	 inflater                                 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

        @Override
        public int getCount() {
            return translst11.size();
        }
        
        /**
         * Returns the position instead of a ModelCompany. getView reads each row straight from
         * translst11 by index.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        

        public class ViewHolder
        {
        	public TextView row00;
              
        }
        private ViewHolder holder;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {

            // A row is inflated only when there is no recycled view. The ViewHolder in the view's
            // tag saves the findViewById lookup on reuse.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.spinnertitle, parent, false);
                holder = new ViewHolder();
                holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);

                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            
            
            final ModelCompany bb = translst11.get(position);
            holder.row00.setText(bb.getCompanyName());
            
            // A new listener is set at every bind so it captures this row's position. Tapping
            // copies the name and mobile into the activity's fields and closes the picker.
            holder.row00.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					   String Company=translst11.get(position).getCompanyName();
					   String MobileNumber=translst11.get(position).getMobileNumber();
					   
					   viewDialog11.dismiss();
						 
					   // Concatenating with "" makes a null name appear as the text "null". Parsed
					   // rows already hold "" in place of null.
					   autoCompleteCompany.setText(""+Company);
					   input_mobileno.setText(""+MobileNumber);
					   
				}
			});
          
            return convertView;
        }
    }
	
	/**
	 * Works the same way as manufacturerAdaptercompany, but over ModelMobileCompany with its
	 * lowercase getters. It is used by the mobile-number lookup.
	 */
	public class manufacturerAdaptermobile extends BaseAdapter{
    	
        private Context context;
        private List<ModelMobileCompany> translst11;
        private List<ModelMobileCompany> translst1122;
        private LayoutInflater inflater;
        private Dialog viewDialog11;
        
        public manufacturerAdaptermobile(final Context context,final List<ModelMobileCompany> translst,List<ModelMobileCompany> allItems,Dialog viewDialog1123) {
        	 this.context                                 = context;
        	 translst11                             = translst;
        	 translst1122                             = allItems;
        	 viewDialog11                             = viewDialog1123;
        	 inflater                                 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

        @Override
        public int getCount() {
            return translst11.size();
        }
        
        @Override
        public Object getItem(int position) {
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        

        public class ViewHolder
        {
        	public TextView row00;
              
        }
        private ViewHolder holder;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {

            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.spinnertitle, parent, false);
                holder = new ViewHolder();
                holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);

                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            
            
            final ModelMobileCompany bb = translst11.get(position);
            // The row shows only the company name. The mobile number is used only when the row is
            // tapped.
            holder.row00.setText(bb.getCompanyname());
            
            // Tapping fills both activity fields from this position, so a later submit uses the
            // picked customer's name and number.
            holder.row00.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String Company=translst11.get(position).getCompanyname();
					   String MobileNumber=translst11.get(position).getMobilenumber();
					   
					   viewDialog11.dismiss();
						 
					   autoCompleteCompany.setText(""+Company);
					   input_mobileno.setText(""+MobileNumber);
					   
				}
			});
          
            return convertView;
        }
    }
	
	

    //************************* vehicle Adapter ****************************
    
    public class adapterVehicle extends BaseAdapter{
	    /**
	     * translst11 is the activity's addvehicleList itself, so removing an item from that list
	     * and calling notifyDataSetChanged updates this view.
	     */
	    private Context context;
	    private List<ModelAddInstallationVehicle> translst11;
	    private LayoutInflater inflater;
	    
	    public adapterVehicle(final Context context,final List<ModelAddInstallationVehicle> translst) {
	    	 this.context                                 = context;
	    	 translst11                             = translst;
	    	
	    	 inflater                                 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	
	    @Override
	    public int getCount() {
	        return translst11.size();
	    }
	    
	    @Override
	    public Object getItem(int position) {
	        return position;
	    }
	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
		
	
	    public class ViewHolder
	    {
	    	public TextView row00;
	    	public ImageView imgdelete;
	          
	    }
	    private ViewHolder holder;
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent)
	    {
	
	        if (convertView == null)
	        {
	            convertView = inflater.inflate(R.layout.singlebordertextrow, parent, false);
	            holder = new ViewHolder();
	            holder.row00 = (TextView) convertView.findViewById(R.id.txtstr1);
	            holder.imgdelete = (ImageView) convertView.findViewById(R.id.imgdelete);
	           
	            convertView.setTag(holder);
	        } else
	        {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        
	      final  ModelAddInstallationVehicle bb = translst11.get(position);
	        
	        // Each row shows three lines: IMEI, tracker and vehicle number. The manufacturer is
	        // not shown.
	        holder.row00.setText("IMEI : "+bb.getImeinumber()+"\nTracker : "+bb.getGpstracker()+"\nVehicle Number : "+bb.getVehicalnumber());
	      
	        holder.imgdelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						
						// The delete target is found by IMEI rather than by position, so it still
						// finds the right vehicle if earlier rows were removed after this row was
						// bound.
						final String imeist=bb.getImeinumber();
						
						String str1=bb.getImeinumber();
						String str2=bb.getGpstracker();
						String str3=bb.getVehicalnumber();
						
						String totstr="IMEI : "+str1+"\nTracker : "+str2+"\nVehicle Number : "+str3;
						
						// Builds the same confirm dialog layout as getInfoDialogsucc, with custom
						// title, message and button text.
						final Dialog dialog1 = new Dialog(ActivityNewInstallation.this);
						dialog1.getWindow();
						dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog1.setContentView(R.layout.fancyalertdialog);
						
				    	try{
				    		dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						}catch (Exception e) {
						}
				    	
				    	// The dialog cannot be cancelled, so only Cancel or DELETE closes it.
				    	dialog1.setCancelable(false);
				    	dialog1.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				        
						TextView text = (TextView) dialog1.findViewById(R.id.title);
						text.setText("Delete !!!");
						
					
						
						TextView text11 = (TextView) dialog1.findViewById(R.id.message);
						text11.setText("Are you sure want to Delete below Vehicle?\n\n"+totstr);
						Button declineButton = (Button) dialog1.findViewById(R.id.negativeBtn);
						declineButton.setText("Cancel");
						declineButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog1.dismiss();
							}
						});
				
				
						Button okButton = (Button) dialog1.findViewById(R.id.positiveBtn);
						okButton.setText("DELETE");
						okButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								
								try{
									
									// Removes the first vehicle with a matching IMEI and stops.
									// notifyDataSetChanged then redraws this adapter, which wraps
									// that same list.
									for (int i = 0; i < addvehicleList.size(); i++) {
										String imei=addvehicleList.get(i).getImeinumber();
										if(imei.equals(imeist)){
											addvehicleList.remove(i);
											notifyDataSetChanged();
											break;
										}
									}
									
								}catch(Exception e){
									e.printStackTrace();
								}
								
								dialog1.dismiss();
							}
						});
						dialog1.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
	       
	        
	        
	        return convertView;
	    }
	}
    
    /**
     * Shows the success dialog after a submit. OK closes this screen and opens the home screen.
     * Cancel only closes the dialog, leaving the entered data in place.
     */
    private void getInfoDialogsucc(final String title, final String message){
		
		final Dialog dialog1 = new Dialog(ActivityNewInstallation.this);
		dialog1.getWindow();
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.fancyalertdialog);
		
    	try{
    		dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		}catch (Exception e) {
		}
    	
    	// The dialog cannot be cancelled, so the user must choose OK or Cancel.
    	dialog1.setCancelable(false);
    	dialog1.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        
		TextView text = (TextView) dialog1.findViewById(R.id.title);
		text.setText(""+title);
		
	
		
		TextView text11 = (TextView) dialog1.findViewById(R.id.message);
		text11.setText(""+message);
		Button declineButton = (Button) dialog1.findViewById(R.id.negativeBtn);
		declineButton.setText("Cancel");
		declineButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();
				
			}
		});


		Button okButton = (Button) dialog1.findViewById(R.id.positiveBtn);
		okButton.setText("OK");
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();
				finish();
				Intent in = new Intent(ActivityNewInstallation.this,HomeScreenActivity.class);
				startActivity(in);
				
			}
		});

		dialog1.show();
	}
    
    
    
    /**
     * Downloads the IMEI list for the saved user and fills spin_oldimei. On a request failure
     * doInBackground returns the exception message, the JSON parse fails, and only the placeholder
     * is shown.
     */
    private class getOldImeiAsynk extends AsyncTask<String, Void, String> {
		
    	
		@Override
		protected void onPreExecute() {
            super.onPreExecute();
            
        }

		
		@Override
		protected String doInBackground(String... params) {
			// USER_NAME is appended directly to the URL without encoding.
			final String sendtoken_url=AppUtils.GETNEWIMEI_URL+AppUtils.USER_NAME;
			try {
				System.out.println("sendtoken_url : "+sendtoken_url);
				String response=CustomHttpClient.executeHttpGetToken(sendtoken_url,AppUtils.TOKEN);
    			 System.out.println("forecastJsonStr : "+response);
    			return response;
    		} catch (Exception e) {
    			e.printStackTrace();
    			return e.getMessage();
    		}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			
			// The placeholder is added before parsing, so index 0 is the placeholder even when the
			// request or the parse fails.
			oldImeiList.clear();
			oldImeiList.add("Select IMEI...");
			
			try{
				JSONObject json = new JSONObject(result);
				String status = json.getString("status");
				
				String message = json.getString("message");
				
				if(status.equalsIgnoreCase("true")){
					 String data = json.getString("data");
				  	  
				  	  JSONArray dataarray=new JSONArray(data);
				  	  for(int k=0;k<dataarray.length();k++){
				  		  
				  		JSONObject jobj =dataarray.getJSONObject(k);
				  		
				  			try{
				  				// An IMEI that was a JSON null becomes "" and is still added as an
				  				// entry. A missing key skips only that entry.
				  				String imeinumber=jobj.getString("imeinumber").replaceAll("^null$", "").trim();
				  				oldImeiList.add(imeinumber);
				  		    }catch (Exception e) {
				  				e.printStackTrace();
							}
				  		
				  	  }
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				
				
				 // Rebuilding the adapter on the spinner of the current dialog shows the refreshed
				 // list. Setting it usually selects position 0.
				 spinnerStringAdapter adapter=new spinnerStringAdapter(ActivityNewInstallation.this,R.layout.spinner,oldImeiList);
				 spin_oldimei.setAdapter(adapter);
				 adapter.notifyDataSetChanged();
			 }catch (Exception e) {
				 	e.printStackTrace();
				 }
		}
	}
    /**
     * From Honeycomb onward the task runs on the thread pool, so it is not queued behind other
     * AsyncTasks on the serial default executor.
     */
    private void getOldImei(){
    	try {
    		getOldImeiAsynk b = new getOldImeiAsynk();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				b.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				b.execute();	
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
    }
    
    /**
     * Shows strings in a spinner. The closed spinner uses ArrayAdapter's own view from the layout
     * passed in, and the open list uses rows inflated from spinnertitle.
     */
    public class spinnerStringAdapter extends ArrayAdapter<String> {

    	private Context activity;
    	private List<String> data;
    	
    	LayoutInflater inflater;

    	public spinnerStringAdapter(Context activitySpinner, int textViewResourceId,List<String> objects) {
    		super( activitySpinner, textViewResourceId, objects);
    		
    		activity = activitySpinner;
    		data     = objects;
    		
    		inflater =(LayoutInflater) activitySpinner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     }
    	 
     @Override
    	public View getDropDownView(int position, View convertView,ViewGroup parent) {
     	return getCustomView(position, convertView, parent);
     }
     @Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    	// ArrayAdapter's view for R.layout.spinner is cast to TextView, so that layout's root must
    	// be a TextView. The text is then forced to black.
    	TextView v = (TextView) super.getView(position, convertView, parent);
    	v.setTextColor(Color.parseColor("#000000"));
    	v.setText(data.get(position));
    	return v;
     }
    	 
     /**
      * A new spinnertitle row is inflated for every dropdown position, and convertView is ignored.
      */
     public View getCustomView(int position, View convertView, ViewGroup parent) {
    		
    		 	TextView textrow;
    		convertView = inflater.inflate(R.layout.spinnertitle, parent, false);
    		String title = data.get(position);
    	 	textrow = (TextView) convertView.findViewById(R.id.spinnerTargetttl);
    		 	textrow.setText(title);
    	  	
    		return convertView; 
     }

	 
	}
    
  //++++++++++++++++++++++++++++++++++ Get Manufacturer and GPS tracker+++++++++++++++++++++++++++++++
    
    private class checkManuTrackerAsynk extends AsyncTask<String, Void, String> {
		
    	/**
    	 * Remembers which IMEI this lookup is for, so onPostExecute can drop a reply after the
    	 * user has moved to another selection.
    	 */
    	String imei="";
		@Override
		protected void onPreExecute() {
            super.onPreExecute();
            // Clearing both fields first stops the add button from accepting manufacturer and
            // tracker values left from an earlier IMEI while this lookup is running.
            txtmanuimei.setText("");
            txtgpsimei.setText("");
            
        }

		
		@Override
		protected String doInBackground(String... params) {
			imei=params[0];
			// The IMEI is appended to the URL without encoding.
			final String sendtoken_url=AppUtils.GETMANUTRAKRFROMIMEI_INSTALLATION_URL+imei;
			try {
				System.out.println("sendtoken_url : "+sendtoken_url);
				String response=CustomHttpClient.executeHttpGetToken(sendtoken_url,AppUtils.TOKEN);
    			 System.out.println("forecastJsonStr : "+response);
    			return response;
    		} catch (Exception e) {
    			e.printStackTrace();
    			return e.getMessage();
    		}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// getSelectedItem returns the adapter's String, so equals compares the text. When the
			// selection is the placeholder or another IMEI, the reply is ignored.
			if(!imei.equals(spin_oldimei.getSelectedItem())){
				return; // the answer for an IMEI no longer selected
			}
			
			String manu="";
			String gpstra="";
			boolean b=false;
			try{
				JSONObject json = new JSONObject(result);
				String status = json.getString("status");
				
				String message = json.getString("message");
				
				if(status.equalsIgnoreCase("true")){
					 String data = json.getString("data");
				  	  
				  	  JSONArray dataarray=new JSONArray(data);
				  	 
				  	  // With several rows, the text fields end up showing the last row's values,
				  	  // while a match on any row sets b.
				  	  for(int k=0;k<dataarray.length();k++){
				  		  
				  		JSONObject jobj =dataarray.getJSONObject(k);
				  		
				  				// A missing key throws here and ends parsing with b still false,
				  				// so the IMEI is rejected. A JSON null comes through as the
				  				// literal text "null".
				  				manu=jobj.getString("gpsmanufacturer").trim();
				  				gpstra=jobj.getString("gpstracker").trim();
				  			 
				  			
				  		
				  			try{
				  				txtmanuimei.setText(""+manu);
				  		    }catch (Exception e) {
				  				e.printStackTrace();
				  				txtmanuimei.setText("");
							}
				  			
				  			try{
				  				txtgpsimei.setText(""+gpstra);
				  		    }catch (Exception e) {
				  				e.printStackTrace();
				  				txtgpsimei.setText("");
							}
				  			
				  			
				  			
				  			// with vehicles already added, the IMEI is accepted only if another
				  			// added vehicle has the same manufacturer and tracker
				  			if(addvehicleList.size()>0){
						  			for(int f=0;f<addvehicleList.size();f++){
						  				String manustr=addvehicleList.get(f).getGpsmanufacturer();
						  				String tractstr=addvehicleList.get(f).getGpstracker();
						  				String imeistr=addvehicleList.get(f).getImeinumber();
						  				
						  				// Worked example: the added list holds IMEI A with M1/T1.
						  				// Selecting B that returns M1/T1 matches. Selecting B that
						  				// returns M2/T1 is rejected. Selecting A again matches
						  				// only if some other added IMEI also has M1/T1.
						  				if((manustr.equals(manu))&&(tractstr.equals(gpstra))&&(!imeistr.equals(imei))){
						  					b=true;
						  				}
							  			
						  			}
				  			}else{
				  				b=true;
				  			}
				  			
				  	  }
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// On rejection, the spinner goes back to the placeholder, and the selection listener
			// skips it. The manufacturer and tracker text already set above stay in the fields.
			if(b){
				Toast.makeText(ActivityNewInstallation.this, "IMEI Matched", Toast.LENGTH_LONG).show();
			}else{
				AppUtils.getInfoDialog1(ActivityNewInstallation.this, "Sorry!!!", "Data not available. You can not add this IMEI.");
				spin_oldimei.setSelection(0);
			}
		}
	}
    /**
     * Starts one lookup per selection, on the thread pool from Honeycomb onward. Overlapping
     * lookups are possible, and each checks the current selection when it finishes.
     */
    private void checkManuTracker(String imestr){
    	try {
			checkManuTrackerAsynk b = new checkManuTrackerAsynk();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				b.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {imestr});
			} else {
				b.execute(new String[] {imestr});	
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
    }
    
    /**
     * Back closes this screen and opens a new home screen, the same as the back image.
     */
    @Override
    public void onBackPressed() {
    	finish();
		
		startActivity(new Intent(ActivityNewInstallation.this,HomeScreenActivity.class));
    }
}
