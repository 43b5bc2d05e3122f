/*
 * Checks the two fields, then posts a "login" request with the device's ANDROID_ID and Wi-Fi IP on
 * a background thread while a spinner dialog covers the screen. On success the reply's member
 * fields are saved as the session that Balance later reads, and HomeActivity replaces this screen.
 * On a refused login or any exception the dialog closes and the message is toasted. The session is
 * committed before HomeActivity starts, so the next screen finds it.
 */
package com.Zaltenia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Launcher and "login again" screen. A good "login" stores the session in the sharedlogin
 * preferences and opens HomeActivity; "New User" shows the SignUp form below.
 */
public class Login extends AppCompatActivity {
    /**
     * ctx is the activity itself, used for toasts, the dialog and intents, including from the
     * worker thread.
     */
    Context ctx = this;
    EditText userid, password;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        userid = (EditText) findViewById(R.id.userid);
        password = (EditText) findViewById(R.id.password);
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        // The user cannot dismiss the spinner; only the worker's dismiss() closes it.
        dialog.setCancelable(false);
        findViewById(R.id.loginbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is checked before the password, so with both empty only "Enter User
                // Id" is shown.
                if (userid.getText().length() == 0) {
                    Toast.makeText(ctx, "Enter User Id", Toast.LENGTH_SHORT).show();
                } else if (password.getText().length() == 0) {
                    Toast.makeText(ctx, "Enter Password", Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
            }
        });
        findViewById(R.id.newuser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replace swaps out whatever fragment already sits in signupframe, so repeated
                // taps keep one SignUp form there.
                getSupportFragmentManager().beginTransaction().replace(R.id.signupframe, new SignUp()).commit();
            }
        });
    }

    private void login() {
        WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi address is sent as loginip and saved as devip; Balance later sends the saved
        // value again.
        final String devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        final String deviceid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> data = new ArrayList<String>();
        data.add(getString(R.string.domain_name));
        data.add("login");
        data.add(userid.getText().toString());
        data.add(password.getText().toString());
        data.add(deviceid);
        data.add(devip);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("userid");
        key.add("password");
        key.add("deviceid");
        key.add("loginip");

        dialog.show();
        new Thread() {
            @Override
            public void run() {
                String msg = null;
                try {
                    // get() blocks this worker thread, not the UI thread, until the reply arrives
                    // or the request throws.
                    String res = new GetResponce(ctx, key, data).execute().get().toString();
                    JSONObject reply = new JSONObject(res);
                    JSONObject jObj = reply.getJSONArray("login").getJSONObject(0);
                    if (jObj.getString("ResponseCode").contains("1")) {
                        // The full reply is kept under "info", and the news and lastseen arrays
                        // are kept as JSON text; mcode, devid and devip are the values Balance
                        // resends.
                        getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE).edit()
                                .putString("info", res)
                                .putString("news", reply.getJSONArray("news").toString())
                                .putString("lastseen", reply.getJSONArray("lastseen").toString())
                                .putString("membertype", jObj.getString("MemberType"))
                                .putString("dmr", jObj.getString("DMR"))
                                .putString("mcode", jObj.getString("mcode"))
                                .putString("devid", deviceid)
                                .putString("devip", devip)
                                .putString("bal", jObj.getString("Balance"))
                                .putString("mob", jObj.getString("Mobile"))
                                .commit();
                        startActivity(new Intent(ctx, HomeActivity.class));
                        finish();
                    } else {
                        // msg stays null only on success. A refusal sets it to the server's
                        // ResponseStatus, and any exception sets it to the exception text.
                        msg = jObj.getString("ResponseStatus");
                    }
                } catch (Exception e) {
                    msg = e.toString();
                }
                dialog.dismiss();
                if (msg != null) {
                    // The copy is final so the Runnable can capture it, and the Toast is posted to
                    // the UI thread.
                    final String toast = msg;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(ctx, toast, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }
}
