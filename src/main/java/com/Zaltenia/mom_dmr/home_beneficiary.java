package com.Zaltenia.mom_dmr;

import android.support.v7.app.AppCompatActivity;

/** Beneficiaries, opened from Senderprofile_mom with cust_id, mob_no and cstname. Its work is not in this code: it shows its title. */
public class home_beneficiary extends AppCompatActivity {
}
