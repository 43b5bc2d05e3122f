package com.google.android.gms.common;

/** Stand-in for Google Play services' ConnectionResult (not served here): only a parameter type. */
public class ConnectionResult {
}
