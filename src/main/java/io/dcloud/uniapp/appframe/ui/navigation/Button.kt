/*
 * Serializable settings for one navigation-bar button; every field has a default, so missing keys
 * fall back, for example to a "#7F333333" background floated right.
 */
package io.dcloud.uniapp.appframe.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class Button(
    val type: String = "none",
    val color: String? = null,
    val colorPressed: String? = null,
    val background: String = "#7F333333",
    val float: String = "right",
    val fontWeight: String = "normal",
    val fontSize: String? = null,
    val fontSrc: String? = null,
    val select: Boolean = false,
    val text: String? = null,
    val width: String? = null,
)
