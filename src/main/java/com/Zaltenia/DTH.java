package com.Zaltenia;

import android.support.v7.app.AppCompatActivity;

/** DTH recharge, opened from the home tiles. Its work is not in this code: it shows its title. */
public class DTH extends AppCompatActivity {
}
