package com.Zaltenia.mom_dmr;

import android.support.v7.app.AppCompatActivity;

/** Money transfer report, opened from the home screen's quick report tile. Its work is not in this code: it shows its title. */
public class Dmr_historyReport extends AppCompatActivity {
}
