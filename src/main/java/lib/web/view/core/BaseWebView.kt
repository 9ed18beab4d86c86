package lib.web.view.core

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The plain web view that layouts inflate; YouTubeWebView builds on it.
 */
open class BaseWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs)
