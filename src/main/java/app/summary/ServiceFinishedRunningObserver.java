/*
 * Reacts to a running-state change by passing it, the current premium flag and the current ad
 * state to ServiceFinishedActivity.applyAdState; it mirrors the premium-state observer with the
 * changed input swapped.
 */
package app.summary;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.ads.loader.AdState;
import app.ads.loader.InterstitialController;
import com.rensaza.alerts.MainApplication;
import com.rensaza.alerts.ui.ServiceFinishedActivity;

import java.util.Objects;

public final class ServiceFinishedRunningObserver implements Observer {
	public final ServiceFinishedActivity activity;

	public ServiceFinishedRunningObserver(ServiceFinishedActivity serviceFinishedActivity) {
		this.activity = serviceFinishedActivity;
	}

	@Override
	public final void onChanged(Object obj) {
		ServiceFinishedActivity serviceFinishedActivity = this.activity;
		Boolean isRunning = (Boolean) obj;
		boolean booleanValue = isRunning.booleanValue();
		// Premium counts as true only when the stored value equals TRUE; null is treated as not
		// premium.
		boolean isPremium = Objects.equals(MainApplication.getInstance().premiumState.getValue(), Boolean.TRUE);
		InterstitialController interstitialController = MainApplication.getInstance().adManager;
		// The ad manager must exist; if it is missing, a NullPointerException is thrown here
		// rather than inside liveDataFor.
		Objects.requireNonNull(interstitialController);
		LiveData<AdState> liveDataFor = interstitialController.liveDataFor(false);
		ServiceFinishedActivity.applyAdState(serviceFinishedActivity, booleanValue, isPremium, liveDataFor != null ? (AdState) liveDataFor.getValue() : null);
	}
}
