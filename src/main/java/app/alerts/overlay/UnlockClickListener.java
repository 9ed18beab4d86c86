/*
 * Double-click handler for TouchBlockView's unlock button: clicks 250 ms apart call hideView and
 * then refreshOverlay, while clicks 400 ms or more apart only record the time.
 */
package app.alerts.overlay;

import android.view.View;

public final class UnlockClickListener implements View.OnClickListener {
    public final TouchBlockView touchBlockView;

    public UnlockClickListener(TouchBlockView touchBlockView) {
        this.touchBlockView = touchBlockView;
    }

    @Override
    public final void onClick(View view) {
        if (System.currentTimeMillis() - touchBlockView.lastClickTime < 400) {
            touchBlockView.service.getOverlayController().hideView();
            touchBlockView.refreshOverlay();
            return;
        }
        touchBlockView.lastClickTime = System.currentTimeMillis();
    }
}
