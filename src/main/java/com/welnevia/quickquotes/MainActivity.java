/*
 * Login screen: it fills the form from saved preferences, clears the shared lists in AppUtils,
 * asks for runtime permissions and records a device id, then on the login button posts the
 * credentials as JSON to the login endpoint. The network call runs on a plain background thread
 * that stores the reply in a field and posts a message; a Handler created on the main thread then
 * parses the reply, stores the token and opens HomeScreenActivity on success. Preferences are
 * written before the request with the stored token reset to empty, so a token is only saved after
 * a successful reply.
 */
package com.welnevia.quickquotes;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.List;

import org.json.JSONObject;

import static com.welnevia.quickquotes.AppUtils.PIN_EDIT_TEXT_PREFERENCE;
import static com.welnevia.quickquotes.AppUtils.REMEMBERME_PREFERENCE;
import static com.welnevia.quickquotes.AppUtils.TOKEN_PREFERENCE;
import static com.welnevia.quickquotes.AppUtils.USER_NAME_EDIT_TEXT_PREFERENCE;

public class MainActivity extends Activity {
    private EditText userNameEditText;
    private EditText passwordEditText;
    private Button okButton;
    private CheckBox remembermeCheckBox;
    /**
     * Device id; keeps this initial value unless one of the permission paths below replaces it,
     * for example when permissions are denied.
     */
    private String devId = "12345678901254";
    /**
     * Called by TedPermission after its request dialog; on grant it runs the same device id logic
     * as the already-granted branches in onCreate, on denial it only logs.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            System.out.println("permission granted==============");
            try {
                // Above Android 9 (API 28) the id comes from Settings.Secure.ANDROID_ID; on API 28
                // and below a fixed value is used, and a SecurityException falls back to another
                // fixed value.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    devId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    devId = "12345678901254";
                }
            } catch (SecurityException sec) {
                sec.printStackTrace();
                devId = "12345678901234";
            }
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            System.out.println("permission denied==============" + deniedPermissions.toString());
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        // Remember-me defaults to true, so on first launch the box is checked and the password
        // field receives the default empty pin.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        String userName = prefs.getString(USER_NAME_EDIT_TEXT_PREFERENCE, "");
        String pin = prefs.getString(PIN_EDIT_TEXT_PREFERENCE, "");
        Boolean isremember = prefs.getBoolean(REMEMBERME_PREFERENCE, true);

        Log.i("Login", ":userName>" + userName);

        userNameEditText = (EditText)findViewById(R.id.et_un);
        passwordEditText = (EditText)findViewById(R.id.et_pw);
        remembermeCheckBox=(CheckBox)findViewById(R.id.remembermeCheckBox);
        TextView txtver = (TextView) findViewById(R.id.textversion);
        okButton = (Button)findViewById(R.id.btn_login);

        userNameEditText.setText(userName);
        // Cleared first so the saved password only appears when remember-me is set.
        passwordEditText.setText("");

        if(isremember)
        {
            passwordEditText.setText(pin);
            remembermeCheckBox.setChecked(true);

        } else {
            remembermeCheckBox.setChecked(false);
        }

        // Empties every shared list in AppUtils so lists loaded in an earlier session are not
        // reused after returning to login.
        try {
            AppUtils.storelocationList.clear();
            AppUtils.alluseraccList.clear();
            AppUtils.inventorystatusList.clear();
            AppUtils.gpstrackerList.clear();
            AppUtils.manufactureList.clear();
            AppUtils.profileList.clear();
            AppUtils.serviceCallTypeList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Shows the installed versionName; if it cannot be read the label is simply left
            // unchanged.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pinfo.versionName;
            txtver.setText("Version : "+versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //apply permission
        try {
            //runtime permission lisnter
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                // API 33 and above: if any of these five permissions is missing, TedPermission
                // shows the request and permissionlistener sets devId later; otherwise devId is
                // set here at once.
                if(!TedPermissionUtil.isGranted(new String[]{"android.permission.READ_PHONE_STATE","android.permission.CAMERA",
                        "android.permission.READ_MEDIA_IMAGES","android.permission.READ_MEDIA_AUDIO","android.permission.READ_MEDIA_VIDEO"})){
                    System.out.println("notttt granted==============");
                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setPermissions(new String[]{"android.permission.READ_PHONE_STATE","android.permission.CAMERA",
                                    "android.permission.READ_MEDIA_IMAGES","android.permission.READ_MEDIA_AUDIO","android.permission.READ_MEDIA_VIDEO"
                            }).check();
                } else {
                    System.out.println("alll granted==============");
                    try {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            devId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        } else {
                            devId = "12345678901254";
                        }
                    } catch (SecurityException sec) {
                        sec.printStackTrace();
                        devId = "12345678901234";
                    }
                }
            } else {
                // Below API 33 the same flow runs with the external storage permissions in place
                // of the READ_MEDIA_* ones.
                if(!TedPermissionUtil.isGranted(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    System.out.println("notttt granted==============");
                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .check();
                }
                else {
                    System.out.println("alll granted==============");
                    try {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            devId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        } else {
                            devId = "12345678901254";
                        }
                    } catch (SecurityException sec) {
                        sec.printStackTrace();
                        devId = "12345678901234";
                    }
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String strUserName = userNameEditText.getText().toString();
                String strPin = passwordEditText.getText().toString();

                // A blank user name or password shows a toast and returns before any preference is
                // written or request sent.
                if(strUserName == null||strUserName.equals(""))
                {
                    Toast.makeText(MainActivity.this, "User Name field is blank.", Toast.LENGTH_LONG).show();
                    return;
                }

                if(strPin == null || strPin.equals("")) {
                    Toast.makeText(MainActivity.this, "Password field is blank.", Toast.LENGTH_LONG).show();
                    return;
                }

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                SharedPreferences.Editor editor = prefs.edit();

                // Both branches store the user name and password and empty the token; only the
                // remember-me flag differs, and commit writes synchronously before the request
                // starts.
                if(remembermeCheckBox.isChecked())
                {
                    editor.putString(USER_NAME_EDIT_TEXT_PREFERENCE, strUserName);
                    editor.putString(PIN_EDIT_TEXT_PREFERENCE, strPin);
                    editor.putBoolean(REMEMBERME_PREFERENCE, true);
                    editor.putString(TOKEN_PREFERENCE, "");
                    editor.commit();
                } else {
                    editor.putString(USER_NAME_EDIT_TEXT_PREFERENCE, strUserName);
                    editor.putString(PIN_EDIT_TEXT_PREFERENCE, strPin);
                    editor.putBoolean(REMEMBERME_PREFERENCE, false);
                    editor.putString(TOKEN_PREFERENCE, "");
                    editor.commit();
                }

                // Request body is {"username": ..., "password": ...}; a failing put is only
                // printed, so the body may be sent incomplete.
                JSONObject reqData = new JSONObject();
                try {
                    reqData.put("username", strUserName);
                    reqData.put("password", strPin);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final String reqURL = AppUtils.LOGIN_URL;

                // The progress dialog stays up until the handler receives message 2.
                final ProgressDialog progressDialog = ProgressDialog.show(MainActivity.this, "Sending Request!!!", "Please Wait...");
                Thread requestThread = new Thread() {
                    // Written by the worker thread before it posts the message and read by the
                    // handler afterwards.
                    String response = "";

                    public void run() {
                        // On any exception the exception text becomes the response, so errors
                        // reach the handler on the same path as a server reply.
                        try {
                            //Get the Result!!!
                            response = CustomHttpClient.executeHttpPostJson(reqURL, reqData.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            e.printStackTrace();
                            response = e.toString();
                        }

                        System.out.println("reqURL="+reqURL);
                        Message msg = Message.obtain();
                        // what = 2 is the only value handleMessage acts on; the reply itself
                        // travels in the response field, not in the Bundle.
                        msg.what = 2;
                        Bundle b = new Bundle();
                        b.putString("text", "done");
                        msg.setData(b);
                        messageHandler.sendMessage(msg);
                    }

                    // Created when the thread object is constructed inside onClick, which runs on
                    // the main thread, so this Handler is bound to the main Looper and
                    // handleMessage may touch views and show toasts.
                    private Handler messageHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 2) {
                                try {
                                    progressDialog.dismiss();

                                    // Only a reply containing the text status is parsed as JSON;
                                    // anything else is shown raw as a toast.
                                    if(response != null && response.contains("status")){
                                        //{"status":"true","message":"Successfully Login","token":"eydgshwjshsjsjshshjshdhshshshshshshhhshshhshs"}

                                        JSONObject jObject = new JSONObject(response);
                                        // A missing status, message or token key throws
                                        // JSONException, which is caught below and shown as a
                                        // toast.
                                        String status = jObject.getString("status");
                                        String message = jObject.getString("message");
                                        Toast.makeText(MainActivity.this, ""+message, Toast.LENGTH_LONG).show();
                                        // Status is compared ignoring case, so "TRUE" also counts;
                                        // any other value shows only the message and leaves the
                                        // user on this screen.
                                        if(status.equalsIgnoreCase("true")) {
                                            String token = jObject.getString("token");
                                            // A token of five characters or fewer, such as "abc",
                                            // is rejected with a toast and not stored.
                                            if(token.length()>5) {

                                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                                                SharedPreferences.Editor editor = prefs.edit();
                                                editor.putString(TOKEN_PREFERENCE, token);
                                                editor.commit();

                                                // Finishing before starting HomeScreenActivity
                                                // removes the login screen from the back stack.
                                                MainActivity.this.finish();
                                                Intent i1 = new Intent(MainActivity.this, HomeScreenActivity.class);
                                                MainActivity.this.startActivity(i1);
                                            } else {
                                                Toast.makeText(MainActivity.this, "Sorry!! Token Not Available.", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(MainActivity.this, ""+response, Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(MainActivity.this, ""+e.toString(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    };
                };
                requestThread.start();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes this activity and moves the whole task to the background instead of
        // returning to an earlier screen.
        MainActivity.this.finish();
        moveTaskToBack(true);
    }
}
