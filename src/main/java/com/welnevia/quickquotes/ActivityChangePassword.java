/*
 * Lets a signed-in user change their password. It loads the stored user name, pin and token from
 * the default shared preferences into AppUtils statics, checks the three fields in order, and
 * fills the placeholders in the change-password URL template. It sends the request with the token
 * on a background thread, and the UI thread parses the JSON reply's status and message. On success
 * a dialog that cannot be cancelled clears the stored pin and opens MainActivity. Back navigation
 * goes to HomeScreenActivity.
 */
package com.welnevia.quickquotes;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ActivityChangePassword extends Activity {

	private ImageView linlay_backoperator;
	private EditText input_currentpwd, input_newpwd, input_confirmpwd;
	private Button btnrecharge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);

		linlay_backoperator = (ImageView) findViewById(R.id.linlay_backoperator);
		input_currentpwd = (EditText) findViewById(R.id.input_currentpwd);
		input_newpwd = (EditText) findViewById(R.id.input_newpwd);
		input_confirmpwd = (EditText) findViewById(R.id.input_confirmpwd);
		btnrecharge = (Button) findViewById(R.id.btnrecharge);

		// Refreshes the shared AppUtils values on each create, so the old-password check and the
		// request token use what is stored. Missing keys become empty strings.
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(ActivityChangePassword.this);
		AppUtils.USER_NAME = pref.getString("username", "");
		AppUtils.PIN = pref.getString("pin", "");
		AppUtils.TOKEN = pref.getString("tokenpref", "");

		btnrecharge.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String curpwd = input_currentpwd.getText().toString().trim();
				String npwd = input_newpwd.getText().toString().trim();
				String cnpwd = input_confirmpwd.getText().toString().trim();

				// Checks run in a fixed order and only the first failure is shown; an empty
				// current field reports that and nothing else. Inputs are trimmed first, so a
				// field of only spaces counts as empty.
				if (curpwd.length() <= 0) {
					Toast.makeText(ActivityChangePassword.this,
							"Please enter Old Password.", Toast.LENGTH_LONG)
							.show();
				} else if (!curpwd.equals(AppUtils.PIN)) {
					// The current password is compared with the stored pin on the device, so a
					// mismatch never sends a request.
					Toast.makeText(ActivityChangePassword.this,
							"Old Password does not match.", Toast.LENGTH_LONG)
							.show();
				} else if (npwd.length() <= 0) {
					Toast.makeText(ActivityChangePassword.this,
							"Please enter New Password.", Toast.LENGTH_LONG)
							.show();
				} else if (cnpwd.length() <= 0) {
					Toast.makeText(ActivityChangePassword.this,
							"Please enter Confirm New Password.",
							Toast.LENGTH_LONG).show();
				} else if (!cnpwd.equals(npwd)) {
					Toast.makeText(
							ActivityChangePassword.this,
							"New Password does not match with Confirm New Password.",
							Toast.LENGTH_LONG).show();
				} else {
					String surl = AppUtils.CHANGEPASSWORD_URL;

					// Each placeholder gets a URL-encoded value: both <cpwd> and <npwd> receive
					// the new password, and <opwd> receives the current one. Encoding keeps
					// characters such as & or spaces from breaking the query string.
					String fnlurl = surl.replaceAll("<cpwd>",
							URLEncoder.encode(npwd)).replaceAll("<opwd>",
							URLEncoder.encode(curpwd)).replaceAll("<npwd>",
							URLEncoder.encode(npwd));

					try {

						// Shown before the thread starts and dismissed only in the handler, once a
						// reply or a failed attempt has been reported.
						final ProgressDialog progressDialog88 = ProgressDialog
								.show(ActivityChangePassword.this,
										"Sending Request!!!", "Please Wait...");

						// Sends the request off the UI thread and hands the result back to the handler
						Thread thread = new Thread() {

							// Holds the raw reply. It stays empty if the request throws, and the
							// handler then sees an empty string.
							String res = "";

							@Override
							public void run() {

								// The what code is set before the request, so the handler gets
								// code 2 whether the call succeeded or threw.
								Message grpmsg2 = Message.obtain();
								grpmsg2.what = 2;
								try {

									res = CustomHttpClient
											.executeHttpGetToken(fnlurl,
													AppUtils.TOKEN);
									Bundle b2 = new Bundle();
									b2.putString("text", res);

									grpmsg2.setData(b2);

								} catch (Exception e) {
									Bundle b2 = new Bundle();
									b2.putString("text", res);

									grpmsg2.setData(b2);
									e.printStackTrace();
								}

								grpmessageHandler2.sendMessage(grpmsg2);
							}

							// This field is set up when the Thread object is built inside onClick
							// on the UI thread. The Handler is therefore tied to the main looper,
							// so handleMessage can touch dialogs and views.
							private Handler grpmessageHandler2 = new Handler() {

								@Override
								public void handleMessage(Message grpmsg2) {

									super.handleMessage(grpmsg2);

									if (grpmsg2.what == 2) {

										progressDialog88.dismiss();

										try {

											JSONObject jobj = new JSONObject(
													res);

											String status = jobj
													.getString("status");

											String message = jobj
													.getString("message");

											// The status is trimmed and compared ignoring case, so
											// "TRUE" or " true " count as success. Any other value
											// shows the server message in a plain info dialog.
											if (status.trim().equalsIgnoreCase(
													"true")) {

												getInfoDialogsucc(
														"Change Password",
														"" + message
																+ "\nPlease Login again with New Password.");

											} else {

												AppUtils.getInfoDialog1(
														ActivityChangePassword.this,
														"Change Password",
														message);

											}

										} catch (Exception e) {

											// Reached when the reply is not JSON or lacks status
											// or message, including the empty reply left by a
											// failed request. The raw text is shown instead.
											AppUtils.getInfoDialog1(
													ActivityChangePassword.this,
													"Change Password",
													"" + res);

										}
									}
								}
							};
						};
						thread.start();

					} catch (Exception e) {
						// Only catches failures in showing the progress dialog or starting the
						// thread; errors from the network call are handled inside run.
						AppUtils.getInfoDialog1(ActivityChangePassword.this,
								"Change Password", e.getMessage());
					}

				}
			}
		});

		linlay_backoperator.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Finishes this screen before opening HomeScreenActivity, so it does not stay on
				// the back stack. onBackPressed does the same.
				ActivityChangePassword.this.finish();
				Intent op = new Intent(ActivityChangePassword.this,
						HomeScreenActivity.class);
				ActivityChangePassword.this.startActivity(op);
			}
		});

	}

	/**
	 * Builds the success dialog with the negative button hidden and cancelling turned off, so
	 * Re-Login is the only way out.
	 */
	private void getInfoDialogsucc(String s1, String msg) {

		final Dialog dialog = new Dialog(ActivityChangePassword.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fancyalertdialog);

		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e) {
		}
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		TextView txttitle = (TextView) dialog.findViewById(R.id.title);
		txttitle.setText("" + s1);

		TextView txtmsg = (TextView) dialog.findViewById(R.id.message);
		txtmsg.setText("" + msg);

		Button negativeBtn = (Button) dialog.findViewById(R.id.negativeBtn);
		negativeBtn.setVisibility(View.GONE);

		Button positiveBtn = (Button) dialog.findViewById(R.id.positiveBtn);
		positiveBtn.setText("Re-Login");
		positiveBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();

				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(ActivityChangePassword.this);
				SharedPreferences.Editor editor = pref.edit();
				// Clears the stored pin with a synchronous commit before MainActivity starts, so
				// the user must sign in again with the new password.
				editor.putString("pin", "");
				editor.commit();

				ActivityChangePassword.this.finish();
				Intent intent = new Intent(ActivityChangePassword.this,
						MainActivity.class);
				ActivityChangePassword.this.startActivity(intent);
			}
		});
		dialog.show();
	}

	public void onBackPressed() {
		finish();
		Intent op = new Intent(ActivityChangePassword.this,
				HomeScreenActivity.class);
		ActivityChangePassword.this.startActivity(op);
	}

}
