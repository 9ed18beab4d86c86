/*
 * The load callback for an interstitial request. It stores the result in InterstitialController,
 * where show picks it up.
 */
package app.ads.loader

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Hands a loaded interstitial to the controller, or clears the controller's one when loading fails.
 */
class InterstitialLoadCallback(private val controller: InterstitialController) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(ad: InterstitialAd) {
        // Replaces any ad the controller held, whether or not that ad was shown.
        controller.interstitial = ad
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        controller.interstitial = null
    }
}
