/*
 * Receives the Mobile Ads SDK callback once initialization finishes. It ignores the adapter
 * statuses it is handed and records only a debug line under its own tag.
 */
package app.ads

import android.util.Log
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * The Mobile Ads SDK's initialization listener; it only logs.
 */
object AdInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        Log.d("AdInitListener", "Mobile Ads initialized")
    }
}
