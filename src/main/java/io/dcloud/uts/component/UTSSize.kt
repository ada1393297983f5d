package io.dcloud.uts.component

/**
 * A size in the layout's pixels, as handed to NVMeasure.
 */
open class UTSSize(var width: Float, var height: Float)
