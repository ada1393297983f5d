/*
 * Two default no-op hooks, one for leaf components and one for containers, so an implementer
 * overrides only the one for its kind of component.
 */
package io.dcloud.uts.component

import android.view.View

/**
 * Lets a uts component adapt the host view its NV hook built before the framework uses it
 * (UTSContainer.initComponentView). By default the view is used as it is.
 */
interface IUTSComWrap<T : View> {
    fun wrapComponentHostView(view: View?, component: UTSComponent<*>) {}

    fun wrapComponentHostView(view: View?, component: UTSContainer<*>) {}
}
