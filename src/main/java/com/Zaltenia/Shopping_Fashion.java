/*
 * Shows one page of child categories for the parent id passed in cat_parent. When attached, it
 * shows a spinner dialog and asks the service through Retrofit for that parent's children, sending
 * mcode, devid and devip from the login preferences. A successful reply fills contents and
 * product_cat, which ListViewAdapter shows once setList runs. Tapping a row opens
 * Shopping_ProductListing with that row's category id, and error replies close the dialog and show
 * a toast or open Login.
 */
package com.Zaltenia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Zaltenia.LazyLoad.LazyAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Shopping_Fashion extends Fragment{


	ListView gridView;
	LazyAdapter adapter; 
	JSONArray json;
	SharedPreferences settings;
	String parentid;

	ArrayList<String> item = new ArrayList<String>();
	private Dialog dialog;
	Context ctx=getActivity();
	/**
	 * One map per category row, keyed Catkid, CatName, CatparentID and CatUrl; product_cat holds
	 * the Catkid values at matching positions.
	 */
	ArrayList<HashMap<String,String>> contents = new ArrayList<HashMap<String,String>>();
	ArrayList<String> product_cat = new ArrayList<String>();

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.shopping_fashion, container, false);


		gridView =(ListView) rootView.findViewById(R.id.grid);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {
				Intent i = new Intent(getActivity(),Shopping_ProductListing.class);
				// The row position indexes product_cat, filled in step with contents, so the extra
				// is the tapped row's Catkid.
				i.putExtra("prod_cat",product_cat.get(position));
				startActivity(i);
			}
		});



		return rootView;

	}

	@Override
	public void onAttach(Context context) {

		// getArguments is set only when the fragment was built with setArguments, as
		// Shopping_Adapter does; without cat_parent this line throws.
		parentid = getArguments().getString("cat_parent").toString();

		dialog = new Dialog(getActivity(),R.style.Theme_Dialog);
		dialog.setContentView(R.layout.customdialodspinner);
		// The request starts before onCreateView; setList later relies on gridView, which
		// onCreateView assigns.
		getListData();
		super.onAttach(context);
	}


	private void getListData() {
		dialog.show();

		settings = getActivity().getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
		String devip = settings.getString("devip", "").toString();
		String devid = settings.getString("devid", "").toString();
		String mcode = settings.getString("mcode", "").toString();



		String ROOT_URL = "https://service-portal.example";



		RestAdapter adapter = new RestAdapter.Builder().setEndpoint(ROOT_URL).build();
		RegisterAPI api = adapter.create(RegisterAPI.class);
		// The first argument names the service action, and the same name is the key of the array
		// read from the reply.
		api.getCatagory("flipcartcatByParent", mcode, devid, devip, parentid, new Callback<Response>() {
			@Override
			public void success(Response result, Response response) {

				BufferedReader reader = null;

				String output="";
				try {


					reader = new BufferedReader(
							new InputStreamReader(result.getBody().in()));


					// Only the first line of the body is read, so the JSON reply must arrive on
					// one line.
					output = reader.readLine();
					System.out.println("output of retrofit"+output);


					JSONObject mainjsonobject = new JSONObject(output);
					JSONArray jsonarray = mainjsonobject.getJSONArray("flipcartcatByParent");
					JSONObject jObj = jsonarray.getJSONObject(0);
					// Success is judged from the first element alone: any ResponseCode containing
					// the character 1, such as "1" or "10", counts, and then every element becomes
					// a row.
					if(jObj.getString("ResponseCode").contains("1")){
						dialog.cancel();
						contents.clear();
						for (int index = 0; index < jsonarray.length(); index++) {
							JSONObject jsonobject = jsonarray.getJSONObject(index);
							HashMap<String,String> content = new HashMap<String, String>();
							content.put("Catkid", jsonobject.optString("Catkid"));
							content.put("CatName", jsonobject.optString("CatName"));
							content.put("CatparentID", jsonobject.optString("CatparentID"));
							content.put("CatUrl", jsonobject.optString("CatUrl"));
							item.add(jsonobject.optString("CatName"));
							product_cat.add(jsonobject.optString("Catkid"));

							contents.add(content);
						}
						setList(product_cat);
					}
					else {
						dialog.dismiss();
						// A status containing that text is treated as a session lost to another
						// device, so the user is sent back to Login.
						if(jObj.getString("ResponseStatus").contains("Your account not active")){

							showToast("Toast Other Device Is Logged Please Login Again !!");
							startActivity(new Intent(getActivity(),Login.class));
						} else {
							showToast("Toast "+jObj.getString("ResponseStatus"));
						}
					}

				} catch (JSONException e) {
					dialog.cancel();
					Toast.makeText(dialog.getContext(),"SERVER ERROR",Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} catch (IOException e) {
					dialog.cancel();
					e.printStackTrace();
				}catch (Exception e) {
					dialog.cancel();
					Toast.makeText(dialog.getContext(),"SERVER ERROR",Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void failure(RetrofitError error) {
				dialog.cancel();
				Toast.makeText(dialog.getContext(),error.toString(),Toast.LENGTH_LONG).show();
			}
		});
	}


	/**
	 * Only messages containing "Toast" are shown, as everything from the first space on, so "Toast
	 * Other Device..." shows " Other Device..." with its leading space; anything else is logged
	 * under the tag result.
	 */
	public void showToast(final String toast) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if(toast.contains("Toast")){
					Toast.makeText(getActivity(), toast.substring(toast.indexOf(' ')), Toast.LENGTH_SHORT).show();
				}
				else {

					Log.d("result",toast);
				}
			}
		});

	}

	/**
	 * Attaches a fresh ListViewAdapter on the UI thread; its rows come from contents.
	 */
	public void setList(final ArrayList<String> cat) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				gridView.setAdapter(new ListViewAdapter());
			}
		});
	}



	class ListViewAdapter extends BaseAdapter {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);




		@Override
		public int getCount() {
			return contents.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each call inflates a new row, sets the position as its view id and shows that position's
		 * CatName; getItem always returns null, so row data comes only from contents.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shopping_cat_list_item, null); 
			holder.cat_name = (TextView) convertView.findViewById(R.id.text);



			convertView.setId(position);


			HashMap<String, String> category = new HashMap<String, String>(contents.get(position));
			holder.cat_name.setText(category.get("CatName"));

			return convertView;


		}

		public class ViewHolder{

			TextView cat_name;
		}
	}
}
