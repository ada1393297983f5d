/*
 * Serializable back-button style. Any field missing from decoded input takes the default shown,
 * for example a 27px font size.
 */
package io.dcloud.uniapp.appframe.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class BackButton(
    val background: String = "#7F333333",
    val badgeText: String? = null,
    val color: String? = null,
    val colorPressed: String? = null,
    val fontSize: String = "27px",
    val fontWeight: String = "normal",
    val redDot: Boolean = false,
    val title: String? = null,
    val titleWeight: String = "normal"
)
