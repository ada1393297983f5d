package io.dcloud.uniapp.runtime

/**
 * web-view 通过 uni.postMessage 发送到逻辑层的数据
 */
class WebViewMessageEvent
  (type: String, var detail: WebViewMessageEventDetail) : Event(type)
