/*
 * Click handler for the pip button that logs an analytics event before choosing between expand and
 * minimize.
 */
package app.alerts.overlay;

import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Toggles the overlay size: in pip mode the click expands, otherwise it minimizes.
 */
public final class PipClickListener implements View.OnClickListener {
    public final PipOverlayView pipOverlayView;

    public PipClickListener(PipOverlayView pipOverlayView) {
        this.pipOverlayView = pipOverlayView;
    }

    @Override
    public final void onClick(View view) {
        FirebaseAnalytics.getInstance(pipOverlayView.service).logEvent("action_pip_clicked", null);
        // The branch follows the view's isPip flag as it stands at click time, since this listener
        // keeps no state of its own.
        if (pipOverlayView.isPip) {
            pipOverlayView.expand();
        } else {
            pipOverlayView.minimize();
        }
    }
}
