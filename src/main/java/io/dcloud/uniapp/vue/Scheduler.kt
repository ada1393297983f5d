/*
 * Runs one job queue on the Android main thread. queueJob inserts jobs ordered by id, and
 * queueFlush posts a single flush to the main Looper, exposing its completion as
 * currentFlushPromise. Post-flush callbacks collect apart from the queue, and flushPostFlushCbs
 * runs them as one sorted, deduplicated batch. Errors from user code go to the app's errorHandler
 * or the console. doWatch builds watchers on ReactiveEffect and picks how their jobs are scheduled
 * from the flush option.
 */
package io.dcloud.uniapp.vue

import android.os.Handler
import android.os.Looper
import io.dcloud.uniapp.vue.shared.__DEV__
import io.dcloud.uniapp.vue.shared.callFunction
import io.dcloud.uniapp.vue.shared.hasChanged
import io.dcloud.uniapp.vue.shared.isArray
import io.dcloud.uniapp.vue.shared.isFunction
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.console
import io.dcloud.uts.utsArrayOf
import kotlin.jvm.internal.Ref.ObjectRef

internal val queue = UTSArray<SchedulerJob>()
/**
 * Index of the job being run during a flush; queueJob never inserts at or before it.
 */
internal var flushIndex = 0
/**
 * While true, queueFlush posts nothing more.
 */
internal var flushPending = false
internal var flushing = false
internal val pendingPostFlushCbs = UTSArray<SchedulerJob>()
internal var currentFlushPromise: UTSPromise<Unit>? = null
internal val comparator = SchedulerJobComparator
internal val getId = JobIdGetter
internal val runFlushJobs = FlushJobsRunner
internal const val longZero = 0L
/**
 * Created on first use. Flushes and nextTick callbacks share this main-thread queue, which runs
 * posts in order.
 */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

fun queueJob(job: SchedulerJob) {
    // A recursive job may queue itself again while it runs, because the duplicate search then
    // begins one past the current job.
    val from = if (flushing && job.allowRecurse) flushIndex + 1 else flushIndex
    for (i in from until queue.size) {
        if (queue[i] === job) {
            return
        }
    }
    val id = job.id
    var at = queue.size
    // A job with no id is appended. A job with an id goes after every job whose id is at most its
    // own. Example: with ids [1, 3, 3, 5], flushIndex 0 and no flush running, id 3 is inserted at
    // index 3, before the 5.
    if (id != null) {
        at = flushIndex + (if (flushing) 1 else 0)
        while (at < queue.size && getId(queue[at]) <= id) {
            at++
        }
    }
    queue.add(at, job)
    queueFlush()
}

private fun queueFlush() {
    if (!flushing && !flushPending) {
        flushPending = true
        // The promise resolves only after runFlushJobs returns on the main thread.
        currentFlushPromise = UTSPromise { resolve, _ ->
            mainHandler.post {
                runFlushJobs()
                resolve(Unit)
            }
        }
    }
}

fun queuePostFlushCb(job: SchedulerJob) {
    // Duplicates are ignored, but a flush is still requested.
    if (!pendingPostFlushCbs.includes(job)) {
        pendingPostFlushCbs.push(job)
    }
    queueFlush()
}

fun flushPostFlushCbs() {
    if (pendingPostFlushCbs.size == 0) {
        return
    }
    // A LinkedHashSet removes repeats and keeps their order. The pending list is cleared before
    // running, so callbacks queued during the run wait for the next batch.
    val jobs = UTSArray<SchedulerJob>(LinkedHashSet(pendingPostFlushCbs))
    pendingPostFlushCbs.length = 0
    jobs.sort(PostFlushJobComparator)
    for (job in jobs) {
        if (job.active) {
            job.invoke()
        }
    }
}

fun nextTick(fn: (() -> Unit)? = null): UTSPromise<Unit> {
    return UTSPromise { resolve, _ ->
        mainHandler.post {
            fn?.invoke()
            resolve(Unit)
        }
    }
}

internal const val ERROR_CODES_SETUP_FUNCTION = 0
internal const val ERROR_CODES_RENDER_FUNCTION = 1
internal const val ERROR_CODES_WATCH_GETTER = 2
internal const val ERROR_CODES_WATCH_CALLBACK = 3
internal const val ERROR_CODES_WATCH_CLEANUP = 4
internal const val ERROR_CODES_NATIVE_EVENT_HANDLER = 5
internal const val ERROR_CODES_COMPONENT_EVENT_HANDLER = 6
internal const val ERROR_CODES_VNODE_HOOK = 7
internal const val ERROR_CODES_SCHEDULER = 14

fun callWithErrorHandling(fn: Any, instance: ComponentInternalInstance?, type: Int, args: UTSArray<Any?>? = null): Any? {
    try {
        // A null args list is treated as empty; when fn throws, the result is null.
        return callFunction(fn, args ?: UTSArray())
    } catch (e: Throwable) {
        handleError(e, instance, type)
    }
    return null
}

fun callWithAsyncErrorHandling(fn: Any, instance: ComponentInternalInstance?, type: Int, args: UTSArray<Any?>? = null): Any? {
    // Each element is called separately, so one that throws gets null in its slot while the others
    // still run.
    if (isArray(fn)) {
        val values = UTSArray<Any?>()
        for (f in fn as UTSArray<*>) {
            values.push(callWithAsyncErrorHandling(f!!, instance, type, args))
        }
        return values
    }
    return callWithErrorHandling(fn, instance, type, args)
}

fun handleError(err: Throwable, instance: ComponentInternalInstance?, type: Int) {
    val handler = instance?.appContext?.config?.errorHandler
    if (handler != null) {
        // Errors thrown by the handler itself come back here with no instance, so they reach
        // console.error instead of looping.
        callWithErrorHandling(handler, null, ERROR_CODES_SCHEDULER, utsArrayOf(err, instance.proxy, type.toString()))
        return
    }
    console.error("Unhandled error (code $type)", err)
}

fun warn(vararg args: Any?) {
    console.warn("[Vue warn]:", *args)
}

open class WatchOptions(
    open var deep: Boolean? = null,
    open var immediate: Boolean? = null,
    open var flush: String? = null
)

/**
 * A unique sentinel: the first callback sees an old value of null, and hasChanged treats the first
 * run as a change.
 */
private val INITIAL_WATCHER_VALUE = Any()

// reads every nested value so that a deep watcher tracks it
fun traverse(value: Any?, seen: MutableSet<Any> = HashSet()): Any? {
    /**
     * Only arrays, Maps and UTSJSONObject values are descended into. The seen set stops cycles and
     * repeat visits.
     */
    if (value == null || !(value is UTSArray<*> || value is Map<*, *> || value is UTSJSONObject) || !seen.add(value)) {
        return value
    }
    when (value) {
        is UTSArray<*> -> for (i in 0 until value.size) traverse(value[i], seen)
        is Map<*, *> -> value.keys.toList().forEach { traverse(value[it], seen) }
        is UTSJSONObject -> value.dynamicJSONFields.keys.toList().forEach { traverse(value[it], seen) }
    }
    return value
}

@Suppress("UNCHECKED_CAST")
fun doWatch(source: Any, cb: Any?, options: WatchOptions? = null, instance: ComponentInternalInstance? = currentInstance0): () -> Unit {
    var deep = options?.deep == true
    val flush = options?.flush
    val getterSource = WatchGetterSource(instance, InvalidWatchSourceWarner)
    var forceTrigger = false
    var isMultiSource = false
    var cleanup: (() -> Unit)? = null
    // onCleanup and the job refer to effect before it is created. Both run only after the
    // assignment to effect further down.
    lateinit var effect: ReactiveEffect<Any?>
    val onCleanup = fun(fn: () -> Unit) {
        cleanup = WatchCleanup(fn, instance)
        effect.onStop = cleanup
    }
    var getter: () -> Any? = when {
        isRef(source) -> {
            forceTrigger = isShallow(source)
            fun(): Any? = (source as Ref<Any?>).value
        }
        isReactive(source) -> {
            deep = true
            fun(): Any? = source
        }
        isArray(source) -> {
            isMultiSource = true
            forceTrigger = (source as UTSArray<Any?>).some(IsReactiveFilter)
            fun(): Any? = source.map(fun(s: Any?): Any? = if (isReactive(s)) traverse(s) else getterSource(s))
        }
        isFunction(source) -> if (cb != null) {
            fun(): Any? = getterSource(source)
        } else {
            fun(): Any? {
                if (instance != null && instance.isUnmounted) {
                    return null
                }
                cleanup?.invoke()
                return callWithAsyncErrorHandling(source, instance, ERROR_CODES_WATCH_CALLBACK, utsArrayOf(onCleanup))
            }
        }
        else -> {
            if (__DEV__) {
                InvalidWatchSourceWarner(source)
            }
            fun(): Any? = null
        }
    }
    if (cb != null && deep) {
        val baseGetter = getter
        // With deep set, every nested value is read, so all of them are tracked.
        getter = fun(): Any? = traverse(baseGetter())
    }
    val oldValue = ObjectRef<Any?>()
    oldValue.element = if (isMultiSource) UTSArray<Any?>() else INITIAL_WATCHER_VALUE
    val job = SchedulerJob({
        if (effect.active) {
            if (cb != null) {
                val newValue = effect.run()
                // With deep or forceTrigger set, cb fires even when the same reference comes back.
                if (deep || forceTrigger || (if (isMultiSource) (newValue as UTSArray<Any?>).some(HasArrayChangedFn(oldValue)) else hasChanged(newValue, oldValue.element))) {
                    cleanup?.invoke()
                    val old = if (oldValue.element === INITIAL_WATCHER_VALUE) null else oldValue.element
                    callWithAsyncErrorHandling(cb, instance, ERROR_CODES_WATCH_CALLBACK, utsArrayOf(newValue, old, onCleanup))
                    oldValue.element = newValue
                }
            } else {
                effect.run()
            }
        }
    })
    // Lets a callback watcher queue itself again while its own job is running.
    job.allowRecurse = cb != null
    val scheduler: () -> Unit = when (flush) {
        "sync" -> job.invoke
        "post" -> fun() { queuePostFlushCb(job) }
        else -> {
            job.pre = true
            // Pre jobs take the owner's uid as id, so queueJob orders them by component. Without
            // an instance the id is null and the job is appended.
            job.id = instance?.uid
            job.ownerInstance = instance
            fun() { queueJob(job) }
        }
    }
    effect = ReactiveEffect(getter, scheduler)
    if (cb != null) {
        // With immediate, cb runs at once with a null old value. Otherwise one run records the
        // baseline.
        if (options?.immediate == true) {
            job.invoke()
        } else {
            oldValue.element = effect.run()
        }
    } else if (flush == "post") {
        // For a post-flush effect watcher, even the first run waits for the post-flush batch.
        queuePostFlushCb(SchedulerJob({ effect.run() }))
    } else {
        effect.run()
    }
    return fun() {
        effect.stop()
    }
}
