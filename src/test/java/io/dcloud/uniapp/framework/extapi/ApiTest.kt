/*
 * Exercises the route, tab-bar and event-bus extension APIs against shared global state: the route
 * table, the tab-bar config, the tab-bar node and the navigator lock. Each test fills that state
 * through defineRoutes or direct assignment, calls an API, and checks the errMsg text or the
 * callbacks it fires. The async tests gather callback output in a UTSArray, so the order of
 * success, fail and complete calls is part of what is asserted. reset clears all of it after every
 * test so routes, config or a held lock cannot leak into the next test.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.framework.BasePage
import io.dcloud.uniapp.framework.PageRoute
import io.dcloud.uniapp.framework.TYPE_NAVIGATE_TO
import io.dcloud.uniapp.framework.TYPE_SWITCH_TAB
import io.dcloud.uniapp.framework.__uniConfig
import io.dcloud.uniapp.framework.__uniRoutes
import io.dcloud.uniapp.framework.definePageRoute
import io.dcloud.uniapp.framework.tabBar0
import io.dcloud.uniapp.runtime.ITabsNode
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.lang.reflect.Proxy

class ApiTest {
    /**
     * The lock must be cleared as well, because an accepted normalizeRouteOptions call leaves its
     * url locked, as the "locked" assertion shows.
     */
    @After
    fun reset() {
        __uniRoutes.clear()
        __uniConfig.tabBar = null
        tabBar0 = null
        resetNavigatorLock()
    }

    /**
     * Registers each path as a page backed by a bare BasePage; paths are given without a leading
     * slash, while the lookups below use "/pages/...".
     */
    private fun defineRoutes(vararg paths: String) {
        for (path in paths) {
            definePageRoute(PageRoute(path, CreateVueComponent(BasePage::class.java, { VueComponentOptions() }, { BasePage(it) }), Map()))
        }
    }

    @Test
    fun normalizeRouteOptionsChecksUrlRouteTabAndLock() {
        defineRoutes("pages/a", "pages/tab")
        // Marks pages/tab as a tab-bar page, so navigateTo must refuse it and switchTab accepts
        // only it.
        __uniConfig.tabBar = utsMapOf("list" to utsArrayOf<Any>(utsMapOf("pagePath" to "pages/tab")))
        assertEquals("Missing required args: url", normalizeRouteOptions(TYPE_NAVIGATE_TO, "").errMsg)
        assertEquals("page /pages/b is not found", normalizeRouteOptions(TYPE_NAVIGATE_TO, "/pages/b").errMsg)
        assertEquals("can not navigateTo a tabbar page", normalizeRouteOptions(TYPE_NAVIGATE_TO, "/pages/tab").errMsg)
        assertEquals("can not switch to no-tabBar page", normalizeRouteOptions(TYPE_SWITCH_TAB, "/pages/a").errMsg)
        // The first valid call returns an empty errMsg and keeps the query string in url;
        // repeating the same call within the test is then refused with "<url> locked".
        val ok = normalizeRouteOptions(TYPE_NAVIGATE_TO, "/pages/a?x=1")
        assertEquals("", ok.errMsg)
        assertEquals("/pages/a?x=1", ok.url)
        assertEquals("/pages/a?x=1 locked", normalizeRouteOptions(TYPE_NAVIGATE_TO, "/pages/a?x=1").errMsg)
        // The relative path resolves against the current page's directory: "pages/a/b" sits in
        // pages/a, so "../c" climbs to pages and gives "/pages/c", while "./c" stays in pages/a.
        assertEquals("/pages/c", getRealRoute("pages/a/b", "../c"))
        assertEquals("/pages/a/c", getRealRoute("pages/a/b", "./c"))
    }

    @Test
    fun asyncApiReportsFailuresThroughFailAndComplete() {
        val msgs = UTSArray<String>()
        // The expected list puts "complete" before the fail message. Async failures gain a
        // "uni-route: <api> " prefix over the normalizeRouteOptions text.
        assertNull(navigateTo(NavigateToOptions(url = "/pages/none", fail = { msgs.push(it.errMsg) }, complete = { msgs.push("complete") })))
        switchTab(SwitchTabOptions(url = "", fail = { msgs.push(it.errMsg) }))
        // With no tab bar configured, the failure carries errCode 100 and a "uni-ui:" prefix.
        setTabBarBadge(SetTabBarBadgeOptions(index = 0, text = "1", fail = { msgs.push(it.errMsg + " " + it.errCode) }))
        assertEquals(utsArrayOf("complete", "uni-route: navigateTo page /pages/none is not found", "uni-route: switchTab Missing required args: \"url\"", "uni-ui: setTabBarBadge tabBar is not exist 100"), msgs)
    }

    @Test
    fun tabBarApisForwardToTheTabBarAndSucceed() {
        val calls = UTSArray<String>()
        // A dynamic proxy stands in for the tab-bar node and logs each invoked method's name
        // joined with the string form of its first argument, exposing exactly what options each
        // API forwarded.
        tabBar0 = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ITabsNode::class.java)) { _, method, args ->
            calls.push(method.name + args!![0])
            null
        } as ITabsNode
        val msgs = UTSArray<String>()
        hideTabBar(HideTabBarOptions(animation = true, success = { msgs.push(it.errMsg) }))
        hideTabBarRedDot(HideTabBarRedDotOptions(index = 2, complete = { msgs.push(it.errMsg) }))
        assertEquals(utsArrayOf("hideTabBar{animation=true}", "hideTabBarRedDot{index=2}"), calls)
        assertEquals(utsArrayOf("ok", "ok"), msgs)
    }

    @Test
    fun eventBusDeliversOnceListenersOnlyOnce() {
        val got = UTSArray<Any?>()
        // Held in a variable so that $off receives the same function reference $on registered.
        val cb = fun(v: Any?) { got.push(v) }
        `$on`("e", cb)
        `$once`("e", fun(_: Any?) { got.push("once") })
        // The once listener fires on the first emit only. The null payload of the second emit
        // still reaches cb, and after $off the third emit reaches no one, giving [1, "once",
        // null].
        `$emit`("e", 1)
        `$emit`("e", null)
        `$off`("e", cb)
        `$emit`("e", 3)
        assertEquals(utsArrayOf<Any?>(1, "once", null), got)
    }
}
