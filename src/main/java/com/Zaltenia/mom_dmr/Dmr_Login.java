package com.Zaltenia.mom_dmr;

import android.support.v7.app.AppCompatActivity;

/** Money transfer, opened from the home and Shopping Sites screens. Its work is not in this code: it shows its title. */
public class Dmr_Login extends AppCompatActivity {
}
