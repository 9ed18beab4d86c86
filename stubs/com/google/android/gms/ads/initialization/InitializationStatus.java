// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (Google Mobile Ads,
// served by no registry here; an ad service, not rebuilt). The app reads none of its members.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
