/*
 * Backs a product grid from a list of maps, one map per product, read by key each time a cell is
 * bound.
 */
package com.Zaltenia.LazyLoad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zaltenia.R;

import java.util.ArrayList;
import java.util.HashMap;

/** Product grid: each cell shows the title, the selling price and the image that imageLoader loads. */
public class LazyAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    public ImageLoader imageLoader;

    public LazyAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
        this.activity = activity;
        this.data = data;
        // Every adapter's ImageLoader shares one static Picasso instance and cache, so these are
        // built only for the first adapter created.
        imageLoader = new ImageLoader(activity);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the product map, so callers get no product data from getItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, and all three of its views are set again below, so
        // each bind replaces the previous product's title, price and image request.
        View vi = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.product_item, parent, false);
        HashMap<String, String> product = data.get(position);
        ((TextView) vi.findViewById(R.id.title)).setText(product.get("title"));
        ((TextView) vi.findViewById(R.id.price)).setText(activity.getString(R.string.rs) + " " + product.get("Sprice"));
        imageLoader.DisplayImage(product.get("imageUrl"), (ImageView) vi.findViewById(R.id.image));
        return vi;
    }
}
