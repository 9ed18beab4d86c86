/*
 * Each load call builds a fresh panel holding a progress bar and publishes it as Loading on the
 * slot's LiveData. It then starts a banner request whose listener either swaps in the ad and
 * publishes Success, or publishes Error. show hands the interstitial to the screen once and always
 * ends by running the caller's continuation.
 */
package app.ads.loader

import android.app.Activity
import android.app.Application
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * Loads the panel ad of each slot (true the main screen, false the usage summary) and holds the
 * interstitial that InterstitialLoadCallback hands over.
 */
class InterstitialController(private val app: Application) {

    /**
     * The loaded interstitial; null while none is ready. Each one is shown once.
     */
    var interstitial: InterstitialAd? = null

    /**
     * One LiveData per slot, so the main screen and the usage summary observe their panels
     * independently.
     */
    private val mainState = MutableLiveData<AdState>()
    private val summaryState = MutableLiveData<AdState>()

    fun liveDataFor(slot: Boolean): LiveData<AdState> = if (slot) mainState else summaryState

    /**
     * Posts Loading, then Success or Error, so it may be called off the main thread.
     */
    fun load(slot: Boolean) {
        val state = if (slot) mainState else summaryState
        // A new panel per call, so a repeated load replaces the slot's earlier panel in later
        // states.
        val panel = AdState.Panel(FrameLayout(app))
        panel.layout.addView(ProgressBar(app), FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // With postValue, a Success posted before the main thread handles this Loading replaces
        // it, so observers may see only Success.
        state.postValue(AdState.Loading(panel))
        val adView = AdView(app)
        adView.setAdUnitId(if (slot) MAIN_PANEL_ID else SUMMARY_PANEL_ID)
        adView.setAdSize(AdSize.BANNER)
        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                // The panel already shown while loading now holds the ad in place of the progress bar.
                panel.layout.removeAllViews()
                panel.layout.addView(adView)
                // The same panel object as in Loading, so an observer that already placed its
                // layout need not move it.
                state.postValue(AdState.Success(panel))
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.d(TAG, "Panel ad failed to load: " + error.message)
                // Error carries no panel, so observers have nothing to show for the slot.
                state.postValue(AdState.Error())
            }
        })
        adView.loadAd(AdRequest.Builder().build())
    }

    /**
     * Shows the loaded interstitial and runs onClosed when it closes, or at once when none is loaded.
     */
    fun show(activity: Activity, onClosed: () -> Unit) {
        val ad = interstitial
        if (ad == null) {
            onClosed()
            return
        }
        // Cleared before showing, so a second show call cannot present the same ad again.
        interstitial = null
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                onClosed()
            }

            // A failed show also runs onClosed, so the caller goes on either way.
            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                onClosed()
            }
        })
        ad.show(activity)
    }

    companion object {
        private const val TAG = "InterstitialController"
        private const val MAIN_PANEL_ID = "ca-app-pub-0000000000000000/0000000001"
        private const val SUMMARY_PANEL_ID = "ca-app-pub-0000000000000000/0000000002"
    }
}
