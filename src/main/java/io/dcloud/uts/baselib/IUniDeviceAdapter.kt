/*
 * Device queries for status bar height and screen notches. Implementers must supply
 * getStatusHeight and hasNotchInScreen, while the cutout, brand and vendor notch helpers come with
 * default bodies. The vendor helpers probe a system property, a vendor class or a package feature.
 * The reflective ones catch Exception, print the stack trace and report false, so a device without
 * the vendor API just reads as having no notch. The companion holds brand strings for
 * isAppointPhone and the feature id that the vivo probe sends.
 */
package io.dcloud.uts.baselib

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.DisplayCutout

/**
 * 定义设备相关接口
 */
interface IUniDeviceAdapter {

    /**
     * No default body, so every implementer must return the status bar height for the given
     * context.
     */
    fun getStatusHeight(context: Context):Int

    /**
     * 获取屏幕是否有刘海
     * @param activity 上下文
     */
    fun hasNotchInScreen(activity: Activity): Boolean

    /**
     * 获取刘海信息，仅android p以上手机有效
     */
    fun isAndroidP(activity: Activity): DisplayCutout? {
        // Below API 28 this always returns null, since DisplayCutout does not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val window = activity.window
            val decorView = window.decorView
            // rootWindowInsets is null while the decor view is not attached, so calling this too
            // early gives null even on notched screens.
            val windowInsets = decorView.rootWindowInsets
            if (windowInsets != null) {
                return windowInsets.displayCutout
            }
        }
        return null
    }

    /**
     * 判断指定品牌
     */
    fun isAppointPhone(brand: String): Boolean {
        // When BRAND is "google" in any case, MANUFACTURER is compared instead; e.g. BRAND
        // "google" with MANUFACTURER "Xiaomi" makes isAppointPhone("xiaomi") return true.
        val phoneManuFacturer =
            if (Build.BRAND.equals(GOOGLE, ignoreCase = true))
                Build.MANUFACTURER else Build.BRAND
        return phoneManuFacturer.equals(brand, ignoreCase = true)
    }

    /**
     * 判断小米是否有刘海屏
     */
    fun hasNotchInXiaomi(): Boolean {
        var ret = false
        try {
            // SystemProperties.getInt is reached by reflection with a default of 0, so only a
            // stored value of exactly 1 counts as a notch.
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getDeclaredMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            val result = get.invoke(null, "ro.miui.notch", 0) as? Int
            if (result != null && result == 1) {
                ret = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }


    /**
     * 判断华为是否有刘海屏
     */
    fun hasNotchInHuawei(context: Context): Boolean {
        var ret = false
        try {
            val cl = context.classLoader
            val hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = hwNotchSizeUtil.getMethod("hasNotchInScreen")
            // The method is invoked with the class object as receiver, which the static call
            // ignores; a null or non-Boolean result compares unequal to true and gives false.
            ret = (get.invoke(hwNotchSizeUtil) as? Boolean) == true

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }


    /**
     * 判断 Oppo 是否有刘海屏
     */
    fun hasNotchInOppo(context: Context): Boolean {
        // A plain package feature lookup, so unlike the other vendor probes it has no try/catch.
        return context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }


    /**
     * 判断 vivo 是否有刘海屏
     */
    fun hasNotchInVivo(context: Context): Boolean {
        var ret = false
        try {
            val cl = context.classLoader
            val ftFeature = cl.loadClass("com.util.FtFeature")
            val get = ftFeature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            // The hard cast throws on a null or non-Boolean result, which the catch below turns
            // into false.
            ret = get.invoke(ftFeature, NOTCH_IN_SCREEN_VOIO) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    companion object {
        /**
         * Feature id passed to FtFeature.isFeatureSupport by hasNotchInVivo.
         */
        const val NOTCH_IN_SCREEN_VOIO = 32
        //小米
        const val XIAOMI = "Xiaomi"

        //魅族
        const val MEIZU = "Meizu"

        //华为
        const val HUAWEI = "Huawei"

        //乐视
        const val LETV = "Letv"

        //索尼
        const val SONY = "Sony"

        //欧珀
        const val OPPO = "OPPO"

        //金立
        const val GIONEE = "GIONEE"

        //摩托罗拉
        const val MOTO = "motorola"

        //联想
        const val LENOVO = "Lenovo"

        //三星
        const val SAMSUNG = "samsung"

        //google
        const val GOOGLE = "google"

        //HTC
        const val HTC = "htc"

        //360
        const val QIHU360 = "360"

        //smartisan
        const val SMARTISAN = "SMARTISAN"

        //YuLong
        const val YULONG = "YuLong"

        //LeMobile
        const val LEMOBILE = "LeMobile"

        //ZTE
        const val ZTE = "ZTE"

        //OnePlus
        const val ONEPLUS = "OnePlus"

        //DOOV
        const val DUOWEI = "DOOV"

        //QiKU
        const val QiKU = "QiKU"

        // Coolpad
        const val COOLPAD = "Coolpad"

        //vivo
        const val VIVO = "vivo"

        // honor
        const val HONOR = "honor"

    }

}
