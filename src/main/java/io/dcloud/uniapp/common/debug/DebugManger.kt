/*
 * Starts and stops debug support when APKConfig.DEBUG is set, reaching the io.dcloud.debug classes
 * only through reflection. Construction points a bare Activity's base context at the application
 * and then asks LocalServer to show debug information. start loads dex for a non-empty appId. If
 * no server exists yet, it then builds one from the intent's ip and port, or from a debug_info
 * JSON file in the external cache.
 */
package io.dcloud.uniapp.common.debug

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import io.dcloud.uniapp.interfaces.IServer
import io.dcloud.uniapp.util.APKConfig
import io.dcloud.uniapp.util.DHFile
import io.dcloud.uniapp.util.ReflectionUtils
import io.dcloud.uniapp.util.UniUtil
import java.io.File

class DebugManger(val application: Application) {
    var server: IServer? = null
    val activity = Activity()

    init {
        // 将 Activity 的 base context 指向 application
        val mBase = Class.forName("android.content.ContextWrapper").getDeclaredField("mBase")
        mBase.isAccessible = true
        mBase[activity] = application
        showDebugInformation()
    }

    private fun ideConnection(intent: Intent) {
        //检测IDE连接
        var ip = intent.getStringExtra("ip") ?: ""
        var port = intent.getStringExtra("port") ?: ""
        // If either value is missing from the intent, both are reread from the file. A missing
        // file leaves them empty, so no server is created.
        if (ip == "" || port == "") {
            val path = activity.externalCacheDir?.path + File.separator + "debug_info"
            val dataByte = DHFile.readAll(path)
            if (dataByte != null) {
                val debugInfo: JSONObject = JSON.parseObject(String(dataByte))
                ip = debugInfo["ip"] as? String ?: ""
                port = debugInfo["port"] as? String ?: ""
            }
        }
        // The server stays null when the reflective call does not yield an IServer.
        if (ip != "" && port != "") {
            server = ReflectionUtils.newInstance(
                "io.dcloud.debug.LocalServer",
                arrayOf(Activity::class.java, String::class.java, String::class.java),
                arrayOf(activity, ip, port)
            ) as? IServer
        }
    }


    private fun loadDex(appId: String) {
        ReflectionUtils.invokeMethod(
            "io.dcloud.debug.DexSwap", "loadDex", null,
            arrayOf(Application::class.java, String::class.java),
            arrayOf(application, appId)
        )
    }

    private fun showDebugInformation() {
        ReflectionUtils.invokeMethod(
            "io.dcloud.debug.LocalServer",
            "showDebugInformation",
            null,
            arrayOf(Application::class.java),
            arrayOf(application)
        )
    }

    fun start(appId: String = "", intent: Intent = Intent()) {
        if (APKConfig.DEBUG) {
            if (!UniUtil.isEmpty(appId)) {
                /*处理Dex热更新*/
                loadDex(appId)
            }
            if (server == null) {
                ideConnection(intent)
            }
            server?.start()
        }
    }

    fun stop() {
        if (APKConfig.DEBUG) {
            server?.stop()
        }
    }
}
