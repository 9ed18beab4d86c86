// Stand-in for com.safedk.android.utils.Logger (SafeDK ad SDK instrumentation, served by no
// registry here): writes the instrumentation's messages to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
