/*
 * Contract that the host platform implements so shared code can log, reach the app context and
 * open named SharedPreferences bundles.
 */
package io.dcloud.uts.baselib

import android.content.Context
import android.content.SharedPreferences

interface IUniAdapter {
    val isUniMPSDK: Boolean
    val isSyncDebug: Boolean
    fun appLogD(pTag: String, pMsg: String)

    fun appContext(): Context
    fun getOrCreateBundle(context: Context, pBundleName: String): SharedPreferences
    fun isPdrUtilEmpty(pObj: Any?): Boolean
}
