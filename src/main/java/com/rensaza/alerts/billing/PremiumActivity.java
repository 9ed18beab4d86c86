package com.rensaza.alerts.billing;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;
import com.rensaza.alerts.MainApplication;
import app.ui.premium.PremiumCloseClickListener;
import app.ui.premium.PremiumFinishClickListener;
import app.ui.premium.PremiumPurchaseClickListener;
import app.ui.premium.PremiumSubscribeClickListener;
import app.ui.premium.PurchaseResultObserver;
import com.video.mini.tube.release.R;

import d.b.a.a.a.j_2;
import d.b.a.a.a.k_2;
import d.b.a.a.a.o;
import d.b.a.a.a.t;
import d.e.b.b.a;
import app.rating.b_2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Screen that offers the premium subscription. Price text comes from an asynchronous product
 * query, and any failure closes the screen.
 */
public final class PremiumActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;

    public PremiumActivity() {
        super();
        new LinkedHashMap<>();
    }

    /**
     * Shared exit for an empty result and for query errors: it logs "premium_error", shows a toast
     * and closes the screen.
     */
    public final void showErrorAndFinish() {
        a.c0(this, "premium_error", null, 2);
        Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_primium_dialog);
        a.c0(this, "premium_activity_shown", null, 2);

        // Find details
        o billingProcessor = MainApplication.getInstance().billingProcessor;
        // With no billing processor no query runs, so the subscription progress bar is never
        // hidden.
        if (billingProcessor != null) {
            o.j_2 listener = new o.j_2() {
                @Override
                public void b(List<t> list) {
                    findViewById(R.id.premium_pb_subscription).setVisibility(View.GONE);

                    t details;
                    Unit shown;
                    // Only the first product entry is used. A null or empty list leaves shown null
                    // and closes the screen.
                    if (list != null && (details = CollectionsKt.getOrNull(list, 0)) != null) {
                        AppCompatActivity activity = PremiumActivity.this;
                        TextView view;
                        String string;
                        // Period strings are read at fixed positions: the trial length digit and the billing unit
                        if (details.i) {
                            // details.h needs at least two characters and details.g at least
                            // three, or charAt throws.
                            view = (TextView) activity.findViewById(R.id.pricing_text);
                            string = activity.getResources()
                                    .getString(R.string.subscription_price_trial, Character.valueOf(details.h.charAt(1)),
                                            details.o, b_2.A(details.g.charAt(2), 'w', true) ? "week" : "month");
                        } else {
                            view = (TextView) activity.findViewById(R.id.premium_subscription);
                            string = activity.getResources()
                                    .getString(R.string.subscription_price_no_trial, details.o,
                                            Character.valueOf(details.g.charAt(2)));
                        }
                        view.setText(string);
                        shown = Unit.INSTANCE;
                    } else {
                        shown = null;
                    }
                    // shown is null only when no product entry was found.
                    if (shown == null) {
                        showErrorAndFinish();
                    }
                }

                @Override
                public void a(String str) {
                    showErrorAndFinish();
                }
            };
            ArrayList<String> productIds = new ArrayList<>();
            productIds.add("premium_subscription");
            j_2 handler = new j_2(billingProcessor, listener);
            // break query skips the failure report once the async query is issued. Every other
            // path falls through to billingProcessor.o.
            query:
            {
                BillingClient billingClient = billingProcessor.e;
                String error;
                if (billingClient != null && billingClient.isReady()) {
                    if (productIds.isEmpty()) {
                        error = "Empty products list";
                    } else {
                        try {
                            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                            builder.setSkusList(productIds);
                            // "subs" queries subscription products only, so one-time items are not
                            // returned here.
                            builder.setType("subs");
                            SkuDetailsParams params = builder.build();
                            ArrayList results = new ArrayList<>();
                            // This returns at once, and the result arrives later through the k_2
                            // callback.
                            billingProcessor.e.querySkuDetailsAsync(params, new k_2(billingProcessor, results, handler, productIds));
                            break query;
                        } catch (Exception exception) {
                            Log.e("iabv3", "Failed to call getSkuDetails", exception);
                            billingProcessor.n(112, exception);
                            error = exception.getLocalizedMessage();
                        }
                    }
                } else {
                    error = "Failed to call getSkuDetails. Service may not be connected";
                }
                // Report the failure through the same handler
                billingProcessor.o(error, handler);
            }
        }

        ((AppCompatImageView) findViewById(R.id.premium_close)).setOnClickListener(new PremiumCloseClickListener(this));

        findViewById(R.id.premium_one_time).setOnClickListener(new PremiumPurchaseClickListener(this));

        findViewById(R.id.premium_subscription).setOnClickListener(new PremiumSubscribeClickListener(this));

        findViewById(R.id.free_version_btn).setOnClickListener(new PremiumFinishClickListener(this));

        // The observer is tied to this activity's lifecycle, so it stops receiving updates after
        // destroy.
        MainApplication.getInstance().premiumState.observe(this, new PurchaseResultObserver(this));

        // The one-time button and its progress bar are hidden, so only the subscription is offered
        // even though a click listener is set above.
        findViewById(R.id.premium_one_time).setVisibility(View.GONE);
        findViewById(R.id.premium_pb_one_time).setVisibility(View.GONE);
    }
}
