/*
 * Click handler that logs a purchase-click analytics event, then starts the one-time premium
 * purchase on the application's shared BillingProcessor, with this activity hosting the flow.
 */
package app.ui.premium;

import android.view.View;

import com.rensaza.alerts.MainApplication;
import com.rensaza.alerts.billing.PremiumActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import app.common.util.helpers.Analytics;

/**
 * Starts the purchase flow for the one-time premium.
 */
public final class PremiumPurchaseClickListener implements View.OnClickListener {
    public final PremiumActivity activity;

    @Override
    public final void onClick(View view) {
        PremiumActivity activity = this.activity;
        Analytics.trackEvent(activity, "premium_purchase_clicked", null);
        BillingProcessor billingClient = MainApplication.getInstance().billingClient;
        // If the billing client is not set, the click only logs the event and nothing else
        // happens.
        if (billingClient != null) {
            billingClient.purchase(activity, "one_time_premium");
        }
    }

    public PremiumPurchaseClickListener(PremiumActivity activity) {
        this.activity = activity;
    }
}
