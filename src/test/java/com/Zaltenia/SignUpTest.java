/*
 * Checks the SignUp fragment that the Login screen shows in its signupframe. It covers the form's
 * checks before sending, the OTP screen for a new mobile and the refusal of one already
 * registered. It also covers a reply arriving after the form has been replaced, and the offline,
 * Google and Facebook paths. The last two store their data in the Data preferences and open
 * HomeActivity.
 */
package com.Zaltenia;

import static android.os.Looper.getMainLooper;
import static com.Zaltenia.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.widget.RadioButton;

import com.facebook.AccessToken;

import offline.OfflineMode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * The activity hosting the form, set by signUp(). submit, data and submitAndLeave all use it,
     * so signUp() must run first in each test.
     */
    Login login;

    /** The SignUp form, shown from the Login screen as a user opens it. */
    SignUp signUp() {
        login = Robolectric.setupActivity(Login.class);
        login.findViewById(R.id.newuser).performClick();
        // Idling lets the fragment transaction commit before the fragment is looked up in
        // signupframe.
        shadowOf(getMainLooper()).idle();
        return (SignUp) login.getSupportFragmentManager().findFragmentById(R.id.signupframe);
    }

    void submit(boolean terms, String mobile, String email) {
        ((RadioButton) login.findViewById(R.id.terms_redo)).setChecked(terms);
        // The fields live in the fragment's view but are found through the activity, since that
        // view is attached to its window.
        type(login, R.id.mobile, mobile);
        type(login, R.id.email, email);
        login.findViewById(R.id.signup).performClick();
        // Idling runs whatever the click posted, so a local check's toast is already shown when
        // submit returns.
        shadowOf(getMainLooper()).idle();
    }

    SharedPreferences data() {
        // The Data file is where the sign-in paths store their details, separate from the
        // sharedlogin session.
        return login.getSharedPreferences("Data", 0);
    }

    @Test
    public void newMobileGetsOtpScreenAndRepeatIsRefused() throws Exception {
        startServer();
        signUp();
        type(login, R.id.referalid, "ZM1001");
        submit(true, "9555000111", "ravi@example.com");
        Intent otp = nextStarted(login);
        assertEquals(Otp.class.getName(), otp.getComponent().getClassName());
        // The OTP extra must be six digits. Elements 1 to 5 of the data list hold "signup", the
        // mobile, the email, the referral id and an empty string.
        assertTrue(otp.getStringExtra("otp").matches("\\d{6}"));
        assertEquals("[signup, 9555000111, ravi@example.com, ZM1001, ]", otp.getStringArrayListExtra("data").subList(1, 6).toString());
        // The same mobile sent a second time is refused by the server, and its status toast is
        // what the wait checks.
        submit(true, "9555000111", "ravi@example.com");
        waitFor(() -> "Invalid User Id or Password".equals(toast()));
    }

    @Test
    public void replyIsHandledAfterTheFormIsLeft() throws Exception {
        startServer();
        signUp();
        // This mobile already belongs to a member, so the server refuses it while the form that
        // sent it is already replaced.
        submitAndLeave("9000000001", "asha@example.com");
        waitFor(() -> "Invalid User Id or Password".equals(toast()));
        submitAndLeave("9555000333", "neha@example.com");
        // A new mobile still leads to the OTP screen even though the form that sent it has been
        // replaced.
        assertEquals(Otp.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    /** Sends the form, then leaves it for a new one before the server answers. */
    void submitAndLeave(String mobile, String email) {
        ((RadioButton) login.findViewById(R.id.terms_redo)).setChecked(true);
        type(login, R.id.mobile, mobile);
        type(login, R.id.email, email);
        login.findViewById(R.id.signup).performClick();
        // Tapping newuser again puts a new form in place. executePendingTransactions commits that
        // at once, before the server can answer.
        login.findViewById(R.id.newuser).performClick();
        login.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void formIsCheckedBeforeSending() {
        signUp();
        // Each submit shows only the first failing check, in the order terms, mobile, empty email,
        // email format. "ravi@example", which has an @ but no dot, gets "Enter Email" rather than
        // "Enter Valid Email".
        submit(false, "9555000222", "ravi@example.com");
        assertEquals("Accept Terms & Conditions", toast());
        submit(true, "", "ravi@example.com");
        assertEquals("Enter Mobile Number", toast());
        submit(true, "9555000222", "");
        assertEquals("Enter Email", toast());
        submit(true, "9555000222", "ravi.example.com");
        assertEquals("Enter Valid Email", toast());
        submit(true, "9555000222", "ravi@example");
        assertEquals("Enter Email", toast());
        // None of these refused submits started a screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void offlineLoginOpensOfflineMode() throws Exception {
        signUp();
        // opens taps the view and returns the class name of the screen started.
        assertEquals(OfflineMode.class.getName(), opens(login, R.id.offlinelogin));
    }

    @Test
    public void googleSignInResultIsStoredAndOpensHome() throws Exception {
        // The result is fed straight to the fragment with an email extra, as the sign-in screen
        // would return it.
        signUp().onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra("email", "asha.verma@gmail.com"));
        assertEquals("asha.verma@gmail.com", data().getString("gmail", null));
        assertEquals("gm", data().getString("login", null));
        // No member session is stored on this path: home and Shopping Sites open without one.
        HomeActivity home = start(HomeActivity.class, nextStarted(login));
        // The home screen builds without a member session and shows its default content.
        assertEquals("Quick Transfer", text(home, R.id.mnytransfertitle));
        assertEquals("E-Mail Not Found Please Update..", text(((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0), R.id.email_profiledrower));
        assertEquals("Member Id  : ", text(fromDrawer(home, R.id.nav_shopping_sites, ShoppingSites.class), R.id.mmbrid));
    }

    @Test
    public void facebookProfileIsStoredAndOpensHome() throws Exception {
        SignUp signUp = signUp();
        // With no current token, RequestData stores nothing and starts no screen.
        AccessToken.setCurrentAccessToken(null);
        signUp.RequestData();
        shadowOf(getMainLooper()).idle();
        assertFalse(data().contains("facebookjson"));
        assertNull(shadowOf(login).getNextStartedActivity());

        AccessToken.setCurrentAccessToken(new AccessToken(new JSONObject()
                .put("id", "10001").put("name", "Asha Verma").put("email", "asha@example.com").put("birthday", "01/01/1990")));
        signUp.RequestData();
        shadowOf(getMainLooper()).idle();
        // The stored JSON holds id, name and email only; the birthday put in the token is absent
        // from it.
        assertEquals("{\"id\":\"10001\",\"name\":\"Asha Verma\",\"email\":\"asha@example.com\"}", data().getString("facebookjson", null));
        assertEquals("fb", data().getString("login", null));
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The current token is static state of the SDK, so it is cleared so later tests do not see
        // it.
        AccessToken.setCurrentAccessToken(null);
    }
}
