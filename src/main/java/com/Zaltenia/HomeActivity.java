/*
 * Shows the home screen: it inflates its layout into the drawer inherited from MainActivity, fills
 * profile, news and last-login text from shared preferences, and wires the service tiles to their
 * screens. onCreate reads membertype and dmr first, because they set which tiles are visible and
 * what the fund-transfer tile says and opens. It then calls setnotifydata to put a count badge on
 * the notification icon, and SetData to parse the stored login JSON into myName, myId, myEmail and
 * myDp, which onCreate then shows. onClick sends each tile to its screen, and onBackPressed asks
 * before closing the app.
 */
package com.Zaltenia;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.Zaltenia.Flight.Flight_MainActivity;
import com.Zaltenia.mom_dmr.Dmr_Login;
import com.Zaltenia.mom_dmr.Dmr_historyReport;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends MainActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener  {

    ImageView dp, notifiImageView;
    TextView profileName, lastLogin, lastamt, lastdt, lasttm, memberid, mybal, tv_news, fundtransfer;
    /**
     * The profile strings stay null until SetData parses them in order. A JSON error part way
     * through leaves the later ones null.
     */
    String myName, myEmail, myId, myDp,  myBal, myLastLogin, myCon, newsName, newsDesc, membertype, dmr, msrNo;
    LinearLayout laypripaid, laypostpaid, layele, layland, laydth, laydata, laymonytransfer, laythistory, layoutgas, layinsu,busbooking,busreport,quick,flightbook,flight_report;
    Context ctx = this;

    JSONObject jsonObject = null;
    JSONArray jsonarray;
    SharedPreferences settings;
    BadgeView badgeView;
    Typeface fontbold, fontregular;
    private SamplePagerAdapter mAdapter;
    private Dialog dialog;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    ViewFlipper vf;
    String mcode;
    /**
     * Its count field supplies the badge number, and it is reset when the notification icon is
     * tapped.
     */
    MyFirebaseMessagingService m;
    ArrayList<String> serviceNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View child_layout = inflater.inflate(R.layout.activity_home, null, false);
        // Index 0 makes the home layout the drawer's first child, which DrawerLayout treats as the
        // main content under the navigation view.
        drawer.addView(child_layout, 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // SetData reads this same preferences file to get the login JSON, news, balance and
        // last-seen data.
        settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        // Defaults to an empty string, which the "CT" checks below treat as any other type.
        membertype = settings.getString("membertype", "").toString();

        dmr = settings.getString("dmr", "").toString();

        fontbold = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontbold.ttf");
        fontregular = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontregular.ttf");
        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        collapsingToolbar.setCollapsedTitleTypeface(fontregular);
        collapsingToolbar.setExpandedTitleTypeface(fontbold);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        notifiImageView = (ImageView) collapsingToolbar.findViewById(R.id.notifi);
        profileName = (TextView) child_layout.findViewById(R.id.name_profile);
        lastLogin = (TextView) child_layout.findViewById(R.id.lastlogin);
        memberid = (TextView) child_layout.findViewById(R.id.mmbrid);
        fundtransfer = (TextView) findViewById(R.id.mnytransfertitle);
        dp = (ImageView) child_layout.findViewById(R.id.dp);
        this.dialog = new Dialog(this.ctx, R.style.Theme_Dialog);
        this.dialog.setContentView(R.layout.customdialodspinner);
        this.dialog.setCancelable(false);
        tv_news = (TextView) findViewById(R.id.news);
        laypripaid = (LinearLayout) findViewById(R.id.laypripaid);
        laypostpaid = (LinearLayout) findViewById(R.id.laypostpaid);
        layele = (LinearLayout) findViewById(R.id.layele);
        laymonytransfer = (LinearLayout) findViewById(R.id.laymanytransfer);
        layinsu = (LinearLayout) findViewById(R.id.layinsurence);
        laydata = (LinearLayout) findViewById(R.id.laydatacard);
        laydth = (LinearLayout) findViewById(R.id.laydthrecharge);
        layland = (LinearLayout) findViewById(R.id.laylandlinerecharge);
        busbooking = (LinearLayout) findViewById(R.id.bus);
        busreport = (LinearLayout) findViewById(R.id.bus_report);
        flightbook = (LinearLayout) findViewById(R.id.flight);
        flight_report = (LinearLayout) findViewById(R.id.flight_report);
        quick =   (LinearLayout) findViewById(R.id.quickReport);

        // The first two characters are compared, ignoring case. "CT", "ct" and "CTX" match, while
        // a value shorter than two characters, such as the empty default, does not.
        if (membertype.regionMatches(true, 0, "CT", 0, 2)) {
            // CT members lose the news, quick-report, bus and flight tiles, and their fund tile
            // opens Wallet. INVISIBLE keeps the empty space, so the rest of the layout doesn't
            // shift.
            tv_news.setVisibility(View.INVISIBLE);
            fundtransfer.setText("Add Fund");
            quick.setVisibility(View.INVISIBLE);
            busbooking.setVisibility(View.INVISIBLE);
            busreport.setVisibility(View.INVISIBLE);
            flightbook.setVisibility(View.INVISIBLE);
            flight_report.setVisibility(View.INVISIBLE);
        } else {
            fundtransfer.setText("Quick Transfer");
            quick.setVisibility(View.VISIBLE);
            // A marquee TextView scrolls only while it is selected, so the news line needs both
            // calls to move.
            tv_news.setSelected(true);
            tv_news.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }

        m = new MyFirebaseMessagingService();
        // notifiImageView must already be found for the badge. SetData must run before the profile
        // views are filled below. It runs inline here because runOnUiThread runs its Runnable at
        // once when it is called on the UI thread, as onCreate is.
        setnotifydata();
        SetData();

        layele.setOnClickListener(this);
        laydata.setOnClickListener(this);
        laydth.setOnClickListener(this);
        layland.setOnClickListener(this);
        laypostpaid.setOnClickListener(this);
        laypripaid.setOnClickListener(this);
        laymonytransfer.setOnClickListener(this);
        busbooking.setOnClickListener(this);
        busreport.setOnClickListener(this);
        flightbook.setOnClickListener(this);
        flight_report.setOnClickListener(this);
        quick.setOnClickListener(this);

        profileName.setText(myName);
        profileName.setTypeface(fontbold);
        lastLogin.setTypeface(fontregular);
        memberid.setText(myId);
        memberid.setTypeface(fontregular);
        Picasso.with(ctx).load(myDp).into(dp);

        // Only the first header view of the navigation drawer holds the drawer profile name,
        // e-mail and picture.
        View v = ((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0);
        TextView profileNamedrower = (TextView) v.findViewById(R.id.name_profiledrower);
        TextView profileMaildrower = (TextView) v.findViewById(R.id.email_profiledrower);
        ImageView dpDrower = (ImageView) v.findViewById(R.id.dpdrower);
        // myEmail is assigned only when the stored login JSON parses. A missing or empty address
        // shows an update prompt instead.
        if (TextUtils.isEmpty(myEmail)) {
            profileMaildrower.setText("E-Mail Not Found Please Update..");
            profileMaildrower.setTypeface(fontregular);
        } else {
            profileMaildrower.setText(myEmail);
            profileMaildrower.setTypeface(fontregular);
        }
        profileNamedrower.setText(myName);
        profileNamedrower.setTypeface(fontbold);
        Picasso.with(ctx).load(myDp).into(dpDrower);

        lastamt = (TextView) child_layout.findViewById(R.id.tranamt);
        lastdt = (TextView) child_layout.findViewById(R.id.lasttrdate);
        lasttm = (TextView) child_layout.findViewById(R.id.lasttrantime);
        // The last-transaction panel gets fixed literal text here and is not read from
        // preferences.
        lastdt.setText("19 Aug 2016");
        lastamt.setText("50");
        lasttm.setText("9:00 PM");

        // The ActionBarDrawerToggle links the toolbar's home icon to this drawer. syncState sets
        // the icon to match the drawer's current open or closed state.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setTitle("Home");
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onClick(View v){

        // Each case id matches one of the tiles that got this listener in onCreate. Any other view
        // falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.laypripaid:
                // Both mobile tiles open the same Mobile screen and differ only in the prepost
                // value stored here. commit writes synchronously, so the value is saved before the
                // activity starts.
                final SharedPreferences settings = this.ctx.getSharedPreferences("LoginPrefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("prepost", "prepaid");
                editor.commit();
                startActivity(new Intent(ctx, Mobile.class));
                break;

            case R.id.laypostpaid:
                final SharedPreferences sp = this.ctx.getSharedPreferences("LoginPrefs", MODE_PRIVATE);
                SharedPreferences.Editor editr = sp.edit();
                editr.putString("prepost", "postpaid");
                editr.commit();
                startActivity(new Intent(ctx, Mobile.class));
                break;

            case R.id.layele:
                startActivity(new Intent(ctx, Electricity.class));
                break;

            case R.id.laydthrecharge:
                startActivity(new Intent(ctx, DTH.class));
                break;

            case R.id.laydatacard:
                startActivity(new Intent(ctx, DataCard.class));
                break;

            case R.id.laylandlinerecharge:
                startActivity(new Intent(ctx, LandLine.class));
                break;

            case R.id.laymanytransfer:
                // CT members go to Wallet, matching the "Add Fund" label. All other members open
                // Dmr_Login, whatever dmr holds.
                if (membertype.regionMatches(true, 0, "CT", 0, 2)) {
                    startActivity(new Intent(ctx, Wallet.class));
                } else
                if(dmr.compareTo("1")==0) {
                    startActivity(new Intent(ctx,Dmr_Login.class));
                }
                else
                    startActivity(new Intent(ctx, Dmr_Login.class));
                break;

            case R.id.quickReport:
               startActivity(new Intent(ctx, Dmr_historyReport.class));
                break;

            case R.id.bus:
                startActivity(new Intent(ctx, ActivityBusMain.class));
                break;

            case R.id.flight:
                startActivity(new Intent(ctx, Flight_MainActivity.class));
                break;

            case R.id.bus_report:
                startActivity(new Intent(ctx, Bus_TransactionReport.class));
                break;

            case R.id.flight_report:
                startActivity(new Intent(ctx, Flight_TransactionReport.class));
                break;
            default:
                break;
        }
    }

    /**
     * The "info" preference is expected to be an object whose "login" array's first element holds
     * the member fields. A JSONException stops the rest of the steps, and only a printed message
     * is left behind. For example, an empty "news" string throws at the news parse, so the profile
     * fields and saved keys are already done but the news and last-login text are never set. An
     * empty "info" string sets nothing.
     */
    public void SetData() {
        runOnUiThread(new Runnable() {
            public void run() {
                SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
                String news = settings.getString("news", "");
                String lastUpdate = settings.getString("lastseen", "");

                String res = settings.getString("info", "").toString();
                myBal = settings.getString("bal", "").toString();
                myCon = settings.getString("mob", "").toString();

                try {
                    jsonObject = new JSONObject(res);
                    JSONArray jsonarray = jsonObject.getJSONArray("login");
                    jsonObject = jsonarray.getJSONObject(0);

                    myEmail = jsonObject.getString("Email").toString();
                    myId = jsonObject.getString("Memberid").toString();
                    myName = jsonObject.getString("MemberName").toString();
                    myDp = jsonObject.getString("MemberImage").toString();
                    msrNo = jsonObject.getString("Msrno").toString();

                    // The Balance object is built with this context and its onRestart is called
                    // directly. This happens inside the try, so it runs only after the login
                    // fields have parsed.
                    Balance bl = new Balance(ctx);
                    bl.onRestart();
                    SharedPreferences.Editor editor = settings.edit();
                    // The parsed id, name and e-mail are copied back into the same preferences
                    // under separate flat keys.
                    editor.putString("Memberid", myId);
                    editor.putString("membername", myName);
                    editor.putString("emailid", myEmail);
                    editor.commit();

                    JSONArray arrayUpdate = new JSONArray(news);
                    JSONObject nwobj = arrayUpdate.getJSONObject(0);

                    newsName = nwobj.getString("NewsName");
                    newsDesc = nwobj.getString("NewsDesc");
                    Log.d("lastUpdate=",lastUpdate);
                    // The "lastseen" value is also a JSON array, and its first object carries
                    // LastLogindate.
                    arrayUpdate = new JSONArray(lastUpdate);
                    nwobj = arrayUpdate.getJSONObject(0);

                    tv_news.setText(newsName + " : " + newsDesc);
                    lastLogin.setText(nwobj.getString("LastLogindate"));

                } catch (JSONException e) {
                    System.out.println("Exception..." + e.toString());
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back no longer closes the screen at once. It opens a confirmation dialog, and cancelling
        // just dismisses it.
        new AlertDialog.Builder(this)
                .setTitle("Want to Quit Your Application")
                .setMessage("You can Close Your Application by pressing ok button Or click cancel to stay continue..")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // On API 16 and up, finishAffinity closes this activity and all activities
                        // below it in the task that share its affinity. Older versions finish only
                        // this screen.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            finishAffinity();
                        else
                            finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * A fresh MyFirebaseMessagingService instance is made here, and its count is read once to set
     * the badge text. The badge does not refresh later unless this method is called again.
     */
    public void setnotifydata(){
        m=new MyFirebaseMessagingService();
        badgeView = new BadgeView(this, notifiImageView);
        badgeView.setText("" + m.count);
        badgeView.setBadgePosition(5);

        notifiImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge is shown at the end of this method, so the first tap hides it. The
                // count is zeroed only after the DisplayToken screen has been started.
                badgeView.toggle();
                startActivity(new Intent(HomeActivity.this, DisplayToken.class));
                m.count=0;
            }
        });

        badgeView.show();
    }
}
