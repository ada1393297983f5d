/*
 * Holds the error message text that a web-view error event carries.
 */
package io.dcloud.uniapp.runtime

class WebViewErrorEventDetail {
  /**
   * 错误信息
   */
  var errMsg: String

  constructor(errMsg: String) {
    this.errMsg = errMsg
  }
}
