/*
 * Enums for flex node styling: the box edges that padding, border and layout values refer to, and
 * the display state.
 */
package io.dcloud.uniapp.dom.flexbox

class FlexNodeStyle {

    /**
     * The order is fixed: border and layout arrays are indexed by ordinal.
     */
    enum class Edge {
        EDGE_LEFT,
        EDGE_TOP,
        EDGE_RIGHT,
        EDGE_BOTTOM,
        EDGE_ALL
    }

    enum class Display {
        DISPLAY_FLEX,
        DISPLAY_NONE
    }
}
