/*
 * Exercises event plumbing once UniSDKEngine is initialised. KeyEventHelper counts a dispatch as
 * consumed when any listener returns true. AppEventHelper listeners run later on another thread or
 * inline, depending on the queue mode and the helper's second argument. ActivityStateManager turns
 * numeric codes into listener calls. The global AndroidAppStateManager passes a state and its
 * parameters through.
 */
package io.dcloud.uniapp.appframe

import android.content.Intent
import android.os.Looper
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.common.ActivityStateManager
import io.dcloud.uniapp.appframe.common.AndroidAppStateManager
import io.dcloud.uniapp.appframe.common.AppEventHelper
import io.dcloud.uniapp.appframe.common.KeyEventHelper
import io.dcloud.uniapp.interfaces.IActivityStateListener
import io.dcloud.uniapp.runtime.AppEvent
import io.dcloud.uniapp.runtime.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppFrameEventsTest {
    @Before
    fun init() {
        UniSDKEngine.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun keyEventsAreConsumedOnlyWhenAListenerSaysSo() {
        val keys = KeyEventHelper("app", true)
        val seen = mutableListOf<String>()
        // This listener returns false and records every dispatch it sees, so seen shows it keeps
        // running even after a later listener consumes the event.
        val first = keys.addEventListener("onBackButton", { e: KeyEvent -> seen.add(e.type); false })
        assertFalse(keys.dispatchEvent("onBackButton", KeyEvent("onBackButton", 4, "back")))
        val second = keys.addEventListener("onBackButton", { _: KeyEvent -> true })
        assertTrue(keys.dispatchEvent("onBackButton", KeyEvent("onBackButton", 4, "back")))
        // Removal works by handle alone or by event name and handle; once both listeners are gone
        // the event has no entry left.
        keys.removeEventListener(second)
        assertFalse(keys.dispatchEvent("onBackButton", KeyEvent("onBackButton", 4, "back")))
        keys.removeEventListener("onBackButton", first)
        assertFalse(keys.containsEvent("onBackButton"))
        assertEquals(listOf("onBackButton", "onBackButton", "onBackButton"), seen)
        // belongToEvent accepts a key event name such as onKeyLongPress and rejects onShow, which
        // the app helper below uses.
        assertTrue(keys.belongToEvent("onKeyLongPress"))
        assertFalse(keys.belongToEvent("onShow"))
    }

    @Test
    fun offTheDomThreadAppEventsArePosted() {
        // With single-thread mode off, dispatch returns false at once and the listener runs later
        // on a thread other than the main looper's. The latch waits up to five seconds for it.
        UniSDKEngine.getQueueManager().setSingleThread(false)
        val app = AppEventHelper("app", false)
        val ran = CountDownLatch(1)
        var thread: Thread? = null
        app.addEventListener("onHide", { _: AppEvent -> thread = Thread.currentThread(); ran.countDown() })
        assertFalse(app.dispatchEvent("onHide", AppEvent("onHide")))
        assertTrue(ran.await(5, TimeUnit.SECONDS))
        assertTrue(thread !== Looper.getMainLooper().thread)
        // This helper, built with true, runs its listener before dispatchEvent returns.
        val single = AppEventHelper("app", true)
        var inline = false
        single.addEventListener("onShow", { _: AppEvent -> inline = true })
        single.dispatchEvent("onShow", AppEvent("onShow"))
        assertTrue(inline)
    }

    @Test
    fun activityStatesReachListenersByCode() {
        val log = mutableListOf<Any?>()
        val listener = object : IActivityStateListener {
            override fun onCreate(activity: android.app.Activity, savedInstanceState: android.os.Bundle?) {}
            override fun onStart() {}
            override fun onResume() { log.add("resume") }
            override fun onPause() { log.add("pause") }
            override fun onStop() {}
            override fun onDestroy() { log.add("destroy") }
            override fun onNewIntent(newIntent: Intent) {}
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { log.add(listOf(requestCode, resultCode, data)) }
            override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
                log.add(listOf(requestCode, permissions.toList(), grantResults.toList()))
            }
            override fun onBackPressed() = false
        }
        val states = ActivityStateManager()
        states.registerActivityStateListener(listener)
        // Registering the same listener twice still delivers each state once, as the single resume
        // in log shows.
        states.registerActivityStateListener(listener)
        // As log shows, code 3 reaches onResume and 9 reaches onActivityResult with the request
        // code, result code and intent. Code 10 reaches onRequestPermissionsResult. Code 5 adds
        // nothing, and neither does 4 after unregistering.
        states.dispatchActivityState(3)
        states.dispatchActivityState(9, 7, -1, null)
        states.dispatchActivityState(10, 8, arrayOf("p"), intArrayOf(0))
        states.dispatchActivityState(5)
        states.unregisterActivityStateListener(listener)
        states.dispatchActivityState(4)
        assertEquals(listOf("resume", listOf(7, -1, null), listOf(8, listOf("p"), listOf(0))), log)

        val appStates = mutableListOf<Any?>()
        AndroidAppStateManager.registerAndroidAppStateListener(object : AndroidAppStateManager.IAndroidAppStateListener {
            override fun onStateChanged(state: AndroidAppStateManager.AndroidAppState, vararg params: Any?) {
                appStates.add(state)
                appStates.addAll(params)
            }
        })
        // The listener receives the state followed by each vararg parameter, and appStates stores
        // them flattened in that order.
        AndroidAppStateManager.dispatchAppState(AndroidAppStateManager.AndroidAppState.onTrimMemory, 20)
        assertEquals(listOf(AndroidAppStateManager.AndroidAppState.onTrimMemory, 20), appStates)
    }
}
