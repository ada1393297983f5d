/*
 * Wraps a UniWebView as a page component. After the host view is created, its error, loading,
 * loaded and message callbacks become component events, and service messages go to the page. The
 * "src" and "webviewStyles" attributes act on the view directly. The navigation and script methods
 * forward to the host view and do nothing when it is absent.
 */
package io.dcloud.uniapp.ui.component

import android.content.Context
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.runtime.WebViewErrorEvent
import io.dcloud.uniapp.runtime.WebViewErrorEventDetail
import io.dcloud.uniapp.runtime.WebViewLoadedEvent
import io.dcloud.uniapp.runtime.WebViewLoadingEvent
import io.dcloud.uniapp.runtime.WebViewMessageEvent
import io.dcloud.uniapp.runtime.WebViewMessageEventDetail
import io.dcloud.uniapp.runtime.WebViewServiceMessageEvent
import io.dcloud.uniapp.ui.view.webview.UniWebView
import io.dcloud.uniapp.util.UniUtil
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSJSONObject

class WebViewComponent(proxy: PageProxy, componentData: IComponentData) :
  BasicComponent<UniWebView>(proxy, componentData) {

  override fun initComponentView(context: Context): UniWebView {
    return UniWebView(context, proxy)
  }

  override fun createComponentHostView() {
    super.createComponentHostView()
    // The listeners are set after super.createComponentHostView so the host view exists; if
    // getHostView still returns null, no listener is attached and no events fire.
    this.getHostView()?.setOnErrorListener { message ->
      this.sendEvent(
        "error",
        WebViewErrorEvent(
          "error",
          WebViewErrorEventDetail(
            message
          )
        )
      )
    }
    this.getHostView()?.setOnLoadingListener {
      this.sendEvent(
        "loading",
        WebViewLoadingEvent(
          "loading"
        )
      )
    }
    this.getHostView()?.setOnLoadedListener {
      this.sendEvent(
        "loaded",
        WebViewLoadedEvent(
          "loaded"
        )
      )
    }
    // Only type values 1 and 2 are handled; any other type is dropped silently.
    this.getHostView()?.setOnMessageListener { messageData, type ->
      when (type) {
        // message posted by the web page: forwarded to the component as a "message" event
        1 -> {
          val detail = WebViewMessageEventDetail()
          // If messageData is not a JSON object, or its "data" field is not an object, detail.data
          // becomes null and the event is still sent.
          val json = JSON.parse(messageData) as? UTSJSONObject
          val data = json?.get("data") as? UTSJSONObject
          detail.data = data?.toMap() as Map<String, Any>?
          this.sendEvent(
            "message",
            WebViewMessageEvent(
              "message",
              detail
            )
          )
        }
        // service message: dispatched to the owning page
        2 -> {
          val json = JSON.parse(messageData) as? UTSJSONObject
          val event = WebViewServiceMessageEvent(
            "onWebViewServiceMessage",
            json
          );
          // The whole parsed object, which may be null, is the payload.
          this.proxy.dispatchPageEvent(
            "onWebViewServiceMessage",
            event
          )
        }
      }
    }
  }

  override fun setAttrProperty(key: String?, value: Any?): Boolean {
    if (key == "src") {
      val url = UniUtil.getString(value)
      if (url != null) {
        this.getHostView()?.loadUrl(url)
      }
      // Returns true even for a non-string value, so the base class never handles "src".
      return true
    } else if (key == "webviewStyles") {
      val styles = (value as? UTSJSONObject)?.toMap()
      if (styles != null) {
        this.getHostView()?.setWebViewStyles(styles)
      }
      return true
    }
    return super.setAttrProperty(key, value)
  }

  fun evalJS(js: String) {
    // Code is wrapped in an immediately invoked function unless it already has that prefix, e.g.
    // "a=1" becomes "javascript:(function(){a=1;})();".
    this.getHostView()?.loadUrl(
      if (!js.startsWith("javascript:(function(){"))
        "javascript:(function(){${js};})();"
      else js
    )
  }

  fun back() {
    this.getHostView()?.back()
  }

  fun forward() {
    this.getHostView()?.forward()
  }

  fun reload() {
    this.getHostView()?.reload()
  }

  fun stop() {
    this.getHostView()?.stop()
  }
}
