/*
 * Loads a list of service calls from the server, narrows it by a mode taken from the launching
 * intent ("today", "monthly", "pending", or all time otherwise), shows it in a searchable list,
 * and lets the user update one call through a dialog. onCreate copies the stored credentials into
 * AppUtils, works out the mode and calls doRequestGetServiceCallList. That method fetches on a
 * worker thread and hands the reply to a main-thread Handler, which parses it into detaillist and
 * installs a new TansAdapter. Saving an update sends a PUT from another worker thread, then
 * reloads the list with the same mode.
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welnevia.quickquotes.model.ModelServiceCallList;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyServiceCallListActivity extends Activity
{
	/**
	 * The handler replaces the adapter on every load; the search watcher reaches the current one
	 * through adapter1.
	 */
	private ListView ListViewlast;
	private TansAdapter adapter1;

	/**
	 * Filled in place by each load's handler and handed by reference to the adapter, so clearing
	 * it also empties the list the previous adapter holds.
	 */
	private List<ModelServiceCallList> detaillist = new ArrayList<ModelServiceCallList>();
	
	/**
	 * Chosen mode, kept so the reload after an update repeats the same query and client-side
	 * narrowing.
	 */
	private String receivedString="alltime";
	private EditText input_search;
	/**
	 * Overwritten by each load, so onDestroy can reach only the most recent progress dialog.
	 */
	private ProgressDialog progressDialogg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_stockin);
			
		ImageView imgback=(ImageView)findViewById(R.id.imageback);
		ListViewlast=(ListView)findViewById(R.id.ListViewlast);
		TextView txtmenutitle=(TextView)findViewById(R.id.txtmenutitle);
		
		input_search=(EditText)findViewById(R.id.input_search);
		
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The GET and PUT requests read the token from these static fields, so they must be set
		// before any request starts.
		AppUtils.USER_NAME=preferences.getString("username", "");
		AppUtils.PIN=preferences.getString("pin", "");
		AppUtils.TOKEN=preferences.getString("tokenpref", "");
		
		// A missing extra, a missing intent or any exception all fall back to "alltime", so
		// receivedString is never null when compared below.
		try
		{
			Intent in = getIntent();
			if(in!=null)
			{
				receivedString = in.getStringExtra("comefrom");
				if(receivedString==null)
				{
					receivedString="alltime";
				}
			}
			else
			{
				receivedString="alltime";
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			receivedString="alltime";
		}
		
		// The comparisons ignore case, matching the branch choices made when the URL is built and
		// the results are narrowed.
		if(receivedString.equalsIgnoreCase("today"))
		{
			txtmenutitle.setText("Today Service Call");
		}
		else if(receivedString.equalsIgnoreCase("monthly"))
		{
			txtmenutitle.setText("Monthly Service Call");
		}
		else if(receivedString.equalsIgnoreCase("pending"))
		{
			txtmenutitle.setText("Pending Service Call");
		}
		else
		{
			txtmenutitle.setText("All Time Service Call");
		}
		
		try 
		{
			// Returns at once; the list is filled later, when the worker thread's message reaches
			// the handler.
			doRequestGetServiceCallList(receivedString);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		 input_search.addTextChangedListener(new TextWatcher() 
			{

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) 
				{
					try
					{
						// adapter1 stays null until the first response is handled, so typing
						// before then throws; the empty catch makes that keystroke a no-op.
						adapter1.getFilter().filter(s);
					}catch (Exception e) {
						
					}
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) 
				{

				}

				@Override
				public void afterTextChanged(Editable s) 
				{

				}
			});	
	   
	    
		imgback.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Finishes this screen and opens the home screen explicitly rather than relying on
				// the back stack; onBackPressed does the same.
				finish();
				
				Intent i=new Intent(MyServiceCallListActivity.this,HomeScreenActivity.class);
				startActivity(i);
				
			}
		});
	}

	/**
	 * Shows a non-cancelable progress dialog, then starts a thread that builds the URL and
	 * performs the GET. The thread's Handler parses the reply, narrows it by comefrom and installs
	 * a fresh adapter. It is called again after every update, each time creating a new dialog,
	 * thread and handler.
	 */
	@SuppressWarnings("deprecation")
	private void doRequestGetServiceCallList(final String comefrom) 
	{
		progressDialogg=new ProgressDialog(this);
		progressDialogg.setTitle("Sending Request!!!");
		progressDialogg.setMessage("Please wait.....");
		progressDialogg.setCancelable(false);
		progressDialogg.show();
		
		
		 try
		 {
			 
			 new Thread() 
			 	{
						// Written by run on the worker thread and read by the handler; the handler
						// parses this field, not the string put in the message bundle.
						String res = "";
						public void run() {
							
							Message message = Message.obtain();
							message.what = 2;
							
							String formattedDate="";
							String formattedDate1="";
							
							try
							{
								Date d = new Date();
								
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
								formattedDate = sdf.format(d);
								
								SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-", Locale.US);
								formattedDate1 = sdf2.format(d);
								
								// Forms the first day of the current month, for example the 17th
								// gives a range from day 01 to day 17. If formatting fails, both
								// dates are empty.
								formattedDate1=formattedDate1+"01";
							}catch (Exception e) {
								e.printStackTrace();
								formattedDate1="";
								formattedDate="";
							}
							try
							{
								String url = "";

							url = AppUtils.GETSERVICECALLLIST_URL;
							
							// The URL template holds <fdt>, <tdt> and <stt> placeholders. "today"
							// sends today as both ends, "monthly" sends the first of the month to
							// today, "pending" sends only the status "Pending", and every other
							// mode clears all three.
							if(comefrom.equalsIgnoreCase("today"))
							{
								url =url.replaceAll("<fdt>", URLEncoder.encode(formattedDate)).replaceAll("<tdt>", URLEncoder.encode(formattedDate)).replaceAll("<stt>", "");
							}
							else if(comefrom.equalsIgnoreCase("monthly"))
							{
								url =url.replaceAll("<fdt>", URLEncoder.encode(formattedDate1)).replaceAll("<tdt>",URLEncoder.encode(formattedDate)).replaceAll("<stt>", "");
							}
							else if(comefrom.equalsIgnoreCase("pending"))
							{
								url =url.replaceAll("<fdt>", "").replaceAll("<tdt>", "").replaceAll("<stt>", "Pending");
							}
							else
							{
								url=url.replaceAll("<fdt>", "").replaceAll("<tdt>", "").replaceAll("<stt>", "");
							}
														
							
							// Any failure, including a network error, leaves res holding the
							// exception text. That later fails JSON parsing and is shown in the
							// toast at the catch below.
							res = CustomHttpClient.executeHttpGetToken(url,AppUtils.TOKEN); 
							
							System.out.println("url:"+url);
								
							System.out.println("res:"+res);
							
							res=res.toString();
							
							}
							catch (Exception e) 
							{
								e.printStackTrace();
								res = e.toString();
							}
							Bundle b = new Bundle();
							b.putString("text", res);
							message.setData(b);
							grpmessageHandler2.sendMessage(message);
						}

						// Created as a field initializer, so it is built while the Thread object
						// is constructed on the calling main thread and binds to that thread's
						// Looper. This lets handleMessage touch views safely.
						private Handler grpmessageHandler2 = new Handler() 
						{
							public void handleMessage(Message grpmsg2) 
							{

								super.handleMessage(grpmsg2);
								switch (grpmsg2.what) 
								{
									case 2:
										
										// Recomputed when the reply arrives, so the "today" match
										// uses the date at delivery, not at request time.
										String formattedDate="";
										try
										{
											Date d = new Date();
											
											SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
											
											formattedDate = sdf.format(d);
										}catch (Exception e) {
											e.printStackTrace();
										}

										progressDialogg.dismiss();

										// Cleared before parsing so a failed or rejected reply
										// leaves an empty list, which triggers the "Data not
										// available" dialog further down.
										detaillist.clear();
										
										try
										{
											JSONObject json = new JSONObject(res);

											String status = json.getString("status");
																					
											String message = json.getString("message");
											
											if(status.equalsIgnoreCase("true"))
											{
												
												  // The "data" value is read as a string and reparsed
												  // as an array, so it may arrive either as a JSON
												  // array or as a string containing one.
												  String data =  json.getString("data");
												  
												  JSONArray jsonRoot = new JSONArray(data);
													
													for(int i=0;i<jsonRoot.length();i++)	
													{
														JSONObject jobj=jsonRoot.getJSONObject(i);

														ModelServiceCallList mds = new ModelServiceCallList();

														try
														{
															// Each field follows the same rule: a value that is
															// exactly the text "null" becomes empty and anything
															// else is trimmed. A missing key throws and stores
															// "" instead, so one bad field never drops the row.
															mds.setId(jobj.getString("id").replaceAll("^null$","").trim());														
															
														} 
														catch (Exception e) 
														{
															e.printStackTrace();
															mds.setId("");
														}
														
														try
														{
															mds.setCustomercompanyname(jobj.getString("customercompanyname").replaceAll("^null$","").trim());														
															
														} 
														catch (Exception e) 
														{
															e.printStackTrace();
															mds.setCustomercompanyname("");
														}
														
														try
														{
															mds.setCustomercontact(jobj.getString("customercontact").replaceAll("^null$","").trim());														
															
														} 
														catch (Exception e) 
														{
															e.printStackTrace();
															mds.setCustomercontact("");
														}
														
														try
														{
															mds.setServicecalltype(jobj.getString("servicecalltype").replaceAll("^null$","").trim());														
															
														} 
														catch (Exception e) 
														{
															e.printStackTrace();
															mds.setServicecalltype("");
														}
														
														try
														{
															mds.setRemarkcomplain(jobj.getString("remarkcomplain").replaceAll("^null$","").trim());														
															
														} 
														catch (Exception e) 
														{
															e.printStackTrace();
															mds.setRemarkcomplain("");
														}
														
														try
														{
															mds.setAssigntostaff(jobj.getString("assigntostaff").replaceAll("^null$","").trim());														
															
														} 
														catch (Exception e) 
														{
															e.printStackTrace();
															mds.setAssigntostaff("");
														}
														
														// Kept outside its try so the "pending" check below
														// can see it; it stays "" when the key is missing.
														String status1="";
														try
														{
															status1=jobj.getString("status").replaceAll("^null$","").trim();	
															
															mds.setStatus(status1);														
															
														} 
														catch (Exception e) 
														{
															e.printStackTrace();
															mds.setStatus("");
														}
														
														try
														{
															mds.setResolutionremark(jobj.getString("resolutionremark").replaceAll("^null$","").trim());														
															
														} 
														catch (Exception e) 
														{
															e.printStackTrace();
															mds.setResolutionremark("");
														}
														
														
														try
														{
															mds.setAdminStaffName(jobj.getString("adminStaffName").replaceAll("^null$","").trim());														
															
														} 
														catch (Exception e) 
														{
															e.printStackTrace();
															mds.setAdminStaffName("");
														}
														try
														{
															mds.setResolvedate(jobj.getString("resolvedate").replaceAll("^null$","").trim());														
															
														} 
														catch (Exception e) 
														{
															e.printStackTrace();
															mds.setResolvedate("");
														}
														
														// Kept for the "today" check; a missing date stays
														// "" and so fails that check unless formattedDate is
														// also empty.
														String createdate="";
														try
														{
															createdate=jobj.getString("createdate").replaceAll("^null$","").trim();	
															
															mds.setCreatedate(createdate);														
															
														} 
														catch (Exception e) 
														{
															e.printStackTrace();
															mds.setCreatedate("");
														}
														try
														{
															mds.setUpdatedate(jobj.getString("updatedate").replaceAll("^null$","").trim());														
															
														} 
														catch (Exception e) 
														{
															e.printStackTrace();
															mds.setUpdatedate("");
														}
														
														// Narrowing is also done on the client. "pending"
														// keeps only rows whose status equals "Pending"
														// ignoring case, and "today" keeps rows whose
														// createdate contains today's yyyy-MM-dd text.
														// "monthly" and every other mode keep all rows. If
														// formattedDate is empty, contains("") is true and
														// every row passes.
														if(comefrom.equalsIgnoreCase("pending"))
														{
															if(status1.equalsIgnoreCase("Pending"))
															{
																detaillist.add(mds);
															}
														}
														else if(comefrom.equalsIgnoreCase("today"))
														{
															System.out.println("formattedDate=="+formattedDate);
															
															if(createdate.contains(formattedDate))
															{
																detaillist.add(mds);
															}
														}
														else
														{
															detaillist.add(mds);
														}
													}
													
											}
											else
											{
												
												// The server's message is shown as a toast;
												// detaillist stays empty, so the info dialog appears
												// as well.
												Toast.makeText(MyServiceCallListActivity.this,""+message,Toast.LENGTH_LONG).show();
											}
											

										} catch (Exception e)
										{
											e.printStackTrace();
											Toast.makeText(MyServiceCallListActivity.this,""+res,Toast.LENGTH_LONG).show();
										}
										
										try 
										{	
											
											// A new adapter is built over the refilled list on
											// every load, not just notified.
											adapter1 = new TansAdapter(MyServiceCallListActivity.this,detaillist);
											
											ListViewlast.setAdapter(adapter1);													
											adapter1.notifyDataSetChanged();
											// Reapplies whatever is in the search box, so a typed
											// query still holds after a reload.
											adapter1.getFilter().filter(input_search.getText().toString());
										} catch (Exception e)
										{
											e.printStackTrace();
										}

										if(detaillist.size()<=0)
										{
												AppUtils.getInfoDialog1(MyServiceCallListActivity.this, "Info", "Data not available.");
										}
									   
										break;

									default:
										break;
								}

							}
						};

				}.start();
		 }catch (Exception e) {
			 e.printStackTrace();
		}
		
	}
	
	
	
	/**
	 * Success dialog for an update; both buttons only dismiss it, and the list reload is already
	 * started by the caller.
	 */
	private void getInfoDialogsucc(String title, String message) 
	{
		final  Dialog dialog = new  Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fancyalertdialog);

		try 
		{
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
		} catch (Exception e) 
		{

		}
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		TextView title1 = (TextView) dialog.findViewById(R.id.title);
		title1.setText("" + title);
		TextView message1 = (TextView) dialog.findViewById(R.id.message);
		message1.setText("" + message);
		Button negative = (Button) dialog.findViewById(R.id.negativeBtn);
		negative.setText("Cancel");
		negative.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		
		Button positive = (Button) dialog.findViewById(R.id.positiveBtn);
		positive.setText("OK");
		positive.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	
	/**
	 * Displays translst11 and filters against translst22. Each row's edit icon opens the update
	 * dialog for that row's item.
	 */
	public class TansAdapter extends BaseAdapter 
	{

		/**
		 * translst11 is the currently shown subset and translst22 the full list. The constructor
		 * points both at the same list, and publishResults later replaces only translst11.
		 */
		private List<ModelServiceCallList> translst11;
		private List<ModelServiceCallList> translst22;

		private Context context;

		private ViewHolder holder;
		private LayoutInflater inflater;

		private Filter fRecords;

		public TansAdapter(Context context, List<ModelServiceCallList> translst11) 
		{
			this.context = context;
			this.translst11 = translst11;
			this.translst22 = translst11;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return translst11.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the model item; getView reads items straight from
			// translst11.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Created lazily and reused, so all search calls go through one filter instance.
		 */
		public Filter getFilter()
		{
			if (fRecords == null)
				fRecords = new RecordFilter();

			return fRecords;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Standard view recycling: a new row is inflated only when none is offered, and its
			// holder is stored in the tag for later reuse. The shared holder field is reassigned
			// on every call.
			if(convertView == null) 
			{
				convertView = inflater.inflate(R.layout.myservicelistrow, parent,false);

				holder = new ViewHolder();

				holder.txtstr1 = ((TextView) convertView.findViewById(R.id.txtstr1));
				holder.txtstr2 = ((TextView) convertView.findViewById(R.id.txtstr2));
				holder.txtstr3 = ((TextView) convertView.findViewById(R.id.txtstr3));
				holder.txtstr4 = ((TextView) convertView.findViewById(R.id.txtstr4));
				holder.txtstr5 = ((TextView) convertView.findViewById(R.id.txtstr5));
				holder.txtstr6 = ((TextView) convertView.findViewById(R.id.txtstr6));
				holder.txtstr7 = ((TextView) convertView.findViewById(R.id.txtstr7));
				holder.txtstr8 = ((TextView) convertView.findViewById(R.id.txtstr8));
				
				holder.imgupdate = ((ImageView) convertView.findViewById(R.id.imgupdate));		
				
				convertView.setTag(holder);

			} else 
			{
				holder = (ViewHolder) convertView.getTag();
			}

			final ModelServiceCallList mds1 = translst11.get(position);
			
			holder.txtstr1.setText("Customer Name : "+mds1.getCustomercompanyname());
			holder.txtstr2.setText("Contact No : "+mds1.getCustomercontact());
			
			// Trimmed once and used both for the label and for the "Completed" check that hides
			// the edit icon.
			String status=mds1.getStatus().trim();
			
			holder.txtstr3.setText("Status : "+status);
			
			holder.txtstr4.setText("Call Type : "+mds1.getServicecalltype());
			holder.txtstr5.setText("Created Date : "+mds1.getCreatedate());
			
			holder.txtstr6.setText("Updated Date : "+mds1.getUpdatedate()+"\nResolve Date : "+mds1.getResolvedate());
			
			holder.txtstr7.setText("Complaint Remark : "+mds1.getRemarkcomplain());
			holder.txtstr8.setText("Resolution Remark : "+mds1.getResolutionremark());

			if(status.equalsIgnoreCase("Completed"))
			{
				holder.imgupdate.setVisibility(View.GONE);
			}
			else
			{
				holder.imgupdate.setVisibility(View.VISIBLE);
			}
			
			// Rebound on every getView, so a recycled row always opens the dialog for the item now
			// at that position.
			holder.imgupdate.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					try
					{
						final String id=mds1.getId();	
						
						final String  customercompanyname="" + mds1.getCustomercompanyname();
						
						final String customercontact=""+mds1.getCustomercontact();
						
						final String status=""+mds1.getStatus();
						final String servicecalltype=""+mds1.getServicecalltype();
						
						String customercompanyname2="Customer Name : "+mds1.getCustomercompanyname();
						String customercontact2="Contact No : "+mds1.getCustomercontact();
						String servicecalltype2="Call Type : "+mds1.getServicecalltype();
						String createdate2="Created Date : "+mds1.getCreatedate();
						
						String remarkcomplain = ""+mds1.getRemarkcomplain();
						String resolutionremark = ""+mds1.getResolutionremark();
						
						final  Dialog dialog = new  Dialog(MyServiceCallListActivity.this);

						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_updateservicecall);
						try 
						{
							dialog.getWindow().setBackgroundDrawable(
									new ColorDrawable(android.graphics.Color.TRANSPARENT));
						}
						catch (Exception e) 
						{

						}
						dialog.setCancelable(false);
						dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						
						final TextView txt_1 = (TextView) dialog.findViewById(R.id.txt_1);
						final TextView txt_2 = (TextView) dialog.findViewById(R.id.txt_2);
						final TextView txt_4 = (TextView) dialog.findViewById(R.id.txt_4);
						final TextView txt_5 = (TextView) dialog.findViewById(R.id.txt_5);
						

						final EditText input_remark1 = (EditText) dialog.findViewById(R.id.input_remark1);
						final EditText input_remark2 = (EditText) dialog.findViewById(R.id.input_remark2);
						
						final RadioButton radioButtonServer1 = (RadioButton) dialog.findViewById(R.id.radioButtonServer1);
						final RadioButton radioButtonServer2 = (RadioButton) dialog.findViewById(R.id.radioButtonServer2);
						
						// Starts the radios at the item's current state: the second button means
						// Completed and the first means any other status.
						if(status.equalsIgnoreCase("Completed"))
						{
							radioButtonServer2.setChecked(true);
						}
						else
						{
							radioButtonServer1.setChecked(true);
						}

						txt_1.setText(""+customercompanyname2);
						txt_2.setText(""+customercontact2);
						txt_4.setText(""+servicecalltype2);
						txt_5.setText(""+createdate2);
						
						input_remark1.setText(""+remarkcomplain);
						input_remark2.setText(""+resolutionremark);
						
						Button btnupdatecall = (Button) dialog.findViewById(R.id.btnupdatecall);
						btnupdatecall.setOnClickListener(new View.OnClickListener() 
						{
							@Override
							public void onClick(View v) 
							{
								String remarkcomplain=input_remark1.getText().toString().trim();
								String resolutionremark=input_remark2.getText().toString().trim();
								
								// Empty remarks are sent as "NA" rather than as empty strings.
								if(remarkcomplain.length()<=0)
								{
									remarkcomplain="NA";
								}
								
								if(resolutionremark.length()<=0)
								{
									resolutionremark="NA";
								}
								// Only two outcomes are sent: "Completed" when the second radio is
								// checked, otherwise "Pending".
								String status2="Pending";
	
								if(radioButtonServer2.isChecked()==true)
								{
									status2="Completed";
								}

								// The body repeats the customer name, contact and call type
								// captured when the dialog opened, plus the edited remarks and the
								// chosen status. The id goes in the URL instead.
								JSONObject jsonObject = new JSONObject();

								try
								{
									jsonObject.put("customercompanyname", customercompanyname);
									jsonObject.put("customercontact", customercontact);
									jsonObject.put("servicecalltype", servicecalltype);
									jsonObject.put("remarkcomplain", remarkcomplain);
									jsonObject.put("status", status2);
									jsonObject.put("resolutionremark", resolutionremark);
								
								}catch (Exception e) {
									e.printStackTrace();
								}
								final String json = jsonObject.toString();

								System.out.println(""+json);

								// The edit dialog is closed before the request starts; the
								// progress dialog below takes its place.
								dialog.dismiss();

								try
								{

								// This progress dialog shadows the edit dialog's name, so the
								// dismiss call in the handler closes the progress dialog.
								final ProgressDialog dialog = ProgressDialog.show(MyServiceCallListActivity.this, "Sending Request!!!", "Please Wait...");
								new Thread() 
								 	{
										 String res = "";
										 public void run() 
										 {
											 Message message = Message.obtain();
											 message.what = 2;

											 try
											 {
												 
												// The call id from the row is appended directly to
												// the update endpoint.
												final String	url = AppUtils.UPDATESERVICECALL_URL+id;
	
												res = CustomHttpClient.executeHttpPutToken(url, json,AppUtils.TOKEN);
											 

												Bundle b = new Bundle();
												b.putString("text", res);
												message.setData(b);
	
											 }
											 catch (Exception e) 
											 {

												// On failure res stays as the empty string it
												// started with. Parsing that fails in the handler,
												// which then shows an info dialog with empty text.
												Bundle b = new Bundle();
												b.putString("text", res);
												message.setData(b);

												e.printStackTrace();
													
											 }
											 
											grpmessageHandler2.sendMessage(message);
										 }

										private Handler grpmessageHandler2 = new Handler() 
										{
											@Override
											public void handleMessage(Message grpmsg2)
											{

												super.handleMessage(grpmsg2);
												switch (grpmsg2.what)
												{
												case 2:

												// As with the load handler, this Handler is built on
												// the main thread during thread construction, so
												// dismissing dialogs and showing new ones here is
												// done on the UI thread.
												dialog.dismiss();

												System.out.println("res==" + res);
												
												try
												{
													// A "true" status shows the success dialog with the
													// server message. Any other status shows it in an
													// info dialog, and an unparsable reply shows the raw
													// text.
													JSONObject json = new JSONObject(res);
													
													String status = json.getString("status");
													String message1 = json.getString("message");
													
													if(status.trim().equalsIgnoreCase("true"))
													{
														getInfoDialogsucc("Update Service Call", message1);
													}
													else
													{
														AppUtils.getInfoDialog1(MyServiceCallListActivity.this, "Info", message1);
													}
												}
												catch (Exception e)
												{
													AppUtils.getInfoDialog1(MyServiceCallListActivity.this, "Info", res);
												}

												try
												{
													// Reloads the list whatever the outcome, using the
													// original mode, so the row reflects the server
													// state; the new load opens its own progress dialog.
													doRequestGetServiceCallList(receivedString);
													
												}
												catch (Exception e) 
												{
													e.printStackTrace();
												}

												break;

												default:

												break;
												}
												
											}
										};

								}.start();

							 }
							 catch (Exception e) 
							 {
								AppUtils.getInfoDialog1(MyServiceCallListActivity.this, "Info", e.getMessage());
							 }

							}
						});
						
						// Closes the edit dialog without sending anything.
						ImageView linlay_backoperator2 = (ImageView) dialog.findViewById(R.id.linlay_backoperator2);
						linlay_backoperator2.setOnClickListener(new View.OnClickListener() 
						{
							@Override
							public void onClick(View v)
							{
								dialog.dismiss();
							}
						});
						
						dialog.show();
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				
				}
			});

			return convertView;
		}

		public class ViewHolder
		{
			public TextView txtstr1;
			public TextView txtstr2;
			public TextView txtstr3;
			public TextView txtstr4;
			public TextView txtstr5;
			public TextView txtstr6;
			public TextView txtstr7;
			public TextView txtstr8;
			
			
			public ImageView imgupdate;
		}

		/** Filter Class **/
		private class RecordFilter extends Filter
		{

			@Override
			protected FilterResults performFiltering(CharSequence constraint) 
			{
				FilterResults results = new FilterResults();

				// The non-empty check is a String comparison. An empty Editable from the search
				// box does not equal "", but every field contains the empty string, so all items
				// still match in the loop.
				if (constraint != null && !constraint.equals("")) {
					List<ModelServiceCallList> filteredItems = new ArrayList<ModelServiceCallList>();
					// Matching always runs over the full list, never over the current subset, so
					// shortening the query brings back rows.
					for (ModelServiceCallList item : translst22)
					{	

						// The match ignores case and looks for a substring in nine fields in turn.
						// The else-if chain adds each item at most once, even if several fields
						// match. For example, "pend" matches any row whose status is "Pending".
						if (item.getCustomercompanyname().toUpperCase().contains(constraint.toString().toUpperCase())) 
			        	{
							filteredItems.add(item);
						}
						
						else if (item.getServicecalltype().toUpperCase().contains(constraint.toString().toUpperCase()))
						{
							filteredItems.add(item);
						}
						
						else if (item.getStatus().toUpperCase().contains(constraint.toString().toUpperCase()))
						{
							filteredItems.add(item);
						}
						else if (item.getCustomercontact().toUpperCase().contains(constraint.toString().toUpperCase()))
						{
							filteredItems.add(item);
						}
						
						else if (item.getAdminStaffName().toUpperCase().contains(constraint.toString().toUpperCase()))
						{
							filteredItems.add(item);
						}
						else if (item.getRemarkcomplain().toUpperCase().contains(constraint.toString().toUpperCase()))
						{
							filteredItems.add(item);
						}
						else if (item.getResolutionremark().toUpperCase().contains(constraint.toString().toUpperCase()))
						{
							filteredItems.add(item);
						}
						else if (item.getCreatedate().toUpperCase().contains(constraint.toString().toUpperCase()))
						{
							filteredItems.add(item);
						}
						else if (item.getUpdatedate().toUpperCase().contains(constraint.toString().toUpperCase()))
						{
							filteredItems.add(item);
						}
						
						
					}
					results.values = filteredItems;
					results.count = filteredItems.size();
				} else
				{
					// No query means the full list itself is shown, not a copy.
					results.values = translst22; 
					results.count = translst22.size();
				}

				return results;

			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results)
			{
				// Both branches do the same thing: the result, even an empty one, replaces the
				// shown list and the view is refreshed.
				if (results.count == 0) 
				{
					translst11 = (List<ModelServiceCallList>) results.values;
					notifyDataSetChanged();

				} else 
				{
					translst11 = (List<ModelServiceCallList>) results.values;
					notifyDataSetChanged();
				}

			}

		}

	}
	
	
	@Override
	protected void onDestroy() {
		// Dismisses the last progress dialog so its window is not left attached after the activity
		// is destroyed.
		if (progressDialogg != null) {
			progressDialogg.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() 
	{
		// After the default back handling finishes this screen, the home screen is started
		// explicitly.
		super.onBackPressed();
		
		finish();
		
		 Intent i=new Intent(MyServiceCallListActivity.this,HomeScreenActivity.class);
	     startActivity(i);
	}
}
