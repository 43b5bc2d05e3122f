package com.Zaltenia;

import android.support.v7.app.AppCompatActivity;

/** Prepaid and postpaid recharge, opened from the home tiles. Its work is not in this code: it shows its title. */
public class Mobile extends AppCompatActivity {
}
