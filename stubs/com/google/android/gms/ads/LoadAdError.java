// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads, served by no registry
// here; an ad service, not rebuilt): the error an ad load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
