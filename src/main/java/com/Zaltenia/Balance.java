/*
 * Fetches the balance for the member saved in the sharedlogin preferences and writes it back
 * there, so anything reading "bal" sees the newer value once the background request finishes.
 * onRestart builds the request and returns at once. The write happens later, and not at all if the
 * request or parsing fails.
 */
package com.Zaltenia;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Asks the server for the logged-in member's balance ("getbalance") off the UI thread and stores
 * it under "bal" in the sharedlogin preferences.
 */
public class Balance {
    Context ctx;

    public Balance(Context ctx) {
        this.ctx = ctx;
    }

    public void onRestart() {
        final SharedPreferences settings = ctx.getSharedPreferences(ctx.getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        // key and data are parallel lists, where entry i of one names entry i of the other. Index
        // 0 carries the URL, which GetResponce uses as the target rather than as a form field.
        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> data = new ArrayList<String>();
        data.add(ctx.getString(R.string.domain_name));
        data.add("getbalance");
        data.add(settings.getString("mcode", ""));
        data.add(settings.getString("devid", ""));
        data.add(settings.getString("devip", ""));

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");

        new Thread() {
            @Override
            public void run() {
                try {
                    String res = new GetResponce(ctx, key, data).execute().get().toString();
                    JSONObject jObj = new JSONObject(res).getJSONArray("getbalance").getJSONObject(0);
                    if (jObj.getString("ResponseCode").contains("1")) {
                        settings.edit().putString("bal", jObj.getString("Balance")).commit();
                    }
                } catch (Exception e) {
                    Log.d("Balance", e.toString());
                }
            }
        }.start();
    }
}
