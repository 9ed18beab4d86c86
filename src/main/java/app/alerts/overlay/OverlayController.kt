/*
 * Manages the service's overlay windows through its WindowManager. All three overlay views are
 * built once from the service, and the picture-in-picture view gets this controller so that it can
 * call back into it. showView attaches a view, detaching it first if it already has a parent.
 * updateView re-applies a view's layout parameters on the main thread, and hideView leaves the
 * unlocked state.
 */
package app.alerts.overlay

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.view.WindowManager
import androidx.preference.PreferenceManager
import com.rensaza.alerts.components.FlashService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class OverlayController(private val service: FlashService
) : KoinComponent {

    @JvmField var windowManager: WindowManager = service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val orientation = service.resources.configuration.orientation
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(service)

    @JvmField val pipOverlayView = PipOverlayView(service, prefs, this)

    @JvmField var touchBlockView = TouchBlockView(service)

    @JvmField var touchUnlockView = TouchUnlockView(service)

    fun hideView() {
        try {
            // Errors from removing the view, for example when it is not attached, are ignored so
            // that the steps below still run.
            windowManager.removeView(touchUnlockView)
        } catch (e: Exception) {}
        touchBlockView.refreshOverlay()
        pipOverlayView.overlayTouchListener.blocked = false
        // Controls come back only while the overlay is in picture-in-picture mode.
        if (pipOverlayView.isPip) pipOverlayView.showControls()
    }

    fun updateView(view: OverlayBaseView) {
        // Each call starts a new main-thread coroutine, and a failed layout update is ignored.
        CoroutineScope(Dispatchers.Main).launch { try {
            windowManager.updateViewLayout(view, view.parameters)
        } catch (e: Exception) {
        }}
    }

    @SuppressLint("ClickableViewAccessibility")
    fun showView(view: OverlayBaseView) {
        try {
            // Adding a view that is still attached would fail, so a view with a parent is removed
            // first.
            if (view.parent != null) windowManager.removeView(view)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        try {
            // Any failure to add is printed and ignored, which leaves the view detached.
            windowManager.addView(view, view.parameters)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
