package com.facebook.login.widget;

import android.content.Context;
import android.widget.Button;

/** Stand-in for the Facebook SDK's login button (its served SDK fails here): only a field type. */
public class LoginButton extends Button {
    public LoginButton(Context context) {
        super(context);
    }
}
