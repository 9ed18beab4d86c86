/*
 * LiveData observer that, once the observed result is true, shows a short success toast and then
 * finishes the premium activity.
 */
package app.ui.premium;

import android.app.Activity;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.rensaza.alerts.billing.PremiumActivity;
import com.video.mini.tube.release.R;

/**
 * Observes the purchase result and closes the screen on success.
 */
public final class PurchaseResultObserver implements Observer {
    public final PremiumActivity activity;

    @Override
    public final void onChanged(Object o) {
        Activity activity = this.activity;
        Boolean isSuccessful = (Boolean) o;
        // Boolean.TRUE.equals makes both false and null do nothing, and avoids unboxing a null
        // value.
        if (Boolean.TRUE.equals(isSuccessful)) {
            Toast.makeText(activity, activity.getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    public PurchaseResultObserver(PremiumActivity activity) {
        this.activity = activity;
    }
}
