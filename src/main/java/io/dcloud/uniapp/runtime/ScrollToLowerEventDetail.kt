/*
 * Holds only the direction string of a scroll-to-lower event.
 */
package io.dcloud.uniapp.runtime

class ScrollToLowerEventDetail(var direction: String)
