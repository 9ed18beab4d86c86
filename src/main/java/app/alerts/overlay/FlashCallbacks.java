/*
 * Wraps a broadcast receiver for the system dialogs closing and maps the intent's reason extra
 * onto a FlashListener. The caller assigns callback, creates the inner Receiver through this
 * instance and registers it with filter. The receiver reads callback at delivery time, so callback
 * may be set or changed after registration.
 */
package app.alerts.overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Holds a receiver for the system dialogs closing; the caller registers it with the filter. The
 * home key calls onClose and recent apps calls onOpen.
 */
public final class FlashCallbacks {
    public final Context context;
    public FlashListener callback;
    public Receiver receiver;
    public final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

    public FlashCallbacks(Context context) {
        this.context = context;
    }

    public interface FlashListener {
        void onOpen();

        void onClose();
    }

    public final class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents, other actions and a missing callback are dropped.
            if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || callback == null) {
                return;
            }
            // Any other reason, or none, does nothing.
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason)) {
                callback.onClose();
            } else if ("recentapps".equals(reason)) {
                callback.onOpen();
            }
        }
    }
}
