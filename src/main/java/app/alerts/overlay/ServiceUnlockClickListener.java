/*
 * Double-click handler for TouchUnlockView: a click less than 400 ms after the last recorded one
 * calls the controller's hideView, and any other click only records its time.
 */
package app.alerts.overlay;

import android.view.View;

public final class ServiceUnlockClickListener implements View.OnClickListener {
    public final TouchUnlockView touchUnlockView;

    public ServiceUnlockClickListener(TouchUnlockView touchUnlockView) {
        this.touchUnlockView = touchUnlockView;
    }

    @Override
    public final void onClick(View view) {
        if (System.currentTimeMillis() - touchUnlockView.lastClickTime < 400) {
            touchUnlockView.service.getOverlayController().hideView();
            return;
        }
        touchUnlockView.lastClickTime = System.currentTimeMillis();
    }
}
