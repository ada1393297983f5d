/*
 * Builds runtime event objects from raw Android values, with one constructor call for each of the
 * app, page, page-close, resize and key events. Resize dimensions are bundled into a Size, and key
 * codes are mapped to names.
 */
package io.dcloud.uniapp.util

import io.dcloud.uniapp.runtime.AppEvent
import io.dcloud.uniapp.runtime.KeyEvent
import io.dcloud.uniapp.runtime.PageCloseEvent
import io.dcloud.uniapp.runtime.PageEvent
import io.dcloud.uniapp.runtime.ResizeEvent
import io.dcloud.uniapp.runtime.Size

object EventDataHelper {
    fun getAppEventData(type: String): AppEvent {
        return AppEvent(type)
    }

    fun getPageCloseEventData(type: String, url: String): AppEvent {
        return PageCloseEvent(type, url)
    }

    fun getPageEventData(type: String): PageEvent {
        return PageEvent(type)
    }

    fun getResizeEventData(
        type: String,
        deviceOrientation: String,
        windowWidth: Float,
        windowHeight: Float,
        screenWidth: Float,
        screenHeight: Float
    ): ResizeEvent {
        // Size takes the window width and height before the screen width and height, so the
        // argument order here must follow that.
        return ResizeEvent(type, deviceOrientation, Size(windowWidth, windowHeight, screenWidth, screenHeight))
    }

    fun getKeyEventData(type: String, keyCode: Int): KeyEvent {
        // 获取 keyCode 键值 (Android key codes)
        val key = when (keyCode) {
            android.view.KeyEvent.KEYCODE_BACK -> "back"
            android.view.KeyEvent.KEYCODE_MENU -> "menu"
            android.view.KeyEvent.KEYCODE_SEARCH -> "search"
            android.view.KeyEvent.KEYCODE_VOLUME_UP -> "volumeup"
            android.view.KeyEvent.KEYCODE_VOLUME_DOWN -> "volumedown"
            else -> type
        }

        // Unlisted codes fall back to the event type as the key name. For example,
        // KEYCODE_VOLUME_UP gives "volumeup", but KEYCODE_ENTER gives whatever string was passed
        // as type.
        return KeyEvent(type, keyCode, key)
    }
}
