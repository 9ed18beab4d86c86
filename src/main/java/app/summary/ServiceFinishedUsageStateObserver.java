/*
 * Reacts to an ad-state change by calling ServiceFinishedActivity.applyAdState with that state and
 * with the running and premium flags as they stand when the change arrives.
 */
package app.summary;

import androidx.lifecycle.Observer;

import app.ads.loader.AdState;
import com.rensaza.alerts.MainApplication;
import com.rensaza.alerts.components.FlashService;
import com.rensaza.alerts.ui.ServiceFinishedActivity;

import java.util.Objects;

public final class ServiceFinishedUsageStateObserver implements Observer {
	public final ServiceFinishedActivity activity;

	public ServiceFinishedUsageStateObserver(ServiceFinishedActivity serviceFinishedActivity) {
		this.activity = serviceFinishedActivity;
	}

	@Override
	public final void onChanged(Object obj) {
		ServiceFinishedActivity serviceFinishedActivity = this.activity;
		AdState adState = (AdState) obj;
		// Both flags are compared with TRUE, so null values count as false.
		ServiceFinishedActivity.applyAdState(serviceFinishedActivity, Objects.equals(FlashService.runningState.getValue(), Boolean.TRUE), Objects.equals(MainApplication.getInstance().premiumState.getValue(), Boolean.TRUE), adState);
	}
}
