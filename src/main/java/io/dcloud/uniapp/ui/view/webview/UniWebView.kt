/*
 * Wraps a JavaScript-enabled WebView and a thin progress bar in a FrameLayout, and passes page
 * events and page messages to listeners that the owner sets. The WebViewClient reports page start,
 * page finish and main-frame errors, and the WebChromeClient resizes the bar as the page loads.
 * The bridge object hands messages back to the UI thread. loadUrl runs javascript: urls as scripts
 * and turns relative paths into file urls through the app resource found by the proxy's appid.
 */
package io.dcloud.uniapp.ui.view.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.appframe.UniAppManager
import io.dcloud.uniapp.util.ResourceUtils
import io.dcloud.uniapp.util.UniUtil
import kotlin.math.roundToInt

/**
 * The web-view: an android WebView with a thin progress bar on top. Pages post messages through
 * the "UniWebViewBridge" object: postMessage (type 1, to the component) and postServiceMessage (type 2,
 * to the page). Local paths are resolved by the app's resources.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class UniWebView(context: Context, private val proxy: PageProxy) : FrameLayout(context) {
    val mWebView = WebView(context)
    private val progressBar = View(context)
    /**
     * Set by setWebViewStyles and read on each progress change, so turning it off takes effect at
     * the next change.
     */
    private var showProgress = true
    /**
     * Each listener is null until it is set, and events that arrive before then are dropped.
     */
    private var onError: ((String) -> Unit)? = null
    private var onLoading: (() -> Unit)? = null
    private var onLoaded: (() -> Unit)? = null
    private var onMessage: ((String, Int) -> Unit)? = null

    init {
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.domStorageEnabled = true
        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                onLoading?.invoke()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar.visibility = View.GONE
                onLoaded?.invoke()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // A null request counts as the main frame, and failed sub-resources never reach
                // onError.
                if (request?.isForMainFrame != false) onError?.invoke(error?.description?.toString() ?: "")
            }
        }
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar.visibility = if (showProgress && newProgress < 100) View.VISIBLE else View.GONE
                // The bar covers that share of this layout's width: at 1080px wide and 40%
                // progress it is 432px.
                progressBar.layoutParams.width = width * newProgress / 100
                progressBar.requestLayout()
            }
        }
        mWebView.addJavascriptInterface(object {
            @JavascriptInterface
            fun postMessage(data: String) {
                // JavaScript interface methods run off the UI thread, so the listener call is
                // posted to the UI thread.
                post { onMessage?.invoke(data, 1) }
            }

            @JavascriptInterface
            fun postServiceMessage(data: String) {
                post { onMessage?.invoke(data, 2) }
            }
        }, "UniWebViewBridge")
        addView(mWebView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        progressBar.setBackgroundColor(Color.parseColor("#00FF00"))
        progressBar.visibility = View.GONE
        // The bar starts zero wide at the top edge and is 2 units tall once value2px converts that
        // to pixels.
        addView(progressBar, LayoutParams(0, UniUtil.value2px(2).roundToInt(), Gravity.TOP))
    }

    fun setOnErrorListener(listener: (String) -> Unit) {
        onError = listener
    }

    fun setOnLoadingListener(listener: () -> Unit) {
        onLoading = listener
    }

    fun setOnLoadedListener(listener: () -> Unit) {
        onLoaded = listener
    }

    fun setOnMessageListener(listener: (String, Int) -> Unit) {
        onMessage = listener
    }

    fun loadUrl(url: String) {
        if (url.startsWith("javascript:")) {
            // The prefix is dropped, the rest runs in the current page, and its result is ignored.
            mWebView.evaluateJavascript(url.substring("javascript:".length), null)
            return
        }
        // Urls that have a scheme or start with data: load as given, and a missing app or resource
        // leaves the path unchanged.
        val full = if (url.contains("://") || url.startsWith("data:")) url else {
            UniAppManager.findApp(proxy.appid)?.appResource?.let {
                // runingMode 0 resolves to a file on disk; any other mode resolves to a path
                // inside the apk assets.
                if (it.runingMode == 0) "file://" + it.convertFullPath(url) else "file:///android_asset/" + it.convertFullPath(url)
            } ?: url
        }
        mWebView.loadUrl(full)
    }

    /**
     * progress: false hides the bar, an object sets its color.
     */
    fun setWebViewStyles(styles: Map<String, Any?>) {
        // Any other value, including a missing key, leaves the current setting as it is.
        when (val progress = styles["progress"]) {
            false -> showProgress = false
            is Map<*, *> -> {
                showProgress = true
                val color = ResourceUtils.getColor(UniUtil.getString(progress["color"]))
                // Int.MIN_VALUE is getColor's default, so a colour it cannot read keeps the
                // current one.
                if (color != Int.MIN_VALUE) progressBar.setBackgroundColor(color)
            }
        }
    }

    fun back() {
        if (mWebView.canGoBack()) mWebView.goBack()
    }

    fun forward() {
        if (mWebView.canGoForward()) mWebView.goForward()
    }

    fun reload() {
        mWebView.reload()
    }

    fun stop() {
        mWebView.stopLoading()
    }
}
