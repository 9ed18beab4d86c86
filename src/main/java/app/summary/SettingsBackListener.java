/*
 * Click handler that forwards a view click to the settings activity's onBackPressed, so the button
 * acts just as the system back action does.
 */
package app.summary;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.rensaza.alerts.ui.SettingsActivity;

public final class SettingsBackListener implements View.OnClickListener {
	public final SettingsActivity activity;

	public SettingsBackListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public final void onClick(View view) {
		ComponentActivity componentActivity = this.activity;
		componentActivity.onBackPressed();
	}
}
