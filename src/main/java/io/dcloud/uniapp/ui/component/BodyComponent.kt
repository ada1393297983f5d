/*
 * Root component whose view is the page's RenderContainer: it reuses proxy.containerView when
 * present, otherwise creates a new one, and ignores background colour and layout updates.
 */
package io.dcloud.uniapp.ui.component

import android.content.Context
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.appframe.ui.RenderContainer

class BodyComponent : BasicContainerComponent<RenderContainer> {
    constructor(proxy: PageProxy, componentData: IComponentData) : super(proxy, componentData)

    override fun initComponentView(context: Context): RenderContainer {
        // 将body组件作为renderContainer
        proxy.containerView?.let { it ->
            return it
        }
        return RenderContainer(context, proxy.pageId)
    }

    override fun setBackgroundColor(color: String?) {}

    override fun updateComponentLayout(x: Int, y: Int, layoutWidth: Int, layoutHeight: Int) {}
}
