/*
 * A page event carrying the vertical scroll offset as scrollTop.
 */
package io.dcloud.uniapp.runtime

class PageScrollEvent(type: String, var scrollTop: Float) : PageEvent(type)
