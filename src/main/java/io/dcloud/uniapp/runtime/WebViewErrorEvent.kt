package io.dcloud.uniapp.runtime

/**
 * 网页发生错误时，触发此事件。
 */
class WebViewErrorEvent
  (type: String, var detail: WebViewErrorEventDetail) : Event(type)
