/*
 * Reacts to a premium-state change by passing the new value, the current running state and the
 * current ad state to ServiceFinishedActivity.applyAdState. The running-state and ad-state
 * observers do the same, so whichever value changes, applyAdState receives all three current
 * inputs.
 */
package app.summary;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.ads.loader.AdState;
import app.ads.loader.InterstitialController;
import com.rensaza.alerts.MainApplication;
import com.rensaza.alerts.components.FlashService;
import com.rensaza.alerts.ui.ServiceFinishedActivity;

import java.util.Objects;

public final class ServiceFinishedPremiumObserver implements Observer {
	public final ServiceFinishedActivity activity;

	public ServiceFinishedPremiumObserver(ServiceFinishedActivity serviceFinishedActivity) {
		this.activity = serviceFinishedActivity;
	}

	@Override
	public final void onChanged(Object obj) {
		ServiceFinishedActivity serviceFinishedActivity = this.activity;
		Boolean isPremium = (Boolean) obj;
		// A null running state compares unequal to TRUE and counts as not running.
		boolean isRunning = Objects.equals(FlashService.runningState.getValue(), Boolean.TRUE);
		boolean booleanValue = isPremium.booleanValue();
		InterstitialController interstitialController = MainApplication.getInstance().adManager;
		Objects.requireNonNull(interstitialController);
		LiveData<AdState> liveDataFor = interstitialController.liveDataFor(false);
		// If the ad manager returns no LiveData, a null ad state is passed on.
		ServiceFinishedActivity.applyAdState(serviceFinishedActivity, isRunning, booleanValue, liveDataFor != null ? (AdState) liveDataFor.getValue() : null);
	}
}
