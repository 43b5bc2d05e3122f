/*
 * Opens the shopping categories as swipeable pages in one ViewPager.
 */
package com.Zaltenia;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/** Shows Shopping_Adapter's 18 category pages in a ViewPager; opened from the drawer. */
public class Shopping_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        Bundle data = new Bundle();
        // The page count reaches Shopping_Adapter through this Bundle, under the key "listsize".
        data.putInt("listsize", 18);
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new Shopping_Adapter(getSupportFragmentManager(), data));
    }
}
