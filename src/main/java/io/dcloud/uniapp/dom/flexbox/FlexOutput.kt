package io.dcloud.uniapp.dom.flexbox

/**
 * CalculateLayout函数中, MeasureFunction 回调函数需要我们返回 measure后的 宽高信息，这里通过将一个Long型 复用
 * 我们要让其包含两个类型 : width | height
 * []：无符号数值类型
 * width: [unsigned int],4 bytes
 * height:[unsigned int],4 bytes  */
object FlexOutput {

    private const val WIDTH_SHIFT = Int.SIZE_BYTES * 8 // 32
    private const val UNSIGNED_INT_MASK: Long = 0xffffffffL

    /**
     * Fractions are truncated toward zero, so 10.9f becomes 10.
     */
    fun make(width: Float, height: Float): Long {
        return make(width.toInt(), height.toInt())
    }

    fun getHeight(measureOutput: Long): Int {
        return ((measureOutput) and UNSIGNED_INT_MASK).toInt()
    }

    fun getWidth(measureOutput: Long): Int {
        return (((measureOutput shr WIDTH_SHIFT)) and UNSIGNED_INT_MASK).toInt()
    }

    /**
     * Width goes in the high 32 bits and height in the low; make(100, 50) gives
     * 0x0000006400000032.
     */
    fun make(width: Int, height: Int): Long {
        return (width.toLong() shl WIDTH_SHIFT) or height.toLong()
    }


}
