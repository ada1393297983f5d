package io.dcloud.uniapp.runtime

/**
 * 网页加载完成时触发
 */
class WebViewLoadedEvent(type: String) : Event(type) {

}
