package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

/** Stand-in for Google Play services' GoogleApiClient (not served here): a field type and its listener. */
public abstract class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }
}
