/*
 * Converts navigation bar style values into Android objects: button type names to icon-font
 * characters, font and icon paths to a Typeface, bytes, URL or Uri, and colors to pressed-state
 * lists or faded variants. Path lookups go through the app found by appId, so init must run before
 * convertTypefacePath or convertIconPath.
 */
package io.dcloud.uniapp.appframe.ui.navigation

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.util.Base64

import io.dcloud.uniapp.appframe.UniAppManager
import io.dcloud.uniapp.util.TypeFaceUtil

import java.util.regex.Pattern

object NavigationBarUtil {
    /**
     * Set only by init; reading either field before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appId: String
    lateinit var pageId: String

    fun init(appId: String, pageId: String) {
        this.appId = appId
        this.pageId = pageId
    }

    fun getTypeface(ctx: Context): Typeface? {
        return TypeFaceUtil.getInternalTypeface("dcloud_iconfont")
    }

    /**
     * Null or unknown type names fall to else and give null.
     */
    fun convertButtonType(type: String?): String? {
        return when (type) {
            "forward" -> "\ue600"
            "back" -> "\ue601"
            "share" -> "\ue602"
            "favorite" -> "\ue604"
            "home" -> "\ue605"
            "menu" -> "\ue606"
            "close" -> "\ue650"
            else -> null
        }
    }

    fun convertTypefacePath(path: String?): Typeface? {
        if (path == null) {
            return null
        }
        return UniAppManager.findApp(appId)?.appResource?.run {
            // Mode 0 loads the font from a file path and mode 1 from the app assets; any other
            // mode, or no app or resource for appId, yields null.
            return when (runingMode) {
                0 -> {
                    Typeface.createFromFile(convertFullPath(path))
                }

                1 -> {
                    Typeface.createFromAsset(context.assets, convertFullPath(path))
                }

                else -> null
            }
        }
    }

    // 支持网络图片、base64 和本地图片
    fun convertIconPath(path: String?): Any? {
        if (path == null) {
            return null
        }
        // Result type depends on the source: a ByteArray for a data URI such as
        // data:image/png;base64,..., with the prefix stripped before decoding; the String itself
        // for http or https; a file Uri otherwise.
        return if (checkBase64(path)) {
            Base64.decode(path.replaceFirst("^data:image/.*;base64,".toRegex(), ""), Base64.DEFAULT)
        } else if (path.startsWith("https") || path.startsWith("http")) {
            path
        } else {
            UniAppManager.findApp(appId)?.appResource?.run {
                return when (runingMode) {
                    0 -> {
                        Uri.parse("file://" + convertFullPath(path))
                    }

                    1 -> {
                        Uri.parse("file:///android_asset/" + convertFullPath(path))
                    }

                    else -> null
                }
            }
        }
    }

    fun createColorStateList(normalColor: Int, pressedColor: Int): ColorStateList {
        // Pressed must come first: the empty state set matches every state, so listed earlier it
        // would hide the pressed color.
        val colors = intArrayOf(pressedColor, normalColor)
        val status = arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf())
        return ColorStateList(status, colors)
    }

    /**
     * Scales only alpha, e.g. opaque with the default 0.3 gives 255*0.3=76.5, truncated to 76.
     */
    fun changeColorAlpha(color: Int, alpha: Float = 0.3f): Int {
        return Color.argb(
            (alpha * Color.alpha(color)).toInt(),
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
    }

    private fun checkBase64(src: String?): Boolean {
        if (src == null) {
            return false
        }
        // The ^ anchor makes find accept the prefix only at the start.
        val pattern = Pattern.compile("^data:image/.*;base64,")
        val matcher = pattern.matcher(src)
        return matcher.find()
    }
}
