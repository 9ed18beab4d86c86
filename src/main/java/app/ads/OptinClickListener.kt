/*
 * Handles the opt-in button. It records the EULA acceptance, then either opens the main screen or
 * sends the user to the system screen that grants drawing over other apps.
 */
package app.ads

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View

import com.rensaza.alerts.OptinActivity

/**
 * Accepts the EULA. Variant 2 goes straight to MainActivity; the others first ask for the overlay
 * permission, and OptinActivity.onResume goes on once it is granted.
 */
class OptinClickListener(private val activity: OptinActivity, private val disableOverlay: Boolean) :
  View.OnClickListener {

  override fun onClick(view: View?) {
    // Stored first, so the acceptance holds even when the user leaves for the permission screen.
    activity.preferencesManager.edit().putBoolean("eula_accepted", true).apply()
    if (!disableOverlay || Settings.canDrawOverlays(activity)) {
      activity.openMainActivity()
    } else {
      val intent = Intent(
        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
        Uri.parse("package:" + activity.packageName)
      )
      activity.startActivity(intent)
    }
  }
}
