/*
 * Checks the mom_dmr OTP and sender-profile screens against the local server. The OTP the server
 * prints as an SMS line is read back from TestSupport.serverOutput. One test swaps the server call
 * for the ServerReply shadow to feed replies that lack the expected fields. It then checks that
 * each request shows JSONException and closes its progress dialog.
 */
package com.Zaltenia;

import static com.Zaltenia.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.Zaltenia.mom_dmr.Dmr_Login;
import com.Zaltenia.mom_dmr.Otp_DmrLogin;
import com.Zaltenia.mom_dmr.Senderprofile_mom;
import com.Zaltenia.mom_dmr.home_beneficiary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MomDmrTest {
    /**
     * toast() reads only the latest toast, so the awaited text must differ from the one showing
     * before the tap, or the wait could end before the reply arrives.
     */
    static void verify(Otp_DmrLogin screen, String otp, String expectedToast) throws Exception {
        type(screen, R.id.otp, otp);
        screen.findViewById(R.id.bt).performClick();
        waitFor(() -> expectedToast.equals(toast()));
    }

    @Test
    public void otpIsCheckedAndResentUntilCustomerIsRegistered() throws Exception {
        login("m1001", "pass1001");
        // The custid extra travels in the Intent given to buildActivity, so the screen finds it in
        // getIntent from its first create.
        Otp_DmrLogin screen = Robolectric.buildActivity(Otp_DmrLogin.class, new Intent().putExtra("custid", "C5001")).setup().get();
        screen.findViewById(R.id.bt).performClick();
        assertEquals("Please Enter One Time Password (OTP)", toast());
        verify(screen, "111111", "Something went Wrong!!");
        // showedToast compares the exact text, so the leading space is kept here, unlike the
        // trimmed value toast() returns.
        assertTrue(ShadowToast.showedToast(" Invalid OTP"));

        screen.findViewById(R.id.resend).performClick();
        waitFor(() -> "OTP Sent To 9100000001".equals(toast()));
        // The loop keeps the last matching line, so the newest OTP sent to that mobile wins.
        // substring(23) drops the prefix "SMS to 9100000001: OTP ", which is 7 + 10 + 2 + 4 = 23
        // characters. The list is copied first because the server's drain thread may add lines
        // while it is read.
        String sms = null;
        for (String line : new java.util.ArrayList<>(serverOutput)) {
            sms = line.startsWith("SMS to 9100000001: OTP ") ? line.substring(23) : sms;
        }
        // A well-formed code that is not the one just sent is still refused, so only the printed
        // OTP registers the customer.
        verify(screen, "482913", "Something went Wrong!!");
        verify(screen, sms, "Customer Registered Successfully");
        assertEquals(Dmr_Login.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    static Senderprofile_mom profile(String custid, String mobile) {
        return Robolectric.buildActivity(Senderprofile_mom.class,
                new Intent().putExtra("cust_id", custid).putExtra("mob_no", mobile)).setup().get();
    }

    @Test
    public void senderProfileShowsCustomerAndLimit() throws Exception {
        login("m1001", "pass1001");
        Senderprofile_mom screen = profile("C5002", "9100000002");
        // The limit is filled from the second reply, after the details, so waiting on it means
        // both replies have been applied.
        waitFor(() -> text(screen, R.id.r_availlimit).endsWith(":5000"));
        assertTrue(text(screen, R.id.p_name).endsWith(":  Arjun Rao"));
        assertTrue(text(screen, R.id.p_mobile).endsWith(": 9100000002"));
        screen.findViewById(R.id.back).performClick();
        Intent back = nextStarted(screen);
        assertEquals(home_beneficiary.class.getName(), back.getComponent().getClassName());
        assertEquals("C5002|9100000002|Arjun Rao", back.getStringExtra("cust_id") + "|" + back.getStringExtra("mob_no") + "|" + back.getStringExtra("cstname"));

        // An unknown customer id gives "Customer Not Found", and the back intent then carries no
        // name extra.
        Senderprofile_mom unknown = profile("C9999", "9100000009");
        waitFor(() -> "Customer Not Found".equals(toast()));
        unknown.findViewById(R.id.back).performClick();
        assertNull(nextStarted(unknown).getStringExtra("cstname"));
    }

    /** The screen's spinner closes and "JSONException" is shown once the server's reply can't be read. */
    static void closesOnMalformedReply(String reply, Runnable request) throws Exception {
        // reply is static, so it answers every GetResponce task run after this until changed.
        // Resetting the toasts keeps an earlier JSONException from ending the wait at once.
        ServerReply.reply = reply;
        ShadowToast.reset();
        request.run();
        waitFor(() -> "JSONException".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(shadows = ServerReply.class)
    public void malformedRepliesCloseTheSpinner() throws Exception {
        // No login or server is used here, and every reply comes from ServerReply under the
        // @Config shadow.
        Otp_DmrLogin otp = Robolectric.buildActivity(Otp_DmrLogin.class, new Intent().putExtra("custid", "C5001")).setup().get();
        type(otp, R.id.otp, "111111");
        closesOnMalformedReply("{}", () -> otp.findViewById(R.id.bt).performClick());
        closesOnMalformedReply("{}", () -> otp.findViewById(R.id.resend).performClick());
        // Building the profile screen is the request itself, since the screen asks for the
        // customer details as soon as it is set up.
        closesOnMalformedReply("{}", () -> profile("C5002", "9100000002"));
        // The details are read, then the limit reply, the same text, lacks its array.
        closesOnMalformedReply("{getconsumerdetailsbyconsumerid:[{ResponseCode:1,ResponseStatus:'{CustomerName:Arjun}'}]}",
                () -> profile("C5002", "9100000002"));
    }
}
