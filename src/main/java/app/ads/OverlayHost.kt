/*
 * On creation, places a clickable, full-size view over the container and registers it for removal
 * after BLOCK_MILLIS. OverlayLayoutListener later reads viewsByKey to start the timed removals.
 */
package app.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Lays a view that takes the touches over a freshly shown ad, so that a tap meant for the screen
 * does not land on it. viewsByKey maps each delay in ms to the views AdCountdown removes after it.
 */
class OverlayHost(context: Context, @JvmField val container: FrameLayout) {

    @JvmField
    val viewsByKey: MutableMap<Long, List<View>> = HashMap()

    init {
        val blocker = View(context)
        // A clickable view consumes every touch, so nothing beneath it gets taps until it is
        // removed.
        blocker.isClickable = true
        container.addView(blocker, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        viewsByKey[BLOCK_MILLIS] = listOf(blocker)
    }

    companion object {
        const val BLOCK_MILLIS = 2000L
    }
}
