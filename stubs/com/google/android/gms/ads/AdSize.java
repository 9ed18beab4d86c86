// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads, served by no registry here;
// an ad service, not rebuilt): the size of a panel ad in dp.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
