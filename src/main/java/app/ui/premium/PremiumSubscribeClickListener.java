/*
 * Click handler that logs a subscribe-click event, then launches the premium subscription flow on
 * the application's shared BillingProcessor, with this activity hosting it.
 */
package app.ui.premium;

import android.view.View;

import com.rensaza.alerts.MainApplication;
import com.rensaza.alerts.billing.PremiumActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import app.common.util.helpers.Analytics;

/**
 * Handles click on subscription button
 */
public final class PremiumSubscribeClickListener implements View.OnClickListener {
    public final PremiumActivity activity;

    @Override
    public final void onClick(View view) {
        PremiumActivity activity = this.activity;
        Analytics.trackEvent(activity, "premium_subscribe_clicked", null);
        BillingProcessor billingClient = MainApplication.getInstance().billingClient;
        // With no billing client the click is logged but no subscription flow starts.
        if (billingClient != null) {
            billingClient.subscribe(activity, "premium_subscription");
        }
    }

    public PremiumSubscribeClickListener(PremiumActivity activity) {
        this.activity = activity;
    }
}
