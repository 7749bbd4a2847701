/*
 * Shows the signed-in user's profile (user type, full name, username, mobile number and email) in
 * five text views. onCreate copies username, pin and token from default shared preferences into
 * static AppUtils fields. It then either renders the first entry of the static
 * AppUtils.profileList or, when that list is empty, starts getUsrDetailAsynk. That task fetches
 * the profile over HTTP with the token, parses the JSON into a ModelProfile, appends it to the
 * list and fills the same views. Both the back arrow and the back key finish this screen and
 * explicitly start HomeScreenActivity.
 */
package com.welnevia.quickquotes;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnevia.quickquotes.model.ModelProfile;

import org.json.JSONObject;

public class ProfileActivity extends Activity {

    /**
     * Index-to-field mapping used in both onCreate and onPostExecute: 1 username, 2 user type, 3
     * full name, 4 mobile number, 5 email.
     */
    private TextView txtvalue1, txtvalue2, txtvalue3, txtvalue4, txtvalue5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        ImageView imageback = (ImageView) findViewById(R.id.imageback);

        txtvalue1 = (TextView) findViewById(R.id.txtvalue1);
        txtvalue2 = (TextView) findViewById(R.id.txtvalue2);
        txtvalue3 = (TextView) findViewById(R.id.txtvalue3);
        txtvalue4 = (TextView) findViewById(R.id.txtvalue4);
        txtvalue5 = (TextView) findViewById(R.id.txtvalue5);

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(ProfileActivity.this);
        // Missing keys become empty strings. TOKEN has to be set here, before doRequestGetProfile
        // runs, because doInBackground reads AppUtils.TOKEN rather than the preferences.
        AppUtils.USER_NAME = preferences.getString("username", "");
        AppUtils.PIN = preferences.getString("pin", "");
        AppUtils.TOKEN = preferences.getString("tokenpref", "");

        imageback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Leaves by finishing and explicitly starting HomeScreenActivity instead of
                // relying on whatever is below this activity in the back stack.
                finish();
                Intent intent = new Intent(ProfileActivity.this,
                        HomeScreenActivity.class);
                startActivity(intent);
            }
        });

        try {
            // A non-empty list means a profile from an earlier fetch is reused with no request.
            // Only index 0 is ever shown, so if the list holds several profiles the first one
            // added wins. The surrounding catch also absorbs a NullPointerException if a cached
            // profile returns null for user type or full name, since toUpperCase is called on
            // them.
            if (AppUtils.profileList.size() <= 0) {
                doRequestGetProfile();
            } else if (AppUtils.profileList.size() > 0) {
                ModelProfile mp = AppUtils.profileList.get(0);
                // Only user type and full name are upper-cased; the leading "" makes each value a
                // String, so a null username, mobile number or email shows as the text "null".
                txtvalue2.setText("" + mp.getUsertype().toUpperCase());
                txtvalue3.setText("" + mp.getFullname().toUpperCase());
                txtvalue1.setText("" + mp.getUsername());
                txtvalue4.setText("" + mp.getMobilenumber());
                txtvalue5.setText("" + mp.getEmail());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void doRequestGetProfile() {
        try {
            getUsrDetailAsynk getUsrDetailAsynk = new getUsrDetailAsynk();
            // From Honeycomb on, the task is run on the shared thread pool so it does not wait
            // behind other AsyncTasks on the serial default executor; older versions run it with
            // plain execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getUsrDetailAsynk.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                getUsrDetailAsynk.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // loads the user's profile from the server and shows it
    private class getUsrDetailAsynk extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // On any exception the result becomes the exception's message. onPostExecute then
            // fails to parse it as JSON and shows it in a toast, so network errors reach the user
            // as raw text.
            String res = "";
            try {
                String sendtoken_url = AppUtils.PROFILE_URL;
                System.out.println("sendtoken_url : " + sendtoken_url);
                // Whatever string this call returns is passed unchanged to onPostExecute as the
                // text to parse.
                res = CustomHttpClient.executeHttpGetToken(sendtoken_url,
                        AppUtils.TOKEN);
            } catch (Exception e) {
                e.printStackTrace();
                res = e.getMessage();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            try {
                // Expects {"status":"true","data":{...}}. getString("data") returns the nested
                // object's text, which is parsed a second time. A status other than "true"
                // (ignoring case and surrounding spaces) adds nothing and shows no message. Input
                // that is not JSON, or has no status key, goes to the outer catch and its toast.
                JSONObject obj = new JSONObject(res);
                if (obj.getString("status").trim().equalsIgnoreCase("true")) {
                    try {
                        String data = obj.getString("data").trim();
                        JSONObject obj1 = new JSONObject(data);
                        ModelProfile model = new ModelProfile();
                        // Each field has its own try, so a missing key blanks only that field to
                        // "" instead of dropping the whole profile. getString throws for an absent
                        // key and turns non-string values such as true or 42 into their text.
                        try {
                            model.setUserid(obj1.getString("userid").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setUserid("");
                        }
                        try {
                            model.setUsername(obj1.getString("username").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setUsername("");
                        }
                        try {
                            model.setFullname(obj1.getString("fullname").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setFullname("");
                        }
                        try {
                            model.setUsertype(obj1.getString("usertype").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setUsertype("");
                        }
                        try {
                            model.setMobilenumber(obj1.getString("mobilenumber")
                                    .trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setMobilenumber("");
                        }
                        try {
                            model.setEmail(obj1.getString("email").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setEmail("");
                        }
                        try {
                            model.setCreatedate(obj1.getString("createdate")
                                    .trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setCreatedate("");
                        }
                        try {
                            model.setUpdatedate(obj1.getString("updatedate")
                                    .trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setUpdatedate("");
                        }
                        try {
                            model.setUserstatus(obj1.getString("userstatus")
                                    .trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setUserstatus("");
                        }
                        try {
                            model.setRemark(obj1.getString("remark").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setRemark("");
                        }
                        try {
                            model.setAccountNonLocked(obj1.getString(
                                    "accountNonLocked").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setAccountNonLocked("");
                        }
                        try {
                            model.setAuthorities(obj1.getString("authorities")
                                    .trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setAuthorities("");
                        }
                        try {
                            model.setAccountNonExpired(obj1.getString(
                                    "accountNonExpired").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setAccountNonExpired("");
                        }
                        try {
                            model.setCredentialsNonExpired(obj1.getString(
                                    "credentialsNonExpired").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setCredentialsNonExpired("");
                        }
                        try {
                            model.setEnabled(obj1.getString("enabled").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            model.setEnabled("");
                        }
                        // Appends rather than replaces; the views only ever read index 0, so later
                        // entries are never displayed.
                        AppUtils.profileList.add(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ProfileActivity.this, "" + res, Toast.LENGTH_LONG).show();
            }
            // Runs after success and after every failure path, so a profile already in the list
            // from an earlier fetch is still shown. onPostExecute runs on the UI thread, which
            // makes touching the views here allowed.
            if (AppUtils.profileList.size() > 0) {
                ModelProfile mp = AppUtils.profileList.get(0);
                txtvalue2.setText("" + mp.getUsertype().toUpperCase());
                txtvalue3.setText("" + mp.getFullname().toUpperCase());
                txtvalue1.setText("" + mp.getUsername());
                txtvalue4.setText("" + mp.getMobilenumber());
                txtvalue5.setText("" + mp.getEmail());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity; HomeScreenActivity is then started
        // explicitly, matching the back arrow.
        super.onBackPressed();
        finish();
        startActivity(new Intent(ProfileActivity.this,HomeScreenActivity.class));
    }

}
