/*
 * Sticky header container component that creates a UniStickyHeaderView and handles some attributes
 * itself before the base class sees the rest. padding is ignored, headerId becomes the view id as
 * text, and offsetTop is converted to pixels and rounded to an Int. When the view is attached as
 * sticky, layout only updates its width and height and skips the base class layout.
 */
package io.dcloud.uniapp.ui.component

import android.content.Context
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.ui.view.sticky.UniStickyHeaderView
import io.dcloud.uniapp.util.UniUtil
import kotlin.math.roundToInt

internal class StickyHeaderComponent(
    proxy: PageProxy,
    componentData: IComponentData
) : BasicContainerComponent<UniStickyHeaderView>(proxy, componentData) {

    override fun initComponentView(context: Context): UniStickyHeaderView {
        return UniStickyHeaderView(context)
    }

    override fun setAttrProperty(key: String?, value: Any?): Boolean {
        when (key) {
            "padding" -> {
                // 忽略 padding 属性
                return true
            }

            "headerId" -> {
                mHostView?.id = value.toString()
                return true
            }

            "offsetTop" -> {
                mHostView?.offsetTop = UniUtil.value2px(value).roundToInt()
                return true
            }
        }
        return super.setAttrProperty(key, value)
    }

    /**
     * The host view is destroyed before the base class teardown runs.
     */
    override fun destroy() {
        hostView?.destroy()
        super.destroy()
    }

    override fun setHostLayoutParams(
        host: UniStickyHeaderView, left: Int, top: Int, width: Int, height: Int
    ) {
        // In this branch left and top are not applied, and only the existing layout params' size
        // is changed.
        if (hostView?.isAttachSticky == true) {
            hostView!!.layoutParams.height = height
            hostView!!.layoutParams.width = width
        } else {
            super.setHostLayoutParams(host, left, top, width, height)
        }
    }

    fun isHostLayout(): Boolean {
        return false
    }

}
