/*
 * Unlike the SDK, which sends the "me" request to the Graph API, executeAsync replies on the main
 * thread with just the requested fields the token's profile holds.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph "me" request (its served SDK fails here before its request
 * leaves). The reply holds the requested fields of the token's profile; without a token it is null.
 */
public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                JSONObject me = null;
                if (token != null) {
                    me = new JSONObject();
                    try {
                        for (String field : parameters.getString("fields", "").split(",")) {
                            if (token.profile.has(field)) {
                                me.put(field, token.profile.get(field));
                            }
                        }
                    } catch (JSONException e) {
                        me = null;
                    }
                }
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }
}
