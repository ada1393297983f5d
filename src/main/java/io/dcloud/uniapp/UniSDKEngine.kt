/*
 * Process-wide holder for the SDK's shared objects: the Application, the queue manager, the engine
 * host, the image and URI adapters, and the current top activity. init must run before the
 * getters, because application and queueManager are lateinit and throw until they are set. At the
 * end of its first run, init reads the component list from the build config into
 * UniComponentRegistry.
 */
package io.dcloud.uniapp

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.webkit.WebSettings
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import io.dcloud.hellouniappx.BuildConfig
import io.dcloud.uniapp.appframe.UniAppEngineHost
import io.dcloud.uniapp.appframe.adapter.ImageLoaderAdapter
import io.dcloud.uniapp.appframe.adapter.UniImageLoaderAdapter
import io.dcloud.uniapp.appframe.adapter.UniUriAdapter
import io.dcloud.uniapp.appframe.adapter.UriAdapter
import io.dcloud.uniapp.common.CrashHandler
import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.queue.IQueueManager
import io.dcloud.uniapp.queue.QueueManager
import io.dcloud.uniapp.ui.component.IComponent
import io.dcloud.uniapp.ui.component.UniComponentRegistry
import io.dcloud.uniapp.util.AppTimeTrace
import io.dcloud.uniapp.util.LogUtils
import io.dcloud.uniapp.util.SPUtil
import io.dcloud.uts.UTSAndroidV2Impl
import io.dcloud.uts.baselib.IUniAdapter
import io.dcloud.uts.baselib.IUniDeviceAdapter
import io.dcloud.uts.baselib.UniPlatform
import org.json.JSONArray
import java.lang.ref.WeakReference

object UniSDKEngine {
    private const val TAG = "UniSDKEngine"
    private lateinit var application: Application
    private lateinit var queueManager: IQueueManager
    private var appHost: UniAppEngineHost? = null
    /**
     * Held weakly so a finished activity can still be collected; get() may return null.
     */
    private var topActivity: WeakReference<Activity>? = null
    private val imageLoaderAdapter: ImageLoaderAdapter = UniImageLoaderAdapter()
    private val uriAdapter: UriAdapter = UniUriAdapter()
    /**
     * Filled on the first getDefaultUerAgent call and kept for later calls.
     */
    private var userAgent: String? = null

    /**
     * Set once the launch-time line has been printed (PageNode).
     */
    var printAppTimeLog = false

    /**
     * Both creation and resume make an activity the top one. Pausing or stopping does not clear
     * it, and destroy clears it only if it is still the tracked activity.
     */
    private val topActivityTracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            topActivity = WeakReference(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            topActivity = WeakReference(activity)
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            if (topActivity?.get() === activity) topActivity = null
        }
    }

    /**
     * Called by the Application. A second call with the same Application does nothing; the
     * process-wide parts (queues, crash handler, uts hooks, components) are set up only once.
     */
    fun init(application: Application) {
        if (this::application.isInitialized && this.application === application) return
        // Read before the assignment below, which makes application initialized.
        val first = !this::application.isInitialized
        this.application = application
        AppTimeTrace.apkStartTime = AppTimeTrace.timeMillis
        SPUtil.initialize(application)
        // Fresco's Java memory chunks and transcoder: they need no native library and work on a device too
        Fresco.initialize(application, ImagePipelineConfig.newBuilder(application)
            .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
            .build())
        // The same tracker object is registered with each new Application; the early return keeps
        // it from being added twice to the same one.
        application.registerActivityLifecycleCallbacks(topActivityTracker)
        appHost = UniAppEngineHost(application)
        // A later, different Application stops here. It gets SPUtil, Fresco, the tracker and a new
        // appHost, but keeps the first queueManager, platform adapters and registered components.
        if (!first) return
        queueManager = QueueManager.create()
        UTSAndroidV2Impl.init()
        UniPlatform.platformAdapter = object : IUniAdapter {
            override val isUniMPSDK = false
            override val isSyncDebug = false
            override fun appLogD(pTag: String, pMsg: String) = LogUtils.d(pTag, pMsg)
            override fun appContext(): Context = getApplication()
            override fun getOrCreateBundle(context: Context, pBundleName: String): SharedPreferences =
                context.getSharedPreferences(pBundleName, Context.MODE_PRIVATE)
            // True for null, or for anything whose toString is empty.
            override fun isPdrUtilEmpty(pObj: Any?) = pObj == null || pObj.toString().isEmpty()
        }
        UniPlatform.deviceAdapter = object : IUniDeviceAdapter {
            override fun getStatusHeight(context: Context): Int {
                val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
                // A missing status_bar_height resource gives id 0, and so a height of 0.
                return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
            }

            // True whenever isAndroidP returns anything other than null for the activity.
            override fun hasNotchInScreen(activity: Activity) = isAndroidP(activity) != null
        }
        CrashHandler.catchUncaughtException(application)
        registerUTSComponents(BuildConfig.UTSRegisterComponents)
    }

    /**
     * Registers the components listed as [{"name", "class"}]; a class missing from the build is
     * skipped. A component's node class stands beside it, named with Element for Component
     * (VideoComponent, VideoElement); without one the tag gets a plain node.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun registerUTSComponents(json: String) {
        // A string that is not a JSON array throws JSONException to the caller.
        val list = JSONArray(json)
        for (i in 0 until list.length()) {
            val item = list.getJSONObject(i)
            // A missing class key gives an empty name, which Class.forName rejects, so the entry
            // is logged and skipped.
            val className = item.optString("class")
            try {
                // A name without the Component suffix just gets Element appended. A class that is
                // not a DomNode also yields null here.
                val elemClass = runCatching { Class.forName(className.removeSuffix("Component") + "Element").asSubclass(DomNode::class.java) }.getOrNull()
                registerUniComponent(item.getString("name"), Class.forName(className) as Class<out IComponent>, elemClass)
            } catch (e: ClassNotFoundException) {
                LogUtils.w(TAG, "component class not found: $className")
            }
        }
    }

    internal fun registerUniComponent(name: String, compClass: Class<out IComponent>, elemClass: Class<out DomNode>?) {
        UniComponentRegistry.registerComponent(name, compClass, elemClass)
    }

    internal fun getAppHost(): UniAppEngineHost? = appHost

    /**
     * Throws until init has run once, because queueManager is lateinit.
     */
    fun getQueueManager(): IQueueManager = queueManager

    fun getApplication(): Application = application

    /**
     * Display density of the Application's resources, for example 3.0 on a 480-dpi screen.
     */
    fun getScale(): Float = application.resources.displayMetrics.density

    fun getCurrentTopActivity(): WeakReference<Activity>? = topActivity

    fun getDefaultUerAgent(): String {
        // The first answer is cached, an empty one included, so WebSettings is asked only once.
        return userAgent ?: (WebSettings.getDefaultUserAgent(application) ?: "").also { userAgent = it }
    }

    fun getImageLoaderAdapter(): ImageLoaderAdapter = imageLoaderAdapter

    fun getURIAdapter(): UriAdapter = uriAdapter
}
