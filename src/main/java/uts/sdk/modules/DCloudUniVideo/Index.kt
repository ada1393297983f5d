/*
 * Finds the video node for videoId and wraps it in a VideoContext. The node is looked up on the
 * given component, or on the current page when no component is passed.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.framework.BasePage
import io.dcloud.uniapp.framework.getCurrentPages
import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uts.compareTo
import io.dcloud.uts.minus


val createVideoContext: (videoId:String, component: VueComponent?) -> VideoContext? = fun (videoId,component): VideoContext? {
    // 非原生vue文件时，无法获取到页面实例，这种情况需要传入VueComponent参数，获取组件实例
    // 原生vue文件中使用ref以及当前页面的getElementById方法
    val node: INode? = if (component == null) {
        val pages = getCurrentPages()
        if (pages.length > 0) {
            // The last entry of getCurrentPages is treated as the current page; with no pages open
            // the lookup yields null.
            val page = pages[pages.length - 1] as BasePage
            page.`$querySelector`("#${videoId}")
        } else null
    } else {
        component.`$querySelector`("#${videoId}")
    }
    // Returns null when no node matches the id, so callers must handle a missing context.
    return if (node == null) null else VideoContextImpl(node as VideoElement)
}
