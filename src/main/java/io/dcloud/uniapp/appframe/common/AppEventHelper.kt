/*
 * Event helper for AppEvent dispatch whose belongToEvent accepts only the four types in TYPES;
 * registration, removal and threaded dispatch all come from EventHelper.
 */
package io.dcloud.uniapp.appframe.common

import io.dcloud.uniapp.appframe.constant.AppEventTypes
import io.dcloud.uniapp.runtime.AppEvent

class AppEventHelper(appid: String, single: Boolean) : EventHelper<AppEvent>(appid, single) {
    override fun belongToEvent(eventType: String): Boolean = eventType in TYPES

    companion object {
        private val TYPES = setOf(AppEventTypes.ON_EXIT, AppEventTypes.ON_HIDE, AppEventTypes.ON_THEME_CHANGE, AppEventTypes.ON_SHOW)
    }
}
