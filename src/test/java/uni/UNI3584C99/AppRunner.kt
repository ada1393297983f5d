package uni.UNI3584C99

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import io.dcloud.uniapp.UniAppActivity
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.UniAppManager
import io.dcloud.uniapp.appframe.activity.UniActivityLifecycle
import io.dcloud.uniapp.appframe.activity.UniPageActivity
import io.dcloud.uniapp.framework.BasePage
import io.dcloud.uniapp.framework.PageRoute
import io.dcloud.uniapp.framework.definePageRoute
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.framework.extapi.navigateTo
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/**
 * Does the host's part of a start under Robolectric: starts the launcher (at a given page through the
 * code's own debug redirect), runs the main looper while the dom thread works, and reads the result.
 */
object AppRunner {
    /** The last started launcher, for tests that move it through its lifecycle. */
    lateinit var launcher: ActivityController<UniAppActivity>

    fun start(page: String? = null): UniAppActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), UniAppActivity::class.java)
        if (page != null) intent.putExtra("load_dex_direct_info", page)
        // frames come with the clock, as on a device, so the app's vsync loop does not spin
        ShadowChoreographer.setPaused(true)
        // each test is a new process: the app that an earlier test in this JVM registered is gone
        runCatching { UniAppManager.currentApp }.getOrNull()?.let { UniAppManager.remove(it.appid) }
        clearFramework()
        // nor has it started activities: the app shows on this launcher's start and hides on its stop
        UniActivityLifecycle::class.java.getDeclaredField("activityReferences").apply { isAccessible = true }.setInt(UniActivityLifecycle, 0)
        launcher = Robolectric.buildActivity(UniAppActivity::class.java, intent).setup()
        val activity = launcher.get()
        settle(activity.window.decorView)
        return activity
    }

    /**
     * Opens a page of the test's own as index.kt joins one: its route is defined, navigateTo runs on the dom
     * thread, and the UniPageActivity that it starts is created from the started intent, as Android would.
     */
    fun open(path: String, style: Map<String, Any> = Map(), render: (BasePage) -> VNode): UniPageActivity {
        val app = start()
        val type = CreateVueComponent(TestPage::class.java, {
            VueComponentOptions()
        }, { ins -> TestPage(ins, render) })
        definePageRoute(PageRoute(path = path, component = type, style = style))
        UniSDKEngine.getQueueManager().runOnDomQueue { navigateTo(NavigateToOptions(url = "/$path")) }
        val started = shadowOf(app)
        for (i in 0 until 200) {
            if (started.peekNextStartedActivity() != null) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(5)
        }
        val page = Robolectric.buildActivity(UniPageActivity::class.java, started.nextStartedActivity).setup().get()
        settle(page.window.decorView)
        return page
    }

    /** A finger down at (x, y) on screen, moved by (dx, dy) in steps of 16 ms, and up, through the activity's decor view. */
    fun drag(activity: Activity, x: Float, y: Float, dx: Float = 0f, dy: Float = 0f, steps: Int = 10) {
        val root = activity.window.decorView
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, t: Long, px: Float, py: Float) {
            val e = MotionEvent.obtain(down, t, action, px, py, 0)
            root.dispatchTouchEvent(e)
            e.recycle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        send(MotionEvent.ACTION_DOWN, down, x, y)
        for (i in 1..steps) if (dx != 0f || dy != 0f) send(MotionEvent.ACTION_MOVE, down + 16L * i, x + dx * i / steps, y + dy * i / steps)
        send(MotionEvent.ACTION_UP, down + 16L * (steps + 1), x + dx, y + dy)
        settle(root)
    }

    /** A tap at the centre of a view, through the decor view of its activity. */
    fun tap(activity: Activity, view: View) {
        val at = IntArray(2)
        view.getLocationOnScreen(at)
        drag(activity, at[0] + view.width / 2f, at[1] + view.height / 2f, steps = 0)
    }

    /** The views under a root, depth first. */
    fun views(view: View, out: MutableList<View> = mutableListOf()): List<View> {
        out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) views(view.getChildAt(i), out)
        return out
    }

    class TestPage(ins: ComponentInternalInstance, val render: (BasePage) -> VNode) : BasePage(ins) {
        override fun `$render`(): VNode = render(this)
    }

    /** Runs the main looper until the view tree has stayed the same for a while. */
    fun settle(root: View) {
        var last = ""
        var same = 0
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(5)
            val now = tree(root)
            same = if (now == last) same + 1 else 0
            last = now
            if (same >= 30) return
        }
    }

    /** The view tree as lines of class, bounds on screen and text. */
    fun tree(view: View, depth: Int = 0, out: StringBuilder = StringBuilder()): String {
        if (view.visibility != View.VISIBLE) return out.toString()
        val at = IntArray(2)
        view.getLocationOnScreen(at)
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
            .append(" [").append(at[0]).append(',').append(at[1]).append(' ')
            .append(view.width).append('x').append(view.height).append(']')
        if (view is TextView) out.append(" \"").append(view.text).append('"')
        out.append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) tree(view.getChildAt(i), depth + 1, out)
        return out.toString()
    }

    fun screenshot(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** A new process starts without the framework's pages, tab bar and debug redirect of an earlier test in this JVM. */
    fun clearFramework() {
        io.dcloud.uniapp.framework.removePages()
        io.dcloud.uniapp.framework.clearTabBar()
        io.dcloud.uniapp.framework.__uniConfig.realEntryPagePath = ""
    }
}
