package app.alerts.overlay;

import android.os.CountDownTimer;

/**
 * Hides the TouchUnlockView unlock layout three seconds after start.
 */
public final class SecondaryUnlockTimer extends CountDownTimer {
    public final TouchUnlockView overlay;

    public SecondaryUnlockTimer(TouchUnlockView touchUnlockView) {
        super(3000, 1000);
        this.overlay = touchUnlockView;
    }

    @Override
    public void onFinish() {
        this.overlay.getUnlockLayout().setVisibility(8);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
