/*
 * Wraps each swiper page in a SwiperScrollFrame and exposes its itemId attribute, which
 * SwiperComponent2 uses to map currentItemId to a page index and back.
 */
package io.dcloud.uniapp.ui.component.swiper

import android.content.Context
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.ui.component.BasicContainerComponent
import io.dcloud.uniapp.ui.component.IComponentData
import io.dcloud.uniapp.ui.view.swiper2.SwiperScrollFrame
import io.dcloud.uniapp.util.UniUtil

class SwiperItemComponent(proxy: PageProxy, componentData: IComponentData) :
    BasicContainerComponent<SwiperScrollFrame>(proxy, componentData) {

    override fun initComponentView(context: Context): SwiperScrollFrame {
        return SwiperScrollFrame(context)
    }

    /**
     * Read from the attrs on each call, so a later itemId update is seen; null when the attribute
     * is absent.
     */
    fun getSwiperItemId(): String? {
        return UniUtil.getString(componentData.attrsMap["itemId"])
    }
}
