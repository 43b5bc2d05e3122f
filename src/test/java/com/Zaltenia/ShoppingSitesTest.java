/*
 * Logs in, opens ShoppingSites from the home screen's drawer, and checks the member header, the
 * screen each tile opens, the drawer toggle and the back route to HomeActivity. Member ct2002
 * finds the send tile invisible. Member d3003 has its balance refetched through
 * callAsynchronousTask once the stored one is removed.
 */
package com.Zaltenia;

import static com.Zaltenia.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.Zaltenia.Flight.Flight_MainActivity;

import java.time.Duration;
import com.Zaltenia.mom_dmr.Dmr_Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShoppingSitesTest {
    @Test
    public void showsMemberAndOpensWalletTravelAndHome() throws Exception {
        // fromDrawer taps the drawer item and asserts that the intent names ShoppingSites before
        // building it.
        ShoppingSites sites = fromDrawer(home("m1001", "pass1001"), R.id.nav_shopping_sites, ShoppingSites.class);
        assertEquals("Asha Verma", text(sites, R.id.name_profile));
        assertEquals("Member Id  : ZM1001", text(sites, R.id.mmbrid));
        assertEquals(Wallet.class.getName(), opens(sites, R.id.loadmoney));
        assertEquals(Wallet.class.getName(), opens(sites, R.id.receive));
        assertEquals(Dmr_Login.class.getName(), opens(sites, R.id.send));
        assertEquals(Flight_MainActivity.class.getName(), opens(sites, R.id.layamazon));
        assertEquals(ActivityBusMain.class.getName(), opens(sites, R.id.layflipcart));
        assertEquals(Bus_TransactionReport.class.getName(), opens(sites, R.id.laysnapdeal));
        assertEquals(Flight_TransactionReport.class.getName(), opens(sites, R.id.laymyntra));
        // Robolectric draws no frames, so the loop below advances the looper clock and calls
        // computeScroll until the drawer reports itself open.
        sites.findViewById(R.id.nDrawer).performClick();
        DrawerLayout drawer = (DrawerLayout) sites.findViewById(R.id.drawer_layout);
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        // Back on this screen both starts HomeActivity and finishes the screen, as the two
        // assertions check.
        sites.onBackPressed();
        assertEquals(HomeActivity.class.getName(), nextStarted(sites).getComponent().getClassName());
        assertTrue(sites.isFinishing());
    }

    @Test
    public void ctMemberHasNoSend() throws Exception {
        ShoppingSites sites = fromDrawer(home("ct2002", "pass2002"), R.id.nav_shopping_sites, ShoppingSites.class);
        // The tile is INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, sites.findViewById(R.id.send).getVisibility());
    }

    @Test
    public void balanceIsRefreshedAtOnce() throws Exception {
        ShoppingSites sites = fromDrawer(home("d3003", "pass3003"), R.id.nav_shopping_sites, ShoppingSites.class);
        // The first wait covers the refresh the screen starts by itself. Removing bal afterwards
        // makes the second wait depend on callAsynchronousTask alone.
        waitFor(() -> "9800.00".equals(session().getString("bal", null)));
        session().edit().remove("bal").commit();
        sites.callAsynchronousTask();
        waitFor(() -> "9800.00".equals(session().getString("bal", null)));
    }
}
