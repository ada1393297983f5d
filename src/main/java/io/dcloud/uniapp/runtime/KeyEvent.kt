/*
 * A keyboard event with a numeric key code and a key name.
 */
package io.dcloud.uniapp.runtime

class KeyEvent(type: String, var keyCode: Int, var key: String) : Event(type)
