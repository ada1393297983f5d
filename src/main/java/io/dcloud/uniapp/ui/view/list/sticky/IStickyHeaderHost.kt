/*
 * Lets a sticky-header manager place a header view in its container at a given stack index, size
 * and offset, and follow layout passes.
 */
package io.dcloud.uniapp.ui.view.list.sticky

import android.view.View
import android.view.ViewTreeObserver

/**
 * Container API used by sticky-header managers.
 */
internal interface IStickyHeaderHost {
    fun attachHeader(headerView: View?, stickyPosition: Int, width: Int, height: Int, x: Int, y: Int)
    fun addOnLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener)
    fun removeOnLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener)
}
