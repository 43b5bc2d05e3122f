/*
 * Sign-up screen as a fragment: it checks the terms box, the mobile number and the email, then
 * sends a "signup" request on a worker thread. When the reply's ResponseCode contains "1", it
 * opens Otp with the submitted values and the returned OTP. An offline button opens OfflineMode
 * instead. It also carries Facebook and Google sign-in helpers: onActivityResult sends the Google
 * result by RC_SIGN_IN and every other result to the Facebook callbackManager. Both sign-in paths
 * store the profile in the "Data" preferences with a login marker and then open HomeActivity.
 */
package com.Zaltenia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.widget.LoginButton;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import offline.OfflineMode;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUp extends Fragment implements GoogleApiClient.OnConnectionFailedListener {
	Button signup;
	/**
	 * Last raw signup reply, written from the worker thread.
	 */
	String res;
	CallbackManager callbackManager;
	LoginButton loginfacebook;
	SignInButton loginwithgmail;
	Context ctx;
	/**
	 * Request code that tells onActivityResult a result came from the Google sign-in intent.
	 */
	private static final int RC_SIGN_IN = 9001;
    EditText et_mob, et_mail, et_ref, et_pass, et_cnfpass;
	String en_mob, en_mail, en_ref, en_pass, en_cnfpass;

	private Dialog dialog;

	Button expend,offlineLogin;
	RadioButton radioButton;
	EditText offlineMob;
	Intent datagmail;
	ExpandableRelativeLayout expandableLayout1;

	GoogleApiClient mGoogleApiClient;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created before the view is built, so Facebook results forwarded from onActivityResult
		// have a manager to go to.
		callbackManager = CallbackManager.Factory.create();
		View rootView = inflater.inflate(R.layout.signuptwo, container, false);
		// The host activity; showToast later casts it to Activity, so this fragment must be
		// attached to one.
		ctx = getActivity();
		offlineLogin =(Button)rootView.findViewById(R.id.offlinelogin);
		offlineLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent newPayIntent = new Intent(ctx, OfflineMode.class);
				startActivity(newPayIntent);

			}
		});


		et_mob = (EditText) rootView.findViewById(R.id.mobile);
		et_mail = (EditText) rootView.findViewById(R.id.email);
		et_ref = (EditText) rootView.findViewById(R.id.referalid);


		dialog = new Dialog(ctx, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.customdialodspinner);
		// Not cancelable, so the spinner stays up until the request thread dismisses it.
		dialog.setCancelable(false);
		
		signup = (Button) rootView.findViewById(R.id.signup);
		radioButton = (RadioButton) rootView.findViewById(R.id.terms_redo);

		Typeface chunk = Typeface.createFromAsset(ctx.getAssets(),"fonts/fontbold.ttf");
		signup.setTypeface(chunk);

		signup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

                en_mob = et_mob.getText().toString();
                en_mail = et_mail.getText().toString();
                en_ref = et_ref.getText().toString();
				if(radioButton.isChecked()) {
					if (en_mob.length() == 0) {
						showToast("Toast Enter Mobile Number");
					} else if (en_mail.length() == 0) {
						showToast("Toast Enter Email");
					} else if (en_mail.contains("@")) {
						if (en_mail.substring(en_mail.lastIndexOf('@') + 1).contains(".")) {
							WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
							final String devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
							final String deviceid = Settings.Secure.getString(ctx.getContentResolver(),
									Settings.Secure.ANDROID_ID);
							final ArrayList<String> key;
							final ArrayList<String> data;
							key = new ArrayList<String>();
							data = new ArrayList<String>();
							String urll = getString(R.string.domain_name);
							// data and key are parallel: each entry in key names the value at the
							// same index in data, and memberimage is sent empty.
							data.add(urll);
							data.add("signup");
							data.add(en_mob);
							data.add(en_mail);
							data.add(en_ref);
							data.add("");

							data.add(deviceid);
							data.add(devip);

							key.add("url");
							key.add("OPERATIONNAME");
							key.add("mobile");
							key.add("email");
							key.add("refid");
							key.add("memberimage");

							key.add("deviceid");
							key.add("loginip");


							dialog.show();

							// Runs on a worker thread because get() waits for the request to
							// finish, and UI updates go through showToast.
							new Thread() {
								@Override
								public void run() {
									GetResponce as = new GetResponce(ctx, key, data);
									try {
										res = as.execute().get().toString();
										JSONObject jObj = new JSONObject(res).getJSONArray("signup").getJSONObject(0);
										if (jObj.getString("ResponseCode").contains("1")) {
											String otp = jObj.getString("OTP");
											// On success, Otp gets the submitted data list and the
											// server's OTP; the spinner is closed by the dismiss
											// after the try.
											ctx.startActivity(new Intent(ctx, Otp.class).putStringArrayListExtra("data", data).putExtra("otp", otp));
										} else {
											dialog.dismiss();
											showToast("Toast Invalid User Id or Password");
										}
									} catch (InterruptedException e) {
										Log.d("Exception", e.toString());
										showToast("Toast InterruptedException");
									} catch (ExecutionException e) {
										e.printStackTrace();
										showToast("Toast ExecutionException");
									} catch (JSONException e) {
										Log.d("Json Exception", e.toString());
										showToast("Toast JSONException");
									}
									// Reached after success and after each caught exception alike.
									dialog.dismiss();
								}

							}.start();

						} else {
							showToast("Toast Enter Email");
						}
					} else {
						showToast("Toast Enter Valid Email");
					}
				}else{
					Toast.makeText(ctx,"Accept Terms & Conditions",Toast.LENGTH_SHORT).show();
				}

			}

		});



		return rootView;
	}

	/**
	 * Strings containing "Toast" are shown without the part before the first space, and other
	 * strings are logged. Posting to the activity's UI thread lets the request thread call this.
	 */
	public void showToast(final String toast) {
		((Activity) ctx).runOnUiThread(new Runnable() {
			public void run() {
				if (toast.contains("Toast")) {
					String msg = toast.substring(toast.indexOf(' '));
					Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
				} else
					Log.d("result", toast);
			}
		});
	}

	/**
	 * Relabels only the first TextView child and then returns; a button with no TextView child is
	 * left unchanged.
	 */
	protected void setGooglePlusButtonText(SignInButton signInButton, String buttonText) {
		// Find the TextView that is inside of the SignInButton and set its text
		for (int i = 0; i < signInButton.getChildCount(); i++) {
			View v = signInButton.getChildAt(i);

			if (v instanceof TextView) {
				TextView tv = (TextView) v;
				tv.setText(buttonText);
				return;
			}
		}
	}

	/**
	 * Asks the Graph API for the current user's id, name, link, email and picture. When the reply
	 * has JSON, it is saved as "facebookjson" with login "fb" and HomeActivity opens; a reply
	 * without JSON does nothing.
	 */
	public void RequestData() {
		Log.d("request data called", "");
		GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
				new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {

						JSONObject json = response.getJSONObject();
						if (json != null) {
							Log.d("FaceBook Data=", json.toString());
							SharedPreferences settings = ctx.getSharedPreferences("Data", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();

							editor.putString("facebookjson", json.toString());
							editor.putString("login", "fb");

							// commit writes synchronously, so the values are stored before
							// HomeActivity starts.
							editor.commit();
							startActivity(new Intent(ctx, HomeActivity.class));

						}
					}
				});
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id,name,link,email,picture");
		request.setParameters(parameters);
		request.executeAsync();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RC_SIGN_IN) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			// The raw result intent is kept in datagmail.
			datagmail = data;
			handleSignInResult(result);
		} else {
			// Every other request code goes to the Facebook callback manager.
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * A failed sign-in does nothing. A successful one stores the account's toString text as
	 * "gmail" with login "gm" and opens HomeActivity.
	 */
	private void handleSignInResult(GoogleSignInResult result) {
		if (result.isSuccess()) {
			GoogleSignInAccount acct = result.getSignInAccount();
			Log.d("result", acct.toString());

			SharedPreferences settings = ctx.getSharedPreferences("Data", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("gmail", acct.toString());
			editor.putString("login", "gm");

			editor.commit();
			Intent googleSignInIntent = new Intent(getActivity(), HomeActivity.class);
			startActivity(googleSignInIntent);

		}
	}

	/**
	 * The result comes back through onActivityResult under RC_SIGN_IN.
	 */
	private void signIn() {
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
		startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}
}
