/*
 * Click handler that sends a view click to the activity's onBackPressed, so the button acts the
 * same as the system back action, including any override.
 */
package app.summary;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.rensaza.alerts.ui.CcpaActivity;

public final class CcpaBackListener implements View.OnClickListener {
	public final CcpaActivity activity;

	public CcpaBackListener(CcpaActivity ccpaActivity) {
		this.activity = ccpaActivity;
	}

	@Override
	public final void onClick(View it) {
		ComponentActivity componentActivity = this.activity;
		componentActivity.onBackPressed();
	}
}
