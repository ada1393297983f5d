/*
 * Focus callback that InputComponent uses to send focus and blur events and to track the keyboard.
 */
package io.dcloud.uniapp.ui.component

interface OnFocusChangeListener {
    fun onFocusChange(hasFocus: Boolean)
}
