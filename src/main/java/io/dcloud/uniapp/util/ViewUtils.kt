/*
 * Collects view and screen helpers: finding a BorderDrawable in a background, testing whether a
 * view overlaps the screen vertically, reading display sizes, drawing a view into a bitmap, and
 * alpha arithmetic on ARGB ints. Screen width and height are cached in shared fields that are
 * refreshed whenever a context is passed in. The all-screen check is computed once and then served
 * from mHasCheckAllScreen and mIsAllScreenDevice. getRealScreenHeight relies on that check to
 * choose between the real display height path and the plain display metrics height.
 */
package io.dcloud.uniapp.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.ui.view.border.BorderDrawable
import io.dcloud.uniapp.ui.view.refresh.wrapper.BounceSmartScrollerView
import io.dcloud.uniapp.ui.view.scroller.UniHorizontalScrollerView
import io.dcloud.uniapp.ui.view.scroller.UniScrollerView
import io.dcloud.uniapp.ui.view.webview.UniWebView
import kotlin.math.roundToInt

object ViewUtils {
    /**
     * These hold the last values read from display metrics. getScreenHeight and getScreenWidth
     * each refresh both fields, so a null context returns the last cached value, or 0 if none has
     * been read yet.
     */
    private var mScreenHeight = 0
    private var mScreenWidth = 0

    /**
     * 返回View背景中的BorderDrawable（包括LayerDrawable中的图层）
     * @return BorderDrawable或者null
     */
    fun getBorderDrawable(view: View): BorderDrawable? {
        val background = view.background
        if (background is BorderDrawable) return background else if (background is LayerDrawable) {
            // Layers are searched only when there are at least two, and the first BorderDrawable
            // found by layer index wins.
            if (background.numberOfLayers > 1) {
                for (i in 0 until background.numberOfLayers) {
                    val drawable = background.getDrawable(i)
                    if (drawable is BorderDrawable) return drawable
                }
            }
        }
        return null
    }

    fun onScreenArea(view: View?): Boolean {
        view ?: return false
        if (view.visibility != View.VISIBLE) {
            return false
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val params = view.layoutParams
        // Layout params height is preferred over the measured height when params give an exact height.
        val height = if (params != null && params.height >= 0) params.height else view.height
        // True when the view's top lies strictly inside the screen, or when the top is at or above
        // the screen edge but the bottom is below it. For example, top -50 with height 100 gives a
        // bottom of 50, so the view counts as on screen.
        return (location[1] > 0 && location[1] - getScreenHeight(UniSDKEngine.getApplication()) < 0) ||
                (height + location[1] > 0 && location[1] <= 0)
    }

    fun getScreenHeight(cxt: Context?): Int {
        if (null != cxt) {
            val mResources = cxt.resources
            mScreenHeight = mResources.displayMetrics.heightPixels
            mScreenWidth = mResources.displayMetrics.widthPixels
        }

        return mScreenHeight
    }

    fun getScreenWidth(cxt: Context?): Int {
        if (null != cxt) {
            val mResources = cxt.resources
            mScreenHeight = mResources.displayMetrics.heightPixels
            mScreenWidth = mResources.displayMetrics.widthPixels
        }
        return mScreenWidth
    }

    /**
     * Used to get screen height including navbar
     *
     * @param context
     * @return
     */
    fun getRealScreenHeight(context: Activity): Int {
        return if (isAllScreenDevice(context)) {
            getHeightOfAllScreen(context)
        } else {
            getScreenHeight(context)
        }
    }

    /**
     * 截取scrollview的屏幕
     *
     * @param v 需要截取的视图
     * @return bitmap
     */
    fun takeScreenshot(v: View): Bitmap {
        val h: Int
        var viewRealDraw: View
        // 将当前的view绘制到预设的bitmap上
        if (v is UniWebView) {
            // This is the web content's full height in pixels; e.g. contentHeight 1000 at scale
            // 2.5 gives 2500, so the bitmap also covers content beyond the visible area.
            h = (v.mWebView.contentHeight * v.mWebView.scale).roundToInt()
            viewRealDraw = v.mWebView
        } else if (v is UniScrollerView || v is UniHorizontalScrollerView || v is BounceSmartScrollerView) {
            val parent = v as ViewGroup
            // The first child of these scrollers is drawn, so the bitmap holds the whole scroll
            // content rather than just the viewport.
            viewRealDraw = parent.getChildAt(0)
            h = parent.getChildAt(0).height
        } else {
            viewRealDraw = v
            h = v.height
        }
        // RGB_565 has no alpha channel, so the canvas is filled white before drawing;
        // Bitmap.createBitmap needs both dimensions to be positive.
        val bitmap = Bitmap.createBitmap(viewRealDraw.width, h, Bitmap.Config.RGB_565)
        //新建画布
        val canvas = Canvas(bitmap)
        //给画布搞一个白色
        canvas.drawColor(Color.WHITE)
        //绘制到上边的bitmap
        viewRealDraw.draw(canvas)
        return bitmap
    }

    fun isAllScreenDevice(context: Activity): Boolean {
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice
        }

        // The flag is set before any check runs. Whatever the first call returns is kept for the
        // rest of the process, including false from the early API exit or from a ratio check made
        // while rootWindowInsets is still null.
        mHasCheckAllScreen = true
        mIsAllScreenDevice = false

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //低于 API 21的，都不会是全面屏。。。
            return false
        }

        //若获取到DisplayCutout (null 不为空)， 说明是全面屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val windowInsets = context.window.decorView.rootWindowInsets
            if (windowInsets != null) {
                val displayCutout = windowInsets.displayCutout
                if (displayCutout != null) {
                    mIsAllScreenDevice = true
                    return true
                }
            }
        }

        //若判断长宽比大于1.97,即虚拟屏全面屏手机
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val point = Point()
        display.getRealSize(point)
        var longer: Float
        var shorter: Float
        if (point.x < point.y) {
            shorter = point.x.toFloat()
            longer = point.y.toFloat()
        } else {
            shorter = point.y.toFloat()
            longer = point.x.toFloat()
        }

        // The aspect ratio uses the real display size regardless of orientation. For example,
        // 1080x2340 gives about 2.17 and counts, while 1080x1920 gives about 1.78 and does not.
        if (longer / shorter >= 1.97f) {
            mIsAllScreenDevice = true
        }

        return mIsAllScreenDevice
    }

    private fun getHeightOfAllScreen(context: Activity): Int {
        val dm = context.resources.displayMetrics
        val w = dm.widthPixels
        var h = dm.heightPixels

        // Sometimes when user rotate the device, physical width and height does
        // not change while application size changes (width and height are swapped).
        val needSwapHeightAndWidth = w < h
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getRealMetrics(dm)
        // If the real display is landscape while the app area is portrait, the app height h is
        // returned unchanged. Otherwise the real height is used, and in portrait with a visible
        // navigation bar the bar height is subtracted.
        if (dm.widthPixels <= dm.heightPixels || !needSwapHeightAndWidth) {
            // normal case
            h = dm.heightPixels
            val r_w = dm.widthPixels
            var hasNavBar = isNavigationBarExist(context)
            val navHeight = getNavigationBarHeight(context)


            if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT && hasNavBar) {
                h -= navHeight
            }
        }
        return h
    }

    private fun getNavigationBarHeight(context: Context): Int {
        // The result stays 0 when hasNavBar reports no bar or the system dimension is not found.
        var result = 0
        val hasNavBar: Boolean = hasNavBar(context)
        if (hasNavBar) {
            val res = context.resources
            val resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId)
            }
        }
        return result
    }

    private fun hasNavBar(context: Context): Boolean {
        val res = context.resources
        val resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android")
        if (resourceId != 0) {
            var hasNav = res.getBoolean(resourceId)
            // check override flag
            val sNavBarOverride = navBarOverride
            if ("1" == sNavBarOverride) {
                hasNav = false
            } else if ("0" == sNavBarOverride) {
                hasNav = true
            }
            return hasNav
        } else { // fallback
            // Without the resource, a bar is assumed exactly when the device has no permanent menu
            // key.
            return !ViewConfiguration.get(context).hasPermanentMenuKey()
        }
    }

    private fun isNavigationBarExist(activity: Activity): Boolean {
        val views = (activity
            .window.decorView as ViewGroup)
        // Only the decor view's direct children are scanned, looking for a visible child whose
        // resource entry name is navigationBarBackground. Ids without a resource entry make
        // getResourceEntryName throw; the exception is caught and the scan moves on.
        for (i in 0 until views.childCount) {
            val cls = views.getChildAt(i).context.packageName
            try {
                if (views.getChildAt(i).id != View.NO_ID && ("navigationBarBackground" == activity.resources
                        .getResourceEntryName(views.getChildAt(i).id)) && views.getChildAt(i)
                        .visibility == View.VISIBLE
                ) {
                    return true
                }
            } catch (e: Exception) {
            }
        }
        return false
    }

    private val navBarOverride: String
        get() {
            var sNavBarOverride = ""
            // SystemProperties is reached through reflection, and any failure leaves the default
            // value to be returned.
            try {
                val c = Class.forName("android.os.SystemProperties")
                val m = c.getDeclaredMethod("get", String::class.java)
                m.setAccessible(true)
                sNavBarOverride = m.invoke(null, "qemu.hw.mainkeys") as String
            } catch (e: Throwable) {
            }
            return sNavBarOverride
        }

    fun getOpacityFromColor(color: Int): Int {
        // ushr keeps the alpha byte unsigned; e.g. 0x80FF0000 gives 0x80, which maps to
        // TRANSLUCENT.
        val colorA = color ushr 24
        return if (colorA == 255) {
            PixelFormat.OPAQUE
        } else if (colorA == 0) {
            PixelFormat.TRANSPARENT
        } else {
            PixelFormat.TRANSLUCENT
        }
    }

    fun multiplyColorAlpha(color: Int, alpha: Int): Int {
        if (alpha == 255) {
            return color
        }
        if (alpha == 0) {
            return color and 0x00FFFFFF
        }
        var a = color ushr 24
        // alpha + (alpha shr 7) maps 0..255 onto 0..256, so the shift by 8 approximates dividing
        // by 255. For example, color alpha 255 with alpha 128 gives 255 * 129 = 32895, which
        // shifts to 128.
        a *= alpha + (alpha shr 7)
        a = a shr 8
        return (a shl 24) or (color and 0x00FFFFFF)
    }

    /**
     * This is the cache for isAllScreenDevice. It is publicly writable, so setting
     * mHasCheckAllScreen back to false forces a fresh check on the next call.
     */
    var mHasCheckAllScreen: Boolean = false
    var mIsAllScreenDevice: Boolean = false
}
