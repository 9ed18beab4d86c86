/*
 * Shows the premium offer screen. It asks the application's billing processor for the
 * "premium_subscription" listing, writes the price text once details arrive, and closes with an
 * error toast when the listing is empty or the lookup fails. Listeners for close, purchase,
 * subscribe and continue-free are attached to their views. The activity also observes the
 * application's premium state for purchase results. The one-time purchase button and its progress
 * bar are hidden at the end of onCreate, so only the subscription offer stays visible.
 */
package com.rensaza.alerts.billing;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.rensaza.alerts.MainApplication;
import app.ui.premium.PremiumCloseClickListener;
import app.ui.premium.PremiumFinishClickListener;
import app.ui.premium.PremiumPurchaseClickListener;
import app.ui.premium.PremiumSubscribeClickListener;
import app.ui.premium.PurchaseResultObserver;
import com.video.mini.tube.release.R;

import app.common.util.helpers.Analytics;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.CharsKt;

import java.util.List;

public final class PremiumActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;

    public PremiumActivity() {
        super();
    }

    /**
     * Shared failure path for both the empty-listing case and the error callback: it logs an
     * event, shows a long toast and closes the activity.
     */
    public final void showErrorAndFinish() {
        Analytics.trackEvent(this, "premium_error", null);
        Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_primium_dialog);
        Analytics.trackEvent(this, "premium_activity_shown", null);

        // Find details
        BillingProcessor billingProcessor = MainApplication.getInstance().billingClient;
        // When the application has no billing processor, no listing is requested and the
        // subscription progress bar is left as the layout sets it.
        if (billingProcessor != null) {
            BillingProcessor.ISkuDetailsResponseListener listener = new BillingProcessor.ISkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(List<SkuDetails> list) {
                    // Hidden first, so the spinner goes away on every response, including an empty
                    // one.
                    findViewById(R.id.premium_pb_subscription).setVisibility(View.GONE);

                    SkuDetails details;
                    Unit shown;
                    // getOrNull returns null for an empty list, so both a null list and an empty
                    // list fall through to the error path.
                    if (list != null && (details = CollectionsKt.getOrNull(list, 0)) != null) {
                        AppCompatActivity activity = PremiumActivity.this;
                        TextView view;
                        String string;
                        // Period strings are read at fixed positions: the trial length digit and the billing unit
                        if (details.haveTrialPeriod) {
                            // subscriptionFreeTrialPeriod needs at least two characters and subscriptionPeriod at least
                            // three, or charAt throws.
                            view = (TextView) activity.findViewById(R.id.pricing_text);
                            // For example, a trial period P7D yields '7'. A billing period P1W has
                            // 'W' at index 2, which the case-insensitive compare maps to "week".
                            // Any other letter, such as 'M' in P1M, maps to "month".
                            string = activity.getResources()
                                    .getString(R.string.subscription_price_trial, Character.valueOf(details.subscriptionFreeTrialPeriod.charAt(1)),
                                            details.priceText, CharsKt.equals(details.subscriptionPeriod.charAt(2), 'w', true) ? "week" : "month");
                        } else {
                            view = (TextView) activity.findViewById(R.id.premium_subscription);
                            // Without a trial, the raw unit letter itself, such as 'M', is passed
                            // to the format string.
                            string = activity.getResources()
                                    .getString(R.string.subscription_price_no_trial, details.priceText,
                                            Character.valueOf(details.subscriptionPeriod.charAt(2)));
                        }
                        view.setText(string);
                        // Unit.INSTANCE marks that the text was written; a null marker sends
                        // control to showErrorAndFinish below.
                        shown = Unit.INSTANCE;
                    } else {
                        shown = null;
                    }
                    if (shown == null) {
                        showErrorAndFinish();
                    }
                }

                @Override
                public void onSkuDetailsError(String str) {
                    showErrorAndFinish();
                }
            };
            billingProcessor.getSubscriptionListingDetailsAsync("premium_subscription", listener);
        }

        ((AppCompatImageView) findViewById(R.id.premium_close)).setOnClickListener(new PremiumCloseClickListener(this));

        findViewById(R.id.premium_one_time).setOnClickListener(new PremiumPurchaseClickListener(this));

        findViewById(R.id.premium_subscription).setOnClickListener(new PremiumSubscribeClickListener(this));

        findViewById(R.id.free_version_btn).setOnClickListener(new PremiumFinishClickListener(this));

        // Observation is bound to this activity's lifecycle, so the observer stops receiving
        // values once the activity is destroyed.
        MainApplication.getInstance().premiumState.observe(this, new PurchaseResultObserver(this));

        findViewById(R.id.premium_one_time).setVisibility(View.GONE);
        findViewById(R.id.premium_pb_one_time).setVisibility(View.GONE);
    }
}
