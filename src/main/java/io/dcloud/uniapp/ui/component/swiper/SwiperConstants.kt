/*
 * Holds the attribute keys and event names that SwiperComponent2 matches in setAttrProperty and
 * addEvent, and the key names under which the current page and its item id are written back to the
 * attrs.
 */
package io.dcloud.uniapp.ui.component.swiper

object SwiperConstants {

    const val KEY_CURRENT = "current"

    const val KEY_CIRCULAR = "circular"

    const val KEY_VERTICAL = "vertical"

    const val KEY_DISABLE_TOUCH = "disableTouch"

    const val KEY_REBOUND = "rebound"

    const val KEY_AUTOPLAY = "autoplay"

    const val KEY_INDICATOR_DOTS = "indicatorDots"

    const val KEY_INDICATOR_COLOR = "indicatorColor"

    const val KEY_INDICATOR_ACTIVE_COLOR = "indicatorActiveColor"

    const val KEY_INTERVAL = "interval"

    const val KEY_CURRENT_ITEM_ID = "currentItemId"




    const val EVENT_CHANGE = "change"

    const val EVENT_ANIMATIONFINISH = "animationfinish"

    const val EVENT_TRANSITION = "transition"

}
