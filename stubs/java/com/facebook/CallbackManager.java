package com.facebook;

import android.content.Intent;

/** Stand-in for the Facebook SDK's CallbackManager (its served SDK fails here): no login callback is registered. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
