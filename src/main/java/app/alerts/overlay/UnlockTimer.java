/*
 * Countdown started by TouchBlockView on each touch-down: after 3000 ms it hides the unlock layout
 * again, and its 1000 ms ticks do nothing.
 */
package app.alerts.overlay;

import android.os.CountDownTimer;
import android.view.View;

public final class UnlockTimer extends CountDownTimer {
    public final TouchBlockView overlay;

    public UnlockTimer(TouchBlockView touchBlockView) {
        super(3000, 1000);
        this.overlay = touchBlockView;
    }

    @Override
    public void onFinish() {
        this.overlay.getUnlockLayout().setVisibility(View.GONE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
