/*
 * Holds one parsed box-shadow value: its outer and inset shadow lists, and the extra room the
 * outer shadows need around the box.
 */
package io.dcloud.uniapp.ui.view.shadow

/**
 * A parsed box-shadow for a width x height box. normalLeft/normalTop is the room the outer shadows
 * need on both sides together, so the host grows to normalMaxWidth x normalMaxHeight.
 */
class UniBoxShadowData(
    val css: String,
    val width: Int,
    val height: Int,
    val radii: FloatArray,
    val quality: Float
) {
    class Shadow(val offsetX: Float, val offsetY: Float, val blur: Float, val spread: Float, val color: Int, val inset: Boolean)

    val normalShadows = mutableListOf<Shadow>()
    val insetShadows = mutableListOf<Shadow>()
    var normalLeft = 0
    var normalTop = 0
    val normalMaxWidth get() = width + normalLeft
    val normalMaxHeight get() = height + normalTop

    /**
     * Matches when the css text, the size and the corner radii (compared by content) all agree;
     * quality is not compared.
     */
    fun equalsUniBoxShadowData(css: String, width: Int, height: Int, radii: FloatArray): Boolean {
        return this.css == css && this.width == width && this.height == height && this.radii.contentEquals(radii)
    }
}
