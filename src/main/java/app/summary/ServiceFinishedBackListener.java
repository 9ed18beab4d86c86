/*
 * Click handler that passes a view click to the service-finished activity's onBackPressed, so the
 * button behaves like the system back action, including any override.
 */
package app.summary;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.rensaza.alerts.ui.ServiceFinishedActivity;

public final class ServiceFinishedBackListener implements View.OnClickListener {
	public final ServiceFinishedActivity activity;

	public ServiceFinishedBackListener(ServiceFinishedActivity serviceFinishedActivity) {
		this.activity = serviceFinishedActivity;
	}

	@Override
	public final void onClick(View it) {
		ComponentActivity componentActivity = this.activity;
		componentActivity.onBackPressed();
	}
}
