/*
 * Reads the app's manifest meta-data into process-wide settings. It also answers two questions
 * about the installed package: whether it is the debug base package, and whether the package file
 * changed since the last check. isBase calls initApkConfig on first use if nothing has run it yet,
 * so either call order works. checkCoverLoadApp works alone, using a stored modification time.
 */
package io.dcloud.uniapp.util

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import java.io.File

object APKConfig {
    private val TAG = APKConfig::class.java.simpleName

    //调试日志
    var DEBUG = false

    //底座默认appid
    var DEFAULT_APPID=""

    var UNTRUSTEDCA = "accept"

    private var initialization=false

    /**
     * Keys missing from meta-data leave the current values in place. When the package is
     * DEF_BASE_PACKAGE and no appid is configured, "HBuilder" becomes the default appid.
     */
    fun initApkConfig(context: Context){

        val packManager = context.packageManager
        val appInfo = packManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val metaData = appInfo.metaData

        if (metaData != null && metaData.containsKey("DCLOUD_DEBUG")) {
            DEBUG = metaData.getBoolean("DCLOUD_DEBUG")
        }

        if (metaData != null && metaData.containsKey("DCLOUD_UNI_APPID")) {
            DEFAULT_APPID = metaData.getString("DCLOUD_UNI_APPID", DEFAULT_APPID)
        }
        initialization=true

        if (context.packageName == DEF_BASE_PACKAGE&&TextUtils.isEmpty(DEFAULT_APPID)) {
            DEFAULT_APPID = "HBuilder"
        }

    }

    /**
     * 基座标记  调试模式且包名为底座包名时 返回为true  其他情况都为false
     * @param context
     * @return
     */
    fun isBase(context: Context):Boolean{
        if(!initialization){
            initApkConfig(context)
        }
        // Both conditions must hold, so a base package installed without DCLOUD_DEBUG set to true
        // returns false.
        return DEBUG&&context.packageName == DEF_BASE_PACKAGE
    }


    private const val APK_INFO="dc_apk_info"

    /**
     * 检查是否覆盖了原安装路径，是否有版本更新
     *
     * @param context
     * @return true 表示安装包修改时间有变化（覆盖安装或更新），false表示没有变化
     */
    fun checkCoverLoadApp(context: Context): Boolean {
        val old_app_modify_date = SPUtil.get("last_app_modify_date", APK_INFO)
        val new_app_modify_date = File(context.packageCodePath).lastModified()
        // Any difference, including an older timestamp, counts as changed. The new time is saved
        // only in that case, so the next call returns false until the package file changes again.
        val _ret = !StringUtil.isEquals(old_app_modify_date, new_app_modify_date.toString())
        if (_ret) {
            SPUtil.put("last_app_modify_date", new_app_modify_date.toString(), APK_INFO)
            LogUtils.d(TAG, "new_app_modify_date=$new_app_modify_date")
        }
        LogUtils.d(TAG, "App Modify Date=$old_app_modify_date;_ret=$_ret")
        return _ret
    }

    private const val DEF_BASE_PACKAGE="io.dcloud.uniappx"
}
