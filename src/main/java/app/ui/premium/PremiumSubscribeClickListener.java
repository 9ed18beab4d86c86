package app.ui.premium;

import android.view.View;

import com.rensaza.alerts.MainApplication;
import com.rensaza.alerts.billing.PremiumActivity;

import d.b.a.a.a.o;

/**
 * Handles click on subscription button
 */
public final class PremiumSubscribeClickListener implements View.OnClickListener {
    public final PremiumActivity activity;

    @Override
    public final void onClick(View view) {
        PremiumActivity activity = this.activity;
        d.e.b.b.a.c0(activity, "premium_subscribe_clicked", null, 2);
        o billingClient = MainApplication.getInstance().billingClient;
        // Without a billing client the click does nothing more and no purchase flow starts.
        if (billingClient != null) {
            // "subs" is the product type for the subscription id, while the one-time button uses
            // "inapp".
            billingClient.m(activity, null, "premium_subscription", "subs");
        }
    }

    public PremiumSubscribeClickListener(PremiumActivity activity) {
        this.activity = activity;
    }
}
