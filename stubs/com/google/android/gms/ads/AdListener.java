// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads, served by no registry
// here; an ad service, not rebuilt): what an AdView reports about its load.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
