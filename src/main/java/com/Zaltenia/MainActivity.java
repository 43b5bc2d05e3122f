/*
 * Supplies the drawer layout and navigation handling that the drawer screens inherit. Selecting a
 * menu entry starts its activity on top of the current one and then closes the drawer.
 */
package com.Zaltenia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the drawer screens. Subclasses add their content to drawer at index 0, under the
 * navigation drawer, whose menu opens the home screen, Shopping Sites, shopping and Loan.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set in onCreate; onNavigationItemSelected uses it to close the drawer, so that handler
     * depends on onCreate having run.
     */
    DrawerLayout drawer;
    SharedPreferences settings;
    String membertype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Home is started as a new activity even from the home screen. An id not listed here
        // starts nothing but still closes the drawer.
        switch (item.getItemId()) {
            case R.id.nav_home:
                startActivity(new Intent(this, HomeActivity.class));
                break;
            case R.id.nav_shopping_sites:
                startActivity(new Intent(this, ShoppingSites.class));
                break;
            case R.id.nav_shopping:
                startActivity(new Intent(this, Shopping_Activity.class));
                break;
            case R.id.nav_loan:
                startActivity(new Intent(this, Loan.class));
                break;
        }
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped entry as selected in the NavigationView.
        return true;
    }
}
