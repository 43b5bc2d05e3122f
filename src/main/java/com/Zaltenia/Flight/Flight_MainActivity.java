package com.Zaltenia.Flight;

import android.support.v7.app.AppCompatActivity;

/** Flight booking, opened from the home and Shopping Sites screens. Its work is not in this code: it shows its title. */
public class Flight_MainActivity extends AppCompatActivity {
}
