/*
 * Drives the application's InterstitialController through loading, showing and failing. It checks
 * the per-slot LiveData and that the continuation passed to show runs once per call. Load results
 * are fed by hand through an InterstitialLoadCallback bound to the controller. MainActivityTest's
 * FakeAd records the activity it was shown on and the full-screen callback it was given, and the
 * test fires that callback to end each show.
 */
package app.ads.loader;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.rensaza.alerts.MainApplication;
import com.rensaza.alerts.ui.MainActivity;
import com.rensaza.alerts.ui.MainActivityTest.FakeAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialControllerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After public void stopKoin() { org.koin.core.context.GlobalContext.INSTANCE.stop(); }

    /** Job 15: per-slot ad state, and an interstitial show that always runs its continuation exactly once. */
    @Test public void slotStatesAndShowAlwaysContinues() {
        // The controller belongs to the started application, so it carries whatever state the
        // application's start left in it.
        InterstitialController ads = MainApplication.getInstance().adManager;
        List<AdState> main = new ArrayList<>();
        ads.liveDataFor(true).observeForever(main::add);
        ads.load(true);
        ShadowLooper.idleMainLooper();
        // The main slot records Loading and then Error, because the load fails here.
        assertEquals(2, main.size());
        assertTrue(main.get(0) instanceof AdState.Loading);
        assertTrue(main.get(1) instanceof AdState.Error);
        // The other slot was never loaded, so it holds no state at all.
        assertNull(ads.liveDataFor(false).getValue());

        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        int[] runs = {0};
        // The lambda returns Unit because, seen from Java, it is a Kotlin function type.
        ads.show(a, () -> { runs[0]++; return kotlin.Unit.INSTANCE; });
        assertEquals(1, runs[0]);   // none loaded: at once

        InterstitialLoadCallback callback = new InterstitialLoadCallback(ads);
        FakeAd ad = new FakeAd();
        // Hands the controller a loaded ad the way the ad SDK would.
        callback.onAdLoaded(ad);
        ads.show(a, () -> { runs[0]++; return kotlin.Unit.INSTANCE; });
        assertSame(a, ad.shownOn);
        // While the ad is on screen the continuation waits, and it runs only on dismissal.
        assertEquals(1, runs[0]);
        ad.callback.onAdDismissedFullScreenContent();
        assertEquals(2, runs[0]);
        ads.show(a, () -> { runs[0]++; return kotlin.Unit.INSTANCE; });   // each ad shows once
        assertEquals(3, runs[0]);

        FakeAd broken = new FakeAd();
        callback.onAdLoaded(broken);
        ads.show(a, () -> { runs[0]++; return kotlin.Unit.INSTANCE; });
        // A failed show also runs the continuation, so the caller is not left waiting.
        broken.callback.onAdFailedToShowFullScreenContent(new AdError(1, "cannot show"));
        assertEquals(4, runs[0]);
        callback.onAdLoaded(new FakeAd());
        // A load failure clears the ad that had just loaded, so a later show has nothing to use.
        callback.onAdFailedToLoad(new LoadAdError(3, "no fill"));
        assertNull(ads.getInterstitial());
    }
}
