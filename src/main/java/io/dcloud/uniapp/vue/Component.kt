package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.IApp
import io.dcloud.uniapp.runtime.IDocument
import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.vue.shared.callFunction
import io.dcloud.uniapp.vue.shared.callVueMethod
import io.dcloud.uniapp.vue.shared.camelize
import io.dcloud.uniapp.vue.shared.isFunction
import io.dcloud.uniapp.vue.shared.makeMap
import io.dcloud.uniapp.vue.shared.toHandlerKey
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.split
import io.dcloud.uts.utsArrayOf

var currentInstance0: ComponentInternalInstance? = null
internal var currentRenderingInstance: ComponentInternalInstance? = null
private var uid0 = 0L

internal const val LIFECYCLE_CREATED = "c"
internal const val LIFECYCLE_BEFORE_MOUNT = "bm"
internal const val LIFECYCLE_MOUNTED = "m"
internal const val LIFECYCLE_BEFORE_UNMOUNT = "bum"

class ComponentInternalInstance {
    val uid: Long = uid0++
    lateinit var vnode: VNode
    var type: CreateVueComponent? = null
    var parent: ComponentInternalInstance? = null
    var appContext: VueAppContext? = null
        private set
    lateinit var document: IDocument
    var options: VueComponentOptions = VueComponentOptions()
    var proxy: VueComponent? = null
    var subTree: VNode? = null
    var next: VNode? = null
    internal var update: ReactiveEffectRunner<Unit>? = null
    val scope = EffectScope(true)
    val props = Map<String, Any?>()
    val attrs = Map<String, Any?>()
    val data = Map<String, Any?>()
    val slots = Map<String, Any?>()
    val refs = Map<String, Any?>()
    var styles: Map<String, Map<String, Map<String, Any?>>> = Map()
    val lifecycles = Map<String, UTSArray<Any>?>()
    var isDataReady = false
    internal val deferredWatches = UTSArray<() -> Unit>()
    var isMounted = false
    var isUnmounted = false
    private var nativeRendered = false
    private val nativeRenderCallbacks = UTSArray<() -> Unit>()

    @JvmName("setAppContext0")
    fun setAppContext(appContext: VueAppContext?) {
        this.appContext = appContext
    }

    private fun root(): ComponentInternalInstance = parent?.root() ?: this

    // runs cb once the native views of the page are rendered, unless this instance is unmounted by then
    fun `$waitNativeRender`(cb: () -> Unit) {
        val root = root()
        if (root.nativeRendered) {
            cb()
        } else {
            root.nativeRenderCallbacks.push({ if (!isUnmounted) cb() })
        }
    }

    fun `$doneNativeRender`() {
        val root = root()
        root.nativeRendered = true
        val cbs = UTSArray<() -> Unit>(root.nativeRenderCallbacks)
        root.nativeRenderCallbacks.length = 0
        for (cb in cbs) {
            cb()
        }
    }
}

// $data keeps refs (computed) and hands out their values
internal class VueDataMap(raw: Map<String, Any?>) : UTSReactiveMap<String, Any?>(raw) {
    override fun get(key: String): Any? {
        val value = super.get(key)
        return if (value is Ref<*>) value.value else value
    }

    @Suppress("UNCHECKED_CAST")
    override fun put(key: String, value: Any?): Any? {
        val old = toRaw<Map<String, Any?>>(this).get(key)
        if (old is Ref<*> && value !is Ref<*>) {
            (old as Ref<Any?>).value = value
            return old
        }
        return super.put(key, value)
    }
}

open class VueComponent(val `$`: ComponentInternalInstance) {
    val `$props`: Map<String, Any?> = UTSReactiveMap(`$`.props, false, true)
    val `$data`: Map<String, Any?> = VueDataMap(`$`.data)

    val `$slots`: Map<String, Any?>
        get() = `$`.slots
    val `$refs`: Map<String, Any?>
        get() = `$`.refs
    val `$el`: INode?
        get() = `$`.subTree?.el
    val `$parent`: VueComponent?
        get() = `$`.parent?.proxy
    val `$options`: VueComponentOptions
        get() = `$`.options

    open fun data(): Map<String, Any?> = Map()

    open fun `$render`(): VNode = createCommentVNode("")

    open fun `$emit`(event: String, vararg args: Any?) {
        val props = `$`.vnode.props ?: return
        val handler = props[toHandlerKey(event)] ?: props[toHandlerKey(camelize(event))] ?: return
        callWithAsyncErrorHandling(handler, `$`, ERROR_CODES_COMPONENT_EVENT_HANDLER, utsArrayOf(*args))
    }

    open fun `$watch`(source: () -> Any?, cb: Function<*>, options: WatchOptions? = null): () -> Unit {
        // watchers made in the constructor start once data() is in place
        if (!`$`.isDataReady) {
            var stop: (() -> Unit)? = null
            `$`.deferredWatches.push({ stop = `$watch`(source, cb, options) })
            return { stop?.invoke() }
        }
        return `$`.scope.run { doWatch(source, cb, options, `$`) }!!
    }

    open fun `$callMethod`(methodName: String, vararg args: Any?): Any? {
        return callVueMethod(this, methodName, utsArrayOf(*args))
    }

    open fun `$querySelector`(selector: String): INode? {
        return querySelectorAll(`$`.subTree, selector, true).firstOrNull()
    }

    open fun `$querySelectorAll`(selector: String): UTSArray<INode>? {
        return querySelectorAll(`$`.subTree, selector, false)
    }
}

open class VueAppComponent(instance: ComponentInternalInstance) : VueComponent(instance) {
    open fun mount(app: IApp, vueApp: VueApp) {}
}

open class VueComponentOptions(
    open var name: String = "",
    open var inheritAttrs: Boolean = true,
    open var props: Map<String, out Map<String, *>> = Map<String, Map<String, Any?>>(),
    open var propsNeedCastKeys: UTSArray<String> = UTSArray(),
    open var emits: Map<String, *> = Map<String, Any?>(),
    open var components: Map<String, out CreateVueComponent?> = Map<String, CreateVueComponent?>(),
    open var styles: Map<String, Map<String, Map<String, Any>>> = Map()
)

open class CreateVueComponent(
    open var clazz: Class<*>,
    private val optionsFactory: () -> VueComponentOptions,
    open var create: (ComponentInternalInstance) -> VueComponent
) {
    open val options: VueComponentOptions by lazy { optionsFactory() }
}

open class CreateVueAppComponent(
    clazz: Class<*>,
    optionsFactory: () -> VueComponentOptions,
    create: (ComponentInternalInstance) -> VueAppComponent
) : CreateVueComponent(clazz, optionsFactory, create)

open class VueAppConfig(
    open var isNativeTag: (String) -> Boolean = { false },
    open var errorHandler: ((Any?, VueComponent?, String) -> Unit)? = null
)

open class VueAppContext(
    open var components: Map<String, CreateVueComponent> = Map(),
    open var config: VueAppConfig = VueAppConfig()
)

open class VuePlugin(open var plugin: UTSJSONObject) {
    open fun install(app: VueApp, options: Any?) {
        val install = plugin["install"]
        if (isFunction(install)) {
            callFunction(install!!, utsArrayOf(app, options))
        }
    }
}

private val isBuiltInTag = makeMap("slot,component")

fun validateComponentName(name: String, config: VueAppConfig) {
    if (isBuiltInTag(name) || config.isNativeTag(name)) {
        warn("Do not use built-in or reserved HTML elements as component id: $name")
    }
}

// the options name, else the name the component class declares
fun getComponentName(component: Any): String? {
    if (component !is CreateVueComponent) {
        return null
    }
    val options = component.options
    if (options.name.isEmpty()) {
        try {
            val field = component.clazz.getDeclaredField("name")
            field.isAccessible = true
            options.name = field.get(null) as? String ?: ""
        } catch (e: ReflectiveOperationException) {
        }
    }
    return options.name.ifEmpty { null }
}

fun injectHook(type: String, hook: () -> Any?, target: ComponentInternalInstance? = currentInstance0) {
    injectHookWithArg(type, fun(_: Any?): Any? = hook(), target)
}

fun <T, R> injectHookWithArg(type: String, hook: (T) -> R, target: ComponentInternalInstance? = currentInstance0) {
    if (target == null) {
        warn("$type is called when there is no active component instance to be associated with.")
        return
    }
    val wrapped = fun(arg: Any?): Any? {
        if (target.isUnmounted) {
            return null
        }
        val prevTrack = shouldTrack
        shouldTrack = false
        try {
            return callWithAsyncErrorHandling(hook, target, ERROR_CODES_SETUP_FUNCTION, utsArrayOf(arg))
        } finally {
            shouldTrack = prevTrack
        }
    }
    var hooks = target.lifecycles[type]
    if (hooks == null) {
        hooks = UTSArray()
        target.lifecycles[type] = hooks
    }
    hooks.push(wrapped)
}

fun onCreated(hook: () -> Unit, target: ComponentInternalInstance? = currentInstance0) {
    injectHook(LIFECYCLE_CREATED, hook, target)
}

fun onBeforeMount(hook: () -> Unit, target: ComponentInternalInstance? = currentInstance0) {
    injectHook(LIFECYCLE_BEFORE_MOUNT, hook, target)
}

fun onMounted(hook: () -> Unit, target: ComponentInternalInstance? = currentInstance0) {
    injectHook(LIFECYCLE_MOUNTED, hook, target)
}

fun onBeforeUnmount(hook: () -> Unit, target: ComponentInternalInstance? = currentInstance0) {
    injectHook(LIFECYCLE_BEFORE_UNMOUNT, hook, target)
}

// {type: "Boolean|String", default} gets the boolean cast flags
fun normalizePropsOptions(raw: Map<String, Map<String, Any?>>): Map<String, Map<String, Any?>> {
    val normalized = Map<String, Map<String, Any?>>()
    raw.forEach { opt: Map<String, Any?>, key: String ->
        val prop = Map<String, Any?>()
        opt.forEach { value: Any?, name: String -> prop[name] = value }
        val types = ((opt["type"] as? String) ?: "").split("|")
        val booleanIndex = types.indexOf("Boolean")
        val stringIndex = types.indexOf("String")
        prop[PROP_SHOULD_CAST] = booleanIndex > -1
        prop[PROP_SHOULD_CAST_TRUE] = stringIndex < 0 || booleanIndex < stringIndex
        normalized[camelize(key)] = prop
    }
    return normalized
}

internal const val PROP_SHOULD_CAST = "__shouldCast"
internal const val PROP_SHOULD_CAST_TRUE = "__shouldCastTrue"
