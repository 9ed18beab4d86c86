/*
 * A click listener that starts CcpaActivity from the activity it was given, in that activity's
 * task.
 */
package app.alerts.core

import android.app.Activity
import android.content.Intent
import android.view.View

import com.rensaza.alerts.ui.CcpaActivity

/**
 * Opens the CCPA screen from the opt-in link.
 */
class PrivacyClickListener(private val activity: Activity) : View.OnClickListener {

  override fun onClick(view: View?) {
    activity.startActivity(Intent(activity, CcpaActivity::class.java))
  }
}
