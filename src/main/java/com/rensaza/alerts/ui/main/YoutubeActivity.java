/*
 * Hosts the mobile video site in a WebView with optional request filtering, an incognito mode,
 * fullscreen video and picture-in-picture. The WebView client classifies each outgoing request
 * URL: watch and player calls turn playerAllowed on, and browse, search, help and sign-in calls
 * turn it off. While playerAllowed is on and the ad_free preference is set, only a fixed list of
 * URL patterns is fetched and every other request gets an empty body. The chrome client moves
 * fullscreen video into videoWrapper and records it in fullScreenView, which the
 * picture-in-picture callback reads to decide whether pipBtn may reappear. Picture-in-picture
 * starts from onUserLeaveHint.
 */
package com.rensaza.alerts.ui.main;

import android.app.PictureInPictureParams;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Rational;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;

import com.video.mini.tube.release.R;

import app.mainmenu.ShowHintRunnable;
import app.mainmenu.YoutubeActivityClickListener;

import app.alerts.overlay.DisplayUtils;

import lib.web.view.core.BaseWebView;

import java.io.ByteArrayInputStream;
import java.util.regex.Pattern;

public final class YoutubeActivity extends AppCompatActivity {

    public static final int FLAG_NONE = 0;
    /**
     * Request-filter state shared across requests. A player or watch URL sets it true, and a
     * browse, search, help or sign-in URL sets it false. Other URLs leave it as it is, so the last
     * classified request decides how the following ones are filtered.
     */
    public boolean playerAllowed;
    public BaseWebView webview;
    public CardView pipBtn;
    public FrameLayout videoWrapper;
    public View dummyView;
    /**
     * The custom view shown for fullscreen video, or null when there is none; on leaving
     * picture-in-picture, pipBtn stays hidden while this is non-null.
     */
    public View fullScreenView;

    /**
     * Shows fullscreen video that the page requests inside videoWrapper, and hides pipBtn while
     * that video is up.
     */
    public final class FullscreenChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Log.d("YoutubeActivity", "onShowCustomView: ");

            // Clearing first leaves at most one fullscreen view in the wrapper if the page asks
            // twice without hiding in between.
            videoWrapper.removeAllViews();
            fullScreenView = view;
            videoWrapper.addView(view);

            DisplayUtils.gone(pipBtn);
            DisplayUtils.visible(videoWrapper);
        }

        @Override
        public void onHideCustomView() {
            Log.d("YoutubeActivity", "onHideCustomView: ");
            super.onHideCustomView();
            // Dropping the reference lets a later picture-in-picture exit show pipBtn again.
            fullScreenView = null;
            videoWrapper.removeAllViews();

            DisplayUtils.visible(pipBtn);
            DisplayUtils.gone(videoWrapper);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

        pipBtn = findViewById(R.id.pip_btn);
        dummyView = findViewById(R.id.dummy_view);
        videoWrapper = findViewById(R.id.video_wrapper);

        webview = findViewById(R.id.yy_webview);

        // Replaced by FullscreenChromeClient further down; that later setWebChromeClient call is
        // the one that stays in effect.
        webview.setWebChromeClient(new WebChromeClient());
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAppCacheMaxSize(8192);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.requestFocus(View.FOCUS_DOWN);
        webview.getSettings().setAppCacheEnabled(true);
        webview.loadUrl("https://www.youtube.com");

        pipBtn.setOnClickListener(new YoutubeActivityClickListener(this));

        webview.setWebViewClient(new WebViewClient() {


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // String.valueOf turns a null request into the text "null", which matches no
                // pattern; with playerAllowed and ad_free both set, such a call is therefore
                // answered with an empty body.
                String url = String.valueOf(request == null ? null : request.getUrl());
                // The favorite check runs before the player check, so a URL that passed both tests
                // would leave playerAllowed true.
                if (isInFavoriteScreen(url)) {
                    playerAllowed = false;
                }

                if (isPlayerUrl(url)) {
                    playerAllowed = true;
                }

                // Tracker requests are blanked whenever ad_free is set, even when playerAllowed is
                // false and the list below is skipped.
                if (PreferenceManager.getDefaultSharedPreferences(YoutubeActivity.this).getBoolean("ad_free", false)
                        && url.contains("doubleclick")) {
                    // Answers the request locally with an empty body instead of letting the
                    // WebView fetch it.
                    return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
                }

                if (playerAllowed) {

                    String urlString = String.valueOf(request == null ? null : request.getUrl());

                    Log.d("YoutubeActivity", "isUrlAllowed: " + urlString);

                    final boolean requestAllowed;
                    // Only URLs matching this list load during playback with ad_free on. The two
                    // root URLs must match exactly, and the rest may match anywhere in the URL.
                    // For example, a stream URL containing the videoplayback path passes, while a
                    // request to an unlisted host gets an empty body.
                    if (PreferenceManager.getDefaultSharedPreferences(YoutubeActivity.this).getBoolean("ad_free", false)) {
                        requestAllowed = urlString.equals("https://www.youtube.com/") ||
                                        urlString.equals("https://m.youtube.com/") ||
                                // signin request
                                urlString.contains("https://accounts.google.com/ServiceLogin?") ||
                                urlString.contains("youtubei/v1/reel/") ||
                                // watching video
                                urlString.contains("https://m.youtube.com/watch?") ||
                                // javascript
                                urlString.contains("https://m.youtube.com/s/_/ytmweb/_/js/k=ytmweb") ||
                                // other images
                                urlString.contains("https://i.ytimg.com") ||
                                // profile avatar
                                urlString.contains("https://yt3.ggpht.com/") ||
                                // video streaming
                                urlString.contains(".googlevideo.com/videoplayback?") ||
                                // search request
                                urlString.contains("https://m.youtube.com/youtubei/v1/search?key") ||
                                // help page
                                urlString.contains("https://support.google.com/youtube/") ||
                                // comments/related videos
                                urlString.contains("https://m.youtube.com/youtubei/v1/next?") ||
                                // video info
                                urlString.contains("https://m.youtube.com/youtubei/v1/player?") ||
                                // add to playlist
                                urlString.contains("youtubei/v1/playlist/get_add_to_playlist") ||
                                // share
                                urlString.contains("m.youtube.com/youtubei/v1/share/get_share_panel") ||
                                // like
                                urlString.contains("m.youtube.com/youtubei/v1/like/like") ||
                                // remove from like
                                urlString.contains("youtube.com/youtubei/v1/like/removelike") ||
                                // dislike
                                urlString.contains("m.youtube.com/youtubei/v1/like/dislike");
                    } else {
                        // Without ad_free nothing is filtered here, and the request goes to the
                        // default handling below.
                        requestAllowed = true;
                    }

                    if (!requestAllowed) {
                        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
                    }
                }
                // The default WebViewClient result is null, which lets the WebView fetch the
                // resource itself.
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String request) {
                // Returning true stops the WebView from loading desktop-version URLs, except the
                // desktop sign-in page. For example, a URL with ?app=desktop gives true, while one
                // containing signin?app=desktop gives false and loads normally.
                return request != null && request.contains("?app=desktop") && !request.contains("signin?app=desktop");
            }
        });

        webview.setWebChromeClient(new FullscreenChromeClient());

        // Incognito turns off cookie acceptance and form and password saving, and wipes history,
        // cache and form data.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("settings_incognito", false)) {
            CookieManager.getInstance().setAcceptCookie(false);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webview, false);
            WebViewDatabase.getInstance(YoutubeActivity.this).clearFormData();
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webview.getSettings().setAppCacheEnabled(false);
            webview.clearHistory();
            webview.clearCache(true);
            webview.clearFormData();
            webview.getSettings().setSavePassword(false);
            webview.getSettings().setSaveFormData(false);
        } else {
            // Cookie acceptance is process-wide, so an earlier incognito session is undone here.
            CookieManager.getInstance().setAcceptCookie(true);
        }

        // Any exception while reading or writing the preference is swallowed, so the hint is
        // simply not shown and onCreate still completes.
        try {
            final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(YoutubeActivity.this);
            final boolean showGuide = !sharedPref.getBoolean("guide_shown", false);
            if (showGuide) {
                // The flag is stored before the hint is posted, so the hint appears only on the
                // first launch even if showing it fails. Posting through pipBtn defers the hint
                // until the view's message queue runs it.
                sharedPref.edit().putBoolean("guide_shown", true).apply();
                pipBtn.post(new ShowHintRunnable(YoutubeActivity.this));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, @NonNull Configuration newConfig) {
        Log.d("YoutubeActivity", "onPictureInPictureModeChanged: " + isInPictureInPictureMode);
        // In picture-in-picture the button and dummyView are hidden so only the page content fills
        // the small window.
        if (isInPictureInPictureMode) {
            pipBtn.setVisibility(View.GONE);
            dummyView.setVisibility(View.GONE);
        } else {
            // pipBtn stays hidden on return while fullscreen video is still showing, matching
            // FullscreenChromeClient, which hides it for fullscreen.
            if (fullScreenView == null) {
                pipBtn.setVisibility(View.VISIBLE);
            }
            dummyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches browse, site-select, search, help and sign-in requests, plus the exact mobile home
     * URL; each of these switches playback filtering off. The search check uses a regex, so any
     * single-digit API version such as v1 or v2 counts.
     */
    private static boolean isInFavoriteScreen(String fullURL) {
        return fullURL.contains("https://m.youtube.com/youtubei/v1/browse?") || fullURL.contains("https://m.youtube.com/select_site")
                || match(fullURL, "m\\.youtube\\.com/youtubei/v[0-9]/search")
                //support page
                || fullURL.contains("https://support.google.com/youtube/")
                //sign in
                || fullURL.contains("accounts.google.com/ServiceLogin?service=youtube") || fullURL.equals("https://m.youtube.com/");
    }

    /**
     * Either a player API call with any single-digit version or a watch page URL turns playback
     * filtering on.
     */
    private static boolean isPlayerUrl(String full) {
        return match(full, "m\\.youtube\\.com/youtubei/v[0-9]/player") || full.contains("https://m.youtube.com/watch?");
    }

    /**
     * Uses find, so the pattern may match anywhere in the string, and it is compiled again on
     * every call. For example, the player pattern matches a request whose path contains
     * youtubei/v1/player followed by a query.
     */
    public static boolean match(final String string, final String pattern) {
        return Pattern.compile(pattern).matcher(string).find();
    }

    public final CardView getPipBtn() {
        return this.pipBtn;
    }

    public final FrameLayout getVideoWrapper() {
        return this.videoWrapper;
    }

    public final BaseWebView getWebview() {
        return this.webview;
    }


    /**
     * Does nothing below API 26. On API 26 and up it scrolls the WebView to its origin and asks
     * for a 16:9 window; if entering throws, a toast reports that the device lacks support.
     */
    public final void startPip() {
        Log.d("YoutubeActivity", "startPip: ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWebview().scrollTo(0, 0);

            try {
                PictureInPictureParams pipParams = (new PictureInPictureParams.Builder()).setAspectRatio(new Rational(16, 9)).build();
                this.enterPictureInPictureMode(pipParams);
            } catch (Exception e) {
                Toast.makeText(YoutubeActivity.this, "Device not supporting PIP mode", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
            // Back first walks the WebView's own history and closes the activity only when there
            // is no earlier page.
            if (getWebview().canGoBack()) {
                getWebview().goBack();
            } else {
                super.onBackPressed();
            }
    }

    public final void setDummyView(View dummyView) {
        this.dummyView = dummyView;
    }

    /**
     * A non-null value keeps pipBtn hidden when picture-in-picture ends.
     */
    public final void setFullScreenView(View fullScreenView) {
        this.fullScreenView = fullScreenView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied again on every resume so the soft keyboard stays hidden when the activity
        // returns to the foreground.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onUserLeaveHint() {
        Log.d("YoutubeActivity", "onUserLeaveHint: ");
        // Leaving through the home button enters picture-in-picture before the activity goes to
        // the background.
        startPip();
        super.onUserLeaveHint();
    }
}
