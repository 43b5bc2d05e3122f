/*
 * Shows the signed-in member's loan requests as a list inside the shared navigation drawer.
 * onCreate puts the layout in place and calls getListData. getListData reads the session values
 * from shared preferences, sends a "myloandeails" request on a worker thread and copies each
 * returned record into contents. setList then runs on the UI thread, attaches a ListViewAdapter
 * that reads contents, and shows the no-record view when nothing was loaded. A progress dialog
 * stays up while the request runs.
 */
package com.Zaltenia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListLoanreport extends MainActivity {

    /**
     * The activity itself, kept so the worker thread and the adapter can reach it without a
     * qualified this.
     */
    Context ctx = this;
    ListView lv;
    RelativeLayout norecordlayout;
    private Dialog dialog;
    /**
     * One map per loan request, keyed by the short names getView reads; the worker thread fills it
     * before setList attaches the adapter that reads it.
     */
    ArrayList< HashMap<String,String> > contents = new ArrayList< HashMap<String,String> >();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_list_loanreport, null, false);
        // The inherited drawer must already be set by super.onCreate, because the content is added
        // to it here, before it is looked up again below; index 0 makes the content the drawer's
        // first child.
        drawer.addView(contentView, 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        getSupportActionBar().setTitle("Loan Request Report");

        // Reused as the loading indicator: getListData shows it, and setList or the end of the
        // worker thread hides it.
        dialog = new Dialog(ctx,R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        norecordlayout = (RelativeLayout)findViewById(R.id.norecord);
        lv = (ListView)findViewById(R.id.listfund);

        getListData();
    }

    private void getListData(){
        dialog.show();
        // With empty-string defaults, a missing session value is still sent, as an empty field.
        settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();

        // key and data are parallel lists: the name at each index labels the value at the same
        // index, so "OPERATIONNAME" is sent with "myloandeails" and "mcode" with the stored member
        // code, and both lists must grow in the same order.
        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> data = new ArrayList<String>();
        String urll = getString(R.string.domain_name);

        data.add(urll);
        data.add("myloandeails");
        data.add(mcode);
        data.add(devid);
        data.add(devip);


        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");

        System.out.println("Key" + key + "data" + data);

        // The request waits for its reply, so it runs off the UI thread; all view work goes back
        // through runOnUiThread in showToast and setList.
        new Thread() {
            @Override
            public void run() {
                JSONObject jObj;

                GetResponce as = new GetResponce(ctx, key, data);
                try {
                    // Waits for the request to finish; the raw reply then goes to showToast, which
                    // only logs it unless it contains "Toast".
                    String res = as.execute().get().toString();
                    showToast(res);

                    JSONObject jsobj1 = new JSONObject(res);
                    JSONArray jsonarray = jsobj1.getJSONArray("myloandeails");
                    jObj = jsonarray.getJSONObject(0);
                    // Only the first element's ResponseCode decides the outcome, and any code
                    // whose text contains a 1 counts as success, e.g. "1"; with "0" no rows are
                    // read and the status is reported instead.
                    if (jObj.getString("ResponseCode").contains("1")) {

                        for (int i = 0; i < jsonarray.length(); i++) {
                            jObj = jsonarray.getJSONObject(i);
                            // Server field names are mapped to the lowercase keys getView reads; a
                            // record missing any of the six fields throws JSONException and stops
                            // the loop at that record.
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("producttype", jObj.getString("ProductType"));
                            map.put("amount", jObj.getString("Amount"));
                            map.put("name", jObj.getString("Name"));
                            map.put("contactno", jObj.getString("ContactNo"));
                            map.put("reqstatus", jObj.getString("Status"));
                            map.put("reqdate", jObj.getString("RequestDate"));
                            contents.add(map);

                        }
                        setList();
                    } else {
                        dialog.dismiss();
                        // A status about an inactive account is taken to mean another device has
                        // logged in, so the user is sent to the Login screen.
                        if (jObj.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(getApplicationContext(), Login.class));
                        } else {
                            // The "Toast " prefix makes showToast display the server's status
                            // rather than only log it.
                            showToast("Toast " + jObj.getString("ResponseStatus"));
                        }
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");

                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // A malformed response lists the rows read so far, or the empty-list placeholder.
                    e.printStackTrace();
                    setList();
                }

                dialog.dismiss();
            }
        }.start();

    }

    // Messages containing "Toast" are shown from the first space on; anything else is only logged.
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    // The leading space is kept, so "Toast InterruptedException" shows as "
                    // InterruptedException".
                    String msg = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);

                }

            }
        });

    }

    public void setList() {
        runOnUiThread(new Runnable() {
            public void run() {

                // A new adapter is attached on each call, so the list matches the current size of
                // contents.
                lv.setAdapter(new ListViewAdapter());
                // An empty list, for instance after a JSONException on the first record, shows the
                // no-record layout instead of rows.
                if(contents.size() == 0){
                    norecordlayout.setVisibility(View.VISIBLE);
                }else{
                    norecordlayout.setVisibility(View.GONE);
                }

                if(dialog.isShowing())
                    dialog.dismiss();

            }
        });

    }

    /**
     * Reads rows straight from contents by position; getItem returns no object, so nothing can
     * fetch a row through it.
     */
    class ListViewAdapter extends BaseAdapter{
        LayoutInflater inflater;
        public ListViewAdapter(){
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return contents.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each call inflates a fresh row, fills it from a copy of the map at position and sets the
         * row's id to that position.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            final ViewHolder holder = new ViewHolder();
            View vi = null;

            vi = inflater.inflate(R.layout.listloanreportlayoutitem,null);

            holder.productType = (TextView)vi.findViewById(R.id.mmbrid);
            holder.amt = (TextView)vi.findViewById(R.id.amount);
            holder.date = (TextView)vi.findViewById(R.id.reqdt);
            holder.contactNo = (TextView)vi.findViewById(R.id.revBank);
            holder.name = (TextView)vi.findViewById(R.id.bankname);
            holder.reqstatus =(TextView)vi.findViewById(R.id.reqstatus);

            vi.setId(position);

            HashMap<String,String> map = new HashMap<String, String>(contents.get(position));

            holder.productType.setText(map.get("producttype"));
            // The amount is prefixed with the currency string and a space, so an amount of "5000"
            // appears as that string followed by " 5000".
            holder.amt.setText(getString(R.string.rs)+" "+map.get("amount"));
            holder.name.setText(map.get("name"));
            holder.contactNo.setText(map.get("contactno"));
            holder.reqstatus.setText(map.get("reqstatus"));
            holder.date.setText(map.get("reqdate"));



            return vi;
        }

        /**
         * Holds the row's text views for the single getView call that fills them.
         */
        public class ViewHolder {

            TextView productType,amt,date,paymode,chequedd,contactNo,name,reqstatus;
        }

    }


    /**
     * Both overrides only defer to the inherited behaviour.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
