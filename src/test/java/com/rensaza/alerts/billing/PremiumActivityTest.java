/*
 * Replaces the application's billing client with a recording subclass before PremiumActivity
 * opens, then answers the SKU query through the listener it captured. The tests check the price
 * text, which flow each button starts, and closing. A purchase enters through
 * MainApplication.onProductPurchased, which sets premiumState; the open screen is expected to
 * toast and finish in response. The second test first lets the real library fail, then sends empty
 * and null answers through the recorder, and each case closes the screen with a toast.
 */
package com.rensaza.alerts.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.rensaza.alerts.MainApplication;
import com.video.mini.tube.release.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 13: the premium screen. Play Billing cannot answer under Robolectric, so the app's billing
 * processor is one that keeps the listener PremiumActivity hands to the query, and the test answers
 * through that listener as the library would.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {
    /**
     * A new test instance is built per test, so this field holds the application of the current
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The library's processor, recording the query listener and the flows started. */
    static class Recording extends BillingProcessor {
        /**
         * Only the last query listener is kept; each open() replaces it, so answers go to the most
         * recently opened activity.
         */
        BillingProcessor.ISkuDetailsResponseListener listener;
        /**
         * Entries are appended in call order as "query id", "subs id" or "inapp id", so the tests
         * read them by index.
         */
        final List<String> flows = new ArrayList<>();

        Recording() {
            // The application instance is passed as the processor's billing handler.
            super(RuntimeEnvironment.getApplication(), "key", MainApplication.getInstance());
        }

        /**
         * Records the query instead of contacting Play Billing; the answer arrives only when a
         * test calls the stored listener.
         */
        @Override
        public void getSubscriptionListingDetailsAsync(String productId, ISkuDetailsResponseListener listener) {
            flows.add("query " + productId);
            this.listener = listener;
        }

        @Override
        public boolean subscribe(Activity activity, String productId) {
            // List.add returns true, so the activity sees the subscription flow as launched.
            return flows.add("subs " + productId);
        }

        @Override
        public boolean purchase(Activity activity, String productId) {
            return flows.add("inapp " + productId);
        }
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.INSTANCE.stop();
    }

    /**
     * setup() runs create, start and resume; idling the main looper then runs the work the
     * activity posted, including the SKU query.
     */
    private PremiumActivity open() {
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class, new Intent(app, PremiumActivity.class)).setup().get();
        ShadowLooper.shadowMainLooper().idle();
        return activity;
    }

    /**
     * The JSON fragment passed in is appended after a comma, so it must be one or more "key":value
     * pairs; the id, the subs type and the $1.99 price are fixed.
     */
    private static SkuDetails sku(String json) throws Exception {
        return new SkuDetails(new JSONObject("{\"productId\":\"premium_subscription\",\"type\":\"subs\",\"price\":\"$1.99\"," + json + "}"));
    }

    @Test
    public void showsPriceStartsFlowsClosesAndFinishesOnPurchase() throws Exception {
        Recording billing = new Recording();
        MainApplication.getInstance().billingClient = billing;
        PremiumActivity activity = open();
        assertEquals("query premium_subscription", billing.flows.get(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.premium_pb_subscription).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.premium_one_time).getVisibility());

        // A P1M period with no trial renders the button as "$1.99 / 1M" and hides the progress
        // bar.
        billing.listener.onSkuDetailsResponse(Collections.singletonList(sku("\"subscriptionPeriod\":\"P1M\"")));
        assertEquals(View.GONE, activity.findViewById(R.id.premium_pb_subscription).getVisibility());
        assertEquals("Subscribe: $1.99 / 1M", ((TextView) activity.findViewById(R.id.premium_subscription)).getText().toString());
        // A trial changes pricing_text: with P1W and P3D, the code builds "3 days free, then $1.99
        // per week".
        billing.listener.onSkuDetailsResponse(Collections.singletonList(sku("\"subscriptionPeriod\":\"P1W\",\"freeTrialPeriod\":\"P3D\"")));
        assertEquals("3 days free, then $1.99 per week", ((TextView) activity.findViewById(R.id.pricing_text)).getText().toString());

        // performClick ignores visibility, so the one-time button still fires while GONE; the two
        // clicks add flows 1 and 2 after the query at index 0.
        activity.findViewById(R.id.premium_subscription).performClick();
        activity.findViewById(R.id.premium_one_time).performClick();
        assertEquals("subs premium_subscription", billing.flows.get(1));
        assertEquals("inapp one_time_premium", billing.flows.get(2));
        assertFalse(activity.isFinishing());

        // Calls the purchase callback directly, with null details, as the processor would; idling
        // lets premiumState observers run before the assertions.
        MainApplication.getInstance().onProductPurchased("premium_subscription", null);
        ShadowLooper.shadowMainLooper().idle();
        assertTrue(MainApplication.getInstance().premiumState.getValue());
        assertEquals(app.getString(R.string.toast_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // The recorder is still installed and never answers, so these screens stay open until
        // their close or free-version buttons finish them.
        PremiumActivity second = open();
        second.findViewById(R.id.premium_close).performClick();
        assertTrue(second.isFinishing());
        PremiumActivity third = open();
        third.findViewById(R.id.free_version_btn).performClick();
        assertTrue(third.isFinishing());
    }

    @Test
    public void failedOrEmptyQueryShowsToastAndCloses() {
        // The real library: with Play Billing unreachable it reports the query as failed.
        PremiumActivity failed = open();
        // Under Robolectric the real library's query fails, giving the something_wrong toast and
        // finishing the screen.
        assertEquals(app.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());

        Recording billing = new Recording();
        MainApplication.getInstance().billingClient = billing;
        PremiumActivity empty = open();
        // An empty list of details closes the screen like a failure does.
        billing.listener.onSkuDetailsResponse(Collections.emptyList());
        assertTrue(empty.isFinishing());
        PremiumActivity none = open();
        // A null list is handled the same as an empty one.
        billing.listener.onSkuDetailsResponse(null);
        assertTrue(none.isFinishing());
        // Toasts do not carry over between tests, so three means one each for the failure, the
        // empty answer and the null answer.
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
