/*
 * Checks MainApplication's start and its billing callbacks, using the application the runner
 * created, so onCreate has already run when each test begins. The tests read Koin's root scope
 * definitions, the Remote Config values and the ad LiveData for both slots. Those slots stay empty
 * until loadAdsIfNotPremium finds no premium purchase. The owning helper replaces billingClient
 * with a processor that answers purchase checks from one product string, so one test can walk both
 * premium products and a wrong one.
 */
package com.rensaza.alerts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.rensaza.alerts.data.StatsDatabase;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.ads.FlashPreferences;
import app.ads.loader.AdState;
import app.alerts.overlay.OverlayController;
import app.mainmenu.MainViewModel;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.scope.Scope;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;

/** Jobs 2 and 14: the application's start and its billing callbacks. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    @After public void stopKoin() { GlobalContext.INSTANCE.stop(); }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Job 2: Koin with the five modules, XML defaults, billing, then ads once billing is initialized. */
    @Test
    public void onCreateStartsKoinConfigAndBillingThenAdsLoadWhenBillingIsInitialized() {
        Scope root = GlobalContext.INSTANCE.get().getScopeRegistry().getRootScope();
        Set<Class<?>> types = new HashSet<>();
        // Collects each definition's primary type so the test can look for one type from each
        // module.
        for (BeanDefinition<?> bean : root.get_scopeDefinition().getDefinitions()) {
            types.add(JvmClassMappingKt.getJavaClass(bean.getPrimaryType()));
        }
        assertTrue(types.containsAll(Arrays.asList(MainViewModel.class, FlashPreferences.class, Retrofit.class,
                StatsDatabase.class, OverlayController.class)));
        // Context resolves to the application itself.
        assertSame(app, root.get(Context.class, null, null));

        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        assertEquals(5000L, config.getLong("interstitial_timeout"));
        assertTrue(config.getBoolean("adblock_enabled"));

        // The billing processor already exists after onCreate.
        assertNotNull(app.billingClient);
        idle();
        // No ad load has started before billing is initialized, so the main slot holds nothing.
        assertNull(app.adManager.liveDataFor(true).getValue());
        // Billing is not connected here, so the owned-purchase query fails: not premium, ads load.
        app.onBillingInitialized();
        idle();
        assertEquals(Boolean.FALSE, app.premiumState.getValue());
        // Both slots load once premium is ruled out, and each ends in Error here.
        assertTrue(app.adManager.liveDataFor(true).getValue() instanceof AdState.Error);
        assertTrue(app.adManager.liveDataFor(false).getValue() instanceof AdState.Error);
    }

    /** Job 14: a purchase sets premium, any billing error clears it. */
    @Test
    public void purchaseSetsPremiumAndBillingErrorClearsIt() {
        // A null second argument still sets premium from the product id alone.
        app.onProductPurchased("premium_subscription", null);
        idle();
        assertEquals(Boolean.TRUE, app.premiumState.getValue());
        // Any error code, with or without a Throwable, turns premium off.
        app.onBillingError(6, new IllegalStateException("failed"));
        idle();
        assertEquals(Boolean.FALSE, app.premiumState.getValue());
        app.onProductPurchased("one_time_premium", null);
        idle();
        assertEquals(Boolean.TRUE, app.premiumState.getValue());
        app.onBillingError(1, null);
        idle();
        assertEquals(Boolean.FALSE, app.premiumState.getValue());
    }

    /** Rule: the owned subscription or one-time purchase makes premium and keeps ads off; another product does not. */
    @Test
    public void ownedPurchaseDecidesWhetherAdsLoad() {
        // Each string names the kind and id the fake answers true for: subs for isSubscribed and
        // inapp for isPurchased.
        for (String owned : new String[] {"subs:premium_subscription", "inapp:one_time_premium"}) {
            app.billingClient = owning(owned);
            app.loadAdsIfNotPremium();
            idle();
            assertEquals(owned, Boolean.TRUE, app.premiumState.getValue());
            // Premium means no load was started, so the slot stays empty.
            assertNull(owned, app.adManager.liveDataFor(true).getValue());
        }
        // one_time_premium owned as a subscription matches neither check, so the application asks
        // isSubscribed only for premium_subscription and isPurchased only for one_time_premium.
        app.billingClient = owning("subs:one_time_premium");
        app.loadAdsIfNotPremium();
        idle();
        assertEquals(Boolean.FALSE, app.premiumState.getValue());
        assertTrue(app.adManager.liveDataFor(true).getValue() instanceof AdState.Error);
    }

    /** The billing library's processor answering from a fixed set of owned products. */
    private BillingProcessor owning(String owned) {
        // Built with the application as both context and handler, with only the two ownership
        // checks overridden.
        return new BillingProcessor(app, "key", app) {
            @Override public boolean isSubscribed(String id) { return owned.equals("subs:" + id); }
            @Override public boolean isPurchased(String id) { return owned.equals("inapp:" + id); }
        };
    }
}
