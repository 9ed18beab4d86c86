/*
 * Bundles an activity with a public active flag, set to true on construction, plus a dismiss
 * callback and a thread that start null and are set from outside.
 */
package app.alerts.overlay;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityHolder {
    public final Activity activity;
    public boolean active;
    public Function0<Unit> onDismiss;
    public Thread thread;

    public ActivityHolder(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.active = true;
    }
}
