/*
 * Compares layout floats within a tolerance of 0.00001, so tiny rounding differences do not count
 * as changes.
 */
package io.dcloud.uniapp.dom.flexbox

object FloatUtil {
    private const val EPSILON = .00001f

    // Two NaN values count as equal.
    @JvmStatic
    fun floatsEqual(f1: Float, f2: Float): Boolean {
        if (f1.isNaN() || f2.isNaN()) {
            return f1.isNaN() && f2.isNaN()
        }
        return Math.abs(f2 - f1) < EPSILON
    }
}
