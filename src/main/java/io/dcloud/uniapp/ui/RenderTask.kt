/*
 * A unit of render work that is run against one component through exec.
 */
package io.dcloud.uniapp.ui

import io.dcloud.uniapp.ui.component.IComponent

interface RenderTask {
    fun exec(component: IComponent)
}
