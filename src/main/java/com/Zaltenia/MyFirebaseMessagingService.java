package com.Zaltenia;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/** Counts the push messages that reach the app; HomeActivity's bell badge shows the count. */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static int count;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        count++;
    }
}
