package io.dcloud.uniapp.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import java.util.Locale
import kotlin.math.pow
import org.json.JSONException
import org.json.JSONObject

object StringUtil {
    @JvmStatic
    fun format(format: String?, vararg args: Any?): String {
        // Locale.US keeps digits and decimal separators the same on every device locale; a null
        // format throws NullPointerException from the !! operator.
        return String.format(Locale.US,format!!,*args)
    }
    /**
     * 描述：判断两个字符串是否相等（忽略大小写）.
     * @param pStr1 字符串1
     * @param pStr2 字符串2
     * @return 如果两个字符串都不为null且相等，则 true；否则，false.
     */
    fun isEquals(pStr1: String?, pStr2: String?): Boolean {
        // True needs both arguments non-null, so a null on either side gives false, even when both
        // are null.
        if (pStr1 == null) {
            return false
        }
        return pStr2?.equals(pStr1, ignoreCase = true) ?: false
    }

    /**
     * 描述：去除字符串前后的指定字符.
     * @param pSrc 原字符串
     * @param pTrimChar 待去除的字符
     * @return 去除后的字符串
     * @see String.trim
     */
    fun trimString(pSrc: String, pTrimChar: Char): String {
        var pSrc = pSrc
        // The empty check guards pSrc[0] and pSrc[length - 1], which would throw on an empty
        // string. At most one leading and one trailing pTrimChar are removed, e.g. "xxax" with 'x'
        // becomes "xa".
        if ("" != pSrc) {
            var beginIndex = 0
            if (pSrc[0] == pTrimChar) {
                beginIndex = 1
            }
            val length = pSrc.length
            var endIndex = length
            // The length - 1 >= beginIndex guard keeps endIndex from falling below beginIndex: for
            // "x", beginIndex is 1, the guard fails, and substring(1, 1) gives an empty string.
            if (pSrc[length - 1] == pTrimChar && length - 1 >= beginIndex) {
                endIndex = length - 1
            }
            pSrc = pSrc.substring(beginIndex, endIndex)
        }
        return pSrc
    }

    /**
     * 描述：批量去除字符串前后的指定字符.
     * @param pSrc 原字符串
     * @param pTrimChar 待去除的字符
     * @return 去除后的字符串
     * @see String.trim
     */
    fun trimString(pSrc: Array<String>, pTrimChar: Char): Array<String> {
        // Elements are replaced in place, so the caller's array is modified and that same array is
        // returned.
        for (i in pSrc.indices) {
            pSrc[i] = trimString(pSrc[i], pTrimChar)
        }
        return pSrc
    }

    // 中文转unicode
    fun convert(str: String?): String {
        var str = str
        str = if (str == null) "" else str
        var tmp: String
        val sb = StringBuffer(1000)
        sb.setLength(0)
        for (i in 0 until str.length) {
            sb.append("\\u")
            var c = str[i]
            tmp = Integer.toHexString(c.code ushr 8) // 取出高8位
            sb.append(if (tmp.length == 1) "0$tmp" else tmp)
            tmp = Integer.toHexString(c.code and 0xff) // 取出低8位
            sb.append(if (tmp.length == 1) "0$tmp" else tmp)
        }
        return sb.toString()
    }

    /**
     * unicode转中文
     *
     * @param str
     * string
     * @return String
     */
    fun revert(str: String?): String {
        var str = str
        str = if (str == null) "" else str
        if (str.indexOf("\\u") == -1) // 如果不是unicode码则原样返回
            return str

        val sb = StringBuffer(1000)

        var i = 0
        while (i < str.length) {
            val temp = str.substring(i)
            if (temp.startsWith("\\u")) {
                var chars = str.substring(i, i + 6)
                chars = chars.substring(2)
                var cc = 0
                val length = chars.length
                for (j in 0 until length) {
                    var ch = Character.toLowerCase(chars[j])
                    val ct = when (ch) {
                        'a' -> 10
                        'b' -> 11
                        'c' -> 12
                        'd' -> 13
                        'e' -> 14
                        'f' -> 15
                        else -> (ch.code) - 48 //0的ASCII值为48
                    }
                    cc += ct * 16.0.pow((length - j - 1).toDouble()).toInt()
                }
                sb.append(cc.toChar())
                // Adding 5 here and 1 after the branch skips all six characters of the escape.
                i += 5
            } else {
                sb.append(str[i])
            }
            i++
        }
        return sb.toString()
    }

    /**
     * 获取StreamingContent字段的值
     *
     * @param jsonObj
     * streamingContent的完整json格式内容
     * @param key
     * Content字段的值
     */
    fun getSCString(jsonObj: String?, key: String?): String? {
        try {
            // Null input or text that org.json cannot parse gives null; otherwise the key's value
            // as returned by optString.
            if (jsonObj != null) {
                val jo = JSONObject(jsonObj)
                return jo.optString(key)
            }
        } catch (e: JSONException) {
        }
        return null
    }

    /**
     * 文字转Bitmap
     *
     * @param activity
     * @param text
     * @return
     */
    fun textToBitmap(activity: Activity?, text: String?): Bitmap? {
        if (activity == null) {
            return null
        }
        if (TextUtils.isEmpty(text)) {
            return null
        }
        var bitmap: Bitmap? = null
        try {
            val defaultPadding = UniUtil.pxFromDp(10f, activity.resources.displayMetrics)
            val defaultMargin = UniUtil.pxFromDp(5f, activity.resources.displayMetrics)
            val textPaint = TextPaint()
            textPaint.color = Color.BLACK
            textPaint.isAntiAlias = true
            val textSize = UniUtil.pxFromDp(12f, activity.resources.displayMetrics).toFloat()
            textPaint.textSize = textSize
            // Text wraps at a fixed 450-pixel width with 1.3 line spacing, so the bitmap width
            // follows the layout, not the display.
            val staticLayout = StaticLayout(
                text!!, textPaint, 450, Layout.Alignment.ALIGN_NORMAL, 1.3f, 0.0f, true
            )
            // Each dimension gains 10dp, and the 5dp translate below leaves 5dp around the text on
            // every side.
            bitmap = Bitmap.createBitmap(
                staticLayout.width + defaultPadding,
                staticLayout.height + defaultPadding,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            canvas.translate(defaultMargin.toFloat(), defaultMargin.toFloat())
            canvas.drawColor(Color.WHITE)
            staticLayout.draw(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure during layout or allocation is logged and gives null, as do a null
            // activity and empty text.
            return null
        }
        return bitmap
    }
}
