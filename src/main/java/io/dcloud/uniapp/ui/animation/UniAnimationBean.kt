/*
 * Parses CSS transform and transform-origin strings into the numbers the view animation code
 * applies. Style.init first sets the pivots from the origin against the given width and height. It
 * then walks each name(args) group of the transform, resolving lengths to pixels and angles to
 * degrees. UniTransformAnimation reads the result from styles, and applyTransform builds two
 * Styles per frame to blend between.
 */
package io.dcloud.uniapp.ui.animation

import io.dcloud.uniapp.util.UniUtil

/**
 * A CSS transform and transform-origin resolved against a layout size into view properties.
 */
class UniAnimationBean {
    /**
     * Null until assigned, and UniTransformAnimation.startAnimation does nothing while it is null.
     */
    var styles: Style? = null

    class Style {
        var translateX = 0f
        var translateY = 0f
        var scaleX = 1f
        var scaleY = 1f
        var rotate = 0f
        var rotateX = 0f
        var rotateY = 0f
        /**
         * Pivots are px from the top-left corner and are reset to the centre on every init.
         */
        var pivotX = 0f
        var pivotY = 0f

        /**
         * origin defaults to the centre; unknown transform functions are skipped, and a value
         * that cannot be read throws NumberFormatException.
         */
        fun init(origin: String?, transform: String, width: Int, height: Int) {
            pivotX = width / 2f
            pivotY = height / 2f
            origin?.trim()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() }?.let { parts ->
                // A keyword for the other axis may come first, as in "top left".
                val p = if (parts.size > 1 && (parts[0] == "top" || parts[0] == "bottom")) parts.reversed() else parts
                // A keyword scales the size, so "right" on width 200 gives 200 and "25%" gives 50;
                // other values go through value2px.
                p.getOrNull(0)?.let { pivotX = length(it, width, mapOf("left" to 0f, "center" to .5f, "right" to 1f)) }
                p.getOrNull(1)?.let { pivotY = length(it, height, mapOf("top" to 0f, "center" to .5f, "bottom" to 1f)) }
            }
            // Functions are matched anywhere in the string, so "translateX(10px) scale(2)" applies
            // both in order, and a repeated function overwrites the earlier one.
            Regex("([a-zA-Z0-9]+)\\(([^)]*)\\)").findAll(transform).forEach { m ->
                val args = m.groupValues[2].split(',').map { it.trim() }.filter { it.isNotEmpty() }
                when (m.groupValues[1]) {
                    "translate" -> {
                        translateX = length(args[0], width)
                        translateY = if (args.size > 1) length(args[1], height) else 0f
                    }
                    "translateX" -> translateX = length(args[0], width)
                    "translateY" -> translateY = length(args[0], height)
                    "scale" -> {
                        scaleX = args[0].toFloat()
                        scaleY = if (args.size > 1) args[1].toFloat() else scaleX
                    }
                    "scaleX" -> scaleX = args[0].toFloat()
                    "scaleY" -> scaleY = args[0].toFloat()
                    "rotate", "rotateZ" -> rotate = angle(args[0])
                    "rotateX" -> rotateX = angle(args[0])
                    "rotateY" -> rotateY = angle(args[0])
                }
            }
        }

        /**
         * Percentages are of size, so "50%" on width 300 gives 150; anything else is a length
         * converted by UniUtil.value2px.
         */
        private fun length(value: String, size: Int, keywords: Map<String, Float> = emptyMap()): Float {
            keywords[value]?.let { return it * size }
            if (value.endsWith("%")) return value.dropLast(1).toFloat() * size / 100f
            return UniUtil.value2px(value)
        }

        /**
         * Angles come out in degrees, as View rotation expects: "0.5turn" gives 180, "3.14159rad"
         * about 180, and a bare number counts as degrees.
         */
        private fun angle(value: String): Float = when {
            value.endsWith("deg") -> value.dropLast(3).toFloat()
            value.endsWith("rad") -> Math.toDegrees(value.dropLast(3).toDouble()).toFloat()
            value.endsWith("turn") -> value.dropLast(4).toFloat() * 360f
            else -> value.toFloat()
        }
    }
}
