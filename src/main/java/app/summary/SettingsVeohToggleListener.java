/*
 * Stores each new checked state of the switch as "settings_show_veoh" in the settings activity's
 * preferences.
 */
package app.summary;

import android.widget.CompoundButton;

import com.rensaza.alerts.ui.SettingsActivity;

public final class SettingsVeohToggleListener implements CompoundButton.OnCheckedChangeListener {
	public final SettingsActivity activity;

	public SettingsVeohToggleListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SettingsActivity settingsActivity = this.activity;
		// apply updates memory at once and writes to disk in the background, so the click is never
		// blocked on storage.
		settingsActivity.getPreferences().edit().putBoolean("settings_show_veoh", isChecked).apply();
	}
}
