package com.google.android.gms.common;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for Google Play services' SignInButton (not served here): a view group, as its callers walk its children. */
public class SignInButton extends FrameLayout {
    public SignInButton(Context context) {
        super(context);
    }
}
