/*
 * Checks YoutubeActivity, the in-app player, covering the page it loads, the first-run
 * TapTargetView hint and its guide_shown flag, and picture-in-picture by button and on user
 * leaving. It also covers fullscreen video in videoWrapper, back navigation, incognito clearing
 * and the request filter of its WebViewClient. The filter is probed through
 * YouTubeWebViewTest.dropped, with playerAllowed as the switch that shouldBlock is in the overlay
 * client. A second activity opened within the same test sees the guide_shown flag the first one
 * stored, which is why its hint stays away.
 */
package com.rensaza.alerts.ui.main;

import static com.rensaza.alerts.ui.YouTubeWebViewTest.dropped;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import androidx.preference.PreferenceManager;

import com.getkeepsafe.taptargetview.TapTargetView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class YoutubeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After public void stopKoin() { GlobalContext.INSTANCE.stop(); }

    /** As MainFragment.openUrl opens it for variant 2 and up. */
    private ActivityController<YoutubeActivity> open() {
        // setup() drives the activity through create, start and resume; idling the main looper
        // then runs the work posted during setup before any assertion.
        ActivityController<YoutubeActivity> controller = Robolectric.buildActivity(YoutubeActivity.class, new Intent(app, YoutubeActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static boolean hintShown(YoutubeActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The hint is detected as the topmost child added to the window's decor view.
        return decor.getChildAt(decor.getChildCount() - 1) instanceof TapTargetView;
    }

    // Job 9: the site, PiP by button and on leaving, the first-run hint, fullscreen, back, incognito.
    @Test
    public void inAppPlayerLoadsTheSiteAndEntersPip() {
        YoutubeActivity activity = open().get();
        ShadowWebView web = shadowOf(activity.webview);
        assertEquals("https://www.youtube.com", web.getLastLoadedUrl());
        assertTrue(hintShown(activity));
        // Showing the hint stores guide_shown, which keeps the hint from appearing on the second
        // start below.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("guide_shown", false));
        assertFalse(web.wasClearHistoryCalled());
        activity.pipBtn.performClick();
        assertTrue(activity.isInPictureInPictureMode());

        WebChromeClient chrome = web.getWebChromeClient();
        View video = new View(activity);
        // The custom view takes over while fullscreen. The PiP button stays hidden even after PiP
        // mode ends and returns only once onHideCustomView empties the wrapper.
        chrome.onShowCustomView(video, () -> { });
        assertSame(video, activity.videoWrapper.getChildAt(0));
        assertEquals(View.VISIBLE, activity.videoWrapper.getVisibility());
        assertEquals(View.GONE, activity.pipBtn.getVisibility());
        activity.onPictureInPictureModeChanged(false, new Configuration());
        assertEquals(View.GONE, activity.pipBtn.getVisibility());
        chrome.onHideCustomView();
        assertEquals(0, activity.videoWrapper.getChildCount());
        assertEquals(View.GONE, activity.videoWrapper.getVisibility());
        assertEquals(View.VISIBLE, activity.pipBtn.getVisibility());

        // With history available, back goes back one page and keeps the activity; without history,
        // back finishes it.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Second start: no hint again; incognito clears the stored data; leaving enters PiP.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("settings_incognito", true).commit();
        ActivityController<YoutubeActivity> second = open();
        assertFalse(hintShown(second.get()));
        web = shadowOf(second.get().webview);
        assertTrue(web.wasClearHistoryCalled() && web.wasClearCacheCalled() && web.wasClearFormDataCalled());
        assertFalse(CookieManager.getInstance().acceptCookie());
        assertFalse(second.get().isInPictureInPictureMode());
        // userLeaving delivers onUserLeaveHint, which here enters PiP without the button.
        second.userLeaving();
        assertTrue(second.get().isInPictureInPictureMode());
    }

    // Rule: YoutubeActivity's client: player pages switch the allow list on, browsing switches it
    // off, and it applies only in ad-free mode.
    @Test
    public void requestFilterFollowsPlayerPagesAndAdFreeMode() {
        YoutubeActivity activity = open().get();
        WebViewClient client = shadowOf(activity.webview).getWebViewClient();
        // Without ad_free the watch page sets playerAllowed, but nothing is dropped.
        assertFalse(dropped(activity.webview, "https://m.youtube.com/watch?v=1"));
        assertTrue(activity.playerAllowed);
        assertFalse(dropped(activity.webview, "https://tracker.example/t.js"));
        assertFalse(dropped(activity.webview, "https://ad.doubleclick.net/x"));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ad_free", true).commit();
        // Unlike the overlay client, this client lets the reel endpoint and googlevideo playback
        // pass while the filter is on.
        assertTrue(dropped(activity.webview, "https://tracker.example/t.js"));
        assertFalse(dropped(activity.webview, "https://m.youtube.com/youtubei/v1/reel/x"));
        assertFalse(dropped(activity.webview, "https://r1.googlevideo.com/videoplayback?id=1"));
        // A non-player page passes and clears playerAllowed. Unknown hosts then pass while the ad
        // host is still dropped.
        assertFalse(dropped(activity.webview, "https://m.youtube.com/select_site"));
        assertFalse(activity.playerAllowed);
        assertFalse(dropped(activity.webview, "https://tracker.example/t.js"));
        assertTrue(dropped(activity.webview, "https://ad.doubleclick.net/x"));
        // The player request is dropped yet sets playerAllowed again, and the support page then
        // clears it.
        assertTrue(dropped(activity.webview, "https://m.youtube.com/youtubei/v2/player?key=1"));
        assertTrue(activity.playerAllowed);
        assertFalse(dropped(activity.webview, "https://support.google.com/youtube/answer/1"));
        assertFalse(activity.playerAllowed);
        // Same desktop-link rule as the overlay client: desktop-mode links are cancelled, while
        // the sign-in and a null url load.
        assertTrue(client.shouldOverrideUrlLoading(activity.webview, "https://m.youtube.com/?app=desktop"));
        assertFalse(client.shouldOverrideUrlLoading(activity.webview, "https://accounts.google.com/signin?app=desktop"));
        assertFalse(client.shouldOverrideUrlLoading(activity.webview, (String) null));
    }
}
