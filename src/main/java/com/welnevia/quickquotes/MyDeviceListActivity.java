/*
 * Lists the user's tracking devices grouped by tracker, with a count per group, and lets the user
 * drill into one group's IMEI numbers and open a single device. onCreate loads the saved
 * credentials into AppUtils statics, wires the search box and calls doRequestGetDeviceCounts. That
 * method fetches with the token on a background thread and passes the raw response to a Handler,
 * which parses the JSON into detaillist and binds it through TansAdapter. Tapping a group opens a
 * full-screen dialog of its IMEIs through imeiAdapter, and tapping an IMEI finishes this screen
 * and opens the device screen. Both adapters filter case-insensitively by substring.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnevia.quickquotes.model.ModelDeviceCount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyDeviceListActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stockin);
		
		ImageView imageback=(ImageView)findViewById(R.id.imageback);
		ListViewlast=(ListView) findViewById(R.id.ListViewlast);
		
		TextView txtmenutitle=(TextView)findViewById(R.id.txtmenutitle);
		txtmenutitle.setText("My Device");
		
		EditText inputSearch=(EditText)findViewById(R.id.input_search);
		
		// run() reads AppUtils.TOKEN, so the token has to be copied here before
		// doRequestGetDeviceCounts is called; a missing key yields an empty string.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.USER_NAME=prefs.getString("username", "");
		AppUtils.PIN=prefs.getString("pin", "");
		AppUtils.TOKEN=prefs.getString("tokenpref", "");
		
		inputSearch.addTextChangedListener(new TextWatcher()
		{
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3)
			{
				// adapter1 stays null until the first response is handled, so typing earlier
				// throws and is ignored here; the current search text is applied again once the
				// list is built.
				try
				{
					adapter1.getFilter().filter(cs);
				}
				catch(Exception e){}
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) 
			{
			}	

			public void afterTextChanged(Editable arg0){}
		});
		
		try
		{
			doRequestGetDeviceCounts();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		imageback.setOnClickListener(new View.OnClickListener() 
		{
            public void onClick(View arg0) 
            {
           	    // Finishing first takes this screen off the back stack, so going back from the
           	    // home screen does not return here.
           	    finish();
				Intent intent = new Intent(MyDeviceListActivity.this, HomeScreenActivity.class);
				startActivity(intent);
            }
        });
	}	
	 
	private ListView ListViewlast;
	/**
	 * A new adapter replaces this on every handled response; until then it is null.
	 */
	private TansAdapter adapter1;
	/**
	 * Shared between the handler, which clears and refills it on the UI thread, and TansAdapter,
	 * which keeps this same reference as its full, unfiltered list.
	 */
	private List<ModelDeviceCount> detaillist = new ArrayList<ModelDeviceCount>();
	private ProgressDialog progressDialogg;
	/**
	 * Shows a non-cancelable progress dialog, then runs the GET on a new thread whose Handler
	 * parses and binds the result; the dialog closes only when the handler receives the message.
	 */
	private void doRequestGetDeviceCounts()
	{
		progressDialogg = new ProgressDialog(this);
		progressDialogg.setTitle("Sending Request!!!");
		progressDialogg.setMessage("Please wait.....");
		progressDialogg.setCancelable(false);
		progressDialogg.show();
		
		try
		{
			Thread grptd = new Thread()
			{
				// Written by the worker thread before sendMessage and read only by the handler
				// after delivery, so the message hand-off orders the two accesses.
				String res ="";

				// created while the thread object is built on the UI thread, so results are handled there
				private Handler grpmessageHandler2 = new Handler()
				{
					@Override
					public void handleMessage(Message grpmsg2)
					{
						super.handleMessage(grpmsg2);
						// 2 is the only what value run() sends.
						if(grpmsg2.what==2)
						{
							progressDialogg.dismiss(); 
							// Clearing before parsing means a failed or unsuccessful response
							// leaves an empty list instead of stale rows.
							detaillist.clear();
						
							try
							{
								// Expects status, message and data keys; a missing key or bad JSON
								// jumps to the outer catch, which shows the raw response text.
								JSONObject jobj =new JSONObject(res);
								String _status=jobj.getString("status");	
								String _msg=jobj.getString("message");	
							
								if(_status.equalsIgnoreCase("true"))
								{
									String data=jobj.getString("data");	
									
									// data is read as a string and parsed again, so it works
									// whether the server sends an array or a string that holds
									// one.
									JSONArray grpjarray=new JSONArray(data);
									for(int i=0;i<grpjarray.length();i++)
									{
										JSONObject jobjj = grpjarray.getJSONObject(i);
										
										ModelDeviceCount md=new ModelDeviceCount();
										
										try
										{
											// The anchored pattern removes only a value that is
											// exactly the text "null", which is what a JSON null
											// gives through getString; "null" becomes "" while "
											// T1 " becomes "T1". Each field has its own try, so
											// one bad field leaves "" without dropping the record.
											md.setGpsManufacturer(jobjj.getString("gpsManufacturer").replaceAll("^null$", "").trim());
										}
										catch (Exception e)
										{
											e.printStackTrace();
											md.setGpsManufacturer("");
										}
										
										try
										{
											md.setGpsTracker(jobjj.getString("gpsTracker").replaceAll("^null$", "").trim());
										}
										catch (Exception e)
										{
											e.printStackTrace();
											md.setGpsTracker("");
										}
										
										try
										{
											md.setCount(jobjj.getString("count").replaceAll("^null$", "").trim());
										}
										catch (Exception e)
										{
											e.printStackTrace();
											md.setCount("");
										}
										
										// imeinumber holds an array of objects, each with its own
										// imeinumber key. On failure the list keeps whatever was
										// added before the error: if the second of three entries
										// lacks the key, only the first is kept.
										List<String> listimeinumber=new ArrayList<String>();
										try
										{
											String _imeinumberarray=jobjj.getString("imeinumber");
											JSONArray array=new JSONArray(_imeinumberarray);
											for(int k=0;k<array.length();k++)
											{
												JSONObject jobjjslave = array.getJSONObject(k);
												
												listimeinumber.add(jobjjslave.getString("imeinumber"));
											}
											md.setImeinumber(listimeinumber);
										}
										catch (Exception e)
										{
											e.printStackTrace();
											md.setImeinumber(listimeinumber);
										}
										
										detaillist.add(md);
									}
								}
								else
								{
									// When status is not "true", the server's message is shown and
									// the list stays empty.
									Toast.makeText(MyDeviceListActivity.this, ""+_msg, Toast.LENGTH_LONG).show();;
								}
							}
							catch(Exception e)
							{
								e.printStackTrace();
								// res may hold exception text from the worker thread, so failures
								// in the request also end up in this toast.
								Toast.makeText(MyDeviceListActivity.this, ""+res, Toast.LENGTH_LONG).show();
							}
							
							try
			    			{
								// Reapplying the search box text keeps an active filter in place
								// after the data is reloaded.
								adapter1 = new TansAdapter(MyDeviceListActivity.this, detaillist);
								ListViewlast.setAdapter(adapter1);
								adapter1.notifyDataSetChanged();
								adapter1.getFilter().filter(((EditText) findViewById(R.id.input_search)).getText().toString());
			    			}
			    			catch (Exception e)
			    			{
			    				e.printStackTrace();
			    			}
						}
					}//handler
				};

				public void run()
				{
					Message grpmsg2 =Message.obtain();
					grpmsg2.what=2;
					try
					{
						String urlPath = AppUtils.DEVICECOUNT_URL;
						try
						{
							// On failure res becomes the exception text, so the handler's parse
							// fails and that text is shown.
							res = CustomHttpClient.executeHttpGetToken(urlPath,AppUtils.TOKEN);
						}
						catch(Exception e)
						{
							e.printStackTrace();
							res = e.toString();
						}	
						System.out.println("url:"+urlPath);
						System.out.println("res:"+res);
						res=res.toString(); 
						Bundle bd = new Bundle();
						bd.putString("text", res);
						grpmsg2.setData(bd);
					 }
					 catch(Exception e)
					 {
						Bundle bd = new Bundle();
						bd.putString("text",res);
						grpmsg2.setData(bd);
						e.printStackTrace();
					 }
					 // Sent on every path, so the progress dialog is always dismissed, even after
					 // an error.
					 grpmessageHandler2.sendMessage(grpmsg2);
				 }};
				 grptd.start();
			 }
			 catch(Exception grpex){
				 grpex.printStackTrace();
			 }
		}
		
		@Override
		protected void onDestroy() {
			// Dismisses the progress dialog if the screen is destroyed while the request is still
			// running.
			if (progressDialogg != null) {
				progressDialogg.dismiss();
			}
			super.onDestroy();
		}

		@Override
		public void onBackPressed()
		{
			// super.onBackPressed already finishes the activity; a new home screen is then
			// started, matching the back icon.
			super.onBackPressed();
			finish();
	        Intent intent = new Intent(MyDeviceListActivity.this, HomeScreenActivity.class);
	        startActivity(intent); 
		}
		
		/**
		 * translst22 is the full source and translst11 the list being shown; both start as the
		 * same reference, and the filter swaps only translst11.
		 */
		public class TansAdapter extends BaseAdapter 
		{
			private Context context;
			private LayoutInflater inflater;
			private List<ModelDeviceCount> translst11;
			private List<ModelDeviceCount> translst22;
			private Filter fRecords;
			
			public TansAdapter(Context context,List<ModelDeviceCount> translst) 
			{ 
				this.context = context; 
				translst11=translst;
				translst22=translst;
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			
			public int getCount() 
			{  
				return translst11.size(); 
			}
			 
			/**
			 * Returns the position rather than the model; rows read from translst11 directly.
			 */
			public Object getItem(int position) 
			{  
				return position; 
			}
			 
			public long getItemId(int position) 
			{  
				return position; 
			}
			
			/**
			 * Created lazily and reused, so repeated filter calls share one Filter instance.
			 */
			public Filter getFilter()
			{
				if (fRecords == null) 
					fRecords = new RecordFilter();
				return fRecords;
			}
			 
			/**
			 * Reuses recycled rows through the ViewHolder tag. The click listener is set again on
			 * each bind, so a recycled row always opens the item it currently shows.
			 */
			public View getView(int position, View convertView, ViewGroup parent) 
			{
				final ViewHolder holder;
				if(convertView==null)
				{
					convertView = inflater.inflate(R.layout.devcountrow, parent, false);
					holder = new ViewHolder();
					holder.toolbar=(LinearLayout)convertView.findViewById(R.id.toolbar);
					holder.txtstr1=(TextView)convertView.findViewById(R.id.txtstr1);
					holder.txtstr2=(TextView)convertView.findViewById(R.id.txtstr2);
					holder.txtstr3=(TextView)convertView.findViewById(R.id.txtstr3);
					convertView.setTag(holder);
				}
				else
				{
					holder=(ViewHolder)convertView.getTag();
				}
				 
				final ModelDeviceCount mds1=translst11.get(position);
				
				holder.txtstr1.setVisibility(View.GONE);
			
				holder.txtstr2.setText("GPS Tracker : "+mds1.getGpsTracker());
				holder.txtstr3.setText("Count : "+mds1.getCount());
						
				holder.toolbar.setOnClickListener(new View.OnClickListener() 
				{
				   @Override
				   public void onClick(View v)
				   {
					   String str1="GPS Tracker : "+mds1.getGpsTracker();
					   String str2="Count : "+mds1.getCount();
					   String viewDialog11 =str1+"\n"+str2;
					   
					   // The dialog opens only when the group has at least one IMEI; tapping an
					   // empty group does nothing.
					   final List<String> translst=mds1.getImeinumber();
					   System.out.println(translst.size()+"=="+translst.toString());
					   
					   if(translst.size()>0)
					   {
					   try
					   {
						    final Dialog viewDialog1123 = new Dialog(MyDeviceListActivity.this);
						    // The window is dimmed behind, shown without a title, stretched to
						    // full screen after setContentView and given a transparent background,
						    // so the layout's own styling is what the user sees.
						    viewDialog1123.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						    viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
						    
						    LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						    final View viewDialog123=inflater.inflate(R.layout.devcountimeiclickdialog, null);
						    viewDialog1123.setContentView(viewDialog123);
						    viewDialog1123.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						    try
						    {
						    	 viewDialog1123.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						    }
						    catch (Exception e)
						    {
						    }
						    
						    viewDialog1123.setCancelable(true);
						    viewDialog1123.show();
						    
						   final ImageView imagebackyy=(ImageView)viewDialog123.findViewById(R.id.imagebackyy);
						   final TextView txttitle1=(TextView)viewDialog123.findViewById(R.id.txttitle1);
						   final ListView ListViewimei = (ListView)viewDialog123.findViewById(R.id.ListViewimei);						      
						   final EditText inputSearch1 = (EditText)viewDialog123.findViewById(R.id.input_search1);  
						   
						   txttitle1.setText(viewDialog11);
							
							// Each dialog gets its own adapter over this group's list, with its
							// own search box wired to that adapter's filter.
							final imeiAdapter adapterChild=new imeiAdapter(MyDeviceListActivity.this, translst);
							ListViewimei.setAdapter(adapterChild);
			            	adapterChild.notifyDataSetChanged();
			            	
			            	inputSearch1.addTextChangedListener(new TextWatcher() 
			            	{
						    	public void onTextChanged(CharSequence cs,int arg1, int arg2, int arg3) 
						    	{
						    		try
						    		{
						    			adapterChild.getFilter().filter(cs);
						    		}
						    		catch(Exception e){}
						    	}

						    	@Override public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3){}

						    	@Override public void afterTextChanged(Editable arg0){}
						    });
			            	
						    imagebackyy.setOnClickListener(new View.OnClickListener() 
							{
					            public void onClick(View arg0) 
					            {
					            	  // Only the back icon or cancel closes the dialog; the
					            	  // activity stays as it is.
					            	  viewDialog1123.dismiss();
					            }
					        });
					   }
					   catch (Exception e)
					   {
						   e.printStackTrace();
					   }
					  }
				  }
				});
				 
				return convertView;
			}
			 
			public class ViewHolder 
			{
				public TextView txtstr1,txtstr2,txtstr3;
				public LinearLayout toolbar;
			}
			
			private class RecordFilter extends Filter
			{
				/**
				 * Runs on the Filter's worker thread and reads only translst22, which is not
				 * changed here. A null or empty query restores the full list; otherwise "ab"
				 * matches tracker "Tab-2" because both sides are uppercased ("AB" is in "TAB-2").
				 */
				protected FilterResults performFiltering(CharSequence constraint)
				{
					FilterResults results = new FilterResults();
					if (constraint != null && ! constraint.equals(""))
					{
						final List<ModelDeviceCount> list = translst22;
						List<ModelDeviceCount> founded = new ArrayList<ModelDeviceCount>();
						for (ModelDeviceCount pp : list)
						{
							// Tracker values set by the parser are never null, since failures
							// store "".
							if (pp.getGpsTracker().toUpperCase().contains(constraint.toString().toUpperCase()))
							{
								founded.add(pp);
							}
						}
						results.values = founded;
						results.count=founded.size();
					   }
					else
					{
						results.values = translst22;
						results.count=translst22.size();
					}
					return results;
				}
				/**
				 * Runs on the UI thread; both branches swap in the result list, so an empty match
				 * shows an empty list.
				 */
				protected void publishResults(CharSequence constraint, FilterResults results)
				{
					if (results.count == 0)
					{
						translst11 = (List<ModelDeviceCount>) results.values;
						notifyDataSetChanged();
					}
					else
					{
						translst11 = (List<ModelDeviceCount>) results.values;
						notifyDataSetChanged();
					}
				}
			}
		}
		
		/**
		 * Mirrors TansAdapter over plain IMEI strings, with translst22 as the full list and
		 * translst11 as the one shown.
		 */
		public class imeiAdapter extends BaseAdapter 
		{
			private Context context;
			private LayoutInflater inflater;
			private List<String> translst11;
			private List<String> translst22;
			private Filter fRecords;
			
			public imeiAdapter(Context context,List<String> translst) 
			{ 
				this.context = context; 
				translst11=translst;
				translst22=translst;
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			
			public int getCount() 
			{  
				return translst11.size(); 
			}
			 
			public Object getItem(int position) 
			{  
				return position; 
			}
			 
			public long getItemId(int position) 
			{  
				return position; 
			}
			
			public Filter getFilter()
			{
				if (fRecords == null) 
					fRecords = new RecordFilter();
				return fRecords;
			}
			 
			public View getView(final int position, View convertView, ViewGroup parent) 
			{
				final ViewHolder holder;
				if(convertView==null)
				{
					convertView = inflater.inflate(R.layout.devcountimeirow, parent, false);
					holder = new ViewHolder();
					holder.toolbar=(LinearLayout)convertView.findViewById(R.id.toolbar);
					holder.txtstr0=(TextView)convertView.findViewById(R.id.txtstr0);
					holder.txtstr1=(TextView)convertView.findViewById(R.id.txtstr1);
					convertView.setTag(holder);
				}
				else
				{
					holder=(ViewHolder)convertView.getTag();
				}
				 
				final String imeiid=translst11.get(position);
				
				// Numbering follows the position in the filtered list, so it starts again at 1
				// after each search.
				holder.txtstr0.setText(""+(position+1));
				holder.txtstr1.setText(imeiid);
						
				holder.toolbar.setOnClickListener(new View.OnClickListener() {
				   @Override
				   public void onClick(View v)
				   {
					   // Reads the current list at click time, using the position captured when
					   // the row was bound.
					   String _imeinumber=translst11.get(position);
					   
					   // Finishing first takes this screen off the back stack before the device
					   // screen starts.
					   finish();
          			   Intent intent = new Intent(MyDeviceListActivity.this, ActivityDevicebyIMEIandHistory.class);
          			   // The device screen receives the chosen IMEI under the key "comefromimei".
          			   intent.putExtra("comefromimei", _imeinumber);
          			   startActivity(intent);
				   }});
				 
				return convertView;
			}
			 
			public class ViewHolder 
			{
				public TextView txtstr0,txtstr1;
				public LinearLayout toolbar;
			}
			
			private class RecordFilter extends Filter
			{
				/**
				 * Same rule as the group filter, applied to the raw IMEI text: "12" matches
				 * "8812345", and an empty query brings back every IMEI.
				 */
				protected FilterResults performFiltering(CharSequence constraint)
				{
					FilterResults results = new FilterResults();
					if (constraint != null && ! constraint.equals(""))
					{
						final List<String> list = translst22;
						List<String> founded = new ArrayList<String>();
						for (String pp : list)
						{
							if (pp.toUpperCase().contains(constraint.toString().toUpperCase()))
							{
								founded.add(pp);
							}
						}
						results.values = founded;
						results.count=founded.size();
					   }
					else
					{
						results.values = translst22;
						results.count=translst22.size();
					}
					return results;
				}
				/**
				 * Both branches do the same thing: swap in the result and redraw.
				 */
				protected void publishResults(CharSequence constraint, FilterResults results)
				{
					if (results.count == 0)
					{
						translst11 = (List<String>) results.values;
						notifyDataSetChanged();
					}
					else
					{
						translst11 = (List<String>) results.values;
						notifyDataSetChanged();
					}
				}
			}
		}
}
