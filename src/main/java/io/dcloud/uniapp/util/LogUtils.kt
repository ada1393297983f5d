/*
 * Thin wrappers over Android Log under fixed DCloud tags, plus a helper that renders a throwable
 * and its cause chain as text. Debug output is gated on APKConfig.DEBUG, info output skips null
 * messages, and warning and error output always reach Log.
 */
package io.dcloud.uniapp.util

import android.util.Log
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter

object LogUtils {
    private const val LOGTAG = "DCloud_LOG"
    private const val EXCEPTION_TAG = "DCloud_Exception"
    private const val MSC_TAG = "DCloud_"

    fun d(pTag: String?, pMsg: String?) {
        // Debug lines are written only while APKConfig.DEBUG is true.
        if (APKConfig.DEBUG) {
            Log.d(pTag, pMsg!!)
        }
    }

    fun d(pTag: String?, vararg msg: Any?) {
        // Each argument is followed by a semicolon, so d(tag, "a", 1) logs "a;1;".
        val buffer = StringBuffer()
        for (o in msg) {
            buffer.append(o)
            buffer.append(";")
        }
        d(pTag, buffer.toString())
    }

    fun d(pMsg: String?) {
        d(LOGTAG, pMsg)
    }

    fun i(pTag: String?, pMsg: String?) {
        // A null message is dropped instead of being passed to Log.i.
        pMsg?.let {
            Log.i(pTag, it)
        }
    }

    fun i(pMsg: String?) {
        i(LOGTAG, pMsg)
    }

    fun w(pMsg: String?, pTr: Throwable?) {
        pTr?.printStackTrace()
        Log.w(EXCEPTION_TAG, pMsg, pTr)
    }

    fun w(tag: String?, pMsg: String) {
        Log.w(tag, pMsg)
    }

    fun w(pTr: Throwable?) {
        w("", pTr)
    }

    fun e(pTag: String?, pMsg: String?) {
        Log.e(pTag, pMsg!!)
    }

    fun e(pMsg: String?) {
        e(LOGTAG, pMsg)
    }

    fun getStackTrace(e: Throwable): String {
        var result: String? = ""
        val writer = StringWriter()
        val out = PrintWriter(writer)
        // The trace of e is printed first, then each cause in turn down the chain; the finally
        // block closes both writers even if printing throws.
        try {
            e.printStackTrace(out)
            var cause = e.cause
            while (cause != null) {
                cause.printStackTrace(out)
                cause = cause.cause
            }
            out.flush()
            writer.flush()
        } finally {
            try {
                writer.close()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
            out.close()
        }
        result = writer.toString()
        return result
    }
}
