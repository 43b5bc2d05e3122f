/*
 * Robolectric tests of the home screen after logging in as two members. They cover the profile
 * texts and saved session fields, the tiles hidden and renamed for ct2002, where each tile leads,
 * the push badge, the quit prompt and the drawer links. Helpers such as home, opens and fromDrawer
 * come from TestSupport.
 */
package com.Zaltenia;

import static android.os.Looper.getMainLooper;
import static com.Zaltenia.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.Zaltenia.Flight.Flight_MainActivity;
import com.Zaltenia.mom_dmr.Dmr_Login;
import com.Zaltenia.mom_dmr.Dmr_historyReport;
import com.readystatesoftware.viewbadger.BadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void homeShowsProfileAndRefreshesBalance() throws Exception {
        Intent next = login("m1001", "pass1001");
        // Removing bal after login means the balance checked at the end must come from the refresh
        // the home screen starts, not from login's saved value.
        session().edit().remove("bal").commit();
        HomeActivity home = start(HomeActivity.class, next);
        assertEquals("Asha Verma", text(home, R.id.name_profile));
        assertEquals("ZM1001", text(home, R.id.mmbrid));
        // The last login text must start with two digits, three word characters and four digits,
        // separated by spaces, followed by anything.
        assertTrue(text(home, R.id.lastlogin).matches("\\d\\d \\w{3} \\d{4} .*"));
        assertEquals("Offer : No fee on money transfer this week", text(home, R.id.news));
        assertEquals("Quick Transfer", text(home, R.id.mnytransfertitle));
        View header = ((android.support.design.widget.NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Asha Verma", text(header, R.id.name_profiledrower));
        assertEquals("asha@example.com", text(header, R.id.email_profiledrower));
        // Besides showing the profile, the home screen saves the member id, name and email into
        // the session.
        assertEquals("ZM1001", session().getString("Memberid", null));
        assertEquals("Asha Verma", session().getString("membername", null));
        assertEquals("asha@example.com", session().getString("emailid", null));
        // The balance is written by a background request, so the test polls until bal reads
        // 1500.00 rather than asserting once.
        waitFor(() -> "1500.00".equals(session().getString("bal", null)));
    }

    @Test
    public void ctMemberLosesTravelTilesAndAddsFund() throws Exception {
        HomeActivity home = home("ct2002", "pass2002");
        // These six views must be INVISIBLE, which keeps their space in the layout, unlike GONE.
        for (int id : new int[]{R.id.news, R.id.quickReport, R.id.bus, R.id.bus_report, R.id.flight, R.id.flight_report}) {
            assertEquals(View.INVISIBLE, home.findViewById(id).getVisibility());
        }
        assertEquals("Add Fund", text(home, R.id.mnytransfertitle));
        View header = ((android.support.design.widget.NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("E-Mail Not Found Please Update..", text(header, R.id.email_profiledrower));
        // For this member the money tile, titled Add Fund, opens Wallet; for m1001 the same tile
        // opens Dmr_Login.
        assertEquals(Wallet.class.getName(), opens(home, R.id.laymanytransfer));
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        HomeActivity home = home("m1001", "pass1001");
        assertEquals(Mobile.class.getName(), opens(home, R.id.laypripaid));
        // Prepaid and postpaid open the same Mobile screen. The choice travels in the separate
        // LoginPrefs file as prepost, and each tap overwrites it.
        assertEquals("prepaid", home.getSharedPreferences("LoginPrefs", 0).getString("prepost", null));
        assertEquals(Mobile.class.getName(), opens(home, R.id.laypostpaid));
        assertEquals("postpaid", home.getSharedPreferences("LoginPrefs", 0).getString("prepost", null));
        assertEquals(Electricity.class.getName(), opens(home, R.id.layele));
        assertEquals(DTH.class.getName(), opens(home, R.id.laydthrecharge));
        assertEquals(DataCard.class.getName(), opens(home, R.id.laydatacard));
        assertEquals(LandLine.class.getName(), opens(home, R.id.laylandlinerecharge));
        assertEquals(Dmr_Login.class.getName(), opens(home, R.id.laymanytransfer));
        assertEquals(Dmr_historyReport.class.getName(), opens(home, R.id.quickReport));
        assertEquals(ActivityBusMain.class.getName(), opens(home, R.id.bus));
        assertEquals(Flight_MainActivity.class.getName(), opens(home, R.id.flight));
        assertEquals(Bus_TransactionReport.class.getName(), opens(home, R.id.bus_report));
        assertEquals(Flight_TransactionReport.class.getName(), opens(home, R.id.flight_report));
    }

    @Test
    public void pushMessagesRaiseBadgeAndTapResetsIt() throws Exception {
        // count is a static field, so it is cleared first to make the badge reflect exactly the
        // two messages sent below.
        MyFirebaseMessagingService.count = 0;
        for (int i = 0; i < 2; i++) {
            // Each started command delivers one message to onMessageReceived, which raises count
            // by one.
            Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("message", "offer " + i)).create().startCommand(0, i);
        }
        HomeActivity home = home("m1001", "pass1001");
        View bell = home.findViewById(R.id.notifi);
        // The badge is the second child of the bell's parent.
        BadgeView badge = (BadgeView) ((ViewGroup) bell.getParent()).getChildAt(1);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(DisplayToken.class.getName(), opens(home, R.id.notifi));
        // Tapping the bell opens DisplayToken, and it also resets the shared count to zero and
        // hides the badge.
        assertEquals(0, MyFirebaseMessagingService.count);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void backAsksBeforeQuitting() throws Exception {
        HomeActivity home = home("m1001", "pass1001");
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work posted by the button click before isFinishing is
        // checked.
        shadowOf(getMainLooper()).idle();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerOpensItsScreens() throws Exception {
        HomeActivity home = home("m1001", "pass1001");
        fromDrawer(home, R.id.nav_home, HomeActivity.class);
        fromDrawer(home, R.id.nav_shopping_sites, ShoppingSites.class);
        fromDrawer(home, R.id.nav_shopping, Shopping_Activity.class);
        // fromDrawer returns the started screen, so Loan's action bar title can be read from it.
        assertEquals("Loan", fromDrawer(home, R.id.nav_loan, Loan.class).getSupportActionBar().getTitle());
    }
}
