/*
 * Group of sticky headers: position, bounding headers and push-up flag.
 */
package io.dcloud.uniapp.ui.view.sticky

interface IStickySection {
    val id: String
    val index: Int
    val firstStickyHeader: IStickyHeader?
    val lastStickyHeader: IStickyHeader?
    val pushPinnedHeader: Boolean
}
