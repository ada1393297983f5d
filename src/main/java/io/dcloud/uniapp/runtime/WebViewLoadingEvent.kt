package io.dcloud.uniapp.runtime

/**
 * 网页开始加载时触发
 */
class WebViewLoadingEvent(type: String) : Event(type) {

}
