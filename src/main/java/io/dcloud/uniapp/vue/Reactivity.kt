/*
 * Records which running effect reads which key of which object, and reruns those effects when that
 * key changes. Reads reach track, which files the active effect under targetMap[target][key] in a
 * TrackedMarkers set. Writes reach trigger, which gathers the matching sets and hands them to
 * TriggerEffectsHelpers. Around each effect run, initDepMarkers and finalizeDepMarkers use the w
 * and n bits at trackOpBit to drop dependencies the new run no longer read. createReactive wraps
 * plain values in reactive proxies, and ComputedRefImpl caches a getter's result until one of its
 * dependencies fires.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.vue.shared.__DEV__
import io.dcloud.uniapp.vue.shared.hasChanged
import io.dcloud.uts.IUTSObject
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

/**
 * The effect that track and trackRefValue record into; while it is null, reads are not recorded.
 */
var activeEffect: ReactiveEffect<*>? = null
var shouldTrack = true
var effectTrackDepth = 0
var trackOpBit = 1
/**
 * Up to this tracking depth, each depth owns one bit of a dep's w and n markers; deeper runs fall
 * back to a plain membership test.
 */
const val maxMarkerBits = 30
private var activeEffectScope: EffectScope? = null

fun getActiveEffectScope(): EffectScope? = activeEffectScope

fun setActiveEffectScope(scope: EffectScope?) {
    activeEffectScope = scope
}

/**
 * Uses the active scope when none is passed; with no scope, or an inactive one, the effect is not
 * recorded anywhere.
 */
fun recordEffectScope(effect: ReactiveEffect<*>, scope: EffectScope? = null) {
    val s = scope ?: activeEffectScope
    if (s != null && s.active) {
        s.effects.push(effect)
    }
}

interface DebuggerOptions<T> {
    var onTrack: (() -> Unit)?
    var onTrigger: (() -> Unit)?
}

open class DebuggerEventExtraInfo(
    open var target: Any,
    open var key: Any?,
    open var newValue: Any? = null,
    open var oldValue: Any? = null
)

interface Ref<T> : RefBase<T>

interface IUTSReactiveShallow {
    var __v_isShallow: Boolean
}

// keys compared by identity, held weakly, like a JS WeakMap
internal class WeakIdentityMap<V> {
    /**
     * The hash is fixed from the identity at construction, so it stays valid after the referent is
     * collected; a cleared key then equals only itself, which lets purge remove exactly the polled
     * entry.
     */
    private class Key(o: Any, q: ReferenceQueue<Any>?) : WeakReference<Any>(o, q) {
        val h = System.identityHashCode(o)
        override fun hashCode() = h
        override fun equals(other: Any?) = other === this || (other is Key && get() != null && other.get() === get())
    }
    private val queue = ReferenceQueue<Any>()
    private val map = HashMap<Key, V>()
    /**
     * The lookup key is made without a queue, so it is never enqueued and purged by mistake.
     */
    operator fun get(o: Any): V? {
        purge()
        return map[Key(o, null)]
    }
    operator fun set(o: Any, v: V) {
        purge()
        map[Key(o, queue)] = v
    }
    private fun purge() {
        while (true) {
            map.remove(queue.poll() ?: return)
        }
    }
}

/**
 * Sentinel key for iteration reads; trigger fires it for every non-null key.
 */
private val ITERATE_KEY = Any()
private val targetMap = WeakIdentityMap<HashMap<Any, TrackedMarkers<ReactiveEffect<Any?>>>>()
private val reactiveMap = WeakIdentityMap<WeakReference<Any>>()
/**
 * Caches, per class, the wrapper constructor found by reflection, or null when none exists so the
 * lookup is not repeated.
 */
private val reactiveObjectCtors = HashMap<Class<*>, java.lang.reflect.Constructor<*>?>()

// 1 and 1.0 are one index
private fun normalizeKey(key: Any): Any {
    // Non-Int numbers with a whole value collapse to Int, so 2.0 and 2L both become 2, while 2.5
    // stays as it is.
    return if (key is Number && key !is Int && key.toDouble() == key.toInt().toDouble()) key.toInt() else key
}

@Suppress("UNCHECKED_CAST")
fun trackEffects(dep: TrackedMarkers<*>) {
    val effect = activeEffect as ReactiveEffect<Any?>? ?: return
    val markers = dep as TrackedMarkers<ReactiveEffect<Any?>>
    var track: Boolean
    if (effectTrackDepth <= maxMarkerBits) {
        track = false
        // The n bit marks the dep as read in this run, so a second read at the same depth adds
        // nothing; the effect is added only if the w bit shows it was not already a dep before
        // this run.
        if (markers.n.toInt() and trackOpBit == 0) {
            markers.n = markers.n.toInt() or trackOpBit
            track = markers.w.toInt() and trackOpBit == 0
        }
    } else {
        // Past maxMarkerBits, a direct contains check prevents duplicates instead.
        track = !markers.contains(effect)
    }
    if (track) {
        markers.add(effect)
        effect.deps.push(markers)
        effect.onTrack?.invoke()
    }
}

private fun track(target: Any, key: Any) {
    if (!shouldTrack || activeEffect == null) {
        return
    }
    // The per-target key map is created on the first tracked read only.
    var deps = targetMap[target]
    if (deps == null) {
        deps = HashMap()
        targetMap[target] = deps
    }
    trackEffects(deps.getOrPut(normalizeKey(key)) { TrackedMarkers() })
}

private fun trigger(target: Any, key: Any?, oldValue: Any? = null, newValue: Any? = null) {
    val deps = targetMap[target] ?: return
    val effects = UTSArray<ReactiveEffect<Any?>>()
    // A null key (clear) or a change to an array's length can affect every key, so all deps of the
    // target run.
    if (key == null || (target is UTSArray<*> && key == "length")) {
        deps.values.forEach { effects.addAll(it) }
    } else {
        deps[normalizeKey(key)]?.let { effects.addAll(it) }
        deps[ITERATE_KEY]?.let { effects.addAll(it) }
        if (target is UTSArray<*>) {
            deps["length"]?.let { effects.addAll(it) }
        }
    }
    val info = if (__DEV__) DebuggerEventExtraInfo(target, key, newValue, oldValue) else null
    // The LinkedHashSet drops effects gathered under several keys while keeping first-seen order,
    // so each runs once.
    TriggerEffectsHelpers.triggerEffects(UTSArray<ReactiveEffect<Any?>>(LinkedHashSet(effects)), info)
}

fun <T> trackReactiveGet(target: Any, key: Any, value: T, isShallow: Boolean = false): T {
    track(target, key)
    // Nested values come back wrapped, so deep reads are tracked too, unless the read is shallow.
    return if (isShallow) value else toReactive(value)
}

fun trackReactiveIterate(target: Any) {
    track(target, ITERATE_KEY)
}

fun trackReactiveHas(target: Any, key: Any) {
    track(target, key)
}

fun triggerReactiveSet(target: Any, key: Any, oldValue: Any?, newValue: Any?) {
    // Writing an unchanged value triggers nothing.
    if (hasChanged(newValue, oldValue)) {
        trigger(target, key, oldValue, newValue)
    }
}

fun triggerReactiveAdd(target: Any, key: Any, value: Any?) {
    trigger(target, key, null, value)
}

fun triggerReactiveDelete(target: Any, key: Any, oldValue: Any?) {
    trigger(target, key, oldValue)
}

fun triggerReactiveClear(target: Any) {
    trigger(target, null)
}

fun <T> initDepMarkers(effect: ReactiveEffect<T>) {
    // Marks every current dep as already tracked at this depth, before the run records new reads.
    for (dep in effect.deps) {
        dep.w = dep.w.toInt() or trackOpBit
    }
}

fun <T> finalizeDepMarkers(effect: ReactiveEffect<T>) {
    val deps = effect.deps
    var ptr = 0
    for (i in 0 until deps.size) {
        val dep = deps[i]
        // A dep with w set and n clear was tracked before but not read this run, so the effect
        // leaves it; e.g. deps [a,b,c] with only a and c read leaves [a,c] and sets length to 2.
        if (dep.w.toInt() and trackOpBit != 0 && dep.n.toInt() and trackOpBit == 0) {
            dep.remove(effect)
        } else {
            deps[ptr++] = dep
        }
        // Both bits are cleared for every dep, so the next run at this depth starts fresh.
        dep.w = dep.w.toInt() and trackOpBit.inv()
        dep.n = dep.n.toInt() and trackOpBit.inv()
    }
    deps.length = ptr
}

fun <T> cleanupEffect(effect: ReactiveEffect<T>) {
    for (dep in effect.deps) {
        dep.remove(effect)
    }
    effect.deps.length = 0
}

fun <T> triggerEffect(effect: ReactiveEffect<T>, debuggerEventExtraInfo: DebuggerEventExtraInfo? = null) {
    // An effect that writes what it reads is not rerun from inside itself unless allowRecurse is
    // true; a scheduler, when present, takes the place of a direct run.
    if (effect !== activeEffect || effect.allowRecurse == true) {
        effect.onTrigger?.invoke()
        val scheduler = effect.scheduler
        if (scheduler != null) {
            scheduler()
        } else {
            effect.run()
        }
    }
}

fun <T> trackRefValue(ref: RefBase<T>) {
    if (shouldTrack && activeEffect != null) {
        var dep = ref.dep
        if (dep == null) {
            dep = TrackedMarkers()
            ref.dep = dep
        }
        trackEffects(dep)
    }
}

fun <T> triggerRefValue(ref: RefBase<T>, newVal: Any? = null) {
    val dep = ref.dep ?: return
    TriggerEffectsHelpers.triggerEffects(UTSArray<ReactiveEffect<T>>(dep))
}

@Suppress("UNCHECKED_CAST")
fun <T> toRaw(observed: T): T {
    // Unwraps repeatedly, so proxies nested around proxies yield the innermost raw value.
    return if (observed is IUTSReactive<*>) toRaw(observed.__v_raw as T) else observed
}

fun <T> toReactive(value: T): T = createReactive(value, false, false)

@Suppress("UNCHECKED_CAST")
private fun <T> createReactive(target: T, readonly: Boolean, shallow: Boolean): T {
    // Null, already reactive and unsupported values come back unchanged.
    if (target == null || target is IUTSReactive<*> || !(target is UTSArray<*> || target is Map<*, *> || target is UTSJSONObject || target is IUTSObject)) {
        return target
    }
    // Only deep mutable proxies are cached, so readonly and shallow ones are built anew on every
    // call.
    val cache = !readonly && !shallow
    if (cache) {
        // The proxy is held weakly; once it is collected, a fresh one is built and cached.
        reactiveMap[target]?.get()?.let { return it as T }
    }
    val proxy: Any = when (target) {
        is UTSArray<*> -> UTSReactiveArray(target as UTSArray<Any?>, readonly, shallow)
        is Map<*, *> -> UTSReactiveMap(target as Map<Any?, Any?>, readonly, shallow)
        is UTSJSONObject -> UTSReactiveJSONObject(target, readonly, shallow)
        else -> {
            val cls = (target as Any).javaClass
            val ctor = reactiveObjectCtors.getOrPut(cls) {
                try {
                    // Looks for a class named after the target's class with "ReactiveObject"
                    // appended, taking (target, readonly, shallow); without one the target stays
                    // unwrapped.
                    Class.forName(cls.name + "ReactiveObject").getConstructor(cls, Boolean::class.java, Boolean::class.java)
                } catch (e: ReflectiveOperationException) {
                    null
                }
            } ?: return target
            ctor.newInstance(target, readonly, shallow)
        }
    }
    if (cache) {
        reactiveMap[target] = WeakReference(proxy)
    }
    return proxy as T
}

fun isRef(r: Any?): Boolean = r is Ref<*>

fun isReactive(value: Any?): Boolean = value is IUTSReactive<*> && !value.__v_isReadonly

fun isReadonly(value: Any?): Boolean = value is IUTSReactive<*> && value.__v_isReadonly

fun isShallow(value: Any?): Boolean {
    return (value is IUTSReactive<*> && value.__v_isShallow) || (value is IUTSReactiveShallow && value.__v_isShallow)
}

fun <T> ref(value: T): Ref<T> = RefImpl(value, false)

open class ComputedRefImpl<T>(
    getter: () -> T,
    private val setter: (T) -> Unit,
    isReadonly: Boolean
) : Ref<T> {
    // The effect's scheduler does not recompute: it only marks the value dirty and fires this
    // ref's own dependents, once per dirty cycle, and the next read recomputes.
    override var dep: TrackedMarkers<ReactiveEffect<T>>? = null
    open val __v_isRef: Boolean = true
    open var __v_isReadonly: Boolean = isReadonly
    private var _dirty = true
    private var _value: T? = null
    open val effect: ReactiveEffect<T> = ReactiveEffect(getter, {
        if (!_dirty) {
            _dirty = true
            triggerRefValue(this)
        }
    })

    init {
        effect.computed = this
    }

    @Suppress("UNCHECKED_CAST")
    override var value: T
        get() {
            // Tracking comes before the dirty check, so readers depend on this computed even when
            // the cached value is returned.
            trackRefValue(this)
            if (_dirty) {
                _dirty = false
                _value = effect.run()
            }
            return _value as T
        }
        set(newValue) {
            setter(newValue)
        }
}

fun <T> computed(getter: () -> T): Ref<T> {
    // Always readonly: a write only reaches the warning or no-op setter.
    return ComputedRefImpl(getter, if (__DEV__) WarnReadonlyComputedSetter else NoOpComputedSetter, true)
}
