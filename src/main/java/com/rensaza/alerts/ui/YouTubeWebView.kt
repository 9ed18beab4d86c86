/*
 * Provides a web view with JavaScript, DOM storage and cookies on. When the "settings_incognito"
 * preference is set, cookies, cache and saved form data are turned off instead. Key events and
 * full-screen custom views go to an optional WebEventHandler set by the host; without one, keys
 * take the normal path and custom-view requests are only logged. When a page opens a new window, a
 * child web view is shown in a dialog and handed back through the window message. That child is
 * torn down when the page closes the window.
 */
package com.rensaza.alerts.ui

import android.app.AlertDialog
import android.content.Context
import android.net.http.SslError
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.webkit.WebViewDatabase

import androidx.preference.PreferenceManager

import app.summary.YouTubeDialogClickListener
import app.summary.YouTubeWebViewClient

import lib.web.view.core.BaseWebView

class YouTubeWebView : BaseWebView {
    var shouldBlock = false
    /**
     * When non-null, it receives every key event in place of the default dispatch, plus all show
     * and hide custom-view calls.
     */
    var eventHandler: WebEventHandler? = null
    /**
     * Holds only the most recent popup web view; each new window request overwrites it, and
     * onCloseWindow destroys whatever it holds at that time.
     */
    @JvmField var childWebView: WebView? = null
    /**
     * The dialog wrapping childWebView; it is replaced together with childWebView on each popup.
     */
    private var popupDialog: AlertDialog? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        // Enable Javascript
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setSavePassword(true)
        settings.setSaveFormData(true)
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        CookieManager.getInstance().setAcceptCookie(true)

        // Read once at construction; because CookieManager is shared across the app, turning
        // cookies off here also affects other web views in the process.
        val preferencesManager = PreferenceManager.getDefaultSharedPreferences(context)
        if(preferencesManager.getBoolean("settings_incognito", false)){
          CookieManager.getInstance().setAcceptCookie(false)
          CookieManager.getInstance().setAcceptThirdPartyCookies(this, false)
          WebViewDatabase.getInstance(context).clearFormData();
          settings.cacheMode = WebSettings.LOAD_NO_CACHE;
          settings.setAppCacheEnabled(false);
          clearHistory();
          clearCache(true);
          clearFormData();
          settings.setSavePassword(false)
          settings.setSaveFormData(false)
        }
        // The chrome client routes popups and full-screen views; page loading goes through
        // YouTubeWebViewClient.
        webChromeClient = CustomChromeClient()
        webViewClient = YouTubeWebViewClient(this)
    }

    /**
     * A set handler fully replaces the default dispatch: its return value is used, and super's key
     * handling runs only when no handler is set.
     */
    public override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (eventHandler != null) {
            return eventHandler!!.handleKeyEvent(event)
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Returning true lets the input method treat this view as a text editor, so the soft keyboard
     * can be shown for page input fields.
     */
    override fun onCheckIsTextEditor(): Boolean {
        return true
    }

    /**
     * Implemented by the host to take key events and to place or remove the full-screen view a
     * page requests, such as for video.
     */
    interface WebEventHandler {
        fun handleKeyEvent(event: KeyEvent): Boolean
        fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback)
        fun hideCustomView()
    }

    inner class CustomChromeClient : WebChromeClient() {
        /**
         * Without a handler the request is only logged and the callback is never invoked.
         */
        override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
            Log.d("YouTubeWebView", "onShowCustomView: ")
            if (eventHandler != null) {
                eventHandler!!.showCustomView(view, callback)
            }
        }

        override fun onHideCustomView() {
            Log.d("YouTubeWebView", "onHideCustomView: ")
            if (eventHandler != null) {
                eventHandler!!.hideCustomView()
            }
        }

        override fun onCreateWindow(
            view: WebView?,
            dialog: Boolean,
            userGesture: Boolean,
            resultMsg: Message
        ): Boolean {
            // Each call builds a new child with its own CustomChromeClient, so a window opened
            // from the popup runs this same method and overwrites childWebView and popupDialog
            // again.
            childWebView = WebView(context)
            if (childWebView != null) {
                childWebView!!.isVerticalScrollBarEnabled = false
            }
            if (childWebView != null) {
                childWebView!!.isHorizontalScrollBarEnabled = false
            }
            if (childWebView != null) {
                childWebView!!.webViewClient = SslLoggingWebViewClient()
            }
            if (childWebView != null) {
                childWebView!!.webChromeClient = CustomChromeClient()
            }
            if (childWebView != null) {
                val webSettings = childWebView!!.getSettings()
                webSettings?.javaScriptEnabled = (true)
            }
            if (childWebView != null) {
                val webSettings = childWebView!!.getSettings()
                webSettings?.setSavePassword(true)
            }
            if (childWebView != null) {
                val webSettings = childWebView!!.getSettings()
                webSettings?.setSaveFormData(true)
            }
            // The popup is a light-themed dialog holding the child view, with a Close button whose
            // listener receives this web view.
            popupDialog = AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create()
            if (popupDialog != null) {
                popupDialog!!.setTitle("")
            }
            if (popupDialog != null) {
                popupDialog!!.setView(childWebView)
            }
            if (popupDialog != null) {
                popupDialog!!.setButton("Close", YouTubeDialogClickListener(this@YouTubeWebView))
            }
            if (popupDialog != null) {
                popupDialog!!.show()
            }
            if (popupDialog != null) {
                val window = popupDialog!!.window
                if (window != null) {
                    // Cleared after show so the dialog can take focus and the keyboard can reach
                    // inputs in the child page.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                }
            }

            val cookieManager = CookieManager.getInstance()
            // Cookie acceptance is global, so it is turned on for the popup only outside incognito.
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("settings_incognito", false)) {
                cookieManager.setAcceptCookie(true)
                cookieManager.setAcceptThirdPartyCookies(childWebView, true)
            }
            (resultMsg.obj as WebView.WebViewTransport).webView = childWebView
            // Filling the transport and sending the message hands the child to the WebView that
            // asked for it; returning true tells that view the window was created.
            resultMsg.sendToTarget()
            return true
        }

        /**
         * Each step is wrapped separately, so a failing destroy still lets the dialog be
         * dismissed.
         */
        override fun onCloseWindow(view: WebView?) {
            try {
                if (childWebView != null) {
                    childWebView!!.destroy()
                }
            } catch (ignored: Exception) {
            }
            try {
                if (popupDialog != null)
                    popupDialog!!.dismiss()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Client of popup web views; its only override logs SSL errors.
     */
    class SslLoggingWebViewClient : WebViewClient() {
        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            Log.d("onReceivedSslError", "onReceivedSslError")
        }
    }
}
