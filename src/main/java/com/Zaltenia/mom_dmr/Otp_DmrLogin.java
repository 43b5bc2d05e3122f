/*
 * Verifies a one-time password for a customer registration and can ask the server to resend it. A
 * submit with an empty field only shows a prompt; otherwise getRegisteredCust builds parallel key
 * and value lists from stored login settings, the "custid" intent extra and the typed code. It
 * then shows a blocking spinner and sends the lists through GetResponce on a worker thread. Resend
 * follows the same path without the code. Both read a JSON reply keyed by the operation name and
 * report results through showToast, which toasts strings containing "Toast" and logs the rest.
 */
package com.Zaltenia.mom_dmr;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Zaltenia.GetResponce;
import com.Zaltenia.Login;
import com.Zaltenia.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Otp_DmrLogin extends AppCompatActivity {
    /**
     * The activity itself, kept as a Context so anonymous listeners and worker threads can pass it
     * to dialogs, toasts and GetResponce.
     */
    Context ctx = this;
    @BindView(R.id.titlelogin)
    TextView titlelogin;
    @BindView(R.id.otp)
    EditText otp;
    @BindView(R.id.bt)
    AppCompatButton bt;
    @BindView(R.id.resend)
    TextView resend;
    @BindView(R.id.layototpormob)
    LinearLayout layototpormob;
    String custid = "";
    /**
     * One spinner shared by both requests; it is non-cancelable so the user cannot close it while
     * a request is pending, and each result or caught exception path dismisses it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp__dmr_login);
        // Binding must come after setContentView, because the required views are looked up by id
        // in the inflated layout.
        ButterKnife.bind(this);
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an empty field is rejected; whitespace or a code of any length is sent to
                // the server exactly as typed.
                if (otp.getText().toString().compareTo("") == 0 && otp.getText().toString().length() == 0) {
                    Toast.makeText(Otp_DmrLogin.this, "Please Enter One Time Password (OTP)", Toast.LENGTH_SHORT).show();

                } else {
                    getRegisteredCust();
                }
            }
        });

        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getResendOTP();
            }
        });
    }

    private void getRegisteredCust() {
        // Device address, device id and mcode come from the shared login preferences, and each
        // falls back to an empty string if it was never stored.
        SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<>();
        String urll = getString(R.string.domain_name);
        // Values are added in the same order as the keys below, so each value sits at the index of
        // its parameter name; adding a parameter means inserting into both lists at the same
        // position.
        data.add(urll);
        data.add("registercustomervalidation");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        // The customer id comes from the launching intent's "custid" extra, not from the custid
        // field.
        data.add(getIntent().getStringExtra("custid"));
        data.add(otp.getText().toString());


        //parameter name

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("customerid");
        key.add("otp");

        System.out.print("key=" + key);
        dialog.show();
        // The result is awaited with get(), which blocks, so the call runs on its own thread
        // instead of the UI thread.
        Thread t = new Thread() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                final GetResponce as = new GetResponce(ctx,  key, data);
                try {
                    String res = as.execute().get().toString();
                    // The raw reply has no "Toast" prefix, so showToast only logs it unless the
                    // reply itself contains that word.
                    showToast(res);
                    // The reply must be an object holding an array named after the operation; only
                    // its first element is read, and a missing key or an empty array raises
                    // JSONException.
                    JSONArray jarr = new JSONObject(res).getJSONArray("registercustomervalidation");
                    JSONObject jObj = jarr.getJSONObject(0);

                    // This uses contains rather than equals, so any code with the digit 1 in it,
                    // such as "1" or "10", counts as success.
                    if (jObj.getString("ResponseCode").contains("1")) {
                        String response_status = jObj.getString("ResponseStatus");
                        dialog.dismiss();
                        // On success ResponseStatus holds a nested JSON object encoded as a
                        // string, so it is parsed a second time; on failure the same field is
                        // treated as plain text.
                        JSONObject statusObj = new JSONObject(response_status);
                        String registrationstatus = statusObj.getString("RegistrationStatus");
                        String errormsg = statusObj.getString("ErrorMessage");
                        showToast("Toast " + errormsg);
                        // Case is ignored, so "True" or "TRUE" also open Dmr_Login; finish()
                        // removes this screen so Back does not return to OTP entry.
                        if (registrationstatus.compareToIgnoreCase("true") == 0) {
                            startActivity(new Intent(Otp_DmrLogin.this, Dmr_Login.class));
                            finish();
                        } else {
                            showToast("Toast Something went Wrong!!");
                        }
                        dialog.dismiss();

                    } else {
                        dialog.dismiss();
                        // A status mentioning an inactive account sends the user to Login; this
                        // screen is not finished, so it stays on the back stack.
                        if (jObj.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(ctx, Login.class));
                        } else {
                            showToast("Toast " + jObj.getString("ResponseStatus"));
                        }
                    }

                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    dialog.dismiss();
                    showToast("Toast JSONException");
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }


    /**
     * Uses the same request pipeline as getRegisteredCust, but with a different operation name and
     * no otp parameter; a success only shows the server's ErrorMessage text and leaves the user on
     * this screen.
     */
    private void getResendOTP() {
        SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<>();
        String urll = getString(R.string.domain_name);
        data.add(urll);
        data.add("registercustomerresendotp");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(getIntent().getStringExtra("custid"));


        //parameter name

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("customerid");

        System.out.print("key=" + key + "\n data=" + data);
        dialog.show();
        Thread t = new Thread() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                final GetResponce as = new GetResponce(ctx,  key, data);
                try {
                    String res = as.execute().get().toString();
                    showToast(res);
                    JSONArray jarr = new JSONObject(res).getJSONArray("registercustomerresendotp");
                    JSONObject jObj = jarr.getJSONObject(0);

                    if (jObj.getString("ResponseCode").contains("1")) {
                        String response_status = jObj.getString("ResponseStatus");
                        dialog.dismiss();
                        JSONObject statusObj = new JSONObject(response_status);
                        // The value is not used, but getString still throws JSONException if the
                        // key is missing, which sends such a reply to the JSON catch.
                        statusObj.getString("RegistrationStatus");
                        String errormsg = statusObj.getString("ErrorMessage");
                        showToast("Toast " + errormsg);
                        dialog.dismiss();

                    } else {
                        dialog.dismiss();
                        if (jObj.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(ctx, Login.class));
                        } else {
                            showToast("Toast " + jObj.getString("ResponseStatus"));
                        }
                    }

                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    dialog.dismiss();
                    showToast("Toast JSONException");
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    /**
     * Runs on the UI thread so worker threads can call it. Strings containing "Toast" are shown
     * with everything before the first space removed, so "Toast ExecutionException" becomes "
     * ExecutionException" with a leading space; all other strings go only to the debug log under
     * the tag "result".
     */
    public void showToast(final String toast)

    {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    String msg = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }

            }
        });

    }
}
