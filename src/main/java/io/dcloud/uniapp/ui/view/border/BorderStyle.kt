/*
 * Enumerates the three line styles a border can use: solid, dashed and dotted.
 */
package io.dcloud.uniapp.ui.view.border

enum class BorderStyle {
    SOLID,
    DASHED,
    DOTTED
}
