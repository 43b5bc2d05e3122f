/*
 * Shows a grid of products for the category in the "prod_cat" intent extra, lets the user narrow
 * it by title, and sends a chosen product through a terms screen and a save request before opening
 * its link. getListData fetches the list through Retrofit and keeps the raw product array in json.
 * It copies each product into contents, which setList binds to the grid through a new LazyAdapter.
 * filter rebuilds contents from json on each search edit. A grid tap starts the terms activity for
 * a result, and on RESULT_OK onActivityResult calls saveRequest, which posts the request on a
 * worker thread and opens the product URL when the server accepts it.
 */
package com.Zaltenia;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.Zaltenia.LazyLoad.LazyAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Shopping_ProductListing extends AppCompatActivity {
	GridView gv;
	EditText editsearch;
	Context ctx = this;
	/**
	 * Rows currently shown in the grid, one map per product with keys Kid, productId, title,
	 * imageUrl, mrp, Sprice, Saleprise and productUrl; grid positions index straight into this
	 * list.
	 */
	ArrayList<HashMap<String, String>> contents = new ArrayList<HashMap<String, String>>();
	private Dialog dialog;
	SharedPreferences settings;
	/**
	 * Full, unfiltered product array from the last successful load; searches always start again
	 * from this, not from contents.
	 */
	JSONArray json;
	LazyAdapter lazyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_product_listing);

		gv = (GridView) findViewById(R.id.grid_cat);

		dialog = new Dialog(ctx, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.customdialodspinner);

		// getListData shows the spinner dialog, so it has to run after the dialog is built above.
		getListData();

		editsearch = (EditText) findViewById(R.id.serch_et);

		editsearch.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Lowercased with the default locale, the same way filter lowercases titles, so
				// the prefix match ignores case.
				String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
				filter(text);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes contents, which holds only the rows left by the current search,
				// so a tap during a search still picks the product that was shown.
				HashMap<String, String> map = new HashMap<String, String>(contents.get(position));
				String product_url = map.get("productUrl");
				// Keeps everything from the first "dl/" on; for example ".../item/dl/abc?pid=1"
				// gives "dl/abc?pid=1".
				String path = product_url.substring(product_url.indexOf("dl/"), product_url.length());
				String finalstring = "http://dl.flipkart.com/" + path;
				System.out.println("final string" + finalstring);
				lazyAdapter.imageLoader.clearCache();
				lazyAdapter.notifyDataSetChanged();
				Intent intent = new Intent(Shopping_ProductListing.this, Flipkart_TnC.class);
				intent.putExtra("productid", map.get("productId"));
				intent.putExtra("price", map.get("Sprice"));
				intent.putExtra("productid_url", product_url);
				// Uses request code 1. The answer arrives in onActivityResult, which acts on any
				// request code as long as the result is RESULT_OK.
				startActivityForResult(intent, 1);
			}
		});

	}

	/**
	 * Fetches this category's products and fills contents. The device IP, device id and mcode
	 * stored at login go with the request, and any that are missing are sent as empty strings.
	 */
	private void getListData() {
		dialog.show();

		settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
		String devip = settings.getString("devip", "").toString();
		String devid = settings.getString("devid", "").toString();
		String mcode = settings.getString("mcode", "").toString();
        String ROOT_URL = "https://shop-api.example";

		RestAdapter adapter = new RestAdapter.Builder()
				.setEndpoint(ROOT_URL)
				.build();

		final RegisterAPI api = adapter.create(RegisterAPI.class);
		// The first argument names the server operation, and the same name is the key under which
		// the reply's result array is read below.
		api.insertUser("flipcartproductbycatid", mcode, devid, devip,
				getIntent().getStringExtra("prod_cat"),
				new Callback<Response>() {
					@Override
					public void success(Response result, Response response) {
						BufferedReader reader = null;
						String output = "";
						try {
							// Read Server Response
							reader = new BufferedReader(new InputStreamReader(result.getBody().in()));
							try {

                                // Only the first line of the body is read, so the whole JSON reply
                                // has to arrive on one line.
                                System.out.println("output of retrofit"+ (output = reader.readLine()));
                                JSONArray jsonarray = new JSONObject(
                                        output)
                                        .getJSONArray("flipcartproductbycatid");
                                JSONObject jObj = jsonarray
                                        .getJSONObject(0);
                                // A ResponseCode of exactly "0" means there is no product list,
                                // and ResponseStatus is shown as a message instead.
                                if (jObj.getString(
                                        "ResponseCode")
                                        .compareTo("0") == 0) {
                                    dialog.cancel();
                                    showToast("Toast "
                                            + jObj.getString("ResponseStatus"));
                                } else {
                                    dialog.cancel();
                                    // For any other code, ResponseStatus holds the product array
                                    // itself as a JSON string, so it is parsed a second time.
                                    String s = jsonarray
                                            .getJSONObject(
                                                    0)
                                            .getString(
                                                    "ResponseStatus");
                                    json = new JSONArray(
                                            s);

                                    for (int i = 0; i < json
                                            .length(); i++) {
                                        JSONObject jObj1 = json
                                                .getJSONObject(i);


                                        // getString throws if any of the eight fields is absent,
                                        // which lands in the JSONException handler with SERVER
                                        // ERROR; rows already added stay in contents but setList
                                        // is not reached.
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        // adding each child node to
                                        // HashMap key =>
                                        // value

                                        map.put("Kid", jObj1
                                                .getString("Kid"));
                                        map.put("productId", jObj1
                                                .getString("productId"));
                                        map.put("title", jObj1
                                                .getString("title"));
                                        map.put("imageUrl", jObj1
                                                .getString("imageUrl"));
                                        map.put("mrp",
                                                jObj1.getString("mrp"));
                                        map.put("Sprice", jObj1
                                                .getString("Sprice"));
                                        map.put("Saleprise", jObj1
                                                .getString("Saleprise"));
                                        map.put("productUrl", jObj1
                                                .getString("productUrl"));

                                        // adding HashList to
                                        // ArrayList
                                        contents.add(map);
                                    }
                                    setList();
                                }
							} catch (JSONException e) {
								dialog.cancel();
								Toast.makeText(Shopping_ProductListing.this, "SERVER ERROR", Toast.LENGTH_LONG).show();
								e.printStackTrace();
							}

						} catch (IOException e) {
							dialog.cancel();
							e.printStackTrace();
						} catch (Exception e) {
							dialog.cancel();
							Toast.makeText(Shopping_ProductListing.this, "SERVER ERROR", Toast.LENGTH_LONG).show();
						} finally {
							// Closes the reader on every path that opened it.
							try {
								if (reader != null) reader.close();
							} catch (IOException ignored) {
							}
						}
					}

					@Override
					public void failure(RetrofitError error) {
						dialog.cancel();
						Toast.makeText(Shopping_ProductListing.this, "SERVER ERROR", Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Rebuilds contents from the products whose lowercased title starts with str, then rebinds the
	 * grid. An empty string matches every product, so clearing the box restores the full list;
	 * "sam" keeps "Samsung Galaxy" but not "New Samsung".
	 */
	private void filter(String str) {
		// Nothing to search until the server's product list is in.
		if (json == null) {
			return;
		}
		contents.clear();
		for (int i = 0; i < json.length(); i++) {
			try {
				// A product missing a field is skipped entirely, because map1 is only added after
				// every field has been read.
				JSONObject jObj = json.getJSONObject(i);

				if (jObj.getString("title").toLowerCase(Locale.getDefault()).startsWith(str)) {
					HashMap<String, String> map1 = new HashMap<String, String>();
					// adding each child node to
					// HashMap key =>
					// value

					map1.put("Kid", jObj.getString("Kid"));
					map1.put("productId", jObj
							.getString("productId"));
					map1.put("title", jObj.getString("title"));
					map1.put("imageUrl", jObj
							.getString("imageUrl"));
					map1.put("mrp", jObj.getString("mrp"));
					map1.put("Sprice",
							jObj.getString("Sprice"));
					map1.put("Saleprise", jObj
							.getString("Saleprise"));
					map1.put("productUrl", jObj
							.getString("productUrl"));

					// adding HashList to
					// ArrayList
					contents.add(map1);
				}
			} catch (Exception ignored) {

			}
		}
		setList();
		// Called from the text watcher on the UI thread, setList runs its runnable at once, so
		// this notifies the adapter it has just created.
		lazyAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows a toast only for strings containing "Toast", cutting off everything before the first
	 * space, so "Toast Enter Email" displays " Enter Email"; any other string goes to the debug
	 * log. Posting through runOnUiThread lets worker threads call it.
	 */
	public void showToast(final String toast) {
		runOnUiThread(new Runnable() {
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
	 * Builds a fresh adapter over contents each time and replaces the lazyAdapter field, rather
	 * than updating the old adapter.
	 */
	public void setList() {
		runOnUiThread(new Runnable() {
			public void run() {
				lazyAdapter = new LazyAdapter(Shopping_ProductListing.this, contents);
				gv.setAdapter(lazyAdapter);
			}
		});

	}

	/**
	 * Sends the save request for the chosen product and opens url when the server accepts it. key
	 * and data are parallel lists: each entry in key names the value at the same index in data, so
	 * the two must grow together and in the same order.
	 */
	private void saveRequest(final String productid, final String price, final String url) {
		dialog.show();
		settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
		String devip = settings.getString("devip", "").toString();
		String devid = settings.getString("devid", "").toString();
		String mcode = settings.getString("mcode", "").toString();
		final ArrayList<String> key = new ArrayList<String>();
		final ArrayList<String> data = new ArrayList<String>();

		String urll = getString(R.string.domain_name);
		data.add(urll);// url
		data.add("flipcartrequestsave");// operationname
		data.add(mcode);// mcode
		data.add(devid);// deviceid
		data.add(devip);// device_ip
		data.add(productid);// product id
		data.add(price);// price

		key.add("url");// 0
		key.add("OPERATIONNAME");// 1
		key.add("mcode");// 2
		key.add("deviceid");// 3
		key.add("loginip");// 4
		key.add("productid");
		key.add("price");

		// Runs on a new thread because get() waits for the request to finish. UI work inside goes
		// through showToast and redirecttoFlipkart, which post to the UI thread.
		new Thread() {
			public void run() {
				GetResponce as = new GetResponce(ctx, key, data);
				String res;
				try {
					res = as.execute().get().toString();
					// Unless the raw reply contains "Toast", this only logs it.
					showToast(res);
					JSONObject jObj = new JSONObject(res).getJSONArray("flipcartrequestsave").getJSONObject(0);
					// Success is any ResponseCode containing "1", so both "1" and "10" count.
					if (jObj.getString("ResponseCode").contains("1")) {
						dialog.cancel();
						redirecttoFlipkart(url);

					} else {
						dialog.dismiss();
						// An inactive account shows the other-device message and sends the user to
						// Login.
						if (jObj.getString("ResponseStatus").contains("Your account not active")) {
							showToast("Toast Other Device Is Logged Please Login Again !!");
							final Intent loginpage = new Intent(
									getApplicationContext(),
									Login.class);
							startActivity(loginpage);
						} else {
							showToast("Toast " + jObj.getString("ResponseStatus"));
						}

					}
				} catch (InterruptedException e) {

					showToast("Toast InterruptedException");
				} catch (ExecutionException e) {

					showToast("Toast ExecutionException");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached after success and after each caught exception alike, so the spinner
				// closes in those cases.
				dialog.dismiss();
			}
		}.start();
	}

	/**
	 * Opens url with whatever app handles ACTION_VIEW; if no app can, a short toast says the
	 * product is not available.
	 */
	public void redirecttoFlipkart(final String url) {
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(url)));

				} catch (ActivityNotFoundException e) {

					Toast.makeText(Shopping_ProductListing.this, "product not available", Toast.LENGTH_SHORT).show();

				}

			}
		});
	}

	// Flipkart_TnC hands the product back once its terms are accepted.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK continues. The returned intent must carry productid, price and
		// productid_url, the same extras the grid tap sent.
		if (resultCode == RESULT_OK) {
			saveRequest(data.getStringExtra("productid"), data.getStringExtra("price"), data.getStringExtra("productid_url"));
		}
	}

	@Override
	protected void onDestroy() {
		// Detaches the adapter from the grid before the activity goes away.
		gv.setAdapter(null);
		super.onDestroy();
	}

}
