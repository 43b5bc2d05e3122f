package com.Zaltenia;

import android.support.v7.app.AppCompatActivity;

/** Notifications, opened from the home screen's bell. Its work is not in this code: it shows its title. */
public class DisplayToken extends AppCompatActivity {
}
