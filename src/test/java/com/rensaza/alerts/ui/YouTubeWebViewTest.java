/*
 * Checks the YouTubeWebView inside FlashService's overlay: its WebSettings and cookie policy with
 * and without the incognito preference, popup windows opened into a dialog holding a child web
 * view, and the request filter of its client. Requests are fed to the client's
 * shouldInterceptRequest through request() and dropped(), which YoutubeActivityTest reuses, and a
 * text/plain response counts as dropped. Preferences are written with commit() between requests,
 * and the assertions show that the client picks them up without being rebuilt.
 */
package com.rensaza.alerts.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.preference.PreferenceManager;

import com.rensaza.alerts.components.FlashService;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class YouTubeWebViewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After public void stopKoin() {
        FlashService.runningState.setValue(false);   // static: the next test starts with no service
        GlobalContext.INSTANCE.stop();
    }

    /** The overlay's web view, from FlashService started as MainFragment starts it. */
    private YouTubeWebView overlayWebView() {
        Intent intent = new Intent(app, FlashService.class).putExtra("url", "https://m.youtube.com/");
        // startCommand(0, 1) delivers the intent with no flags and start id 1. Idling the main
        // looper then runs whatever the service posted, so the overlay's web view exists before it
        // is read.
        FlashService service = Robolectric.buildService(FlashService.class, intent).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service.getOverlayController().pipOverlayView.webview;
    }

    /** A request as the WebView hands it to its client. */
    public static WebResourceRequest request(String url) {
        // Only getUrl carries data; the client sees a GET that is not for the main frame, with no
        // gesture, no redirect and null headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /** True when the client answers with its own empty body. */
    public static boolean dropped(WebView view, String url) {
        WebResourceResponse response = shadowOf(view).getWebViewClient().shouldInterceptRequest(view, request(url));
        // A null response means the WebView loads the request itself, so it counts as passed.
        return response != null && "text/plain".equals(response.getMimeType());
    }

    // Job 10: settings and incognito; popup windows open in a dialog with Close.
    @Test
    public void overlayWebViewSettingsIncognitoAndPopupDialog() {
        YouTubeWebView web = overlayWebView();
        WebSettings settings = web.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getSaveFormData());
        assertTrue(CookieManager.getInstance().acceptCookie());
        assertFalse(shadowOf(web).wasClearHistoryCalled());

        // The message carries a WebViewTransport. A true return from onCreateWindow means the
        // client sets a new WebView on that transport, and the assertSame below checks that this
        // view is childWebView.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 1, web.new WebViewTransport());
        assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, message));
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.isShowing());
        assertSame(web.childWebView, ((WebView.WebViewTransport) message.obj).getWebView());
        // The positive button closes the popup; clicking it dismisses the dialog and destroys the
        // child web view.
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertTrue(shadowOf(web.childWebView).wasDestroyCalled());

        // Incognito is set before a second overlay is built, so its effects are checked on a newly
        // created web view.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("settings_incognito", true).commit();
        web = overlayWebView();
        assertFalse(web.getSettings().getSaveFormData());
        assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
        assertTrue(shadowOf(web).wasClearHistoryCalled() && shadowOf(web).wasClearCacheCalled() && shadowOf(web).wasClearFormDataCalled());
        // CookieManager is a process-wide singleton, so this reflects the last policy any web view
        // applied; the popup created below must not turn cookies back on.
        assertFalse(CookieManager.getInstance().acceptCookie());
        // A popup keeps incognito's cookies off.
        shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 1, web.new WebViewTransport()));
        assertFalse(CookieManager.getInstance().acceptCookie());
    }

    // Rule: YouTubeWebViewClient's on/off switch by page and its allow list in ad-free mode.
    @Test
    public void blockingSwitchedByPageAndAllowListInAdFreeMode() {
        YouTubeWebView web = overlayWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Blocking starts off, and in this client the page a request asks for switches it, not a
        // preference.
        assertFalse(web.getShouldBlock());
        // Not ad-free: a watch page switches blocking on, yet every request passes.
        assertFalse(dropped(web, "https://m.youtube.com/watch?v=1"));
        // The watch request passes yet leaves blocking on, so whether anything is dropped is
        // decided by ad_free.
        assertTrue(web.getShouldBlock());
        assertFalse(dropped(web, "https://tracker.example/t.js"));
        assertFalse(dropped(web, "https://ad.doubleclick.net/x"));

        // ad_free is written after the client exists and takes effect on the next request without
        // rebuilding the web view.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ad_free", true).commit();
        // With blocking on, unknown hosts are dropped while the allow-listed image host passes.
        // The reel endpoint is dropped here, unlike in YoutubeActivity's client.
        assertTrue(dropped(web, "https://tracker.example/t.js"));
        assertFalse(dropped(web, "https://i.ytimg.com/vi/1/0.jpg"));
        assertTrue(dropped(web, "https://m.youtube.com/youtubei/v1/reel/x"));
        // Browsing, search and home pages switch it off; ads stay dropped.
        assertFalse(dropped(web, "https://m.youtube.com/youtubei/v1/browse?key=1"));
        assertFalse(web.getShouldBlock());
        assertFalse(dropped(web, "https://tracker.example/t.js"));
        // With blocking off, unknown hosts pass but the ad host is still dropped, so dropping ads
        // does not depend on the switch.
        assertTrue(dropped(web, "https://ad.doubleclick.net/x"));
        // The player request switches blocking back on and is itself dropped.
        assertTrue(dropped(web, "https://m.youtube.com/youtubei/v2/player?key=1"));
        assertTrue(web.getShouldBlock());
        assertFalse(dropped(web, "https://m.youtube.com/youtubei/v3/search?key=1"));
        assertFalse(web.getShouldBlock());
        assertFalse(dropped(web, "https://m.youtube.com/"));
        // Desktop-mode links are cancelled, except the desktop sign-in; a null url loads.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://m.youtube.com/?app=desktop"));
        assertFalse(client.shouldOverrideUrlLoading(web, "https://accounts.google.com/signin?app=desktop"));
        assertFalse(client.shouldOverrideUrlLoading(web, (String) null));
    }
}
