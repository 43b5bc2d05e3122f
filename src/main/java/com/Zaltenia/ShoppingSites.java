/*
 * Sets up a screen that lives inside MainActivity's navigation drawer. It inflates its own layout
 * into the drawer, reads the login preferences, and shows the member id, name and picture on the
 * page and in the drawer header. Taps lead to the wallet, money-transfer, flight and bus screens.
 * SetData fills the profile fields from the stored login JSON and must run before onCreate
 * displays them. Back always leads to HomeActivity, and callAsynchronousTask, once called, repeats
 * a Balance refresh every ten seconds.
 */
package com.Zaltenia;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.Zaltenia.Flight.Flight_MainActivity;
import com.Zaltenia.mom_dmr.Dmr_Login;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingSites extends MainActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener{

    private SamplePagerAdapter mAdapter;
    ViewFlipper vf;
    BadgeView badgeView;
    LinearLayout add_fund,laymonytransfer,fund_request,laydata,layele,layinsu,laythistory,ndrawer;
    ArrayList<String> serviceNames = new ArrayList<String>();
    TextView loadmoney,memberid,mybal, profileName,fundtransfer;
    ImageView send,receive;
    ImageView dp,notifi,nDrawer;
    TextView tv_news;
    TextView lastamt,lastdt,lasttm,lastLogin;
    Context ctx = ShoppingSites.this;
    SharedPreferences settings;
    JSONArray jsonarray;
    Typeface fontbold,fontregular;
    String membertype,dmr;
    private Dialog dialog;
    /**
     * myEmail, myId, myName, myDp and msrNo are set by SetData from the stored login JSON and stay
     * null until that parse succeeds; myBal and myCon come straight from preferences.
     */
    String myBal,myCon,myLastLogin,myId,myEmail,myName,myDp,msrNo,newsDesc,newsName,mcode;
    JSONObject jsonObject =null;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    MyFirebaseMessagingService m;
    LinearLayout quick,layamazon,layflipkart,laysnapdeal,laymyntra,layoutgas;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_shopping_sites, null, false);
        // drawer is not declared in this class, so this is MainActivity's field; the screen's
        // layout goes in as its first child (index 0), and the field is then looked up again by
        // id.
        drawer.addView(contentView, 0);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        nDrawer = (ImageView) findViewById(R.id.nDrawer);
        nDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });
        // The same preference file is read again in SetData.
        settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        // A missing key gives the empty default, so membertype and dmr are not null here.
        membertype = settings.getString("membertype", "").toString();
        dmr=settings.getString("dmr","").toString();
        String MemberId = settings.getString("Memberid", "").toString();
        memberid = (TextView)findViewById(R.id.mmbrid);
        memberid.setText("Member Id  : "+MemberId);
        fontbold = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontbold.ttf");
        fontregular = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontregular.ttf");
        profileName = (TextView)findViewById(R.id.name_profile);
        fundtransfer=(TextView)findViewById(R.id.mnytransfertitle) ;
        dp = (ImageView) findViewById(R.id.dp);
        dialog = new Dialog(ctx,R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        notifi = (ImageView) findViewById(R.id.notifi);
        m = new MyFirebaseMessagingService();
        // SetData is called from the UI thread, so runOnUiThread runs its body at once; myName and
        // myDp are therefore already parsed when the lines below display them.
        SetData();
        loadmoney = (TextView)findViewById(R.id.loadmoney);
        send = (ImageView) findViewById(R.id.send);
        receive = (ImageView) findViewById(R.id.receive);

        // "CT" member types get no send option
        if(membertype.regionMatches(true, 0, "CT", 0, 2)){
            send.setVisibility(View.INVISIBLE);
        }
        // Both load money and receive open the Wallet screen; send opens Dmr_Login.
        loadmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, Wallet.class));
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, Dmr_Login.class));
            }
        });
        receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, Wallet.class));
            }
        });

        layamazon = (LinearLayout) findViewById(R.id.layamazon);
        layflipkart = (LinearLayout) findViewById(R.id.layflipcart);
        laysnapdeal = (LinearLayout) findViewById(R.id.laysnapdeal);
        laymyntra = (LinearLayout) findViewById(R.id.laymyntra);


        // layamazon opens the flight main screen, layflipkart the bus main screen, laymyntra the
        // flight transaction report and laysnapdeal the bus transaction report.
        layamazon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShoppingSites.this,Flight_MainActivity.class));
            }
        });
        layflipkart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShoppingSites.this,ActivityBusMain.class));
            }
        });


        laymyntra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShoppingSites.this,Flight_TransactionReport.class));
            }
        });
        laysnapdeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShoppingSites.this,Bus_TransactionReport.class));
            }
        });

        // When SetData's parse fails on the first creation, myName and myDp are still null at this
        // point.
        profileName.setText(myName);
        profileName.setTypeface(fontbold);
        Picasso.with(ctx).load(myDp).into(dp);

        // The drawer header is the navigation view's first header; its name and picture repeat
        // those shown on the page.
        NavigationView navigationView = (NavigationView)findViewById(R.id.nav_view);
        View v = navigationView.getHeaderView(0);
        TextView profileNamedrower = (TextView)v.findViewById(R.id.name_profiledrower);
        TextView pfile = (TextView)v.findViewById(R.id.email_profiledrower);
        ImageView dpDrower = (ImageView) v.findViewById(R.id.dpdrower);
        profileNamedrower.setText(myName);
        profileNamedrower.setTypeface(fontbold);
        Picasso.with(ctx).load(myDp).into(dpDrower);

    }

    protected void onStop() {
        super.onStop();
    }

    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Handles clicks routed to this class as listener; the view id is read and discarded, so such
     * clicks change nothing.
     */
    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Reads the login preference file again and parses its info entry, a JSON object whose login
     * array's first element holds Email, Memberid, MemberName, MemberImage and Msrno. After a
     * successful parse it builds a Balance with this activity's context and calls its onRestart.
     * Any exception, such as info not having that structure, is swallowed and leaves the fields as
     * they were.
     */
    public void SetData() {
        ShoppingSites.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
                String news = settings.getString("news", null);
                String last_dt = settings.getString("lastseen", null);
                String res = settings.getString("info", "").toString();
                myBal = settings.getString("bal", "").toString();
                myCon = settings.getString("mob", "").toString();

                try {
                    jsonObject = new JSONObject(res);
                    JSONArray jsonarray = jsonObject.getJSONArray("login");
                    // jsonObject is reused: from here on it holds the first login entry, not the
                    // whole parsed object.
                    jsonObject = jsonarray.getJSONObject(0);
                    myEmail = jsonObject.getString("Email").toString();
                    myId = jsonObject.getString("Memberid").toString();
                    myName = jsonObject.getString("MemberName").toString();
                    myDp = jsonObject.getString("MemberImage").toString();
                    msrNo = jsonObject.getString("Msrno").toString();



                    Balance bl = new Balance(ctx);
                    bl.onRestart();

                } catch (Exception e) {

                }
            }
        });
    }






    @Override
    public void onBackPressed() {
        // Back always goes to HomeActivity and closes this screen, so back never returns to
        // whatever opened it.
        Intent i=new Intent(ShoppingSites.this,HomeActivity.class);
        startActivity(i);
        finish();
    }


    /**
     * Starts a Timer whose task runs at once and then every 10000 ms (0 s, 10 s, 20 s, ...). The
     * task runs on the timer's thread and only posts to a Handler bound to the calling thread's
     * looper, so each Balance refresh runs on that thread; a failing refresh is printed and the
     * next one still runs.
     */
    public void callAsynchronousTask() {
        final Handler handler = new Handler();
        Timer timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            Balance bl = new Balance(ctx);
                            bl.onRestart();
                        } catch (Exception e) {
                            System.out.println("asynctask response"+e.toString());
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        timer.schedule(doAsynchronousTask, 0, 10000);//execute in every 10000 ms
    }



    @Override
    protected void onResume() {
        super.onResume();
    }
}
