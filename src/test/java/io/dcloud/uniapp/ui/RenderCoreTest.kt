/*
 * Tests three rendering pieces: the per-component task queue, the component registry, and the
 * hover-class timing of a ViewComponent. Collaborators are faked with java.lang.reflect.Proxy
 * objects that answer interface calls by method name, so a ViewComponent can be built without a
 * real DOM node. Hover style writes are captured in updates, and style is the live map the
 * component reads its current style from. Hover timing is driven by idling the Robolectric main
 * looper for exact durations.
 */
package io.dcloud.uniapp.ui

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.ui.component.IComponent
import io.dcloud.uniapp.ui.component.IComponentData
import io.dcloud.uniapp.ui.component.UniComponentRegistry
import io.dcloud.uniapp.ui.component.ViewComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RenderCoreTest {
    /**
     * Every map passed to IComponentData.updateStyle, in call order; the hover test counts and
     * inspects these.
     */
    private val updates = mutableListOf<Map<*, *>>()
    /**
     * Returned from getStyleMap; the hover test sets backgroundColor here, and that value is what
     * the restore step writes back.
     */
    private val style = io.dcloud.uts.Map<String, Any?>()

    /**
     * Builds an implementation of interface T whose every method delegates to answer with the
     * method name and arguments; the reified type supplies the interface class.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, args -> answer(m.name, args) } as T

    /**
     * Initialises the engine, then builds a ViewComponent on a PageProxy bound to a Robolectric
     * activity and creates its host view, which the hover test lays out.
     */
    private fun component(): ViewComponent {
        UniSDKEngine.init(RuntimeEnvironment.getApplication())
        // Getters with primitive return types, such as getLazy or getLayoutWidth, return false or
        // 0f instead of null, because a proxy cannot unbox null for a primitive result.
        // updateStyle records its argument and returns null.
        val data = fake<IComponentData> { name, args ->
            when (name) {
                "getId" -> "v1"
                "getStyleMap" -> style
                "getAttrsMap" -> io.dcloud.uts.Map<String, Any?>()
                "getEvents" -> emptySet<String>()
                "getLazy", "getHostToParent", "isFixed", "isSticky" -> false
                "getLayoutWidth", "getLayoutHeight", "getBorder", "getPadding" -> 0f
                "updateStyle" -> updates.add(args!![0] as Map<*, *>).let { null }
                else -> null
            }
        }
        val proxy = PageProxy(RuntimeEnvironment.getApplication(), "a", "p", "")
        proxy.pageActivity = Robolectric.buildActivity(Activity::class.java).get()
        return ViewComponent(proxy, data).apply { createComponentHostView() }
    }

    /**
     * Every event has y = 1; only x varies, so x = 5 lands inside the 100-wide view and x = 150
     * outside it.
     */
    private fun touch(action: Int, x: Float) = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 1f, 0)

    @Test
    fun taskSetRunsEachPhaseOnceInQueueOrderAndClearDropsTheRest() {
        val comp = fake<IComponent> { _, _ -> null }
        val set = RenderTaskSet(comp)
        val log = mutableListOf<String>()
        fun task(name: String) = object : RenderTask {
            override fun exec(component: IComponent) {
                assertTrue(component === comp)
                log.add(name)
            }
        }
        // Update tasks surround a create task to show that each phase keeps its own queue:
        // execUpdate runs u1 then u2 only. The second execUpdate adds nothing, because a run
        // consumes its queue.
        set.addUpdateTask(task("u1"))
        set.addCreateTask(task("c"))
        set.addUpdateTask(task("u2"))
        set.addOtherTask(task("o"))
        set.execUpdate()
        set.execUpdate()
        set.execCreate()
        assertEquals(listOf("u1", "u2", "c"), log)
        // Task "o" is still queued here; clear discards it, so execOther logs nothing and the
        // count stays 3.
        set.clear()
        set.execOther()
        assertEquals(3, log.size)
    }

    @Test
    fun registryHoldsComponentAndNodeHoldersByName() {
        // Registering a name again replaces both holders. Passing null for the node class drops
        // the node holder rather than keeping the earlier one, and an unregistered name yields
        // null.
        UniComponentRegistry.registerComponent("uni-x", ViewComponent::class.java, DomNode::class.java)
        assertEquals(ViewComponent::class.java, UniComponentRegistry.getComponentHolder("uni-x")!!.clz)
        assertEquals(DomNode::class.java, UniComponentRegistry.getNodeHolder("uni-x")!!.clz)
        UniComponentRegistry.registerComponent("uni-x", ViewComponent::class.java, null)
        assertNull(UniComponentRegistry.getNodeHolder("uni-x"))
        assertNull(UniComponentRegistry.getComponentHolder("uni-y"))
    }

    @Test
    fun hoverAppliesAfterStartTimeRestoresAfterStayTimeAndLeavingTheViewEndsIt() {
        val comp = component()
        // Gives the host view 100x100 bounds for the inside and outside touch checks.
        comp.getHostView()!!.layout(0, 0, 100, 100)
        style["backgroundColor"] = "blue"
        comp.updateComponentAttrs(mapOf("hoverClass" to mapOf("backgroundColor" to "red", "opacity" to 0.5)))
        val hover = comp.getHoverClass()!!
        val looper = shadowOf(Looper.getMainLooper())
        // Hover styles wait for a start delay: nothing is written after 40 ms, but the hover map
        // is applied by 60 ms, so the delay lies in (40, 60] ms.
        hover.handleMotionEvent("touchstart", touch(MotionEvent.ACTION_DOWN, 5f))
        looper.idleFor(Duration.ofMillis(40))
        assertTrue(updates.isEmpty())
        looper.idleFor(Duration.ofMillis(20))
        assertEquals(listOf(mapOf("backgroundColor" to "red", "opacity" to 0.5)), updates)
        // After touchend the hover style stays: one update at 399 ms, and the restore has arrived
        // by 401 ms. The restore writes back the saved backgroundColor and an empty opacity, since
        // style never held an opacity.
        hover.handleMotionEvent("touchend", touch(MotionEvent.ACTION_UP, 5f))
        looper.idleFor(Duration.ofMillis(399))
        assertEquals(1, updates.size)
        looper.idleFor(Duration.ofMillis(2))
        assertEquals(mapOf("backgroundColor" to "blue", "opacity" to ""), updates[1])
        // Hover is applied again at 60 ms (update 3). Moving to x = 150 leaves the bounds, and the
        // restore (update 4) is written at once, without waiting for the stay time.
        hover.handleMotionEvent("touchstart", touch(MotionEvent.ACTION_DOWN, 5f))
        looper.idleFor(Duration.ofMillis(60))
        hover.handleMotionEvent("touchmove", touch(MotionEvent.ACTION_MOVE, 150f))
        assertEquals(4, updates.size)
        // With receiveTouch off, touchstart is ignored and no update follows even after the start
        // delay.
        hover.receiveTouch = false
        hover.handleMotionEvent("touchstart", touch(MotionEvent.ACTION_DOWN, 5f))
        looper.idleFor(Duration.ofMillis(60))
        assertEquals(4, updates.size)
    }
}
