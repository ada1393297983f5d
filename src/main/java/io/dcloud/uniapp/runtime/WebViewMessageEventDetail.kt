/*
 * Carries an optional map of string keys to values, which is null until set.
 */
package io.dcloud.uniapp.runtime

/**
 * uni.postMessage 发送到逻辑层的数据
 */
class WebViewMessageEventDetail {
  var data: Map<String, Any>? = null
}
