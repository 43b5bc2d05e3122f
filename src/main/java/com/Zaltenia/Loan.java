/*
 * Lets a member request a loan: a spinner picks the loan type, and each real type opens an
 * eligibility dialog as soon as it is chosen. Submit checks that the type and five text fields are
 * non-empty. It then sends a "loanreq" request with the session values and form data on a worker
 * thread while a non-cancelable progress dialog is up. A success reply shows the server's status
 * and clears the form through Resetdata, and an inactive-account reply sends the user to Login.
 * The "listloanreport" text view opens ListLoanreport.
 */
package com.Zaltenia;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares both listener interfaces, but its own onClick is empty; the spinner, the report link
 * and the submit button use anonymous listeners.
 */
public class Loan extends MainActivity implements  NavigationView.OnNavigationItemSelectedListener, View.OnClickListener{
    EditText l_name, l_amount,l_mobile,l_email,l_address;
    Context ctx = this;
    Button submit;
    TextView listloan;
    Spinner product_type;
    /**
     * Chosen loan type label: "" while the placeholder is selected, and null until the spinner
     * first reports a selection.
     */
    String product;
    /**
     * Form values captured each time Submit is pressed.
     */
    String naam,l_amt,l_numbe,l_mail,l_add;
    /**
     * Optional "activity" extra from the launching intent; stays empty when the extra is absent.
     */
    String acti="";
    SharedPreferences settings;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.loan, null, false);
        // Relies on super.onCreate having set the inherited drawer, since the content is added to
        // it before it is looked up again below.
        drawer.addView(contentView, 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        toolbar.setTitle("Loan");
        if (getIntent().hasExtra("activity")) {
            acti = getIntent().getExtras().getString("activity");
        }
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation button to the drawer; syncState makes the
        // indicator match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        getSupportActionBar().setTitle("Loan");

        settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        // Loads the inherited membertype field from the same login preferences that the submit
        // handler later reads.
        membertype = settings.getString("membertype", "").toString();
        product_type = (Spinner) findViewById(R.id.spinner2);
        l_name = (EditText) findViewById(R.id.name);
        l_amount = (EditText) findViewById(R.id.amount);
        l_mobile = (EditText) findViewById(R.id.number);
        l_email = (EditText) findViewById(R.id.email);
        l_address = (EditText) findViewById(R.id.address);
        submit = (Button) findViewById(R.id.submit);
        dialog = new Dialog(ctx,R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        // Not cancelable, so the back key cannot hide it while a request is pending; the worker
        // thread dismisses it in its success, failure and exception branches.
        dialog.setCancelable(false);
        // Index 0 is a placeholder and indexes 1 to 7 are the loan types; the dialog checks and
        // the submitted loantype use these labels exactly as written, so a label changed here must
        // also change in its matching check.
        List<String> list = new ArrayList<String>();
        list.add("Select Loan Type");
        list.add("Personal Loan");
        list.add("Home Loan");
        list.add("Used Car Loan");
        list.add("Business Loan");
        list.add("Loan Against Property");
        list.add("Gold Loan");
        list.add("Credit Card");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        product_type.setAdapter(dataAdapter);
        product_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A real type copies its label into product and opens the dialog whose check
                // matches it; for example, index 2 gives "Home Loan" and shows only the home loan
                // criteria.
                if (i != 0) {
                    product = product_type.getSelectedItem().toString();
                    System.out.println("product type" + product);

                    // The checks are separate ifs using exact comparison, so at most one dialog
                    // opens for each selection.
                    if(product.compareTo("Personal Loan")==0){
                        AlertDialog.Builder builder = new AlertDialog.Builder(Loan.this);

                        builder.setTitle("Eligibility Criteria");
                        builder.setMessage("\nEligibility Criteria of Personal Loan\n\n" +
                                "    Any Indian citizen in good standing who is salaried, self-employed or business person with regular source of income can apply for a personal loan.\n" +
                                "    The applicant should be above the age of 24 years\n" +
                                "    Should be currently employed with existing organization or been involved in your business for a specific number of years.\n" +
                                "    Professional stability and savings history play a major role in approval of the loan, especially minimum required monthly salary and repaying capacity\n" +
                                "    Bad credit history would prove to be a put-off, especially anytime within 3 months prior to applying for personal loan.\n\n");

                        // Each dialog only informs: OK just closes it and leaves the form and
                        // product as they are.
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });
                        builder.show();

                    }

                    if(product.compareTo("Home Loan")==0){
                        AlertDialog.Builder builder = new AlertDialog.Builder(Loan.this);

                        builder.setTitle("Eligibility Criteria");
                        builder.setMessage("\nEligibility Criteria for Home Loan\n\n" +
                                "As mentioned earlier, the home loan eligibility is determined by various factors including income, employment status, loan tenure and so on.\n" +
                                "    Any Indian citizen in good standing who is salaried, self-employed or business person with regular source of income can apply for a home loan.\n" +
                                "    The applicant should be above the age of 21 years\n" +
                                "    Professional stability and savings history play a major role in approval of the loan\n" +
                                "    Bad credit history would prove to be a put-off, especially anytime within 3 months prior to applying for home loan.\n" +
                                "    For Business men and Self-employed individuals, the value of loan you are eligible for is majorly determined by the profits and turn over earned by you.\n\n");

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });
                        builder.show();

                    }
                    // Besides criteria, this text also lists the documents an applicant needs.
                    if(product.compareTo("Used Car Loan")==0){
                        AlertDialog.Builder builder = new AlertDialog.Builder(Loan.this);

                        builder.setTitle("Eligibility Criteria");
                        builder.setMessage("\nEligibility Criteria of Used Car Loan\n\n" +
                                "    Any Indian citizen in good standing who is salaried, self-employed or business person with regular source of income can apply for a home loan\n" +
                                "    The applicant should be above the age of 18 years if self-employed and 21 years if salaried, upto 65 years.\n" +
                                "    Professional stability and savings history play a major role in approval of the loan. Minimum repayment capacity should be met.\n" +
                                "    Must be in the current job for a period of minimum one year if salaried and minimum 2 years if self-employed/professional.\n" +
                                "    For Business men and Self-employed individuals, the value of loan you are eligible for is majorly determined by the profit earned by you.\n" +
                                "\nDocumentation\n\n" +
                                "    Valid identity proof: Any one of passport /voters ID card/ driving license/ PAN card\n" +
                                "    Valid address proof: Any one of passport / voters ID card/ driving license/ telephone bill/electricity bill/ gas connection bills/ ration card/ LIC policy.\n" +
                                "    Income proof: ITR / form 16 / pay slip / salary credit bank statement.\n" +
                                "    Asset Proof: Latest land/building/house tax receipt\n" +
                                "    Recent passport size photo.\n" +
                                "    2 Photographs\n\n");

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });
                        builder.show();

                    }
                    if(product.compareTo("Business Loan")==0){
                        AlertDialog.Builder builder = new AlertDialog.Builder(Loan.this);

                        builder.setTitle("Eligibility Criteria");
                        builder.setMessage("\nEligibility Criteria for Business Loan\n\n" +
                                "    Minimum 25 years of age and maximum 65\n" +
                                "    The business should have been in profit for atleast 3 years\n" +
                                "    A minimum turnover of 40 Lakhs for proprietorship, partnership firm and Pvt Ltd companies.\n" +
                                "    Income Tax return should be a minimum of 3 Lakhs\n" +
                                "    Net worth should be positive.\n\n");

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });
                        builder.show();

                    }
                    if(product.compareTo("Loan Against Property")==0){
                        AlertDialog.Builder builder = new AlertDialog.Builder(Loan.this);

                        builder.setTitle("Eligibility Criteria");
                        builder.setMessage("\nHow is Loan Against Property Eligibility Calculated?\n\n" +
                                "The loan amount that you can borrow against your property is calculated based on four factors:\n" +
                                "\n    Market value of property – the approximate worth of the property that you are giving as security subject to eligibility criteria as described below. You may be eligible for a maximum of 75% of the value of the property.\n" +
                                "    EMI that you can pay - the amount of money that you can pay every month towards loan repayment after meeting other expenses and paying your other EMI’s.\n" +
                                "    Loan tenure - longer the loan tenure, higher the eligibility. Property loan tenure in India ranges from 5 years to 18 years.\n" +
                                "    Interest rate - higher the rate of interest, lower the loan you will be eligible for.\n" +
                                "\nEligibility Criteria for Loan Against Property\n\n" +
                                "The eligibility for Loan against property is determined by various factors including income, employment status, loan tenure and so on, and remains almost the same for professionals, self-employed professionals and businessmen.\n" +
                                "\n    Any Indian citizen in good standing who is salaried, self-employed or business person with regular source of income can apply for a home loan.\n" +
                                "    The applicant should be above the age of 24 years.\n" +
                                "    Should be currently employed with existing organization or been involved in your business for a specific number of years\n" +
                                "    Professional stability and savings history play a major role in approval of the loan, especially minimum required monthly salary and repaying capacity\n" +
                                "    Bad credit history would prove to be a put-off, especially anytime within 3 months prior to applying for home loan. Hence, should have submitted EMIs for other loans on time, for the said amount of period.\n\n");

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });
                        builder.show();

                    }
                    // Gold Loan shows a short note instead of a criteria list.
                    if(product.compareTo("Gold Loan")==0){
                        AlertDialog.Builder builder = new AlertDialog.Builder(Loan.this);

                        builder.setTitle("Eligibility Criteria");
                        builder.setMessage("For Glod Loan, All depends on your Gold's quality and Quantity. Just post your request here and then our concerning team will contact you for the same.");


                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });
                        builder.show();

                    }
                    if(product.compareTo("Credit Card")==0){
                        AlertDialog.Builder builder = new AlertDialog.Builder(Loan.this);

                        builder.setTitle("Eligibility Criteria");
                        builder.setMessage("\nEligibility Criteria for Credit Card Loan\n\n" +
                                "    Any Indian citizen in good standing who is salaried, self-employed or business person with regular source of income can apply for a credit card\n" +
                                "    The applicant should be above the age of 18 years\n" +
                                "    Should have a regular source of income, with the amount varying and depending on the credit limit taken\n" +
                                "    Should have an existing Savings Account in his/her name\n" +
                                "    Bad Credit is not entertained\n\n");

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });
                        builder.show();

                    }
                } else {
                    // "Select Loan Type" placeholder means no type is chosen
                    product = "";
                }
            }
                // Nothing happens here, so product keeps its last value.
                @Override
                public void onNothingSelected (AdapterView < ? > adapterView){

                }
            });
            // Opens the report of earlier requests; ListLoanreport loads them itself.
            listloan   = (TextView)findViewById(R.id.listloanreport);

                    listloan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Loan.this, ListLoanreport.class));
                }
            });

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View view){
				    // Values are read fresh on each press, so edits made after a failed check are
				    // picked up.
				    naam=l_name.getText().toString();
				    l_amt=l_amount.getText().toString();
				    l_numbe=l_mobile.getText().toString();
				    l_mail=l_email.getText().toString();
				    l_add=l_address.getText().toString();
                    System.out.println("selected product"+product);
				    // Checks run in form order and the first empty value stops the submit, e.g.
				    // with no type chosen only "Select Loan Type" is shown even if every field is
				    // blank. Both parts of each test mean an empty string, so only "" fails, and a
				    // field holding a single space passes.
				    if (product == null || (product.compareTo("")==0 && (product.length()==0))) {

					Toast.makeText(Loan.this,"Select Loan Type",Toast.LENGTH_SHORT).show();
				   }
				   else if (naam.compareTo("")==0 && (naam.length()==0)) {

					Toast.makeText(Loan.this,"Enter your name",Toast.LENGTH_SHORT).show();
				   }
				   else if (l_amt.compareTo("")==0 && (l_amt.length()==0)) {

					Toast.makeText(Loan.this,"Enter Amount",Toast.LENGTH_SHORT).show();
				   }
				  else if (l_numbe.compareTo("")==0 && (l_numbe.length()==0)) {

					Toast.makeText(Loan.this,"Enter Your Mobile Number",Toast.LENGTH_SHORT).show();
				   }
				   else if (l_mail.compareTo("")==0 && (l_mail.length()==0)) {

					Toast.makeText(Loan.this,"Enter Email",Toast.LENGTH_SHORT).show();
				   }
				   else if (l_add.compareTo("")==0 && (l_add.length()==0)) {
					Toast.makeText(Loan.this,"Enter Address",Toast.LENGTH_SHORT).show();
				   }
				   else{

                // Session values default to empty strings when the login preferences lack them.
                String devip = settings.getString("devip", "").toString();
			   	String devid = settings.getString("devid", "").toString();
			String mcode = settings.getString("mcode", "").toString();

			// key and data are parallel lists read by index. The first five pairs match the
			// ListLoanreport request, with OPERATIONNAME set to "loanreq", and the six loan fields
			// follow, so "loantype" carries product and "cellno" carries the mobile number. A new
			// field must be added to both lists at the same position.
			final ArrayList<String> key = new ArrayList<String>();
			final ArrayList<String> data = new ArrayList<String>();
			String urll=getString(R.string.domain_name);
			data.add(urll);
			data.add("loanreq");
			data.add(mcode);
			data.add(devid);
			data.add(devip);
			data.add(product);
			data.add(l_amt);
			data.add(naam);
			data.add(l_mail);
			data.add(l_numbe);
			data.add(l_add);

			key.add("url");
			key.add("OPERATIONNAME");
			key.add("mcode");
			key.add("deviceid");
			key.add("loginip");

			key.add("loantype");
			key.add("loanamt");
			key.add("name");
			key.add("email");
			key.add("cellno");
			key.add("address");
            System.out.println("data value" +
                    "" +
                    "loanreq" + mcode + devid + devip + product + l_amt + naam + l_mail + l_numbe + l_add);
			System.out.print("key=" + key + "\n data=" + data);

                    System.out.println("send data"+data);
                    // Shown before the thread starts, so the form stays covered until the reply is
                    // handled.
                    dialog.show();
                    new Thread() {
                        @Override
                        public void run() {

                            JSONObject jObj;


                            // Waits on this worker thread for the reply; the raw text goes to
                            // showToast, which logs it unless it contains "Toast".
                            GetResponce as = new GetResponce(ctx, key, data);
                            try {
                                String res = as.execute().get().toString();
                                showToast(res);

                                JSONObject jsobj1 = new JSONObject(res);
                                JSONArray jsonarray = jsobj1.getJSONArray("loanreq");
                                jObj = jsonarray.getJSONObject(0);
                                // Only the first array element is read, and any ResponseCode whose
                                // text contains a 1 counts as success.
                                if (jObj.getString("ResponseCode").contains("1")) {

                                    // Success shows the server's own ResponseStatus, with the
                                    // "Toast " prefix so that showToast displays it.
                                    showToast("Toast " + jObj.getString("ResponseStatus"));
                                    dialog.dismiss();
                                    // The form is cleared only after a successful reply, so a
                                    // failed request leaves the entered values for another try.
                                    Resetdata();


                                } else {
                                    dialog.dismiss();
                                    // An inactive-account status is taken to mean another device
                                    // has logged in, so the user is sent to Login to sign in
                                    // again.
                                    if (jObj.getString("ResponseStatus").contains("Your account not active")) {
                                        showToast("Toast Other Device Is Logged Please Login Again !!");
                                        startActivity(new Intent(ctx, Login.class));
                                    } else {
                                        showToast("Toast " + jObj.getString("ResponseStatus"));
                                    }
                                }
                            } catch (InterruptedException e) {
                                // Each exception branch hides the dialog first so the form is
                                // usable again, then names the exception type, e.g. "
                                // JSONException" for an unreadable reply.
                                dialog.dismiss();
                                showToast("Toast InterruptedException");

                            } catch (ExecutionException e) {
                                dialog.dismiss();
                                showToast("Toast ExecutionException");
                            } catch (JSONException e) {
                                dialog.dismiss();
                                showToast("Toast JSONException");
                                e.printStackTrace();
                            }


                        }
                    }.start();
                }
        }
    });
}


    // Messages containing "Toast" are shown from the first space on; anything else is only logged.
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    // The leading space is kept, so "Toast Other Device Is Logged Please Login
                    // Again !!" shows as " Other Device Is Logged Please Login Again !!".
                    String msg = toast.substring(toast.indexOf(' '));
                    Toast.makeText(Loan.this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);

                }

            }
        });

    }

    /**
     * Called from the worker thread, so the view changes are posted to the UI thread.
     * setSelection(0) moves the spinner back to the placeholder, and the selection handler then
     * sets product to "", so the next submit asks for a type again.
     */
    public void Resetdata(){
		runOnUiThread(new Runnable() {
			public void run() {
				product_type.setSelection(0);
				l_name.setText("");
				l_amount.setText("");
				l_mobile.setText("");
				l_email.setText("");
				l_address.setText("");

		}});

	}
	

/**
 * Required by View.OnClickListener and does nothing here.
 */
@Override
public void onClick(View view) {

    }

}
