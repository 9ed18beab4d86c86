/*
 * Holds process-wide app state. The constructor publishes the singleton and creates the
 * interstitial controller. onCreate then sets up ads, remote config, billing and finally Koin.
 * Once billing is initialized, owned purchases are loaded and loadAdsIfNotPremium derives premium
 * status, loading ads only for non-premium users. Later purchase or billing-error callbacks
 * overwrite premiumState.
 */
package com.rensaza.alerts;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import androidx.core.os.BundleKt;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.video.mini.tube.release.R;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import app.ads.AdInitListener;
import app.ads.loader.InterstitialController;
import app.ads.loader.InterstitialLoadCallback;
import app.common.util.helpers.Analytics;

import kotlin.Pair;

import org.koin.core.context.GlobalContext;
import org.koin.core.context.GlobalContextExtKt;

public final class MainApplication extends Application implements BillingProcessor.IBillingHandler {

	public static MainApplication instance;
	/**
	 * Starts as false, so observers see non-premium until billing says otherwise. Writers use
	 * postValue, which may be called from any thread.
	 */
	public final MutableLiveData<Boolean> premiumState = new MutableLiveData<>(false);

	public BillingProcessor billingClient;

	public InterstitialController adManager;

	public static final MainApplication getInstance() {
		return instance;
	}

	public MainApplication() {
		// Set in the constructor, so getInstance returns this object even before onCreate runs.
		instance = this;
		adManager = new InterstitialController(this);
	}

	@Override
	public void onBillingInitialized() {
		if (billingClient != null) {
			// The ad decision waits for the owned-purchase refresh. Both the success and the error
			// path call loadAdsIfNotPremium, so ads are still decided when the refresh fails.
			billingClient.loadOwnedPurchasesFromGoogleAsync(new BillingProcessor.IPurchasesResponseListener() {
				@Override
				public void onPurchasesSuccess() {
					loadAdsIfNotPremium();
				}
				@Override
				public void onPurchasesError() {
					loadAdsIfNotPremium();
				}
			});
		}
	}

	public final void loadAdsIfNotPremium() {
		// The billing caches are reloaded before looking up the product ids
		boolean subscribed = false;
		if (billingClient != null) {
			subscribed = billingClient.isSubscribed("premium_subscription");
		}
		boolean purchased = false;
		if (billingClient != null) {
			purchased = billingClient.isPurchased("one_time_premium");
		}
		// Either product alone makes the user premium. With no billing client both flags stay
		// false, so ads load.
		boolean premium = subscribed || purchased;

		Log.d("MainApplication", "onBillingInitialized: subscribed = " + subscribed + ", purchased = " + purchased);

		premiumState.postValue(premium);

		if (!premium) {
			Log.d("MainApplication", "onBillingInitialized: Lading ads");
			// Calls load with true and then with false. It then separately requests an
			// interstitial whose result goes to a callback wrapping the same controller.
			if (adManager != null)
				adManager.load(true);
			if (adManager != null)
				adManager.load(false);
			if (adManager != null) {
				AdRequest request = new AdRequest.Builder().build();
				InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", request, new InterstitialLoadCallback(adManager));
			}
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex must be installed right after the base context is attached, before classes from
		// secondary dex files are used.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		// SafeDK instrumentation hook
		Logger.d("SafeDK|SafeDK: App> Lcom/rensaza/alerts/MainApplication;->onCreate()V");
		DexBridge.appClassOnCreateBefore(this);
		super.onCreate();

		PreferenceManager.getDefaultSharedPreferences(this);

		MobileAds.initialize(this, AdInitListener.INSTANCE);

		FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
		FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
				.setMinimumFetchIntervalInSeconds(0)
				.build();
		config.setDefaultsAsync(R.xml.firebase_defaults);
		config.setConfigSettingsAsync(settings);
		config.fetchAndActivate();

		billingClient = new BillingProcessor(this, getString(R.string.gpc_key), this);

		GlobalContextExtKt.startKoin(GlobalContext.INSTANCE, new KoinStarter(this));
	}

	@Override
	public void onProductPurchased(String productId, PurchaseInfo details) {
		Analytics.trackEvent(MainApplication.this, "premium_purchased", BundleKt.bundleOf(
				new Pair<>("productId", productId)
		));
		premiumState.postValue(true);
	}

	@Override
	public void onPurchaseHistoryRestored() {
		Log.d("MainApplication", "onPurchaseHistoryRestored: ");
	}

	@Override
	public void onBillingError(int i, Throwable e) {
		premiumState.postValue(false);
	}
}
