/*
 * Waits for the overlay container's first layout. It then launches one main-thread coroutine per
 * viewsByKey entry, and each runs AdCountdown with that entry's delay and views.
 */
package app.ads

import android.view.ViewTreeObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * On the container's first layout, stops listening and starts an AdCountdown for each entry.
 */
class OverlayLayoutListener(private val host: OverlayHost) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removed at once, so later layout passes start no further countdowns.
        host.container.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // A copy, since each countdown removes its own key when it ends.
        for ((delayMillis, views) in host.viewsByKey.toList()) {
            CoroutineScope(Dispatchers.Main).launch {
                AdCountdown(delayMillis, host, views).countdown()
            }
        }
    }
}
