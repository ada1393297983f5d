/*
 * Converts loosely typed style and config values (numbers, or strings with px, rpx, em or %
 * suffixes) into floats, ints and layout units, and also provides URL, screen and window helpers.
 * Length values pass from value2FlexValue or value2px through getFloat and getNumberValve, which
 * strips a unit suffix. They are then scaled by the engine scale in value2px(Number), or by screen
 * width over a viewport in rpx2px. The init block runs on first access to the object and registers
 * a runtime adapter that converts rpx to px and then to dip. getInt shares a 64-entry LRU cache,
 * and isAllScreenDevice remembers its first answer in two volatile flags.
 */
package io.dcloud.uniapp.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.URLUtil

import androidx.collection.LruCache

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.dom.flexbox.FlexValue
import io.dcloud.uniapp.ui.temporary.WXEnvironment
import io.dcloud.uts.Map
import io.dcloud.uts.utslib.IRuntimeAdapter
import io.dcloud.uts.utslib.UTSPlatform

import java.io.File
import java.io.FileOutputStream

import kotlin.math.roundToInt

object UniUtil {
    /**
     * Divisor used by parsePercent to turn a percentage into a fraction of unit.
     */
    private const val HUNDRED = 100
    const val PX = "px"
    const val RPX = "rpx"
    const val EM = "em"
    const val DEG = "deg"
    /**
     * A Char, so it works with lastIndexOf, endsWith and contains on strings alike.
     */
    const val PERCENT = '%'
    /**
     * isSafeEntryName rejects any path containing this or PERCENT.
     */
    const val BACK = ".."
    /**
     * Resource entry name that isNavigationBarExist looks for among the decor view's children.
     */
    private const val NAVIGATION = "navigationBarBackground"

    /**
     * Set on the first isAllScreenDevice call, before the result is computed; later calls return
     * mIsAllScreenDevice as it stands.
     */
    @Volatile
    private var mHasCheckAllScreen = false

    @Volatile
    private var mIsAllScreenDevice = false


    /**
     * With the 750 viewport, 75 rpx on a 1080 px wide screen becomes 75 * 1080 / 750 = 108 px,
     * which is then divided by the engine scale.
     */
    init {
        UTSPlatform.runtimeAdapter = (object : IRuntimeAdapter {
            override fun rpx2px(value: Number): Number {
                val pxValue = UniUtil.rpx2px(value, 750F)
                return UniUtil.px2dip(pxValue)
            }
        })
    }

    /**
     * 存储键值对方便快速读取
     */
    val sCache: LruCache<String, Int> = LruCache(64)
    /**
     * Strings are trimmed and lowercased first. "auto" maps to AUTO, a px suffix (which also
     * matches rpx) maps to a point, and a trailing % maps to a percent of the number before it, so
     * "50%" gives percent 50. A percent that fails to parse, any other string, and every
     * non-string fall through to a point from value2px.
     */
    fun value2FlexValue(value: Any?, viewport: Float = 0f): FlexValue {
        if (value is String) {
            val formatValue = value.trim().lowercase()
            if (formatValue == "auto") {
                return FlexValue.AUTO
            } else if (formatValue.endsWith("px") || formatValue.endsWith("rpx")) {
                // Passes the lowercased text, so value2px's rpx check also matches "10RPX".
                return FlexValue.point(value2px(formatValue, viewport))
            } else if (formatValue.endsWith("%")) {
                // A bad number such as "abc%" is swallowed here and left to the point fallback
                // below.
                try {
                    return FlexValue.percent(
                        formatValue.substring(0, formatValue.lastIndexOf('%'))
                            .toFloat()
                    )
                } catch (_: Exception) {
                }
            }
        }
        return FlexValue(value2px(value, viewport), FlexValue.Unit.POINT)
    }

    /**
     * 将rpx和裸数值转换为物理像素
     *
     * @param value    rpx和像素值
     * @return 物理像素值
     */
    fun value2px(value: Any?, viewport: Float = 0f): Float {
        // When parsing fails, the viewport argument also serves as getFloat's default value.
        if (value is Number) {
            return value2px(value)
        }
        // The suffix is stripped by getFloat and the number is scaled by screen width over 750.
        // Strings with px, em or no suffix take the plain pixel path below.
        if (value is String && value.endsWith(RPX)) {
            return rpx2px(getFloat(value, viewport), 750F)
        }
        return value2px(getFloat(value, viewport))
    }


    /**
     * 将裸数值转换为物理像素
     *
     * @param value    像素值
     * @return 物理像素值
     */
    fun value2px(value: Number): Float {
        // Infinite and NaN inputs come back unscaled, without the minimum-size rule.
        if (value.toFloat().isInfinite() || value.toFloat().isNaN()) {
            return value.toFloat()
        }
        val result = value.toFloat() * UniSDKEngine.getScale()
        // Results strictly between 0.005 and 1 become 1. With scale 2, an input of 0.3 gives 0.6
        // and returns 1, while 0.002 gives 0.004 and is kept. Zero and negative values are
        // unchanged.
        if (result > 0.005 && result < 1) {
            return 1f
        }
        return result
    }

    /**
     * 将rpx转换为物理像素
     *
     * @param value    rpx值
     * @param viewport 视口宽度
     * @return 物理像素值
     */
    fun rpx2px(value: Number, viewport: Float): Float {
        // 375 rpx on a 1080 px screen with viewport 750 gives 540. A zero viewport makes the float
        // division yield Infinity or NaN.
        val result =
            value.toFloat() * ViewUtils.getScreenWidth(UniSDKEngine.getApplication() as Context) / viewport
        if (result > 0.005 && result < 1) {
            return 1f
        }
        return result
    }

    /**
     * 将rpx和裸数值转换为设备独立像素 rpx先转换成像素，在转换成设备独立像素
     *
     * @param value  rpx和像素值
     * @return 设备独立像素值
     */
    fun value2dip(value: Any?): Float {
        // rpx is not treated specially here, so "10rpx" counts as 10 px. Any value that is neither
        // a Number nor a String, null included, makes the cast throw.
        if (value is Number) {
            return px2dip(value)
        }
        return px2dip(getFloat(value as String))
    }

    /**
     * 将裸数值转换为设备独立像素
     *
     * @param value    像素值
     * @return 设备独立像素值
     */
    fun px2dip(value: Number): Float {
        // Inverse of value2px(Number), without its round-up to 1.
        return value.toFloat() / UniSDKEngine.getScale()
    }

    /**
     * 该方法使用前请确保字符串不为空
     *
     * @param value 该方法使用前请确保字符串不为空
     * @return 转换的float
     */
    fun getFloat(value: Any): Float {
        return getFloat(value, 0f)
    }

    /**
     * 获取float
     * @param value 原始值
     * @param def 如果原始值解析出错，使用的默认值
     */
    fun getFloat(value: Any?, def: Float): Float {
        // null and "" return def. Otherwise the suffix is stripped and the rest parsed, so
        // "12.5px" gives 12.5. A parse failure such as "abc" prints the stack trace and returns
        // def.
        var result = def
        if (value == null) return result
        try {
            if (value is String && value.length == 0) {
                return result
            }
            result = (getNumberValve(value)).toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * No suffix stripping happens here, so "12px" returns fallbackValue while "12" returns 12.
     */
    fun getPureFloat(value: Any?, fallbackValue: Float): Float {
        if (value is Number) {
            return value.toFloat()
        } else if (value is String) {
            try {
                return value.toFloat()
            } catch (e: Exception) {
                return fallbackValue
            }
        } else {
            return fallbackValue
        }
    }

    fun getString(value: Any?): String? {
        return getString(value, null)
    }

    /**
     * null yields df, and anything else yields its toString.
     */
    fun getString(value: Any?, df: String?): String? {
        if (value == null) {
            return df
        }
        if (value is String) {
            return value
        }
        return value.toString()
    }


    /**
     * Matching is exact and case-sensitive on toString, so Boolean true and "true" give true,
     * while "TRUE" or 1 give df.
     */
    fun getBoolean(value: Any?, df: Boolean): Boolean {
        if (value == null) {
            return df
        }
        if (TextUtils.equals("false", value.toString())) {
            return false
        } else if (TextUtils.equals("true", value.toString())) {
            return true
        }
        return df
    }

    /**
     * 获取int，调用getInt(value,0)
     * @param value 原始值
     * @return 如果转化失败，返回默认值
     */
    fun getInt(value: Any?): Int {
        return getInt(value, 0)
    }

    /**
     * 获取int
     * @param value 原始值
     * @param df 如果原始值解析出错，使用的默认值
     */
    fun getInt(value: Any?, df: Int): Int {
        // "12.7px" parses as 12.7 and truncates to 12, and "-3.9" gives -3. The cache key is the
        // trimmed text before suffix removal, so "12px" and "12" are cached as separate entries.
        var result = df
        if (value == null) return result
        if (value is String && value.length == 0) {
            return df
        }
        // 缓存
        val key = value.toString().trim()
        // A cache hit returns without parsing.
        val cache = sCache[key]
        if (cache != null) {
            return cache
        }
        try {
            result = getNumberValve(key).toFloat().toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            return result
        }
        // A key that fails to parse is not cached, so each call gets its own df. An Int value equal
        // to df is not cached.
        if (value != df) {
            sCache.put(key, result)
        }
        return result
    }

    /**
     * 获取long，调用getLong(value,0)
     * @param value 原始值
     */
    fun getLong(value: Any?): Long {
        return getLong(value, 0)
    }

    /**
     * 获取long
     * @param value 原始值
     * @param df 如果原始值解析出错，使用的默认值
     */
    fun getLong(value: Any?, df: Long): Long {
        // Unlike getInt, the stripped text goes straight to toLong, so "3.5" fails and returns df
        // while "7px" gives 7.
        var result = df
        if (value == null) return result
        if (value is String && value.length == 0) {
            return df
        }
        try {
            result = (getNumberValve(value)).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Has no default parameter. null, "" and unparsable text all give 0.0, and the last two also
     * print a stack trace.
     */
    fun getDouble(value: Any?): Double {
        if (value == null) return 0.0
        try {
            return (getNumberValve(value)).toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0.0
    }

    /**
     * The cast is unchecked, so key and value types are not verified; a mismatch only surfaces
     * when an element is used.
     */
    fun <K, V> getUTSMap(value: Any?): Map<K, V>? {
        if (value is Map<*, *>) {
            return value as Map<K, V>
        }
        return null
    }

    /**
     * Matches any Java Map instance, returned under the java.util.Map interface rather than the
     * UTS Map.
     */
    fun <K, V> getMap(value: Any?): java.util.Map<K, V>? {
        if (value is java.util.Map<*, *>) {
            return value as java.util.Map<K, V>
        }
        return null
    }

    fun <T> getList(value: Any?): List<T>? {
        if (value is List<*>) {
            return value as List<T>
        }
        return null
    }

    /**
     * Only object arrays match; primitive arrays such as IntArray return null.
     */
    fun <T> getArray(value: Any?): Array<T>? {
        if (value is Array<*>) {
            return value as Array<T>
        }
        return null
    }

    /**
     * rpx is checked before px because "rpx" also ends with "px". The cut is at the first
     * occurrence of the suffix, so " 20rpx " gives "20". A null value becomes the text "null".
     */
    private fun getNumberValve(value: Any?): String {
        var valveValue = value.toString().trim()
        if (valveValue.endsWith(RPX)) {
            valveValue = valveValue.substring(0, valveValue.indexOf(RPX))
        } else if (valveValue.endsWith(PX)) {
            valveValue = valveValue.substring(0, valveValue.indexOf(PX))
        } else if (valveValue.endsWith(EM)) {
            valveValue = valveValue.substring(0, valveValue.indexOf(EM))
        }
        return valveValue
    }

    /**
     * 解析单位和百分比
     * @param raw 原始值
     * @param unit 百分比单位
     * @return 解析过后的返回值
     */
    fun parseUnitOrPercent(raw: String?, unit: Int): Int {
        // The last % splits the string: "50%" with unit 300 gives 150. Without a %, parseInt is
        // used, and null gives 0. Non-numeric text before the %, such as "x%", makes parsePercent
        // throw, since only parseInt catches its errors.
        var result = 0
        if (raw != null) {
            val i = raw.lastIndexOf(PERCENT)
            if (i != -1) {
                result = parsePercent(raw.substring(0, i), unit)
            } else {
                result = parseInt(raw)
            }
        }
        return result
    }

    /**
     * 解析单位和带有百分比的数字
     * @param raw 带百分比的数字
     * @param unit 百分比单位
     * @return 结果
     */
    private fun parsePercent(raw: String, unit: Int): Int {
        // The result truncates: "33.3" with unit 90 gives 29.97, which becomes 29.
        return (raw.toFloat() / HUNDRED * unit).toInt()
    }

    /**
     * 检测string转int,因为Integer.parserInt(string)会抛出NumberFormatException。为此我单独做了一个封装
     * @param value 原始字符串
     * @return 出错会返回 0
     */
    fun parseInt(value: String): Int {
        try {
            // Any text containing a dot returns 0 without parsing, so "12.0" gives 0. Out-of-range
            // text such as "99999999999" throws, and the catch turns it into 0.
            return if (!TextUtils.isEmpty(value) && !value.contains(".")) value.toInt() else 0
        } catch (e: NumberFormatException) {
        }
        return 0
    }

    /**
     * 检测string转float,因为Float.parseFloat(string)会抛出NumberFormatException。为此我单独做了一个封装
     * @param value 原始字符串
     * @return 出错会返回 0
     */
    fun parseFloat(value: String?): Float {
        // The literal "null" counts as empty and gives 0.
        try {
            return if (value != null && !TextUtils.isEmpty(value) && !TextUtils.equals(
                    value,
                    "null"
                )
            ) value.toFloat() else 0f
        } catch (e: NumberFormatException) {
        }
        return 0f
    }

    /**
     * convert rpx & upx to px
     */
    private fun transferRpxAndUpx(stringWithWXPostfix: String?, viewport: Float): Float {
        // The rpx or upx suffix is cut off and the number is scaled by WXEnvironment.viewProt over
        // viewport. "30upx" with viewProt 1080 and viewport 750 gives 43.2. Non-numeric text
        // throws from toFloat.
        if (stringWithWXPostfix == null) return 0.0f
        var tempStr = stringWithWXPostfix
        if (tempStr.endsWith(RPX)) {
            val index = tempStr.indexOf(RPX)
            tempStr = tempStr.substring(0, index)
        } else if (tempStr.endsWith("upx")) {
            val index = tempStr.indexOf("upx")
            tempStr = tempStr.substring(0, index)
        }
        val rpx = tempStr.toFloat()
        return WXEnvironment.viewProt / viewport * rpx
    }

    /**
     * 快速解析float
     * @param raw 原始值
     * @return 解析的值
     */
    fun fastGetFloat(raw: String): Float {
        // Float.MAX_VALUE leaves the number of decimal digits unlimited.
        return fastGetFloat(raw, Float.MAX_VALUE)
    }

    /**
     * 快速解析float
     * @param raw 原始值
     * @param precision 精度(小数点后几位)
     * @return 解析后的结果
     */
    fun fastGetFloat(raw: String, precision: Float): Float {
        // Hand-rolled parser with an optional sign, integer digits and fraction digits. It stops
        // at the first other character, so "12.5px" gives 12.5, "abc" gives 0 and "1e3" gives 1.
        // precision caps the number of fraction digits read: "3.14159" with precision 2 gives
        // about 3.14.
        if (TextUtils.isEmpty(raw)) return 0f
        var i = 0

        //负数
        val negative: Boolean
        if (raw[i] == '-') {
            negative = true
            ++i
        } else {
            if (raw[i] == '+') ++i
            negative = false
        }
        var result = 0f

        //整数部分
        while (i < raw.length) {
            if (raw[i] >= '0' && raw[i] <= '9') {
                result *= 10f
                result += raw[i].code - '0'.code.toFloat()
            } else {
                break
            }
            ++i
        }

        //小数部分
        if (i < raw.length && raw[i] == '.') {
            ++i
            var nextDigit = 10
            var decimalCount = 0
            while (i < raw.length && decimalCount < precision && (raw[i] >= '0' && raw[i] <= '9')) {
                val digit = raw[i].code - '0'.code
                // Each fraction digit is divided by the next power of ten: in "0.25" the 2 adds
                // 2/10 and the 5 adds 5/100.
                val force = digit.toFloat() / nextDigit
                nextDigit *= 10
                result += force
                ++i
                ++decimalCount
            }
        }
        return if (negative) result * -1 else result
    }

    /**
     * 解析Float
     * @param pFloat 待解析的值
     * @param pRelFloat 相对值
     * @param pDeft 默认值
     * @param scale 比例
     * @return 结果
     */
    fun parseFloat(pFloat: String?, pRelFloat: Float, pDeft: Float, scale: Float): Float {
        // After lowercasing, "10px" with scale 2 gives 20. A percent is taken of pRelFloat without
        // scale, so "50%" with pRelFloat 200 gives 100. Any other unparsable text returns pDeft.
        if (pFloat == null) return pDeft
        val lFloat = pFloat.lowercase()
        var pts = pDeft
        var calString = lFloat
        if (lFloat.endsWith(PX)) {
            calString = lFloat.substring(0, lFloat.length - 2)
        }
        try {
            pts = calString.toFloat() * scale
        } catch (e: NumberFormatException) {
            // A percent whose number fails to parse leaves pts at pDeft.
            if (calString.endsWith(PERCENT)) {
                calString = calString.substring(0, calString.length - 1)
                try {
                    pts = pRelFloat * (calString.toFloat()) / 100
                } catch (e1: Exception) {
                }
            } else return pDeft
        }
        return pts
    }

    /**
     * Convert pixels (px) to device independent pixels (dp)
     * @param size Pixel value
     * @param metrics Device metrics
     * @return dp value
     */
    fun dpiFromPx(size: Int, metrics: DisplayMetrics): Float {
        // The density ratio is densityDpi over DENSITY_DEFAULT (160). At 480 dpi the ratio is 3,
        // so 300 px gives 100.
        val densityRatio = metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
        return size / densityRatio
    }

    /**
     * Convert device independent pixels (dp) to device adaptive pixels (px)
     * @param size dp value
     * @param metrics Device metrics
     * @return Adaptive px value
     */
    fun pxFromDp(size: Float, metrics: DisplayMetrics): Int {
        // Rounds to the nearest whole pixel.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            size,
            metrics
        ).roundToInt()
    }

    /**
     * Same as pxFromDp, but the SP unit also applies the metrics' scaled (font) density.
     */
    fun pxFromSp(size: Float, metrics: DisplayMetrics): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, metrics).roundToInt()
    }

    /**
     * "__UNI__ABC" gives "uni.UNIABC". replace changes every occurrence of the marker. Other ids
     * are simply prefixed with "uni.".
     */
    fun getUniAppPackage(appid: String): String {
        val name = if (appid.startsWith("__UNI__")) appid.replace("__UNI__", "UNI") else appid
        return "uni.$name"
    }

    fun deviceOrientation(context: Context): String {
        // Any orientation other than portrait or landscape gives an empty string.
        return when (context.resources.configuration.orientation) {
            ORIENTATION_PORTRAIT -> "portrait"
            ORIENTATION_LANDSCAPE -> "landscape"
            else -> ""
        }
    }

    fun stripAnchor(url: String): String {
        return URLUtil.stripAnchor(url)
    }

    fun stripQuery(url: String): String {
        // Cuts at the first '?', so any anchor must already be removed, as standardizedURL does.
        var index = url.indexOf('?')
        if (index != -1) {
            return url.substring(0, index)
        }
        return url
    }

    /**
     * With base "a/b/c.html?x=1" and path "../d.html": the base is cleaned to "a/b/c.html", cut to
     * "a/b", the loop drops one "../" and one directory, and the result is "a/d.html". Plain
     * "d.html" becomes "a/b/d.html". If the base has no '/', the path comes back as given, minus
     * any "./".
     */
    fun standardizedURL(basePath: String, pPath: String): String {
        var result = pPath
        var basePathE = stripQuery(stripAnchor(basePath))
        if (pPath.startsWith("./")) {
            result = pPath.substring(2)
            var lastIndex = basePathE.lastIndexOf('/')
            if (lastIndex >= 0) {
                return basePathE.substring(0, lastIndex + 1) + result
            }
        }
        var lastIndex = result.indexOf("../")
        var baseLastIndex = basePathE.lastIndexOf('/')
        if (baseLastIndex > -1) {
            basePathE = basePathE.substring(0, baseLastIndex)
            while (lastIndex > -1) {
                result = result.substring(3)
                // Extra "../" beyond the root leave an empty base, so the result starts with "/".
                basePathE = basePathE.substring(0, maxOf(basePathE.lastIndexOf('/'), 0))
                lastIndex = result.indexOf("../")
            }
            result = basePathE + "/" + result
        }
        return result
    }

    fun isNetPath(webviewUrl: String?): Boolean {
        return webviewUrl != null && ((webviewUrl.startsWith("http://") && !webviewUrl.startsWith("http://localhost"))
                || (webviewUrl.startsWith("https://") && !webviewUrl.startsWith("https://localhost"))
                || (webviewUrl.startsWith("rtmp://") && !webviewUrl.startsWith("rtmp://localhost"))
                || (webviewUrl.startsWith("rtsp://") && !webviewUrl.startsWith("rtsp://localhost")))
    }

    /**
     * 字符串是否为空(null、""、"null")
     *
     * @param pObj 对象
     * @return 是否为空
     */
    fun isEmpty(pObj: Any?): Boolean {
        // Every four-character value is lowercased and compared, so "NULL" and "Null" count as
        // empty too.
        return if (pObj == null || pObj == "") {
            true
        } else if (pObj.toString().length == 4) {
            val str = pObj.toString().lowercase()
            if (str == "null") true else false
        } else {
            false
        }
    }

    fun isFullScreen(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        // Only checks FLAG_FULLSCREEN in the window attributes.
        return activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == WindowManager.LayoutParams.FLAG_FULLSCREEN
    }

    /**
     * Below Lollipop the result is remembered as false. On P and later, a reported display cutout
     * gives true. Root insets are null before the view is attached, in which case the size-ratio
     * test runs instead.
     */
    fun isAllScreenDevice(context: Activity): Boolean {
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice
        }
        mHasCheckAllScreen = true
        mIsAllScreenDevice = false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val windowInsets = context.window.decorView.rootWindowInsets
            if (windowInsets != null && windowInsets.displayCutout != null) {
                mIsAllScreenDevice = true
                return mIsAllScreenDevice
            }
        }
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val point = Point()
        display.getRealSize(point)
        val width: Float
        val height: Float
        if (point.x < point.y) {
            width = point.x.toFloat()
            height = point.y.toFloat()
        } else {
            width = point.y.toFloat()
            height = point.x.toFloat()
        }
        // Longer side over shorter: 1080x2340 gives about 2.17, which is true; 1080x1920 gives
        // about 1.78, which is false.
        if (height / width >= 1.97f) {
            mIsAllScreenDevice = true
        }
        return mIsAllScreenDevice
    }

    fun isNavigationBarExist(activity: Activity): Boolean {
        // Only direct children of the decor view are scanned. getResourceEntryName throws for ids
        // that are not resources; the error is swallowed and the scan moves on.
        val vp = activity.window.decorView as ViewGroup
        for (i in 0 until vp.childCount) {
            vp.getChildAt(i).context.packageName
            try {
                if (vp.getChildAt(i).id != View.NO_ID && NAVIGATION == activity.resources.getResourceEntryName(
                        vp.getChildAt(
                            i
                        ).id
                    ) && vp.getChildAt(i).visibility == View.VISIBLE
                ) {
                    return true
                }
            } catch (e: Exception) {
            }
        }
        return false
    }

    /**
     * Rejects ".." or '%' anywhere in the path, so "a/../b" and "a%2e" both give false.
     */
    fun isSafeEntryName(path: String): Boolean {
        if (!path.contains(BACK) && !path.contains(PERCENT)) {
            return true
        } else {
            return false
        }
    }

    /**
     * A null path or a path without a parent directory throws inside the try and returns false. An
     * existing file is deleted and recreated, then written as PNG; `use` closes the stream. The
     * bitmap is recycled only when every step before it succeeds.
     */
    fun saveBitmapToFile(bitmap: Bitmap, savePath: String?, isRecycle: Boolean): Boolean {
        try {
            val file = File(savePath)
            val file_p = file.getParentFile()
            if (!file_p.exists()) {
                file_p.mkdirs()
            }
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            FileOutputStream(file).use { os ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
            }
            if (isRecycle) {
                bitmap.recycle()
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Above KitKat, layout flags let content extend under the status bar; on KitKat and below, a
     * translucent status flag is used instead. From Lollipop on, the status bar is drawn
     * transparent. From P on, content may extend into short-edge cutouts.
     */
    internal fun setImmersive(window: Window) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            var visibility = window.decorView.systemUiVisibility
            visibility = visibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            visibility = visibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.decorView.systemUiVisibility = visibility
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(Color.TRANSPARENT)
        }
        // 设置刘海屏使用全屏显示区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = window.attributes
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }
}
