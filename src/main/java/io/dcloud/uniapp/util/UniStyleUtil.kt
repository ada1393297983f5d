/*
 * Reads the fontStyle, fontWeight and fontFamily entries of a style map and turns them into
 * Typeface style constants or a family string, falling back to NORMAL or null when the map or
 * entry is absent.
 */
package io.dcloud.uniapp.util

import android.graphics.Typeface

class UniStyleUtil {

    companion object {

        fun getFontStyle(style: Map<String, Any?>?): Int {
            return if (style == null) {
                Typeface.NORMAL
            } else {
                val fontStyle = style["fontStyle"] ?: return Typeface.NORMAL

                // The value is compared by its string form, so only "italic" gives ITALIC;
                // "oblique" or any other value gives NORMAL.
                if (fontStyle.toString() == "italic") {
                    Typeface.ITALIC
                } else {
                    Typeface.NORMAL
                }
            }
        }

        fun getFontWeight(style: Map<String, Any>?): Int {
            return if (style == null) {
                Typeface.NORMAL
            } else {
                val fontWeight = style["fontWeight"] ?: return Typeface.NORMAL
                // Equality with String literals matches only String values, so an Int 700 yields
                // NORMAL while "700" yields BOLD; "500" stays NORMAL.
                val isBold = fontWeight == "600" || fontWeight == "700" || fontWeight == "800" || fontWeight == "900"

                if (isBold) {
                    Typeface.BOLD
                } else if (fontWeight == "bold") {
                    Typeface.BOLD
                } else {
                    Typeface.NORMAL
                }
            }
        }

        fun getFontFamily(style: Map<String, Any>?): String? {
            return if (style == null) {
                null
            } else {
                // The raw entry is returned as its string form without splitting or resolving a
                // family list.
                val fontFamily = style["fontFamily"]
                fontFamily?.toString()
            }
        }

    }
}
