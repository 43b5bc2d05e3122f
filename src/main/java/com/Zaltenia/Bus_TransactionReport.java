package com.Zaltenia;

import android.support.v7.app.AppCompatActivity;

/** Bus booking report, opened from the home and Shopping Sites screens. Its work is not in this code: it shows its title. */
public class Bus_TransactionReport extends AppCompatActivity {
}
