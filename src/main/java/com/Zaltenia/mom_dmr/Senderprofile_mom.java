/*
 * Shows a registered sender's name, mobile number and available balance. onCreate shows a spinner
 * and starts a thread that builds the details request and hands it to a second worker thread. When
 * that reply succeeds, the customer name is stored in contents and displayed, and only then is the
 * balance request sent. The balance reply is stored in bal and displayed, which also closes the
 * spinner, while a reported failure or caught exception closes it with a toast. The back button
 * opens home_beneficiary with the incoming ids and the loaded name.
 */
package com.Zaltenia.mom_dmr;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Zaltenia.GetResponce;
import com.Zaltenia.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Senderprofile_mom extends AppCompatActivity {

    Context ctx = this;
    @BindView(R.id.p_name)
    TextView pName;
    @BindView(R.id.p_mobile)
    TextView pMobile;
    @BindView(R.id.r_limit)
    TextView rLimit;
    @BindView(R.id.r_availlimit)
    TextView rAvaillimit;
    @BindView(R.id.back)
    Button back;
    /**
     * Holds the customer name from the details reply; only index 0 is read, by SetData and the
     * back button.
     */
    ArrayList<String> contents = new ArrayList<>();
    /**
     * Holds the available limit from the balance reply; only index 0 is displayed.
     */
    ArrayList<String> bal = new ArrayList<>();
    SharedPreferences settings;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_senderprofile_mom);
        ButterKnife.bind(this);
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        // The spinner stays up until the balance is shown or a request fails.
        dialog.show();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the loaded customer name, or none while the details request has not
                // succeeded.
                startActivity(new Intent(Senderprofile_mom.this, home_beneficiary.class).putExtra("cust_id", getIntent().getStringExtra("cust_id"))
                        .putExtra("mob_no", getIntent().getStringExtra("mob_no")).putExtra("cstname", contents.isEmpty() ? null : contents.get(0)));
            }
        });
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        startDialog();

    }

    /**
     * This only moves setData off the UI thread; setData reads the Wi-Fi and secure settings there
     * and then starts its own request thread.
     */
    private void startDialog() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        }).start();
    }

    private void setData() {

        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
        // Unlike the OTP screen, the login address and device id are read live from the Wi-Fi
        // connection and ANDROID_ID instead of from saved preferences; formatIpAddress renders the
        // int address as dotted IPv4 text.
        String devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        final String deviceid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        String mcode = settings.getString("mcode", "").toString();
        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> data = new ArrayList<>();
        String urll = getString(R.string.domain_name);
        data.add(urll);
        data.add("getconsumerdetailsbyconsumerid");
        data.add(mcode);
        data.add(deviceid);
        data.add(devip);
        // The customer id comes from the "cust_id" extra and is sent under the key "cstid"; keys
        // and values line up by index.
        data.add(getIntent().getStringExtra("cust_id"));


        //parameter name

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("cstid");

        Thread t = new Thread() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                final GetResponce as = new GetResponce(ctx,  key, data);
                try {
                    // get() waits for GetResponce to finish, which is why this runs on a worker
                    // thread; the raw reply is only logged.
                    String res = as.execute().get().toString();
                    showToast(res);
                    JSONArray jarr = new JSONObject(res).getJSONArray("getconsumerdetailsbyconsumerid");
                    JSONObject jObj = jarr.getJSONObject(0);

                    // Success is any ResponseCode containing the digit 1; the spinner stays up on
                    // this path because the balance request still has to run.
                    if (jObj.getString("ResponseCode").contains("1")) {
                        String response_status = jObj.getString("ResponseStatus");
                        JSONObject statusObj = new JSONObject(response_status);
                        // ResponseStatus is itself a JSON string and is parsed again here; a
                        // missing CustomerName throws JSONException, and the catch closes the
                        // spinner.
                        contents.add(statusObj.getString("CustomerName"));
                        SetData(contents);
                        // Chaining here fixes the order of the requests: the balance is fetched
                        // only after the name has arrived, and a failed details call never
                        // requests it.
                        availableBalanceApi();
                    } else {
                        dialog.dismiss();
                        showToast("Toast " + jObj.getString("ResponseStatus"));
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
     * Builds the same device parameters as setData, but with the getkycstatusandlimit operation,
     * and reads AvailableLimit from the reply.
     */
    private void availableBalanceApi() {
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
        String devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        final String deviceid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        String mcode = settings.getString("mcode", "").toString();
        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> data = new ArrayList<>();
        String urll = getString(R.string.domain_name);
        data.add(urll);
        data.add("getkycstatusandlimit");
        data.add(mcode);
        data.add(deviceid);
        data.add(devip);
        data.add(getIntent().getStringExtra("cust_id"));

        //parameter name

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("cstid");

        Thread t = new Thread() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                final GetResponce as = new GetResponce(ctx,  key, data);
                try {
                    String res = as.execute().get().toString();
                    showToast(res);
                    JSONArray jarr = new JSONObject(res).getJSONArray("getkycstatusandlimit");
                    JSONObject jObj = jarr.getJSONObject(0);
                    if (jObj.getString("ResponseCode").contains("1")) {
                        String response_status = jObj.getString("ResponseStatus");
                        JSONObject statusObj = new JSONObject(response_status);
                        bal.add(statusObj.getString("AvailableLimit"));
                        // SetBalData dismisses the spinner, which ends the success path begun in
                        // onCreate.
                        SetBalData(bal);
                    } else {
                        dialog.dismiss();
                        showToast("Toast " + jObj.getString("ResponseStatus"));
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
     * Same filter as on the OTP screen: strings containing "Toast" are shown minus everything
     * before the first space, and others are logged under "result".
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

    /**
     * Posts to the UI thread because it is called from the request thread; the mobile number comes
     * from the "mob_no" extra, not from the reply.
     */
    public void SetData(final ArrayList<String> data) {
        runOnUiThread(new Runnable() {
            public void run() {
                pName.setText("Profile Name                  :  " + data.get(0));
                pMobile.setText("Mobile Number               : " + getIntent().getStringExtra("mob_no"));
            }
        });
    }

    /**
     * Fills in only the available balance and closes the spinner shown in onCreate.
     */
    public void SetBalData(final ArrayList<String> data) {
        runOnUiThread(new Runnable() {
            public void run() {
                rAvaillimit.setText("Available Balance            :" + data.get(0));

                dialog.dismiss();
            }
        });
    }
}
