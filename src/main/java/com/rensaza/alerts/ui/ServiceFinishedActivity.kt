/*
 * Shows the usage summary: four text views fed by the watch statistics, and the summary ad panel.
 * The panel's visibility depends on three LiveData sources, the service running state, the premium
 * state and the summary slot's AdState, and applyAdState takes all three. adWrapper is found
 * before any observer is registered, since an observer may deliver a value at once. formatDuration
 * does not wrap hours: 90061 s gives 25:01:01.
 */
package com.rensaza.alerts.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import app.ads.loader.AdState
import app.alerts.data.StatsViewModel
import app.summary.ServiceFinishedBackListener
import app.summary.ServiceFinishedListObserver
import app.summary.ServiceFinishedPremiumObserver
import app.summary.ServiceFinishedRunningObserver
import app.summary.ServiceFinishedUsageStateObserver
import com.rensaza.alerts.MainApplication
import com.rensaza.alerts.components.FlashService
import com.video.mini.tube.release.R

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.Locale

/**
 * Usage summary: the last session and the day, week and month totals, with the usage ad panel
 * below them.
 */
class ServiceFinishedActivity : AppCompatActivity() {
    /**
     * Resolved lazily by Koin on first use, here in onCreate, and kept across configuration
     * changes.
     */
    private val statsViewModel: StatsViewModel by viewModel()
    lateinit var adWrapper: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_finished)
        findViewById<Toolbar>(R.id.service_finished_toolbar).setNavigationOnClickListener(ServiceFinishedBackListener(this))
        adWrapper = findViewById<FrameLayout>(R.id.usage_ad_wrapper)
        statsViewModel.allStats.observe(this, ServiceFinishedListObserver(this,
            findViewById<TextView>(R.id.usage_last_tv), findViewById<TextView>(R.id.usage_day_tv),
            findViewById<TextView>(R.id.usage_week_tv), findViewById<TextView>(R.id.usage_month_tv)))
        FlashService.runningState.observe(this, ServiceFinishedRunningObserver(this))
        MainApplication.getInstance().premiumState.observe(this, ServiceFinishedPremiumObserver(this))
        // false selects the usage summary slot.
        MainApplication.getInstance().adManager.liveDataFor(false)?.observe(this, ServiceFinishedUsageStateObserver(this))
    }

    /** Seconds as hours, minutes and seconds, e.g. 01:02:03. */
    fun formatDuration(seconds: Long): String =
        String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)

    companion object {
        /**
         * Hides the ad panel while the service runs, for premium users, on error and without a
         * state; Loading and Success show their layout in it.
         */
        @JvmStatic
        fun applyAdState(activity: ServiceFinishedActivity, isRunning: Boolean, isPremium: Boolean, adState: AdState?) {
            // Only Loading and Success carry a panel; Error and null give no layout.
            val layout = when (adState) {
                is AdState.Loading -> adState.data.layout
                is AdState.Success -> adState.data.layout
                else -> null
            }
            // Any one of these hides the wrapper, whatever panel is loaded.
            if (isRunning || isPremium || layout == null) {
                activity.adWrapper.visibility = View.GONE
                return
            }
            activity.adWrapper.visibility = View.VISIBLE
            // Skipped when the layout is already here, as after Loading turns into Success with
            // the same panel, so the view is not reattached.
            if (layout.parent !== activity.adWrapper) {
                // A view can have only one parent, so it leaves the one it had.
                (layout.parent as? ViewGroup)?.removeView(layout)
                // Clears any panel from an earlier load before the new one goes in.
                activity.adWrapper.removeAllViews()
                activity.adWrapper.addView(layout)
            }
        }
    }
}
