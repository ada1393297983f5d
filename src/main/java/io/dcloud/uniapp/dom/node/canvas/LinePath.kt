/*
 * Path that records whether beginPath has cleared it and marked it as a start.
 */
package io.dcloud.uniapp.dom.node.canvas

import android.graphics.Path

class LinePath : Path() {
  var isBeginPath = false

  fun beginPath() {
    isBeginPath = true
    reset()
  }
}
