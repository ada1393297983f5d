/*
 * Lets a component size itself for flex layout, returning width and height packed into a Long as
 * FlexOutput.make builds it.
 */
package io.dcloud.uniapp.ui.component

import io.dcloud.uniapp.dom.flexbox.FlexMeasureMode

interface ComponentMeasureFunction {
    fun measure(component: IComponent, width: Float, widthMode: FlexMeasureMode, height: Float, heightMode: FlexMeasureMode): Long
}
