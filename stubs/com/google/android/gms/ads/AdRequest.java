// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads, served by no registry
// here; an ad service, not rebuilt): a request with no targeting.
package com.google.android.gms.ads;

public final class AdRequest {

    /** Code of the error that a load with no ad to serve reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
