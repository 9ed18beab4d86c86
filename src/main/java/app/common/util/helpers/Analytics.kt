/*
 * A singleton of static helpers. It logs events through Firebase Analytics, reads Remote Config
 * values typed by the default's type, and sets the overlay opt-in text.
 */
package app.common.util.helpers

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.video.mini.tube.release.R

/**
 * The app's one analytics helper: events go to Firebase Analytics, flags come from Remote Config.
 */
object Analytics {

    /** Logs the event [name] with its optional [params]. */
    @JvmStatic
    @JvmOverloads
    fun trackEvent(context: Context, name: String, params: Bundle? = null) {
        FirebaseAnalytics.getInstance(context).logEvent(name, params)
    }

    /** Reads the remote-config value of [key] as the type of [default]. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getFlag(key: String, default: T): T {
        // Values are whatever Remote Config last activated; nothing is fetched here.
        val config = FirebaseRemoteConfig.getInstance()
        // The default only picks the getter and is never returned. For example, getFlag("k", 5)
        // calls getLong and narrows the result with toInt, while a String default, or any type not
        // listed, reads getString.
        return when (default) {
            is Boolean -> config.getBoolean(key)
            is Int -> config.getLong(key).toInt()
            is Long -> config.getLong(key)
            is Double -> config.getDouble(key)
            is Float -> config.getDouble(key).toFloat()
            else -> config.getString(key)
        } as T
    }

    /** Puts the overlay variant's body text into the opt-in body. */
    @JvmStatic
    fun setOverlayOptinBody(textView: TextView) {
        textView.setText(R.string.optin_body_overlay)
    }
}
