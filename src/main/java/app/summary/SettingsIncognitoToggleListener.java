/*
 * Saves the switch's new checked state under "settings_incognito" in the settings activity's
 * preferences each time it changes.
 */
package app.summary;

import android.widget.CompoundButton;

import com.rensaza.alerts.ui.SettingsActivity;

public final class SettingsIncognitoToggleListener implements CompoundButton.OnCheckedChangeListener {
	public final SettingsActivity activity;

	public SettingsIncognitoToggleListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SettingsActivity settingsActivity = this.activity;
		// apply updates the in-memory preferences at once and writes them to disk in the
		// background.
		settingsActivity.getPreferences().edit().putBoolean("settings_incognito", isChecked).apply();
	}
}
