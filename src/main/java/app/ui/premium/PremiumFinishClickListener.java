package app.ui.premium;

import android.app.Activity;
import android.view.View;

import com.rensaza.alerts.billing.PremiumActivity;

/**
 * Closes the premium screen.
 */
public final class PremiumFinishClickListener implements View.OnClickListener {
    public final PremiumActivity activity;

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        // Finishes straight away, without the trackEvent call that PremiumCloseClickListener makes first.
        activity.finish();
    }

    public PremiumFinishClickListener(PremiumActivity activity) {
        this.activity = activity;
    }
}
