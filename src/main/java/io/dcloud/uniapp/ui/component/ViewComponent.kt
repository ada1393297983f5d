/*
 * Container component that hosts its children in a UniView and passes the overflow style through
 * to that view.
 */
package io.dcloud.uniapp.ui.component

import android.content.Context

import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.ui.view.UniView
import io.dcloud.uniapp.util.UniUtil

class ViewComponent(proxy: PageProxy, componentData: IComponentData) :
    BasicContainerComponent<UniView>(proxy, componentData) {

    /**
     * The view gets this component's data right away, when it is created.
     */
    override fun initComponentView(context: Context): UniView {
        return UniView(context).apply {
            setComponentData(this@ViewComponent.componentData)
        }

    }

    override fun setStyleProperty(key: String?, value: Any?): Boolean {
        when (key) {
            "overflow" -> {
                UniUtil.getString(value)?.let {
                    // Overflow is applied to the view only when the value converts to a string,
                    // and it is still passed on to super below.
                    mHostView?.setOverflow(it)
                }
            }
        }
        return super.setStyleProperty(key, value)
    }

}
