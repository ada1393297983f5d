/*
 * Finds where a uni-app's resources live on the device, copies the bundled assets for the app id
 * there when it is built, and turns resource paths into absolute file paths. Properties are set in
 * the order they are declared. The init block then creates the root and temp-cache folders and
 * runs the asset copy. convertFullPath later reads the same roots, and a last version code saved
 * in the dc_resource_info store decides whether an existing copy is refreshed.
 */
package io.dcloud.uniapp.appframe

import android.content.Context
import android.os.Environment
import io.dcloud.uniapp.util.APKConfig
import io.dcloud.uniapp.util.DHFile
import io.dcloud.uniapp.util.SPUtil
import io.dcloud.uniapp.util.UniUtil
import java.io.File

class UniAppResource(var context: Context, var appid: String, var runingMode: Int, appConfig: AppConfig) {
    private val RESOURCE_INFO = "dc_resource_info"
    private val LAST_VERSION_CODE = "last_version_code"
    private val TAG = "UniAppResource"
    val USER_DATA_PATH = "unifile://usr/"
    val APP_RESOURCE_PATH = "unifile://app/"

    val versionName : String = appConfig.versionName

    /**
     * 版本号
     */
    val versionCode : String = appConfig.versionCode

    val uniCompileVersion : String = appConfig.uniCompileVersion

    /**
     * SD卡路径sdcard
     */
    val externalStorageDirectoryPath: String =  Environment.getExternalStorageDirectory().path

    /**
     * 应用私有目录
     */
    val appPrivatePath: String = context.filesDir.parent

    /**
     * appid公共根目录
     */
    private val externalStoragePath: String = getAppExternalStoragePath(appid)

    /**
     * 应用资源根目录
     */
    val rootPath = if (APKConfig.DEBUG) externalStoragePath else "$appPrivatePath/apps/$appid"

    /**
     * 子应用路径
     */
    val app3wPath = "$rootPath/www/"

    /**
     * 缓存目录
     */
    val tempCachePath =  "$externalStoragePath/cache/temp/"

    /**
     * This runs after the property initializers above, so rootPath and tempCachePath are already
     * set, and the folders exist before the copy writes into them.
     */
    init {
        //创建目录
        val rootFile = File(rootPath)
        if (!rootFile.exists()) {
            rootFile.mkdirs()
        }
        val tempCacheFile = File(tempCachePath)
        if (!tempCacheFile.exists()){
            tempCacheFile.mkdirs()
        }

        copyAppResourceToTF()
    }

    /**
     * 复制资源文件到应用资源根目录
     */
    private fun copyAppResourceToTF(){
        // An existing www folder means the assets were copied before. Without one, the else branch
        // copies every time, even in debug builds.
        if (checkTFUniAppRes()) {
            if (APKConfig.DEBUG){
                //调试基座不复制已存在的资源
                return
            }

            var needToReplace: Boolean = APKConfig.checkCoverLoadApp(context)
            // When the cover check is false, a refresh happens only if versionCode is higher than
            // the stored code, with both read through UniUtil.getInt with a default of 0. For
            // example, stored "100" and current "101" triggers a copy, while equal codes skip it.
            if (!needToReplace) {
                val lastVersionCode =
                    SPUtil.get(LAST_VERSION_CODE, RESOURCE_INFO)
                //当前版本号大于上次记录的版本号
                needToReplace = (UniUtil.getInt(versionCode, 0)
                        > UniUtil.getInt(lastVersionCode, 0))
            }

            if (needToReplace) {
                DHFile.delete(app3wPath)
                val result: Boolean = DHFile.copyAssetsToDir(
                    context, "apps/$appid", "$rootPath/"
                )
                // The version is saved only after a successful copy, so a failed copy leaves the
                // lower code stored and the refresh is tried again next time.
                if (result) {
                    SPUtil.put(LAST_VERSION_CODE, versionCode, RESOURCE_INFO)
                }
            }

        } else {
            val result: Boolean = DHFile.copyAssetsToDir(
                context, "apps/$appid", "$rootPath/"
            )
            if (result) {
                SPUtil.put(LAST_VERSION_CODE, versionCode, RESOURCE_INFO)
            }
        }
    }

    /**
     * 获取资源持久目录
     * @param appid
     * @return
     */
    private fun getAppExternalStoragePath(appid: String): String {
        // getExternalFilesDir returns null when external storage is unavailable. The fallback then
        // builds Android/data/<package>/apps/<appid> by hand from the sdcard root.
        val externalFilesDir = context.getExternalFilesDir(null)
            ?: //兼容外部存储不可用后文件路径
            return externalStorageDirectoryPath + "/Android/data/" + context.packageName + "/apps/" + appid
        return externalFilesDir.parentFile.path + "/apps/" + appid
    }

    /**
     * 检查应用资源目录中是否包含uniapp资源
     *
     * @return
     */
    fun checkTFUniAppRes(): Boolean {
        return File(app3wPath).exists()
    }

    fun convertFullPath(path: String): String {
        return convertFullPath(null, path)
    }

    /**
     * 转化完整路径
     *
     * @param basePath
     * @param path
     * @param addFileProtocol
     */
    fun convertFullPath(
        basePath: String?,
        path: String,
        addFileProtocol: Boolean = false
    ): String {
        var basePath = basePath
        // Paths are rewritten only in running mode 0; any other mode returns the input unchanged.
        if (runingMode == 0) {
            var path = path
            if (path.startsWith("file://")) {
                return if (addFileProtocol) {
                    path
                } else {
                    path.substring(7)
                }
            }
            if (path.startsWith(externalStorageDirectoryPath) || path.startsWith(appPrivatePath)) {
                return if (addFileProtocol) "file://$path" else path
            }
            // A path that names one of the storage roots without its leading slash gets the slash
            // put back.
            if (path.startsWith(externalStorageDirectoryPath.substring(1)) || path.startsWith(
                    appPrivatePath.substring(1)
                )
            ) {
                return if (addFileProtocol) "file:///$path" else "/$path"
            }
            if (UniUtil.isNetPath(path) || path.startsWith("content://")) {
                return path
            }
            var target = if (addFileProtocol) "file://" else ""
            if (path.startsWith(USER_DATA_PATH)) {
                path = path.substring(USER_DATA_PATH.length)
                if (basePath == null) {
                    basePath = externalStoragePath
                }
            }
            if (path.startsWith(APP_RESOURCE_PATH)) {
                path = path.substring(APP_RESOURCE_PATH.length)
                if (basePath == null) {
                    basePath = app3wPath
                }
            }
            if (path.startsWith(File.separator)) {
                path = path.substring(1)
            }
            target += if (basePath != null) {
                UniUtil.standardizedURL(basePath, path)
            } else {
                UniUtil.standardizedURL(app3wPath, path)
            }
            path = target
            return path
        }
        return path
    }

}
