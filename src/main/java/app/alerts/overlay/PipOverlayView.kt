/*
 * Runs a floating player window from a service that switches between a full-screen mode and a
 * small draggable picture-in-picture mode. Every mode change builds fresh
 * WindowManager.LayoutParams and passes them to controller.updateView, and drag and resize
 * callbacks edit those params in place. Position is kept in preferences under last_x and last_y,
 * and size in pipDefaultWidth and pipDefaultHeight, so each rebuild brings the window back where
 * the user left it. A countdown timer hides the action bar three seconds after the last touch, but
 * only while isPip is set.
 */
package app.alerts.overlay

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.PixelFormat
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.rensaza.alerts.components.FlashService
import com.rensaza.alerts.ui.YouTubeWebView
import com.rensaza.alerts.ui.main.FullScreenPlayer
import com.safedk.android.utils.Logger
import com.video.mini.tube.release.R
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import kotlin.math.max
import kotlin.math.min

/**
 * Overlay window that hosts the web player. expand() spreads it over the whole screen and clears
 * isPip, while minimize() shrinks it to a small draggable window and sets isPip.
 */
@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class PipOverlayView(
    @JvmField val service: FlashService,
    val preferences: SharedPreferences,
    val controller: OverlayController,
) :
    OverlayBaseView(service), KoinComponent, YouTubeWebView.WebEventHandler, OverlayTouchCallback {


    @JvmField var isPip: Boolean = false
    var minimizeShown: Boolean = false
    var timer: CountDownTimer? = null
    var alignedToRight: Boolean = true
    @JvmField var overlayTouchListener: OverlayTouchListener = OverlayTouchListener(service, this)

    /**
     * Backs the parameters property. Init assigns parameters before any method reads it, because
     * reading a lateinit before it is set throws.
     */
    private lateinit var windowParams: WindowManager.LayoutParams

    override fun getParameters(): WindowManager.LayoutParams = windowParams

    override fun setParameters(layoutParams: WindowManager.LayoutParams) {
        windowParams = layoutParams
    }

    lateinit var view: ConstraintLayout
    lateinit var webview: YouTubeWebView
    lateinit var actions: LinearLayoutCompat
    lateinit var close: LinearLayout
    lateinit var drag: LinearLayout
    lateinit var pip: LinearLayout
    lateinit var pipIc: AppCompatImageView
    lateinit var pipTxt: TextView
    lateinit var lock: LinearLayout
    lateinit var dummyTop: View
    var pipDefaultWidth: Int = 0
    var pipDefaultHeight: Int = 0
    @JvmField var curUrl: String = ""


    /**
     * The window starts at full screen. FLAG_NOT_FOCUSABLE is masked out of focusedFlags so the
     * window can take focus and receive key events such as back.
     */
    init {
        parameters = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            windowType,
            focusedFlags,
            PixelFormat.TRANSPARENT
        ).apply {
            y = 0
            gravity = Gravity.CENTER
            flags = flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE.inv()
        }

        view = LayoutInflater.from(context).inflate(R.layout.overlay_view, null) as ConstraintLayout
        webview = view.findViewById(R.id.webview)
        actions = view.findViewById(R.id.actions_wrapper)
        close = view.findViewById(R.id.overlay_close)
        drag = view.findViewById(R.id.overlay_drag)
        pip = view.findViewById(R.id.webview_pip)
        pipIc = view.findViewById(R.id.pip_ic)
        pipTxt = view.findViewById(R.id.pip_txt)
        lock = view.findViewById(R.id.overlay_lock)
        dummyTop = view.findViewById(R.id.dummy_top_view)
        // The default picture-in-picture size is 250dp wide at 16:9, computed in pixels with
        // integer division. At density 2 that is 500px by 4500/16 = 281px.
        pipDefaultWidth = 250.dpToPx
        pipDefaultHeight = (250.dpToPx * 9) / 16
        curUrl = ""

        addView(
            view,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        webview.eventHandler = this

        pip.setOnClickListener(PipClickListener(this))

        close.setOnClickListener(CloseClickListener(this))

        lock.setOnClickListener(LockClickListener(this))

        // The webview and the drag handle share one touch listener, and expand and minimize switch
        // it through touchEnabled.
        webview.setOnTouchListener(overlayTouchListener)

        drag.setOnTouchListener(overlayTouchListener)
    }


    /**
     * Back first walks the webview history and consumes the event. Only with no history does it
     * minimize, and it then still returns false, so the event is not consumed.
     */
    override fun handleKeyEvent(keyEvent: KeyEvent): Boolean {

        if (keyEvent.keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_DOWN) {
            if (webview.canGoBack()) {
                webview.goBack()
                return true
            }
            minimize()
        }

        return false
    }


    override fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        Log.d("RecorderService", "onShowCustomView: ")
        // A second request while a custom view is already set on the service is refused by telling
        // the callback the view is hidden.
        if (service.customView != null) {
            callback.onCustomViewHidden()
        } else {
            // Take the overlays off the screen and show the custom view in the fullscreen player
            val overlayController = service.overlayController
            val floatingView = overlayController.pipOverlayView
            // removeView throws when the view is not attached, so each removal is wrapped and its
            // failure ignored.
            try {
                overlayController.windowManager.removeView(floatingView)
            } catch (e: Exception) {
            }
            val touchBlockView = overlayController.touchBlockView
            try {
                overlayController.windowManager.removeView(touchBlockView)
            } catch (e: Exception) {
            }
            // The callback and view are stored on the service before the activity starts. From
            // then on, the non-null customView makes the check above refuse further requests.
            service.customViewCallback = callback
            service.customView = view
            val intent = Intent(service, FullScreenPlayer::class.java)
            // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivityFromService(service, intent)
        }
    }

    override fun hideCustomView() {
        service.hideCustomView()

    }


    override fun onTap() {
        Log.d("OverlayViewModel", "onClick: ")
    }

    override fun onPress() {
        Log.d("OverlayViewModel", "onActionDown: ")
        showControls()
        // showControls starts a new timer, so this cancel must come after it to keep the bar
        // visible while the finger is down. onRelease starts the timer again.
        timer?.cancel()
    }

    override fun onDragStart() {
        FirebaseAnalytics.getInstance(service).logEvent("interaction_drag", null)
        Log.d("OverlayViewModel", "onDragStarted: ")
        timer?.cancel()
    }

    override fun onDragEnd() {
        Log.d("OverlayViewModel", "onDragEnded: ")
        // The saved position is read back by minimize, hideActions and showControls when they
        // rebuild the layout.
        preferences.edit().putInt("last_x", parameters.x).apply()
        preferences.edit().putInt("last_y", parameters.y).apply()
        restartTimer()
    }

    override fun onRelease() {
        Log.d("OverlayViewModel", "onActionUp: ")
        restartTimer()
    }

    override fun onMultiTouchStart() {
        // Pinch gestures only log and show the bar in picture-in-picture mode.
        if (isPip) {
            FirebaseAnalytics.getInstance(service).logEvent("interaction_resize", null)
            actions.show()
        }
    }

    override fun onMultiTouchEnd() {
    }


    override fun onScale(dx: Int, dy: Int) {
        // Each side is clamped to the range 0 to screen size. For example, width 500 with dx of
        // -600 gives 0, and width 1000 with dx of 200 on a 1080 screen gives 1080.
        parameters.width = max(0, parameters.width + dx)
        parameters.height = max(0, parameters.height + dy)
        parameters.width = min(screenWidth, parameters.width)
        parameters.height = min(screenHeight, parameters.height)
        // The later layouts built in minimize, hideActions and showControls use these saved sizes.
        // The view's own size lags until the next layout, and the window holds the 40dp action
        // bar that showControls adds again, so the sizes come from the params without the bar.
        pipDefaultWidth = parameters.width
        pipDefaultHeight = max(0, parameters.height - 40.dpToPx)
        Log.d(
            "OverlayViewModel",
            "onResize: ${(pipDefaultWidth / Resources.getSystem().displayMetrics.density).toInt()}  ${(pipDefaultHeight / Resources.getSystem().displayMetrics.density).toInt()}"
        )

        controller.updateView(this)

    }

    override fun onMove(values: FloatArray) {


    }


    override fun onScrollY(distance: Float) {
        // The y offset is not clamped, so the window can be moved partly off screen vertically.
        parameters.y = (parameters.y - distance).toInt()
        service.overlayController.updateView(this)
    }

    override fun onScrollX(distance: Float) {
        // With END gravity, x counts from the right edge. It is kept between 0 and screenWidth
        // minus the window width. On a 1080px screen with a 500px window, an x of 700 becomes 580.
        // If the window is wider than the screen, the max step makes x 0.
        parameters.x = (parameters.x + distance).toInt()
        parameters.x = min(parameters.x, screenWidth - pipDefaultWidth)
        parameters.x = max(parameters.x, 0)
        service.overlayController.updateView(this)
    }

    fun setDragging(drag: Boolean) {
    }


    /**
     * Clearing isPip also stops a pending timer from shrinking the window. The params are rebuilt
     * at full screen with focusable flags so back presses reach handleKeyEvent.
     */
    fun expand() {
        drag.gone()
        overlayTouchListener.touchEnabled = false

        isPip = false
        dummyTop.hide()
        webview.show()
        actions.hide()
        pipIc.setImageResource(R.drawable.ic_baseline_picture_in_picture_alt_24)
        pipTxt.text = "Minimize"

        parameters = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            windowType,
            focusedFlags,
            PixelFormat.TRANSPARENT
        ).apply {
            y = 0
            gravity = Gravity.TOP or Gravity.END
        }
        parameters.flags = parameters.flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE.inv()
        controller.updateView(this)
    }

    /**
     * Turns on dragging, restores the saved size and position with non-focusable flags, and hands
     * those to the controller. showControls then rebuilds the params again, 40dp taller for the
     * action bar, and starts the hide timer.
     */
    fun minimize() {
        drag.visible()
        overlayTouchListener.touchEnabled = true
        isPip = true
        webview.show()
        actions.hide()
        dummyTop.show()
        pipIc.setImageResource(R.drawable.ic_baseline_pip_out_in_new_24)
        pipTxt.text = "Expand"
        parameters = WindowManager.LayoutParams(
            pipDefaultWidth,
            pipDefaultHeight,
            windowType,
            nonFocusedFlags,
            PixelFormat.TRANSPARENT
        )
        parameters.x = preferences.getInt("last_x", 0)
        parameters.y = preferences.getInt("last_y", 0)
        parameters.gravity = Gravity.TOP or Gravity.END
        // For URLs containing youtube, the page is scrolled back to its top-left corner when the
        // window shrinks.
        if (curUrl.contains("youtube")){
            webview.scrollTo(0, 0)
        }
        controller.updateView(this)
        showControls()
    }

    /**
     * Called by the timer once the three seconds run out. It rebuilds the window at the saved size
     * without the extra 40dp bar height.
     */
    fun hideActions() {
        actions.gone()
        parameters = WindowManager.LayoutParams(
            pipDefaultWidth,
            pipDefaultHeight,
            windowType,
            nonFocusedFlags,
            PixelFormat.TRANSPARENT
        )
        parameters.x = preferences.getInt("last_x", 0)
        parameters.y = preferences.getInt("last_y", 0)
        parameters.gravity = Gravity.TOP or Gravity.END
        controller.updateView(this)
    }

    /**
     * Adds 40dp to the saved height for the action bar. onScale subtracts the same amount, so the
     * saved height always stays the video height alone.
     */
    fun showControls() {
        actions.show()
        pipIc.setImageResource(R.drawable.ic_expand)
        pipTxt.text = "Expand"
        parameters = WindowManager.LayoutParams(
            pipDefaultWidth,
            pipDefaultHeight + 40.dpToPx,
            windowType,
            nonFocusedFlags,
            PixelFormat.TRANSPARENT
        )
        parameters.x = preferences.getInt("last_x", 0)
        parameters.y = preferences.getInt("last_y", 0)
        parameters.gravity = Gravity.TOP or Gravity.END
        controller.updateView(this)
        restartTimer()
    }

    // Hides the actions three seconds after the last interaction while in pip mode
    fun restartTimer() {
        // Cancelling first keeps only one countdown running, so repeated touches push the hide
        // back instead of stacking timers.
        timer?.cancel()
        timer = object : CountDownTimer(3000, 1000) {
            override fun onTick(milsec: Long) {

            }

            // isPip is read when the timer finishes, not when it starts, so expanding during the
            // countdown keeps the full-screen layout.
            override fun onFinish() {
                if (isPip) {
                    hideActions()
                }
            }
        }
        timer?.start()
    }

    override fun getKoin(): Koin = GlobalContext.get()

    companion object {
        @JvmStatic
        fun startActivityFromService(context: Service, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Service;->startActivity(Landroid/content/Intent;)V")
            // A null intent returns without starting anything.
            if (intent == null) return
            context.startActivity(intent)
        }
    }

    /**
     * Picks a width in dp by the first host name found in curUrl, ignoring case, and falls back to
     * 250dp when none match.
     */
    val pipWidth: Int
        get() = if (this.curUrl.contains("youtube.com", ignoreCase = true)) 250.dpToPx else (if (this.curUrl.contains(
                "veoh.com",
                true
            )
        ) 200.dpToPx else (if (this.curUrl.contains(
                "vimeo.com",
                true
            )
        ) 210.dpToPx else (if (this.curUrl.contains(
                "twitch.com",
                true
            )
        ) 288.dpToPx else 250.dpToPx)))

    /**
     * The height follows the same order of host checks as pipWidth. For a veoh.com URL, 200dp at
     * density 2 is 400px, and 400*9/16 gives 225px. Vimeo adds two dp values rather than using a
     * 16:9 ratio.
     */
    val pipHeight: Int
        get() = if (this.curUrl.contains(
                "youtube.com",
                ignoreCase = true
            )
        ) (250.dpToPx * 9) / 16 else (if (this.curUrl.contains("veoh.com", true)) (200.dpToPx * 9) / 16 else (if (this.curUrl.contains(
                "vimeo.com",
                true
            )
        ) 96.dpToPx + 70.dpToPx else (if (this.curUrl.contains(
                "twitch.com",
                true
            )
        ) 158.dpToPx else (250.dpToPx * 9) / 16)))
}
