/*
 * Runs callbacks on the Android main thread through one Handler that is bound to the main Looper
 * and shared by every method here. sendMessage wraps a listener and an extra value in a two-slot
 * array sent as Message.obj, optionally delayed, and handleMessage unpacks the array and calls
 * execute with that value. The Runnable methods post, delay and cancel work on that same Handler.
 */
package io.dcloud.uniapp.appframe.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import io.dcloud.uniapp.util.LogUtils

object MessageHandler {

    interface IMessages {
        fun execute(pArgs: Any?)
    }

    fun sendMessage(backlistener: IMessages, pDelayTime: Long, exInfo: Any?) {
        val message = Message.obtain()
        message.what = 0
        val objs = arrayOfNulls<Any>(2)
        objs[0] = backlistener
        objs[1] = exInfo
        message.obj = objs
        myHandler.sendMessageDelayed(message, pDelayTime)
    }

    fun sendMessage(backlistener: IMessages, exInfo: Any?) {
        val message = Message.obtain()
        message.what = 0
        val objs = arrayOfNulls<Any>(2)
        objs[0] = backlistener
        objs[1] = exInfo
        message.obj = objs
        myHandler.sendMessage(message)
    }

    fun post(r: Runnable) {
        myHandler.post(r)
    }

    fun postDelayed(r: Runnable, delayMillis: Long) {
        myHandler.postDelayed(r, delayMillis)
    }

    fun removeCallbacks(r: Runnable) {
        myHandler.removeCallbacks(r)
    }

    private val myHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(m: Message) {
            // Any exception from unpacking obj or from execute is logged here rather than escaping
            // the main-thread message loop.
            try {
                val objs: Array<Any> = m.obj as Array<Any>
                if (objs[0] is IMessages) {
                    val backLister = objs[0]
                    (backLister as IMessages).execute(objs[1])
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.e("MessageHandler." + "handleMessage e=" + e)
            }
        }
    }
}
