// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (Google Mobile Ads, served by
// no registry here; an ad service, not rebuilt): what a shown full-screen ad reports.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
