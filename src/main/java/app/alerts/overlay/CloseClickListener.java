/*
 * Close-button handler for a PipOverlayView: it logs an analytics event through the view's
 * service, destroys the view's web view, and then asks that service to finish.
 */
package app.alerts.overlay;

import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class CloseClickListener implements View.OnClickListener {
    public final PipOverlayView pipOverlayView;

    public CloseClickListener(PipOverlayView pipOverlayView) {
        this.pipOverlayView = pipOverlayView;
    }

    @Override
    public final void onClick(View view) {
        FirebaseAnalytics.getInstance(pipOverlayView.service).logEvent("action_close_clicked", null);
        pipOverlayView.webview.destroy();
        pipOverlayView.service.finishService();
    }
}
