/*
 * Wraps a CircleProgressBar as a component driven by style keys: animating starts or stops it,
 * arrow shows or hides its arrow, and color sets its scheme color, with any other key going to the
 * base class. Destroy runs the base teardown before the bar's own cleanup.
 */
package io.dcloud.uniapp.ui.component

import android.content.Context
import android.graphics.Color
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.ui.view.refresh.circlebar.CircleProgressBar
import io.dcloud.uniapp.util.ResourceUtils
import io.dcloud.uniapp.util.UniUtil

class LoadingIndicator(proxy: PageProxy, componentData: IComponentData) :
    BasicComponent<CircleProgressBar>(proxy, componentData) {
    override fun initComponentView(context: Context): CircleProgressBar {
        return CircleProgressBar(context)
    }

    override fun setStyleProperty(key: String?, value: Any?): Boolean {
        when (key) {
            "animating" -> {
                // A missing or false value stops the bar; getBoolean falls back to false.
                if (UniUtil.getBoolean(value, false)) {
                    hostView?.start()
                } else {
                    hostView?.stop()
                }
                return true
            }

            "arrow" -> {
                // The arrow stays shown unless the value reads as false.
                hostView?.setShowArrow(UniUtil.getBoolean(value, true))
                return true
            }

            "color" -> {
                // A null value changes nothing but still reports the key handled. A color string
                // that cannot be parsed falls back to red.
                value?.let {
                    val progressColor = ResourceUtils.getColor(it.toString(), Color.RED)
                    hostView?.setColorSchemeColors(progressColor)
                }
                return true
            }
        }
        return super.setStyleProperty(key, value)
    }

    override fun destroy() {
        super.destroy()
        // Runs after super.destroy(), and only if a host view is still attached.
        hostView?.destory()
    }
}
