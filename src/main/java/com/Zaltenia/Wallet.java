package com.Zaltenia;

import android.support.v7.app.AppCompatActivity;

/** Wallet, opened from the home and Shopping Sites screens. Its work is not in this code: it shows its title. */
public class Wallet extends AppCompatActivity {
}
