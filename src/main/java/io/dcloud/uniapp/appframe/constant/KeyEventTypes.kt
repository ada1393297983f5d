/*
 * Event names for the back button and for key down, key up and long-press events.
 */
package io.dcloud.uniapp.appframe.constant

object KeyEventTypes {
    const val EVENT_ON_BACK_BUTTON = "onBackButton"

    const val EVENT_ON_KEY_DOWN = "onKeyDown"

    const val EVENT_ON_KEY_UP = "onKeyUp"

    const val EVENT_ON_LONG_PRESS = "onKeyLongPress"
}
