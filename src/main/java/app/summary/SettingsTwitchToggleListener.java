/*
 * Stores each new checked state of the switch as "settings_show_twitch" in the settings activity's
 * preferences.
 */
package app.summary;

import android.widget.CompoundButton;

import com.rensaza.alerts.ui.SettingsActivity;

public final class SettingsTwitchToggleListener implements CompoundButton.OnCheckedChangeListener {
	public final SettingsActivity activity;

	public SettingsTwitchToggleListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SettingsActivity settingsActivity = this.activity;
		// apply makes the value visible to readers at once, while the disk write happens in the
		// background.
		settingsActivity.getPreferences().edit().putBoolean("settings_show_twitch", isChecked).apply();
	}
}
