package com.Zaltenia;

import android.support.v7.app.AppCompatActivity;

/** Electricity bill payment, opened from the home tiles. Its work is not in this code: it shows its title. */
public class Electricity extends AppCompatActivity {
}
