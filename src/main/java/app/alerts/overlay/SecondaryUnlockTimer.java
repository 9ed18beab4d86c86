/*
 * Countdown that hides the TouchUnlockView's unlock layout when it ends, 3000 ms after start; its
 * 1000 ms ticks do nothing.
 */
package app.alerts.overlay;

import android.os.CountDownTimer;
import android.view.View;

public final class SecondaryUnlockTimer extends CountDownTimer {
    public final TouchUnlockView overlay;

    public SecondaryUnlockTimer(TouchUnlockView touchUnlockView) {
        super(3000, 1000);
        this.overlay = touchUnlockView;
    }

    @Override
    public void onFinish() {
        this.overlay.getUnlockLayout().setVisibility(View.GONE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
