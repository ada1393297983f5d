/*
 * Resolves Typeface objects for a font family and registers fonts loaded at runtime. getTypeface
 * checks a page's and the current app's registered fonts, then bundled asset fonts for the
 * internal family names, then the system font table; apply uses it to set a Paint's typeface with
 * bold and italic merged from the current one. loadFontFaceImpl fills a caller-supplied font map
 * from a downloaded or local file and broadcasts ACTION_TYPE_FACE_AVAILABLE so listeners can
 * re-resolve the family. requestFontMap is shared by network loads: a family mapped to null is
 * still downloading, a non-null value is a finished download.
 */
package io.dcloud.uniapp.util

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.LoadFontFaceFail
import io.dcloud.uniapp.appframe.LoadFontFaceOptions
import io.dcloud.uniapp.appframe.UniAppManager
import io.dcloud.uniapp.appframe.UniAppResource
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.Collections
import java.util.HashMap

object TypeFaceUtil {
    private val TAG = "TypeFaceUtil"
    /**
     * Indexed by style, matching Typeface NORMAL, BOLD, ITALIC and BOLD_ITALIC (0 to 3); a style
     * outside that range throws in getInternalTypeface.
     */
    private val EXTENSIONS = arrayOf("", "_bold", "_italic", "_bold_italic")
    private val FONT_EXTENSIONS = arrayOf(".ttf", ".otf")
    private val mInternalFonts: List<String> = listOf("dcloud_iconfont", "unincomponents")

    /**
     * 字体缓存
     */
    private val mFontCache = mutableMapOf<String, Typeface?>()

    /**
     * 以family为key记录联网请求过的字体，避免重复发起请求
     */
    var requestFontMap: MutableMap<String, Typeface?> = Collections.synchronizedMap(HashMap())

    /**
     * Action of the local broadcast sent by notifyComponent, which carries the family name in the
     * "fontFamily" extra.
     */
    const val ACTION_TYPE_FACE_AVAILABLE = "type_face_available"

    /**
     * 通过反射获取的系统字体表，懒加载并缓存
     */
    private val mSystemFontMap: Map<String, Typeface>? by lazy {
        // Read once by reflection from Typeface's static sSystemFontMap; if that yields null,
        // createTypeface stops filtering by family name.
        @Suppress("UNCHECKED_CAST")
        ReflectionUtils.getFieldValue(
            null, "sSystemFontMap", Typeface::class.java
        ) as Map<String, Typeface>?
    }

    /**
     * Registered fonts are used only when pageId resolves to a page holding the family or the app
     * holds it; the page's entry wins over the app's, and style is not applied to them.
     */
    fun getTypeface(familyName: String, style: Int = 0, pageId: String? = null): Typeface? {
        if (pageId != null) {
            val page = UniAppManager.currentApp.pageManager?.findPageById(pageId)
            if (page != null &&
                (page.fonts.containsKey(familyName) || UniAppManager.currentApp.fonts.containsKey(
                    familyName
                ))
            ) {
                var typeface = page.fonts[familyName]
                if (typeface == null) {
                    typeface = UniAppManager.currentApp.fonts[familyName]
                }
                return typeface
            }
        }
        return if (mInternalFonts.contains(familyName)) {
            getInternalTypeface(familyName, style)
        } else createTypeface(familyName, style)
    }

    /**
     * 获取内置字体
     *
     * @param familyName
     * @param style
     */
    internal fun getInternalTypeface(familyName: String, style: Int = 0): Typeface? {
        // The cache key joins family and style, e.g. "dcloud_iconfont" with style 1 gives
        // "dcloud_iconfont1".
        val key = familyName + style
        if (mFontCache.containsKey(key)) {
            return mFontCache[key]
        }
        var typeface: Typeface? = null
        val extension = EXTENSIONS[style]
        // Both extensions are tried; a missing asset throws and is ignored, and if both exist the
        // .otf result replaces the .ttf one.
        for (fontExtension in FONT_EXTENSIONS) {
            val fileName = "fonts/$familyName$extension$fontExtension"
            try {
                typeface =
                    Typeface.createFromAsset(UniSDKEngine.getApplication().assets, fileName)
            } catch (ignored: Exception) {
            }
        }
        // Only successful loads are cached, so a missing font is looked up in assets again on
        // every call.
        if (typeface != null) {
            mFontCache[key] = typeface
        }
        return typeface
    }

    /**
     * 创建字体
     *
     * @param familyName
     * @return null 表示字体不在系统字体表中
     */
    private fun createTypeface(familyName: String, style: Int): Typeface? {
        val systemFontMap: Map<String, Typeface>? = mSystemFontMap
        // A family absent from the system table yields null so apply falls back to the default
        // typeface; without the table any name goes to Typeface.create.
        if (systemFontMap != null) {
            if (!systemFontMap.containsKey(familyName)) {
                return null
            }
        }
        return Typeface.create(familyName, style)
    }

    /**
     * 下载网络字体文件
     *
     * @param fontUrl
     * @param context
     * @param downLoadCallBack
     */
    fun downloadFile(
        fontUrl: String, context: Context, downLoadCallBack: DownLoadCallBack
    ) {
        // Work runs on a new thread, and both callbacks are invoked on that thread rather than the
        // caller's.
        Thread {
            try {
                val filePath = context.cacheDir.absolutePath
                // The cache file name prefixes the last URL segment with the URL's hash, e.g. hash
                // 123 and ".../b.ttf" give "123b.ttf"; the same URL rewrites the same file.
                val urlCode = fontUrl.hashCode()
                val urlFileName = fontUrl.substring(fontUrl.lastIndexOf("/") + 1)
                val fileName = "$urlCode$urlFileName"
                val url = URL(fontUrl)
                val conn = url.openConnection()
                conn.setRequestProperty("User-agent", UniSDKEngine.getDefaultUerAgent())
                conn.connect()
                val inputStream = conn.getInputStream()
                if (inputStream == null) {
                    downLoadCallBack.onFail("stream is null")
                    return@Thread
                }
                val fileOutputStream = FileOutputStream("$filePath/$fileName")
                val buf = ByteArray(1024)
                var ch: Int
                while (inputStream.read(buf).also { ch = it } != -1) {
                    fileOutputStream.write(buf, 0, ch)
                }
                inputStream.close()
                fileOutputStream.close()
                // onSuccess receives only the file name; the caller rebuilds the path from the
                // cache directory.
                downLoadCallBack.onSuccess(fileName)
            } catch (e: Exception) {
                // Any exception, including connection and write failures, reaches onFail with its
                // message, which may be null.
                downLoadCallBack.onFail(e.message)
            }
        }.start()
    }

    interface DownLoadCallBack {
        fun onSuccess(tag: String)
        fun onFail(tag: String?)
    }

    /**
     * 设置字体风格，处理粗体/斜体/粗斜体
     *
     * @param paint
     * @param style  normal/italic
     * @param weight normal/bold
     * @param family 各个端支持自己的字体族
     */
    fun apply(paint: Paint, style: Int, weight: Int, family: String?, pageId: String?) {
        val old_style = paint.typeface?.style ?: 0
        var want_style = 0
        // A weight or style of -1 keeps that bit of the current typeface: with a bold typeface,
        // weight -1 and style ITALIC, want_style is BOLD or ITALIC, that is 3.
        if (weight == Typeface.BOLD || old_style and Typeface.BOLD != 0 && weight == -1) {
            want_style = want_style or Typeface.BOLD
        }
        if (style == Typeface.ITALIC || old_style and Typeface.ITALIC != 0 && style == -1) {
            want_style = want_style or Typeface.ITALIC
        }
        // Without a family the current typeface is restyled; if the paint has none, tf stays null.
        val tf: Typeface? = if (family != null) {
            getTypeface(family, want_style, pageId)
        } else {
            paint.typeface?.let {
                Typeface.create(it, want_style)
            }
        }
        if (tf != null) {
            paint.typeface = tf
        } else {
            // When nothing resolves, the default typeface with the wanted style is used, so bold
            // and italic still apply.
            paint.typeface = Typeface.defaultFromStyle(want_style)
        }
    }

    /**
     * app.loadFontFace api impl
     *
     * @param options
     * @param fonts
     */
    internal fun loadFontFaceImpl(
        options: LoadFontFaceOptions, fonts: MutableMap<String, Typeface?>
    ) {
        //检查options参数
        if (options.family == null) {
            // Each outcome calls fail or success first and then complete with the same argument.
            val error = LoadFontFaceFail("loadFontFace:fail, family is null")
            options.fail?.invoke(error)
            options.complete?.invoke(error)
            return
        }
        if (options.source == null) {
            val error = LoadFontFaceFail("loadFontFace:fail, source is null")
            options.fail?.invoke(error)
            options.complete?.invoke(error)
            return
        }
        //先判断网络字体
        if (options.source!!.lowercase().startsWith("http")) {
            // A present key with a null value means a download for this family is running, so the
            // new request fails instead of starting another; a non-null value is reused without
            // downloading.
            if (requestFontMap.containsKey(options.family)) {
                val typeface = requestFontMap[options.family]
                if (typeface != null) {
                    fonts[options.family!!] = typeface
                    options.success?.invoke(null)
                    options.complete?.invoke(null)
                    return
                }
                //同名字体正在加载时，直接走失败逻辑
                val error = LoadFontFaceFail("loadFontFace:fail, same source task is loading")
                options.fail?.invoke(error)
                options.complete?.invoke(error)
                return
            }
            // The null marker goes in before the download starts so concurrent requests for the
            // family see it.
            requestFontMap[options.family!!] = null

            // These callbacks run on the download thread, so fonts, requestFontMap and the options
            // callbacks are touched off the calling thread.
            downloadFile(options.source!!, UniSDKEngine.getApplication(),
                object : DownLoadCallBack {
                    override fun onSuccess(tag: String) {
                        val file = File(UniSDKEngine.getApplication().cacheDir.toString() + "/" + tag)
                        if (!file.exists()) {
                            // Removing the marker on failure lets a later call for the same family
                            // retry the download.
                            requestFontMap.remove(options.family)
                            val error = LoadFontFaceFail("loadFontFace:fail, download fail")
                            options.fail?.invoke(error)
                            options.complete?.invoke(error)
                            return
                        }
                        val typeface = Typeface.createFromFile(file)
                        requestFontMap[options.family!!] = typeface
                        fonts[options.family!!] = typeface
                        notifyComponent(options.family!!)
                        options.success?.invoke(null)
                        options.complete?.invoke(null)
                    }

                    override fun onFail(tag: String?) {
                        requestFontMap.remove(options.family)
                        val error = LoadFontFaceFail("loadFontFace:fail, download fail")
                        options.fail?.invoke(error)
                        options.complete?.invoke(error)
                    }
                })
            return
        }
        //处理本地字体
        if (fonts.containsKey(options.family)) {
            options.success?.invoke(null)
            options.complete?.invoke(null)
            return
        }
        val appResource: UniAppResource? = UniAppManager.currentApp.appResource
        var typeface:Typeface? = null
        if(appResource != null){
            try {
                // 0: 从文件加载，1: 从assets加载
                if (appResource.runingMode == 0) {
                    typeface = Typeface.createFromFile(appResource.convertFullPath(
                        options.source!!
                    ))
                } else if (appResource.runingMode == 1) {
                    typeface = Typeface.createFromAsset(
                        appResource.context.assets,
                        appResource.convertFullPath(options.source!!)
                    )
                } else {
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val error = LoadFontFaceFail("loadFontFace:fail, local font not found")
                options.fail?.invoke(error)
                options.complete?.invoke(error)
                return
            }
        }

        fonts[options.family!!] = typeface
        notifyComponent(options.family!!)
        options.success?.invoke(null)
        options.complete?.invoke(null)
    }

    internal fun notifyComponent(fontFamily: String) {
        // Posted on the UI queue through LocalBroadcastManager, so only receivers in this process
        // get it.
        UniSDKEngine.getQueueManager().runOnUIQueue {
            val intent = Intent(ACTION_TYPE_FACE_AVAILABLE)
            intent.putExtra("fontFamily", fontFamily)
            LocalBroadcastManager.getInstance(UniSDKEngine.getApplication()).sendBroadcast(intent)
        }
    }
}
