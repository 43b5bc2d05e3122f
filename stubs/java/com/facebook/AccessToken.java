package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's access token (its served SDK fails here). The sign-in host sets
 * the current token, with the profile that the Graph "me" request is answered from.
 */
public class AccessToken {
    private static AccessToken current;
    final JSONObject profile;

    public AccessToken(JSONObject profile) {
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
