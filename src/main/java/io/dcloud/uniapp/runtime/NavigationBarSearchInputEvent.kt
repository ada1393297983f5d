/*
 * A page event carrying the navigation bar search input's text.
 */
package io.dcloud.uniapp.runtime

class NavigationBarSearchInputEvent(type: String, var text: String) : PageEvent(type)
