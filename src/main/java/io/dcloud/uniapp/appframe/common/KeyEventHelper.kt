/*
 * Event helper for KeyEvent dispatch; belongToEvent accepts only the back-button, key-down, key-up
 * and long-press types, and everything else comes from EventHelper.
 */
package io.dcloud.uniapp.appframe.common

import io.dcloud.uniapp.appframe.constant.KeyEventTypes
import io.dcloud.uniapp.runtime.KeyEvent

class KeyEventHelper(appid: String, single: Boolean) : EventHelper<KeyEvent>(appid, single) {
    override fun belongToEvent(eventType: String): Boolean = eventType in TYPES

    companion object {
        private val TYPES = setOf(
            KeyEventTypes.EVENT_ON_BACK_BUTTON, KeyEventTypes.EVENT_ON_KEY_DOWN,
            KeyEventTypes.EVENT_ON_KEY_UP, KeyEventTypes.EVENT_ON_LONG_PRESS
        )
    }
}
