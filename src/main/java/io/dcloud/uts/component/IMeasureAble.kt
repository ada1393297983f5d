/*
 * Declares one hook that maps a UTSSize to the component's measured UTSSize.
 */
package io.dcloud.uts.component

/**
 * A uts component measured by the flex layout (UTSContainer's measure function).
 */
interface IMeasureAble {
    fun NVMeasure(size: UTSSize): UTSSize
}
