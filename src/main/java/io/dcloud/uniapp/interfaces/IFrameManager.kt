/*
 * Shows, hides or closes page frames for a calling IPage, taking an options map and an optional
 * completion callback, and exposes the top frame.
 */
package io.dcloud.uniapp.interfaces

import io.dcloud.uniapp.appframe.ui.PageFrameView
import io.dcloud.uniapp.runtime.IPage

interface IFrameManager {
    fun getTopFrame() : PageFrameView?

    fun showFrame(caller: IPage, options: Map<String, Any>, callback: () -> Unit = {})

    fun hideFrame(caller: IPage, options: Map<String, Any>, callback: () -> Unit = {}): IPage?

    fun closeFrame(caller: IPage, options: Map<String, Any>, callback: () -> Unit = {}): IPage?

}
