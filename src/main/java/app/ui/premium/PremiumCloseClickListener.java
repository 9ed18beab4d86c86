package app.ui.premium;

import android.app.Activity;
import android.view.View;

import com.rensaza.alerts.billing.PremiumActivity;
import app.common.util.helpers.Analytics;

/**
 * Closes the activity
 */
public final class PremiumCloseClickListener implements View.OnClickListener {
    public final PremiumActivity activity;

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        // Unlike PremiumFinishClickListener, this passes an event name to trackEvent before finishing.
        Analytics.trackEvent(activity, "premium_close_clicked", null);
        activity.finish();
    }

    public PremiumCloseClickListener(PremiumActivity activity) {
        this.activity = activity;
    }
}
