/*
 * Parses CSS colour strings into ARGB ints and CSS linear-gradient strings into Android shaders.
 * getColor tries hex, then rgb()/rgba(), then transparent and the named-colour table. getShader
 * splits the gradient text, works out the start and end points from the direction, and reads each
 * stop's colour with getColor. Both return a fallback, defaultColor or null, instead of throwing
 * on input they cannot read.
 */
package io.dcloud.uniapp.util

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

object ResourceUtils {
    /**
     * Built on first use from name and hex pairs, and each value gets full alpha, so named colours
     * are always opaque.
     */
    private val NAMED_COLORS: Map<String, Int> by lazy {
        ("aliceblue f0f8ff antiquewhite faebd7 aqua 00ffff aquamarine 7fffd4 azure f0ffff beige f5f5dc " +
            "bisque ffe4c4 black 000000 blanchedalmond ffebcd blue 0000ff blueviolet 8a2be2 brown a52a2a " +
            "burlywood deb887 cadetblue 5f9ea0 chartreuse 7fff00 chocolate d2691e coral ff7f50 " +
            "cornflowerblue 6495ed cornsilk fff8dc crimson dc143c cyan 00ffff darkblue 00008b " +
            "darkcyan 008b8b darkgoldenrod b8860b darkgray a9a9a9 darkgreen 006400 darkgrey a9a9a9 " +
            "darkkhaki bdb76b darkmagenta 8b008b darkolivegreen 556b2f darkorange ff8c00 darkorchid 9932cc " +
            "darkred 8b0000 darksalmon e9967a darkseagreen 8fbc8f darkslateblue 483d8b darkslategray 2f4f4f " +
            "darkslategrey 2f4f4f darkturquoise 00ced1 darkviolet 9400d3 deeppink ff1493 deepskyblue 00bfff " +
            "dimgray 696969 dimgrey 696969 dodgerblue 1e90ff firebrick b22222 floralwhite fffaf0 " +
            "forestgreen 228b22 fuchsia ff00ff gainsboro dcdcdc ghostwhite f8f8ff gold ffd700 " +
            "goldenrod daa520 gray 808080 green 008000 greenyellow adff2f grey 808080 honeydew f0fff0 " +
            "hotpink ff69b4 indianred cd5c5c indigo 4b0082 ivory fffff0 khaki f0e68c lavender e6e6fa " +
            "lavenderblush fff0f5 lawngreen 7cfc00 lemonchiffon fffacd lightblue add8e6 lightcoral f08080 " +
            "lightcyan e0ffff lightgoldenrodyellow fafad2 lightgray d3d3d3 lightgreen 90ee90 lightgrey d3d3d3 " +
            "lightpink ffb6c1 lightsalmon ffa07a lightseagreen 20b2aa lightskyblue 87cefa " +
            "lightslategray 778899 lightslategrey 778899 lightsteelblue b0c4de lightyellow ffffe0 " +
            "lime 00ff00 limegreen 32cd32 linen faf0e6 magenta ff00ff maroon 800000 mediumaquamarine 66cdaa " +
            "mediumblue 0000cd mediumorchid ba55d3 mediumpurple 9370db mediumseagreen 3cb371 " +
            "mediumslateblue 7b68ee mediumspringgreen 00fa9a mediumturquoise 48d1cc mediumvioletred c71585 " +
            "midnightblue 191970 mintcream f5fffa mistyrose ffe4e1 moccasin ffe4b5 navajowhite ffdead " +
            "navy 000080 oldlace fdf5e6 olive 808000 olivedrab 6b8e23 orange ffa500 orangered ff4500 " +
            "orchid da70d6 palegoldenrod eee8aa palegreen 98fb98 paleturquoise afeeee palevioletred db7093 " +
            "papayawhip ffefd5 peachpuff ffdab9 peru cd853f pink ffc0cb plum dda0dd powderblue b0e0e6 " +
            "purple 800080 rebeccapurple 663399 red ff0000 rosybrown bc8f8f royalblue 4169e1 " +
            "saddlebrown 8b4513 salmon fa8072 sandybrown f4a460 seagreen 2e8b57 seashell fff5ee " +
            "sienna a0522d silver c0c0c0 skyblue 87ceeb slateblue 6a5acd slategray 708090 slategrey 708090 " +
            "snow fffafa springgreen 00ff7f steelblue 4682b4 tan d2b48c teal 008080 thistle d8bfd8 " +
            "tomato ff6347 turquoise 40e0d0 violet ee82ee wheat f5deb3 white ffffff whitesmoke f5f5f5 " +
            "yellow ffff00 yellowgreen 9acd32").split(" ").chunked(2)
            .associate { it[0] to (it[1].toInt(16) or 0xFF000000.toInt()) }
    }

    /**
     * CSS colour to ARGB: #rgb, #argb, #rrggbb, #aarrggbb (alpha first, like the style defaults),
     * rgb(), rgba() with alpha 0..1, names and transparent. Anything else gives defaultColor.
     */
    @JvmStatic
    @JvmOverloads
    fun getColor(color: String?, defaultColor: Int = Int.MIN_VALUE): Int {
        // Input is trimmed and lowercased, so " #FFF " and "Red" both parse, and null gives
        // defaultColor.
        val c = color?.trim()?.lowercase() ?: return defaultColor
        try {
            if (c.startsWith("#")) {
                // Short forms double each digit: #f80 becomes ff8800, and #8f80 becomes 88ff8800
                // with alpha 0x88.
                val hex = if (c.length == 4 || c.length == 5) c.drop(1).map { "$it$it" }.joinToString("") else c.drop(1)
                return when (hex.length) {
                    6 -> hex.toInt(16) or 0xFF000000.toInt()
                    // Eight digits are parsed as a Long because values from 80000000 up overflow
                    // Int parsing; the low 32 bits are kept.
                    8 -> hex.toLong(16).toInt()
                    else -> defaultColor
                }
            }
            if ((c.startsWith("rgb(") || c.startsWith("rgba(")) && c.endsWith(")")) {
                val v = c.substring(c.indexOf('(') + 1, c.length - 1).split(",").map { it.trim().toFloat() }
                // c[3] is 'a' only for rgba(, so rgb( needs three values and rgba( needs four.
                if (v.size != (if (c[3] == 'a') 4 else 3)) return defaultColor
                val rgb = v.take(3).map { it.roundToInt().coerceIn(0, 255) }
                // Channels are rounded and clamped, so rgba(300, 0, 0, 0.5) gives red 255 and
                // alpha 128, since 127.5 rounds up.
                val a = if (v.size == 4) (v[3].coerceIn(0f, 1f) * 255).roundToInt() else 255
                return Color.argb(a, rgb[0], rgb[1], rgb[2])
            }
        } catch (e: NumberFormatException) {
            return defaultColor
        }
        // Reached for strings that are neither hex nor rgb()/rgba().
        return if (c == "transparent") Color.TRANSPARENT else NAMED_COLORS[c] ?: defaultColor
    }

    /**
     * Shader for a CSS linear-gradient(direction?, stop, stop...) over a width x height box. The
     * direction is "to <side> [<side>]" (from one side or corner to the opposite one, as the
     * navigation bar background draws it) or an angle in deg; the default is to bottom. A stop is a
     * colour with an optional percentage; the percentages count only when every stop has one.
     */
    @JvmStatic
    fun getShader(image: String?, width: Float, height: Float): Shader? {
        val img = image?.trim() ?: return null
        if (!img.startsWith("linear-gradient(") || !img.endsWith(")")) return null
        // 16 is the length of "linear-gradient(". The split skips any comma that has a ')' after
        // it before any '(', so rgba(...) colours stay in one piece.
        var params = img.substring(16, img.length - 1).split(Regex(",(?![^(]*\\))")).map { it.trim() }
        val first = params[0].lowercase()
        // The default direction runs top to bottom along the left edge.
        var points = floatArrayOf(0f, 0f, 0f, height)
        if (first.startsWith("to ")) {
            // Each axis runs from the named side to the opposite one, and an axis with no side
            // stays 0 to 0, so "to top right" runs from (0, height) to (width, 0).
            val x = if ("left" in first) width to 0f else if ("right" in first) 0f to width else 0f to 0f
            val y = if ("top" in first) height to 0f else if ("bottom" in first) 0f to height else 0f to 0f
            points = floatArrayOf(x.first, y.first, x.second, y.second)
            params = params.drop(1)
        } else if (first.endsWith("deg")) {
            // An angle that is not a number makes the whole gradient null.
            val rad = Math.toRadians(first.dropLast(3).toDoubleOrNull() ?: return null)
            val dx = sin(rad).toFloat()
            val dy = -cos(rad).toFloat()
            // half is half the length of the gradient line, sized so its ends reach the box
            // corners; 0deg points up and 90deg points right.
            val half = abs(width / 2 * dx) + abs(height / 2 * dy)
            // For example, 90deg on a 200x100 box gives dx 1, dy 0 and half 100, so the points run
            // from (0, 50) to (200, 50).
            points = floatArrayOf(width / 2 - dx * half, height / 2 - dy * half, width / 2 + dx * half, height / 2 + dy * half)
            params = params.drop(1)
        }
        // A gradient needs at least two stops once the direction is removed.
        if (params.size < 2) return null
        val colors = IntArray(params.size)
        val positions = FloatArray(params.size)
        var allPositions = true
        params.forEachIndexed { i, stop ->
            val space = stop.lastIndexOf(' ')
            // A position counts only when the last space comes after the last ')', so
            // "rgba(0,0,0,0.5) 20%" splits but spaces inside the parentheses do not.
            if (stop.endsWith("%") && space > stop.lastIndexOf(')')) {
                colors[i] = getColor(stop.substring(0, space))
                // 20% becomes 0.2, and a percentage that cannot be read makes the whole result
                // null.
                positions[i] = (stop.substring(space + 1, stop.length - 1).toFloatOrNull() ?: return null) / 100
            } else {
                colors[i] = getColor(stop)
                allPositions = false
            }
        }
        // Without positions the colours are spaced evenly, and CLAMP repeats the end colours
        // beyond the line.
        return LinearGradient(points[0], points[1], points[2], points[3], colors, if (allPositions) positions else null, Shader.TileMode.CLAMP)
    }
}
