package io.dcloud.uniapp.util

import android.os.Handler
import android.os.Looper

/**
 * A utils class for throttle.
 *
 * Make sure the methods in this class running in the same thread.
 */
class ThrottleUtil(
    looper: Looper?,
) {
    private var handler: Handler? = null

    private var readyToRun: Runnable? = null

    init {
        handler = if (looper != null) Handler(looper) else null
    }

    /**
     * Each call cancels the task still pending, so in a burst only the last task runs, delay ms
     * after that call. With no looper the task runs at once.
     */
    fun throttlePost(task: Runnable, delay: Long) {
        val handler = handler
        if (handler == null) {
            task.run()
            return
        }
        readyToRun?.let {
            handler.removeCallbacks(it)
        }
        readyToRun = Runnable {
            task.run()
        }
        handler.postDelayed(readyToRun!!, delay)
    }
}
