/*
 * Waits the given delay, then drops the owner's entry keyed by that delay and removes each listed
 * view from the owner's container on the main thread.
 */
package app.ads

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class AdCountdown(
    private val delayMillis: Long,
    private val owner: OverlayHost,
    private val views: List<View>
) {
    suspend fun countdown() {
        delay(delayMillis)
        owner.viewsByKey.remove(delayMillis)
        withContext(Dispatchers.Main) {
            views.forEach { view ->
                try {
                    // A failure on one view is swallowed so the remaining views are still removed.
                    owner.container.removeView(view)
                } catch (e: Exception) {
                    // Ignore exceptions
                }
            }
        }
    }
}
