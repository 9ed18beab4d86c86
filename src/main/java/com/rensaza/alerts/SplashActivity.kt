package com.rensaza.alerts

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.common.util.helpers.Analytics
import com.video.mini.tube.release.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows the splash layout, then opens OptinActivity after a fixed 5000 ms and closes; leaving the
 * screen before then cancels the wait.
 */
class SplashActivity : AppCompatActivity() {
    private var launched = false
    private val timeoutMillis = 5000L
    private val scope = CoroutineScope(Dispatchers.Main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The configured value is read, but the delay below uses the fixed timeout
        Analytics.getFlag("interstitial_timeout", timeoutMillis).toLong()
        scope.launch {
            delay(timeoutMillis)
            // The launched flag keeps this instance from starting OptinActivity more than once.
            if (!launched) {
                launched = true
                val intent = Intent(this@SplashActivity, OptinActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

}
