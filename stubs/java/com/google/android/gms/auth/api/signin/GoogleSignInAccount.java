package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Play services' signed-in account (not served here): the account's e-mail. */
public class GoogleSignInAccount {
    private final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return email;
    }
}
