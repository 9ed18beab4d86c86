/*
 * Shows a view owned by FlashService full screen. The activity hides the system bars, registers a
 * broadcast receiver from its FlashCallbacks in onCreate and unregisters it in onDestroy. It binds
 * to the service while started. On connect it moves the service's custom view from its current
 * parent into this activity's container.
 */
package com.rensaza.alerts.ui.main

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.mainmenu.FullScreenPlayerCallback
import app.alerts.overlay.FlashCallbacks
import com.rensaza.alerts.components.FlashService
import com.video.mini.tube.release.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FullScreenPlayer : AppCompatActivity() {
    /**
     * Assigned in onCreate. Connection adds the service view to it, and binding only starts in
     * onStart, so root is set before any connect.
     */
    lateinit var root : ViewGroup
    /**
     * Set when the binder connects; neither onStop nor onServiceDisconnected clears it.
     */
    @JvmField var service : FlashService? = null
    @JvmField val callbacks = FlashCallbacks(this)
    private val connection = Connection()
    companion object { const val INITIAL_STATE = 0 }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.apply {
            val decorView = window.decorView
            // API 30 and later use the window inset setting; older versions fall back to the
            // system UI visibility flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                setDecorFitsSystemWindows(false)
            } else {
                decorView.systemUiVisibility = (
                        // Keep the existing flags and hide the system bars
                        decorView.systemUiVisibility
                                or View.SYSTEM_UI_FLAG_LOW_PROFILE
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                                // Hide the nav bar
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                // Keep the bars hidden after user interaction
                                or View.SYSTEM_UI_FLAG_IMMERSIVE
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        )
            }
        }
        // The callback and receiver are set before registration; this same receiver instance is
        // the one unregistered in onDestroy.
        callbacks.callback = FullScreenPlayerCallback(this)
        callbacks.receiver = callbacks.Receiver()
        callbacks.receiver?.let { callbacks.context.registerReceiver(it, callbacks.filter) }
        setContentView(R.layout.activity_full_screen_player)
        root = findViewById(R.id.container)
    }


    override fun onBackPressed() {
        // As the home key does: the service takes its view back and shows the overlay again.
        callbacks.callback?.onClose()
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        callbacks.receiver?.let { callbacks.context.unregisterReceiver(it) }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Bound in onStart and unbound in onStop, so each visible period has one matching pair.
        // BIND_AUTO_CREATE creates the service if it is not running.
        bindService(Intent(this, FlashService::class.java), connection, BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()
        unbindService(connection)
    }
    inner class Connection : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            Log.d("FullScreenPlayer", "onServiceConnected: ")
            // The cast throws ClassCastException if the service returns any binder other than
            // FlashService.LocalBinder.
            val binder = service as FlashService.LocalBinder
            this@FullScreenPlayer.service = binder.getService()
            try {
                // A View can have only one parent. It is detached from wherever the service placed
                // it, or addView below would throw.
                if ((this@FullScreenPlayer.service?.customView?.parent )!= null) {
                    (this@FullScreenPlayer.service?.customView?.parent as ViewGroup).removeView(
                        this@FullScreenPlayer.service?.customView
                    )
                }
            } catch (e : Exception) {
                // Ignore exceptions here
            }
            try {
                if (this@FullScreenPlayer.service?.customView != null) {
                    // Lets the service close this activity when it hides the view.
                    this@FullScreenPlayer.service?.hideCallback = {
                        finish()
                    }
                    root.addView(this@FullScreenPlayer.service?.customView)
                }
            }catch (e : Exception) {
                // Any failure while attaching the view shows a short toast and closes the
                // activity.
                CoroutineScope(Dispatchers.Main).launch {
                    Toast.makeText(this@FullScreenPlayer, "Something went wrong", Toast.LENGTH_SHORT).show()
                }
                finish()
            }
        }
        override fun onServiceDisconnected(arg0: ComponentName) {
        }
    }
}
