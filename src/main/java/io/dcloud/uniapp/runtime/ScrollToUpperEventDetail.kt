/*
 * Holds only the direction string of a scroll-to-upper event.
 */
package io.dcloud.uniapp.runtime

class ScrollToUpperEventDetail(var direction: String)
