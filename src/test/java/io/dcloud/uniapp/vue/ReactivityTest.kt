/*
 * Checks the reactive core: UTSReactiveMap and UTSReactiveArray record the reads made while an
 * effect or computed runs, and they re-run it on writes. The tests cover computed caching,
 * dropping dependencies between runs, tracking through arrays and nested maps, EffectScope
 * ownership of children, and the new and old values a sync watcher receives.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ReactivityTest {
    @Test
    fun computedFollowsReactiveMap() {
        val state = UTSReactiveMap(utsMapOf<String, Any?>("a" to 1, "b" to 2))
        var runs = 0
        // runs counts getter evaluations, which shows that the computed is lazy and cached.
        val sum = computed { runs++; (state["a"] as Int) + (state["b"] as Int) }
        assertEquals(3, sum.value)
        state["a"] = 10
        assertEquals(12, sum.value)
        // Writing an equal value triggers nothing, so runs stays at 2: once for the first read and
        // once after a became 10.
        state["a"] = 10
        assertEquals(12, sum.value)
        assertEquals(2, runs)
        var keys = ""
        // Reading keys tracks iteration, so adding key c re-runs the effect even though no
        // existing key changed.
        ReactiveEffect({ keys = state.keys.joinToString() }).run()
        state["c"] = 3
        assertEquals("a, b, c", keys)
    }

    @Test
    fun effectDropsDepsOfUntakenBranch() {
        val state = UTSReactiveMap(utsMapOf<String, Any?>("flag" to true, "a" to 1, "b" to 2))
        val seen = UTSArray<Any?>()
        // Each run reads flag and only the branch it takes; once flag is false the effect depends
        // on flag and b, no longer on a.
        val effect = ReactiveEffect({ seen.push(if (state["flag"] == true) state["a"] else state["b"]); Unit })
        ReactiveEffectRunner(effect.fn, effect).invoke()
        state["flag"] = false
        state["a"] = 5
        state["b"] = 3
        // 1 comes from the first run and 2 from the flag flip; the write a=5 triggers nothing, and
        // 3 comes from b.
        assertEquals(utsArrayOf<Any?>(1, 2, 3), seen)
        effect.stop()
        state["b"] = 4
        assertEquals(3, seen.size)
    }

    @Test
    fun arrayAndNestedValuesAreTracked() {
        val list = UTSReactiveArray(utsArrayOf<Any?>(1, 2))
        val nested = UTSReactiveMap(utsMapOf<String, Any?>("inner" to utsMapOf<String, Any?>("x" to 1)))
        var joined = ""
        var x: Any? = null
        // join reads every element, and the nested map comes back wrapped, so the read of x inside
        // it is tracked as well.
        ReactiveEffect({ joined = list.join(","); x = (nested["inner"] as Map<String, Any?>)["x"] }).run()
        list.push(3)
        assertEquals("1,2,3", joined)
        // An in-place sort triggers the effect just as push does.
        list.sort { a, b -> (b as Int) - (a as Int) }
        assertEquals("3,2,1", joined)
        (nested["inner"] as Map<String, Any?>)["x"] = 2
        assertEquals(2, x)
        // Repeated reads return the same reactive wrapper, and toRaw unwraps it to a plain map.
        assertSame(nested["inner"], nested["inner"])
        assertTrue(isReactive(nested["inner"]))
        assertFalse(isReactive(toRaw(nested["inner"])))
    }

    @Test
    fun scopesRegisterAndStopChildren() {
        val parent = EffectScope()
        // Scopes created while parent.run executes become its children; the one built with true
        // stays detached and is not counted.
        val children = parent.run { utsArrayOf(EffectScope(), EffectScope(), EffectScope()) }!!
        val detached = parent.run { EffectScope(true) }!!
        assertEquals(3, parent.scopes!!.size)
        children[0].stop()
        // Removing children[0] puts the last child, children[2], into its slot, so the order
        // becomes [2, 1].
        assertEquals(utsArrayOf(children[2], children[1]), parent.scopes)
        val state = UTSReactiveMap(utsMapOf<String, Any?>("v" to 0))
        var runs = 0
        // The effect created inside children[1].run belongs to that scope, so parent.stop stops
        // it, and the write v=1 does not re-run it.
        children[1].run { ReactiveEffect({ state["v"]; runs++ }).run() }
        parent.stop()
        state["v"] = 1
        assertEquals(1, runs)
        assertFalse(children[1].active)
        assertTrue(detached.active)
    }

    @Test
    fun syncWatchGetsNewAndOldValues() {
        val state = UTSReactiveMap(utsMapOf<String, Any?>("v" to 1))
        val calls = UTSArray<Any?>()
        // immediate calls back at once with old value null; sync flush runs the callback inside
        // each write. The returned stop removes the watcher, so v=3 is never recorded.
        val stop = doWatch(fun(): Any? = state["v"], fun(n: Any?, o: Any?) { calls.push(utsArrayOf(n, o)) }, WatchOptions(immediate = true, flush = "sync"), null)
        state["v"] = 2
        stop()
        state["v"] = 3
        assertEquals(utsArrayOf<Any?>(utsArrayOf(1, null), utsArrayOf(2, 1)), calls)
    }
}
