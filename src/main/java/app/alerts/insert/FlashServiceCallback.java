package app.alerts.insert;

import com.rensaza.alerts.components.FlashService;

import app.alerts.overlay.FlashCallbacks;
import app.alerts.overlay.PipOverlayView;

public final class FlashServiceCallback implements FlashCallbacks.FlashListener {
    public final FlashService service;

    @Override
    public void onClose() {
        PipOverlayView overlay = service.getOverlayController().pipOverlayView;
        // On the home key, minimize only outside pip mode; in pip mode the overlay stays as it is.
        if (!overlay.isPip) {
            overlay.minimize();
        }
    }

    public FlashServiceCallback(FlashService service) {
        this.service = service;
    }

    /**
     * Recent apps need no change to the overlay.
     */
    @Override
    public void onOpen() {}
}
