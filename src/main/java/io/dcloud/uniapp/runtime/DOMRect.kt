package io.dcloud.uniapp.runtime

/**
 * @property x x
 * @property y y
 * @property left left
 * @property top top
 * @property width 宽度
 * @property height 高度
 */
class DOMRect(
    var left: Float = 0.0f,
    var top: Float = 0.0f,
    var width: Float = 0.0f,
    var height: Float = 0.0f,
    var isInit: Boolean = false,
) {
    /**
     * x and y alias left and top.
     */
    val x: Float
        get() = left

    val y: Float
        get() = top

    /**
     * Derived, for example left 10 and width 30 give right 40.
     */
    val right: Float
        get() = left + width

    val bottom: Float
        get() = top + height
}
