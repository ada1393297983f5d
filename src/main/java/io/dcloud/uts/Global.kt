/*
 * Provides JavaScript-style globals: Math, a console that writes through Android's Log, and timers
 * run on the main looper. Each timer takes a fresh id from an atomic counter, and its Runnable
 * stays in a shared map under that id until it is cleared or, for a one-shot timer, until it
 * fires.
 */
package io.dcloud.uts

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object Math {
    val PI: Double = kotlin.math.PI

    fun random(): Number = java.lang.Math.random()
}

object console {
    private fun format(args: Array<out Any?>) = args.joinToString(" ") { jsString(it) }

    fun log(vararg args: Any?) {
        Log.i("console", format(args))
    }

    fun warn(vararg args: Any?) {
        Log.w("console", format(args))
    }

    fun error(vararg args: Any?) {
        Log.e("console", format(args))
    }
}

private val timerHandler by lazy { Handler(Looper.getMainLooper()) }
private val timers = ConcurrentHashMap<Int, Runnable>()
private val timerIds = AtomicInteger()

private fun schedule(timeout: Number, repeat: Boolean, callback: () -> Unit): Number {
    val id = timerIds.incrementAndGet()
    val task = object : Runnable {
        override fun run() {
            // A repeating task re-posts itself before running the callback, so a clearInterval
            // call inside the callback removes the post just made.
            if (repeat) timerHandler.postDelayed(this, timeout.toLong()) else timers.remove(id)
            callback()
        }
    }
    timers[id] = task
    timerHandler.postDelayed(task, timeout.toLong())
    return id
}

fun setTimeout(callback: () -> Unit, timeout: Number = 0): Number = schedule(timeout, false, callback)

fun setInterval(callback: () -> Unit, timeout: Number = 0): Number = schedule(timeout, true, callback)

fun clearTimeout(id: Number?) {
    timers.remove(id?.toInt())?.let { timerHandler.removeCallbacks(it) }
}

fun clearInterval(id: Number?) = clearTimeout(id)
