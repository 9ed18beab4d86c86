/*
 * Opens MainActivity, takes MainFragment from main_container, and drives the fragment's binding,
 * the drawer and the ad-state binding, then checks the activities and services started,
 * preferences and toasts. nextServiceUrl consumes one started service intent at a time and checks
 * that it targets FlashService, so each site click is matched to exactly one start. Interstitials
 * are replaced by FakeAd, which records where it was shown and lets the test dismiss it by hand.
 * runningState and Koin are reset after each test, since both outlive it.
 */
package com.rensaza.alerts.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.ComponentName;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.rensaza.alerts.MainApplication;
import com.rensaza.alerts.billing.PremiumActivity;
import com.rensaza.alerts.components.FlashService;
import com.rensaza.alerts.ui.main.MainBindingInitializer;
import com.rensaza.alerts.ui.main.MainFragment;
import com.rensaza.alerts.ui.main.YoutubeActivity;
import com.video.mini.tube.release.R;

import app.ads.loader.AdState;
import app.ads.loader.InterstitialLoadCallback;
import app.ui.binding.CustomUrlBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** An interstitial that records its showing; the test closes it by hand. */
    public static class FakeAd extends InterstitialAd {
        /**
         * The callback is kept so the test can call onAdDismissedFullScreenContent itself; show()
         * displays nothing and records the activity.
         */
        public FullScreenContentCallback callback;
        public Activity shownOn;
        @Override public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }
        @Override public void show(Activity activity) { shownOn = activity; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can pause and resume the activity and deliver activity results to it.
     */
    private ActivityController<MainActivity> controller;

    @After public void stopKoin() {
        FlashService.runningState.setValue(false);
        org.koin.core.context.GlobalContext.INSTANCE.stop();
    }

    private MainFragment open() {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // Idling runs work posted during setup before the fragment is read.
        ShadowLooper.idleMainLooper();
        return (MainFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private SharedPreferences prefs() { return PreferenceManager.getDefaultSharedPreferences(app); }

    private String nextActivity() {
        // Throws NullPointerException if nothing was started, so it is used only where a start is
        // expected.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private String nextServiceUrl() {
        Intent i = shadowOf(app).getNextStartedService();
        // Returns null when no service was started; fails if a started service is not
        // FlashService.
        if (i == null) return null;
        assertEquals(FlashService.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("url");
    }

    /** Job 6: sites and a typed address open through the overlay permission, the interstitial unless premium, then the player. */
    @Test public void sitesOpenThroughPermissionAdAndPlayer() {
        MainFragment f = open();
        CustomUrlBinding b = f.binding;
        // One launch has been counted in the rate-prompt preferences.
        assertEquals(1, app.getSharedPreferences("awesome_app_rate", 0).getInt("launch_times", 0));

        // Tapping the plain entry sets ad_free to false; without overlay permission the activity
        // itself starts the settings screen for this package, so the intent is read from the
        // activity's shadow.
        b.youTubeWrapper.performClick();
        assertFalse(prefs().getBoolean("ad_free", true));
        ShadowLooper.idleMainLooper();
        Intent ask = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:" + app.getPackageName(), ask.getDataString());
        // Back from the settings screen still without permission: a toast, nothing started.
        shadowOf(controller.get()).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals("Permission required", ShadowToast.getTextOfLatestToast());
        assertNull(nextServiceUrl());
        b.youTubeWrapper.performClick();
        ask = shadowOf(controller.get()).getNextStartedActivity();
        ShadowSettings.setCanDrawOverlays(true);
        // Permission is granted before the OK result, so the pending site starts FlashService.
        shadowOf(controller.get()).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals("https://m.youtube.com/", nextServiceUrl());

        FakeAd ad = new FakeAd();
        // The load callback hands FakeAd to the ad manager as a loaded interstitial; the next site
        // click shows it on the activity and holds the service until the ad is dismissed.
        new InterstitialLoadCallback(MainApplication.getInstance().adManager).onAdLoaded(ad);
        b.vimeoWrapper.performClick();
        assertSame(controller.get(), ad.shownOn);
        assertNull(nextServiceUrl());
        ad.callback.onAdDismissedFullScreenContent();
        assertEquals("https://www.vimeo.com/", nextServiceUrl());

        b.veohWrapper.performClick();
        // After the dismissed ad, the next site opens with no interstitial in between.
        assertEquals("https://www.veoh.com/", nextServiceUrl());
        b.youTubeFreeWrapper.performClick();
        // The ad-free entry sets ad_free to true and starts the same URL as the plain entry.
        assertTrue(prefs().getBoolean("ad_free", false));
        assertEquals("https://m.youtube.com/", nextServiceUrl());
        b.textInputEt.setText("example.com/watch");
        b.textInputEt.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull(nextServiceUrl());
        b.textInputEt.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://example.com/watch", nextServiceUrl());

        // Variant 2 and up: the in-app player after the interstitial, no overlay player.
        prefs().edit().putInt("appVersionTestVariant", 2).commit();
        b.youTubeWrapper.performClick();
        // In this variant the click opens YoutubeActivity and starts no service.
        assertEquals(YoutubeActivity.class.getName(), nextActivity());
        assertNull(nextServiceUrl());

        prefs().edit().putInt("appVersionTestVariant", 0).commit();
        // With the variant back at 0, the purchase makes the user premium, so the twitch click
        // starts the service directly and the newly set interstitial is not shown.
        MainApplication.getInstance().onProductPurchased("premium_subscription", null);
        ShadowLooper.idleMainLooper();
        FakeAd unseen = new FakeAd();
        MainApplication.getInstance().adManager.setInterstitial(unseen);
        b.twitchWrapper.performClick();
        assertEquals("https://www.twitch.com/", nextServiceUrl());
        assertNull(unseen.shownOn);
    }

    /** Job 6: drawer items 2 to 6. */
    @Test public void drawerItemsOpenTheirScreens() {
        open();
        MainActivity a = controller.get();
        // setSelection with true fires the drawer's listener as a tap would; ids 2 to 6 are the
        // items tested.
        a.drawer.setSelection(2L, true);
        assertEquals(SettingsActivity.class.getName(), nextActivity());
        a.drawer.setSelection(3L, true);
        assertEquals(ServiceFinishedActivity.class.getName(), nextActivity());
        a.drawer.setSelection(4L, true);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Item 4 shares text ending with the store details id of this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        // No mail app: a toast instead of a crash.
        a.drawer.setSelection(5L, true);
        // With no mail activity installed, item 5 starts nothing and shows a toast.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("No supported app found", ShadowToast.getTextOfLatestToast());
        ComponentName mail = new ComponentName("org.mail", "org.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering an activity with a SENDTO filter for the mailto scheme lets the mail intent
        // resolve, so the second selection starts it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
        a.drawer.setSelection(5L, true);
        assertEquals("mailto:support@mail.example", shadowOf(app).getNextStartedActivity().getDataString());
        a.drawer.setSelection(6L, true);
        assertEquals(PremiumActivity.class.getName(), nextActivity());
        MainApplication.getInstance().onProductPurchased("premium_subscription", null);
        ShadowLooper.idleMainLooper();
        a.drawer.setSelection(6L, true);
        // Once the user is premium, item 6 opens nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static int[] shown(CustomUrlBinding b) {
        // The order is fixed (YouTube, Vimeo, Veoh, Twitch, custom) so the arrays below compare
        // position by position.
        return new int[] {b.youTubeWrapper.getVisibility(), b.vimeoWrapper.getVisibility(),
                b.veohWrapper.getVisibility(), b.twitchWrapper.getVisibility(), b.customWrapper.getVisibility()};
    }

    /** Rule: sections follow their settings (read again on resume) and variants 2 and up hide all but YouTube. */
    @Test public void sectionVisibility() {
        MainFragment f = open();
        int V = View.VISIBLE, G = View.GONE;
        assertArrayEquals(new int[] {V, V, V, V, V}, shown(f.binding));
        assertEquals(V, f.binding.youTubeFreeWrapper.getVisibility());
        prefs().edit().putBoolean("settings_show_youtube", false).putBoolean("settings_show_vimeo", false)
                .putInt("appVersionTestVariant", 1).commit();
        // Pausing and resuming makes the fragment read its preferences again: variant 1 with two
        // sections switched off hides just those two.
        controller.pause().resume();
        assertArrayEquals(new int[] {G, G, V, V, V}, shown(f.binding));
        prefs().edit().putBoolean("settings_show_youtube", true).putBoolean("settings_show_vimeo", true)
                .putInt("appVersionTestVariant", 2).commit();
        controller.pause().resume();
        // Variant 2 shows only YouTube even with every setting on, and the custom section turns
        // INVISIBLE rather than GONE.
        assertArrayEquals(new int[] {V, G, G, G, View.INVISIBLE}, shown(f.binding));
    }

    /**
     * Rule and job 15: bindState shows Loading and Success (a Success ad under a touch blocker for
     * two seconds after its first layout) and hides the panel on Error, without a state, while
     * running and for premium.
     */
    @Test public void adPanelFollowsState() {
        MainFragment f = open();
        CustomUrlBinding b = f.binding;
        FrameLayout w = b.adWrapper;
        FrameLayout panel = new FrameLayout(app);
        View ad = new View(app);
        panel.addView(ad);
        // The panel is given another parent first, so bindState must detach it before adding it to
        // adWrapper; Android throws when a view that has a parent is added again.
        new FrameLayout(app).addView(panel);
        MainBindingInitializer.bindState(b, f, false, false, new AdState.Success(new AdState.Panel(panel)));
        assertEquals(View.VISIBLE, w.getVisibility());
        assertSame(w, panel.getParent());
        // Success adds a clickable blocker as the panel's second child, above the ad.
        assertEquals(2, panel.getChildCount());
        assertTrue(panel.getChildAt(1).isClickable());
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertEquals(2, panel.getChildCount());
        // The blocker is still there at 1.9 seconds and gone by 2.1, leaving the ad as the last
        // child.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertSame(ad, panel.getChildAt(panel.getChildCount() - 1));
        // Binding the same panel again leaves one child in the wrapper and only the ad in the
        // panel, with no new blocker.
        MainBindingInitializer.bindState(b, f, false, false, new AdState.Success(new AdState.Panel(panel)));
        assertEquals(1, w.getChildCount());
        assertEquals(1, panel.getChildCount());
        // Error and a null state each hide the wrapper.
        MainBindingInitializer.bindState(b, f, false, false, new AdState.Error());
        assertEquals(View.GONE, w.getVisibility());
        MainBindingInitializer.bindState(b, f, false, false, null);
        assertEquals(View.GONE, w.getVisibility());

        // Through the observers; Loading replaces the panel's view.
        FrameLayout loading = new FrameLayout(app);
        // The cast lets the test push states into the slot the fragment observes.
        MutableLiveData<AdState> slot = (MutableLiveData<AdState>) MainApplication.getInstance().adManager.liveDataFor(true);
        slot.setValue(new AdState.Loading(new AdState.Panel(loading)));
        assertEquals(View.VISIBLE, w.getVisibility());
        assertSame(w, loading.getParent());
        // Loading puts its own view in the wrapper as the only child.
        assertEquals(1, w.getChildCount());
        // Success after Loading: the ad takes the loading view's place.
        slot.setValue(new AdState.Success(new AdState.Panel(panel)));
        assertSame(w, panel.getParent());
        // Success replaces the loading view, so the wrapper still holds a single child.
        assertEquals(1, w.getChildCount());
        FlashService.runningState.setValue(true);
        // A running service hides the ad panel, and it returns when the service stops; premium
        // hides it again.
        assertEquals(View.GONE, w.getVisibility());
        FlashService.runningState.setValue(false);
        assertEquals(View.VISIBLE, w.getVisibility());
        MainApplication.getInstance().premiumState.setValue(true);
        assertEquals(View.GONE, w.getVisibility());

        // A new view of the fragment: the old view's observers go with it.
        MainApplication.getInstance().premiumState.setValue(false);
        controller.get().getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        // Detaching and reattaching rebuilds the fragment's view and binding.
        assertNotSame(b, f.binding);
        MainApplication.getInstance().premiumState.setValue(true);
        // The old wrapper no longer follows premiumState, while the new binding's wrapper is
        // hidden.
        assertEquals(View.VISIBLE, w.getVisibility());
        assertEquals(View.GONE, f.binding.adWrapper.getVisibility());
    }
}
