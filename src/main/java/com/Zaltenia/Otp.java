package com.Zaltenia;

import android.support.v7.app.AppCompatActivity;

/** Sign-up OTP, opened by SignUp with the "data" list and "otp". Its work is not in this code: it shows its title. */
public class Otp extends AppCompatActivity {
}
