package app.alerts.insert;

import com.rensaza.alerts.components.FlashService;

import app.alerts.overlay.FlashCallbacks;
import app.alerts.overlay.PipOverlayView;

public final class FlashServiceCallback implements FlashCallbacks.FlashListener {
    public final FlashService service;

    @Override
    public void onShow() {
        PipOverlayView overlay = service.getOverlayController().dragHandler;
        // Expand only outside pip mode; in pip mode showing leaves the overlay as it is.
        if (!overlay.pipMode) {
            overlay.expand();
        }
    }

    public FlashServiceCallback(FlashService service) {
        this.service = service;
    }

    /**
     * Hiding needs no change to the overlay.
     */
    @Override
    public void onHide() {}
}
