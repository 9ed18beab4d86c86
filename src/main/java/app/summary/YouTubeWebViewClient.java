/*
 * Filters the requests of the YouTube web view. Each request URL can first flip the view's block
 * flag: browse, search, support and sign-in URLs turn it off, and player and watch URLs turn it
 * on. With the ad_free preference set, doubleclick URLs get an empty body, and while the flag is
 * on only allow-listed URLs load. Without ad_free every request loads normally.
 */
package app.summary;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.preference.PreferenceManager;

import com.rensaza.alerts.ui.YouTubeWebView;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public final class YouTubeWebViewClient extends WebViewClient {
  public final YouTubeWebView webView;

  @Override
  public WebResourceResponse shouldInterceptRequest(final WebView view,
      final WebResourceRequest request) {
    Log.d("YouTubeWebView", "shouldInterceptRequest: " + (request == null ? null : request.getUrl()));
    // A null request turns into the text "null", which matches none of the toggle patterns.
    final String url = String.valueOf((request == null ? null : request.getUrl()));
    if(isUrlToDisableBlock(url)) {
      Log.d("YouTubeWebView", "shouldInterceptRequest: BLOCKING OFF");
      webView.setShouldBlock(false);
    }
    // The enable check runs second, so a URL that matched both lists would leave blocking on.
    if(isUrlToEnableBlock(url)) {
      Log.d("YouTubeWebView", "shouldInterceptRequest: BLOCKING ON");
      webView.setShouldBlock(true);
    }
    // This check comes before the block flag, so in ad-free mode doubleclick requests are emptied
    // even while blocking is off.
    if(isGoogleAdsUrl(url)) {
      return emptyResponse();
    }
    // Example in ad-free mode with blocking on: a watch URL passes isAllowedUrl and loads, while
    // an unlisted URL gets the empty response.
    if(webView.getShouldBlock()) {
      if(!isAllowedUrl(String.valueOf((request==null?null:request.getUrl())))) {
        return emptyResponse();
      }
    }

    // The default returns null, which lets the web view load the request itself.
    return super.shouldInterceptRequest(view, request);
  }

  // Browsing, searching, support and sign-in pages turn request blocking off.
  private boolean isUrlToDisableBlock(final String url) {
    // The search test is a regex, so any single-digit API version such as v1 or v2 matches. The
    // home page must match exactly, so a path after the slash does not turn blocking off.
    return url.contains("https://m.youtube.com/youtubei/v1/browse?")
        || url.contains("https://m.youtube.com/select_site")
        || Pattern.compile("m\\.youtube\\.com/youtubei/v[0-9]/search").matcher(url).find()
        || url.contains("https://support.google.com/youtube/")
        || url.contains("accounts.google.com/ServiceLogin?service=youtube")
        || url.equals("https://m.youtube.com/");
  }

  // Player and watch pages turn request blocking on.
  private boolean isUrlToEnableBlock(final String url) {
    return Pattern.compile("m\\.youtube\\.com/youtubei/v[0-9]/player").matcher(url).find()
        || url.contains("https://m.youtube.com/watch?");
  }

  private boolean isGoogleAdsUrl(final String url) {
    // The preference is read again for each request, so changing ad_free affects the next request
    // without recreating the client. The ad test is a plain substring match on doubleclick.
    return PreferenceManager.getDefaultSharedPreferences(webView.getContext()).getBoolean("ad_free", false)
        && url.contains("doubleclick");
  }

  // In ad-free mode only these requests pass while blocking is on.
  private boolean isAllowedUrl(final String url) {
    // Without ad_free every URL is allowed, so the block flag changes nothing in that mode.
    if(!PreferenceManager.getDefaultSharedPreferences(webView.getContext()).getBoolean("ad_free", false)) {
      return true;
    }
    // Only the two home pages need exact matches; the others are substring tests. For example, any
    // host ending in .googlevideo.com that serves videoplayback passes.
    return url.equals("https://www.youtube.com/")
        || url.equals("https://m.youtube.com/")
        || url.contains("https://accounts.google.com/ServiceLogin?")
        || url.contains("https://m.youtube.com/watch?")
        || url.contains("https://m.youtube.com/s/_/ytmweb/_/js/k=ytmweb")
        || url.contains("https://i.ytimg.com")
        || url.contains("https://yt3.ggpht.com/")
        || url.contains(".googlevideo.com/videoplayback?")
        || url.contains("https://m.youtube.com/youtubei/v1/search?key")
        || url.contains("https://support.google.com/youtube/")
        || url.contains("https://m.youtube.com/youtubei/v1/next?")
        || url.contains("https://m.youtube.com/youtubei/v1/player?")
        || url.contains("youtubei/v1/playlist/get_add_to_playlist")
        || url.contains("m.youtube.com/youtubei/v1/share/get_share_panel")
        || url.contains("m.youtube.com/youtubei/v1/like/like")
        || url.contains("youtube.com/youtubei/v1/like/removelike")
        || url.contains("m.youtube.com/youtubei/v1/like/dislike");
  }

  private static WebResourceResponse emptyResponse() {
    // Zero bytes let the blocked request finish with an empty text/plain body instead of loading.
    byte[] bytes = "".getBytes(StandardCharsets.UTF_8);
    return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(bytes));
  }

  @Override public void onPageFinished(final WebView view, final String url) {
    super.onPageFinished(view, url);
    Log.d("YouTubeWebView", "onPageFinished: " + url);
  }

  @SuppressWarnings("deprecation")
  @Override
  public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    final boolean b = url != null && url.contains("?app=desktop") && !url.contains("signin?app=desktop");
    return b;
  }

  @Override public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
  }

  public YouTubeWebViewClient(final YouTubeWebView webView) {
    super();
    // The view is kept so its context can be used for preferences and its block flag can be read
    // and set.
    this.webView = webView;
  }
}
