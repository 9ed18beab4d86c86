/*
 * Tells an ad slot's observers what to show: a panel while loading or loaded, and nothing on
 * error.
 */
package app.ads.loader

import android.widget.FrameLayout

/**
 * The state of one ad panel slot. Loading and Success carry the slot's one panel, whose layout
 * holds a progress bar while the ad loads and the ad once it has loaded.
 */
sealed class AdState {
    /**
     * Panel is not itself a state, only the payload that Loading and Success share.
     */
    class Panel(@JvmField val layout: FrameLayout)

    class Loading(@JvmField val data: Panel) : AdState()

    class Success(@JvmField val data: Panel) : AdState()

    class Error : AdState()
}
