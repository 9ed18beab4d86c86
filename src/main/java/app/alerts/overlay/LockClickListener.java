/*
 * Lock-button handler for a PipOverlayView: it logs an analytics event and then starts
 * LockScreenCoroutine, which does the actual switch into lock mode.
 */
package app.alerts.overlay;

import android.view.View;

import kotlin.coroutines.EmptyCoroutineContext;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class LockClickListener implements View.OnClickListener {
    public final PipOverlayView pipOverlayView;

    public LockClickListener(PipOverlayView pipOverlayView) {
        this.pipOverlayView = pipOverlayView;
    }

    @Override
    public final void onClick(View view) {
        FirebaseAnalytics.getInstance(pipOverlayView.service).logEvent("action_lock_clicked", null);
        // The coroutine runs in a new scope on the main dispatcher, so its view and window changes
        // happen on the UI thread, and the click returns before they are done.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LockScreenCoroutine(pipOverlayView, null));
    }
}
