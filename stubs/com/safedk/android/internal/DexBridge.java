// Stand-in for com.safedk.android.internal.DexBridge (SafeDK ad SDK instrumentation, served by no
// registry here): its application start-up hook, which has nothing to set up without the SDK.
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {

    public static void appClassOnCreateBefore(Context context) {
    }
}
