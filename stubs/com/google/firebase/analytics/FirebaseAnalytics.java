// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics, served by no
// registry here): with no analytics server, each event and its parameters go to the Android log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        // Names and parameters go unchecked here, unlike the library, which drops events with
        // invalid names.
        StringBuilder sb = new StringBuilder("Logging event: ").append(name);
        if (params != null) {
            sb.append(" {");
            String sep = "";
            for (String key : params.keySet()) {
                sb.append(sep).append(key).append('=').append(params.get(key));
                sep = ", ";
            }
            sb.append('}');
        }
        Log.i(TAG, sb.toString());
    }
}
