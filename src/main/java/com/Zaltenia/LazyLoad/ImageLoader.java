package com.Zaltenia.LazyLoad;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

/** Loads images through Picasso into one memory cache, shared by every grid, that clearCache() empties. */
public class ImageLoader {
    private static LruCache cache;
    private static Picasso picasso;

    public ImageLoader(Context context) {
        if (picasso == null) {
            cache = new LruCache(context);
            picasso = new Picasso.Builder(context.getApplicationContext()).memoryCache(cache).build();
        }
    }

    public void DisplayImage(String url, ImageView imageView) {
        picasso.load(url).into(imageView);
    }

    public void clearCache() {
        cache.clear();
    }
}
