/*
 * Drives the Login screen under Robolectric. It checks the field hints and refuses empty fields
 * before any request is sent. Against the local server that TestSupport starts, a good login opens
 * HomeActivity and fills the sharedlogin preferences, while a wrong password only shows the
 * server's status. The last test clears the stored balance and has Balance fetch it again.
 */
package com.Zaltenia;

import static com.Zaltenia.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void launcherShowsLoginScreen() {
        // setupActivity takes the activity through create, start and resume, so the layout is
        // inflated and its hints can be read.
        Login login = Robolectric.setupActivity(Login.class);
        assertEquals("User Id", ((TextView) login.findViewById(R.id.userid)).getHint().toString());
        assertEquals("Password", ((TextView) login.findViewById(R.id.password)).getHint().toString());
        assertEquals("Login", ((TextView) login.findViewById(R.id.loginbtn)).getText().toString());
    }

    @Test
    public void goodLoginStoresSessionAndOpensHome() throws Exception {
        Intent next = login("m1001", "pass1001");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // "info" holds the whole login reply as JSON text, and the member is the first element of
        // its "login" array.
        JSONObject member = new JSONObject(session().getString("info", "")).getJSONArray("login").getJSONObject(0);
        assertEquals("ZM1001", member.getString("Memberid"));
        assertEquals("Offer", new org.json.JSONArray(session().getString("news", "")).getJSONObject(0).getString("NewsName"));
        assertTrue(session().getString("lastseen", "").contains("LastLogindate"));
        assertEquals("Retailer", session().getString("membertype", null));
        assertEquals("MC1001", session().getString("mcode", null));
        assertEquals("1", session().getString("dmr", null));
        assertEquals("0.0.0.0", session().getString("devip", null));
        assertEquals("1500.00", session().getString("bal", null));
        assertEquals("9000000001", session().getString("mob", null));
    }

    @Test
    public void wrongPasswordShowsServerStatus() throws Exception {
        // The server is started here because this test builds the Login screen itself instead of
        // going through login(), which starts it on its own.
        startServer();
        Login login = Robolectric.setupActivity(Login.class);
        type(login, R.id.userid, "m1001");
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.loginbtn).performClick();
        // The toast appears only after the worker thread's reply is posted to the main looper, so
        // waitFor keeps idling it. The assertNull then shows that no screen was started.
        waitFor(() -> "Invalid User Id or Password".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldIsRefused() {
        Login login = Robolectric.setupActivity(Login.class);
        // No request is sent on this path, so the toast is read at once without waiting.
        login.findViewById(R.id.loginbtn).performClick();
        assertEquals("Enter User Id", toast());
        type(login, R.id.userid, "m1001");
        login.findViewById(R.id.loginbtn).performClick();
        assertEquals("Enter Password", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void balanceStoresServerFigure() throws Exception {
        login("d3003", "pass3003");
        // Clearing bal first makes the wait below pass only once Balance has written a fresh
        // figure, not on the one the login stored.
        session().edit().putString("bal", "").commit();
        new Balance(RuntimeEnvironment.getApplication()).onRestart();
        waitFor(() -> "9800.00".equals(session().getString("bal", null)));
    }
}
