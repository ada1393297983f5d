/*
 * Holds the tag-name strings of the built-in components as compile-time constants, so code
 * comparing component type strings shares one spelling. Each value is the lowercase, hyphenated
 * tag name.
 */
package io.dcloud.uniapp.ui.component

object BasicComponentType {
    const val TEXT = "text"
    const val IMAGE = "image"
    const val VIEW = "view"
    const val SCROLL_VIEW = "scroll-view"
    const val INPUT = "input"
    const val TEXTAREA = "textarea"
    const val BARCODE = "barcode"
    const val LOADING_INDICATOR = "loading-indicator"
    const val LOADING = "loading"
    const val REFRESH = "refresh"
    const val LIST_VIEW = "list-view"
    const val LIST_ITEM = "list-item"
    const val STICKY_VIEW = "sticky-view"
    const val SWIPER = "swiper"
    const val SWIPER_ITEM = "swiper-item"
    const val TABS = "tabs"

    const val WEB_VIEW = "web-view"

    const val RICH_TEXT = "rich-text"
}
