/*
 * Installs a process-wide handler for uncaught exceptions that writes a crash report to disk and
 * then kills the process. The sInited flag makes every call to catchUncaughtException after the
 * first do nothing. On a crash, saveCrashException writes a timestamped .log file in a crash/
 * directory. The file holds every declared field of android.os.Build followed by the stack trace.
 * The directory sits under the getCrashLogsPath folder when external storage is mounted, and under
 * the app cache directory otherwise.
 */
package io.dcloud.uniapp.common

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.Process
import io.dcloud.uniapp.util.LogUtils
import io.dcloud.uniapp.util.NativeCrashManager
import java.io.File
import java.io.FileOutputStream
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * UncaughtException处理类，当程序发生Uncaught异常的时候，有该类来接管程序，并记录错误报告.
 */
class CrashHandler {
    companion object {
        /**
         * This is set only after the handler has been installed.
         */
        private var sInited = false
        private val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINESE)
        private const val CRASH_DIRECTORY = "crash/"
        /**
         * When this is false, the crash is still logged and the process still killed, but no file
         * is written.
         */
        private var SAVE_CRASH_LOG = true

        /**
         * 初始化信息
         *
         * @param context
         */
        fun catchUncaughtException(context: Context) {
            // 防止重复初始化
            if (!sInited) {
                try {
                    // A failure in native crash setup is swallowed so that the Java handler below
                    // is still installed.
                    NativeCrashManager.initNativeCrash(context)
                } catch (e: Exception) {
                }
                // This replaces any previous default handler without chaining to it, and the
                // lambda ends every crash by killing the current process.
                Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                    if (SAVE_CRASH_LOG) {
                        saveCrashException(context, e)
                    }
                    try {
                        if (commitCrashException(context, e)) {
                            //产生了上传，需要适当延时
                            Thread.sleep(3000)
                        }
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                        LogUtils.e("UncaughtExceptionHandler", "commitUncatchException")
                    }
                    e.printStackTrace()
                    LogUtils.e("UncaughtExceptionHandler", e.toString())
                    Process.killProcess(Process.myPid())
                }
                sInited = true
            }
        }

        /**
         * Returns a path that ends in a separator. It is the parent of the app's external files
         * directory, or a hand-built Android/data/<package>/ path under the external storage root
         * when that directory is unavailable.
         */
        fun getCrashLogsPath(context: Context): String {
            val dir = context.getExternalFilesDir(null)
            return if (dir == null) {
                Environment.getExternalStorageDirectory().path + "/Android/data/" + context.packageName + File.separatorChar
            } else {
                dir.parentFile.path + File.separatorChar
            }
        }

        /**
         * 存储异常和参数信息
         *
         * @param context
         * @param ex
         */
        private fun saveCrashException(context: Context, ex: Throwable) {
            try {
                // Each declared field of Build is read statically through field[null] after being
                // made accessible, and a field that cannot be read is skipped.
                val fields = Build::class.java.declaredFields
                val sb = java.lang.StringBuffer()
                for (field in fields) {
                    try {
                        field.isAccessible = true
                        sb.append(field.name + ":" + field[null] + "\n")
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                val throwable: String = LogUtils.getStackTrace(ex)
                val path: File
                path = if ("mounted".equals(
                        Environment.getExternalStorageState(),
                        ignoreCase = true
                    )
                ) {
                    File(getCrashLogsPath(context) + CRASH_DIRECTORY)
                } else {
                    val cacheDir = context.cacheDir
                    File(cacheDir, CRASH_DIRECTORY)
                }
                if (!path.exists()) {
                    path.mkdirs()
                }
                //时间戳
                val timestamp = System.currentTimeMillis()
                val time = formatter.format(Date())
                // The name holds both the millisecond timestamp and the formatted time, so two
                // crashes in the same second still get separate files.
                val fileName = "crash_$timestamp" + "_" + time + ".log"
                val trace = File(path.absolutePath, fileName)
                val trace1 = FileOutputStream(trace)
                sb.append(throwable)
                trace1.write(sb.toString().toByteArray())
                //强制刷新到文件中
                trace1.flush()
                trace1.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 提交异常开关
         *
         * @param context
         * @param ex
         * @return
         */
        private fun commitCrashException(context: Context, ex: Throwable): Boolean {
            return false
        }
    }
}
