/*
 * A page event describing a tapped navigation bar button's look and text. By default the strings
 * are null, select is false, _type is "none" and index is -1.
 */
package io.dcloud.uniapp.runtime

class NavigationBarButtonTapEvent(type: String) : PageEvent(type) {
    var _type: String = "none"
    var color: String? = null
    var colorPressed: String? = null
    var background: String? = null
    var float: String? = null
    var fontWeight: String? = null
    var fontSize: String? = null
    var fontSrc: String? = null
    var select: Boolean = false
    var text: String? = null
    var width: String? = null
    var index: Int = -1
}
