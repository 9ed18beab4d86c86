/*
 * Click handler for a consent button: it marks the button done and disabled, then records "ccpa"
 * as true in the activity's default shared preferences.
 */
package app.summary;

import android.view.View;
import android.widget.Button;

import androidx.preference.PreferenceManager;

import com.rensaza.alerts.ui.CcpaActivity;

public final class CcpaAcceptListener implements View.OnClickListener {
	public final Button button;
	public final CcpaActivity activity;

	public CcpaAcceptListener(Button button, CcpaActivity ccpaActivity) {
		this.button = button;
		this.activity = ccpaActivity;
	}

	@Override
	public final void onClick(View it) {
		Button button = this.button;
		CcpaActivity ccpaActivity = this.activity;
		button.setText("Done!");
		// Disabling the button keeps a second tap from writing the flag again.
		button.setEnabled(false);
		PreferenceManager.getDefaultSharedPreferences(ccpaActivity).edit().putBoolean("ccpa", true).apply();
	}
}
