/*
 * Deprecated top-level shortcuts that forward straight to UTSAndroid for the application context
 * and the current activity, both typed as nullable.
 */
package io.dcloud.uts.android

import android.app.Activity
import android.content.Context
import io.dcloud.uts.UTSAndroid

/**
 * Each wrapper is inline, so every call site compiles to the UTSAndroid call itself, and
 * ReplaceWith lets the IDE swap in that call.
 */
@Suppress("DEPRECATION")
@Deprecated(
    "当前方法已废弃，未来某个时刻将会被移除",
    replaceWith = ReplaceWith(
        "UTSAndroid.getAppContext()",
        "io.dcloud.uts.UTSAndroid"
    )
)
inline fun getAppContext(): Context? {
    return UTSAndroid.getAppContext()
}

/**
 * 所有UTSAndroid相关资源请统一使用 [UTSAndroid] 去获取
 * @return Activity
 */
@Suppress("DEPRECATION")
@Deprecated(
    "当前方法已废弃，未来某个时刻将会被移除",
    replaceWith = ReplaceWith(
        "UTSAndroid.getUniActivity()",
        "io.dcloud.uts.UTSAndroid"
    )
)
inline fun getUniActivity(): Activity? {
    return UTSAndroid.getUniActivity()
}
