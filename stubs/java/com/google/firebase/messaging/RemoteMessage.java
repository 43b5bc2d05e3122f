package com.google.firebase.messaging;

import android.os.Bundle;

/** Stand-in for Firebase's RemoteMessage (not served here): the pushed message's data. */
public class RemoteMessage {
    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }
}
