/*
 * Robolectric tests of the loan request form opened from the drawer. They cover the eligibility
 * prompt, saving two requests and reading them back in the report, the order in which empty fields
 * are named, the redirect when the session belongs to another device, and a reply that is not
 * JSON.
 */
package com.Zaltenia;

import static android.os.Looper.getMainLooper;
import static com.Zaltenia.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoanTest {
    static Loan loanScreen(String userid, String password) throws Exception {
        return fromDrawer(home(userid, password), R.id.nav_loan, Loan.class);
    }

    /**
     * Chooses the loan type by spinner position and idles the main looper so the selection
     * listener runs. It then types all five fields and taps submit. Position 0 counts as no type
     * chosen.
     */
    static void fill(Loan loan, int type, String name, String amount, String mobile, String email, String address) throws Exception {
        ((Spinner) loan.findViewById(R.id.spinner2)).setSelection(type);
        shadowOf(getMainLooper()).idle();
        type(loan, R.id.name, name);
        type(loan, R.id.amount, amount);
        type(loan, R.id.number, mobile);
        type(loan, R.id.email, email);
        type(loan, R.id.address, address);
        loan.findViewById(R.id.submit).performClick();
    }

    @Test
    public void twoRequestsShowInTheReport() throws Exception {
        Loan loan = loanScreen("d3003", "pass3003");
        ((Spinner) loan.findViewById(R.id.spinner2)).setSelection(1);
        // Picking a loan type shows an Eligibility Criteria alert, which may appear only after the
        // selection is handled, so the test polls for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Eligibility Criteria", title((AlertDialog) ShadowDialog.getLatestDialog()));
        fill(loan, 1, "Neha Iyer", "50000", "9000000003", "neha@example.com", "12 Hill Road");
        waitFor(() -> "Loan Request Submitted Successfully".equals(toast()));
        // A successful submit resets the form, putting the type back to position 0 and emptying
        // the text fields.
        waitFor(() -> ((Spinner) loan.findViewById(R.id.spinner2)).getSelectedItemPosition() == 0 && text(loan, R.id.name).isEmpty());
        assertEquals("", text(loan, R.id.address));
        fill(loan, 6, "Neha Iyer", "20000", "9000000033", "neha@example.com", "12 Hill Road");
        waitFor(() -> text(loan, R.id.amount).isEmpty());

        loan.findViewById(R.id.listloanreport).performClick();
        // The report screen is started by hand from the Loan screen's next started intent.
        ListLoanreport report = start(ListLoanreport.class, nextStarted(loan));
        ListView list = (ListView) report.findViewById(R.id.listfund);
        waitFor(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Row views reuse other screens' ids: mmbrid shows the loan type, bankname the name
            // and revBank the mobile, and reqdt only needs to be non-empty.
            rows.add(text(row, R.id.mmbrid) + "|" + text(row, R.id.amount) + "|" + text(row, R.id.bankname) + "|"
                    + text(row, R.id.revBank) + "|" + text(row, R.id.reqstatus) + "|" + !text(row, R.id.reqdt).isEmpty());
        }
        // Rows come back in submission order, with amounts prefixed by Rs and both requests still
        // Pending.
        assertEquals("[Personal Loan|Rs 50000|Neha Iyer|9000000003|Pending|true, "
                + "Gold Loan|Rs 20000|Neha Iyer|9000000033|Pending|true]", rows.toString());
    }

    static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void firstMissingFieldIsNamed() throws Exception {
        Loan loan = loanScreen("m1001", "pass1001");
        // Each fill leaves just one field empty, in the order the screen checks them: type, name,
        // amount, mobile, email, address. A one-digit mobile passes these checks.
        fill(loan, 0, "", "", "", "", "");
        assertEquals("Select Loan Type", toast());
        fill(loan, 3, "", "100", "9", "a@b.c", "x");
        assertEquals("Enter your name", toast());
        fill(loan, 3, "A", "", "9", "a@b.c", "x");
        assertEquals("Enter Amount", toast());
        fill(loan, 3, "A", "100", "", "a@b.c", "x");
        assertEquals("Enter Your Mobile Number", toast());
        fill(loan, 3, "A", "100", "9", "", "x");
        assertEquals("Enter Email", toast());
        fill(loan, 3, "A", "100", "9", "a@b.c", "");
        assertEquals("Enter Address", toast());
    }

    @Test
    public void otherDeviceSendsBackToLogin() throws Exception {
        Loan loan = loanScreen("m1001", "pass1001");
        // Changing the saved device id makes the next request carry a device the server does not
        // match, and Loan answers by opening Login with a toast.
        session().edit().putString("devid", "another-phone").commit();
        fill(loan, 2, "Asha Verma", "900000", "9000000001", "asha@example.com", "4 Lake View");
        assertEquals(Login.class.getName(), nextStarted(loan).getComponent().getClassName());
        assertEquals("Other Device Is Logged Please Login Again !!", toast());
    }

    @Test
    @Config(shadows = ServerReply.class)
    public void malformedReplyClosesSpinnerAndSaysSo() throws Exception {
        // The shadowed server answers with plain text, so parsing fails; the screen must toast
        // JSONException and still close its spinner.
        ServerReply.reply = "Service Unavailable";
        // Loan is started directly, without logging in first.
        Loan loan = Robolectric.setupActivity(Loan.class);
        fill(loan, 2, "Asha Verma", "900000", "9000000001", "asha@example.com", "4 Lake View");
        waitFor(() -> "JSONException".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
