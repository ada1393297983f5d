/*
 * Assembles the app. GenApp is the root component, and its styles getter builds a new empty map on
 * every read. Each margin page becomes a component class made from its Options and Factory
 * functions. main registers both page routes with their navigation bar titles, sets the entry page
 * and the global bar colors, then mounts the app. state is one reactive object, created when the
 * file loads with lifeCycleNum 0.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.framework.BaseApp
import io.dcloud.uniapp.framework.PageRoute
import io.dcloud.uniapp.framework.__uniConfig
import io.dcloud.uniapp.framework.definePageRoute
import io.dcloud.uniapp.runtime.IApp
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueAppComponent
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueApp
import io.dcloud.uniapp.vue.VueAppContext
import io.dcloud.uniapp.vue.toReactive
import io.dcloud.uts.Map
import io.dcloud.uts.utsMapOf

open class GenApp : BaseApp {
    constructor(__ins: ComponentInternalInstance) : super(__ins) {}
    companion object {
        val styles: Map<String, Map<String, Map<String, Any>>>
            get() {
                return utsMapOf()
            }
    }
}

val state = toReactive(State(lifeCycleNum = 0))

val GenAppClass = CreateVueAppComponent(GenApp::class.java, GenAppClassOptions, GenAppClassFactory)
val GenPagesCSSMarginMarginClass = CreateVueComponent(GenPagesCSSMarginMargin::class.java, GenPagesCSSMarginMarginClassOptions, GenPagesCSSMarginMarginClassFactory)
val GenPagesCSSMarginMarginLeftClass = CreateVueComponent(GenPagesCSSMarginMarginLeft::class.java, GenPagesCSSMarginMarginLeftClassOptions, GenPagesCSSMarginMarginLeftClassFactory)

fun definePageRoutes() {
    definePageRoute(PageRoute(path = "pages/CSS/margin/margin", component = GenPagesCSSMarginMarginClass, style = utsMapOf("navigationBarTitleText" to "margin")))
    definePageRoute(PageRoute(path = "pages/CSS/margin/margin-left", component = GenPagesCSSMarginMarginLeftClass, style = utsMapOf("navigationBarTitleText" to "margin-left")))
}

fun defineAppConfig() {
    // The entry path is the first route's path with a leading slash, so the app opens on the
    // margin page.
    __uniConfig.entryPagePath = "/pages/CSS/margin/margin"
    __uniConfig.globalStyle = utsMapOf("navigationBarTextStyle" to "black", "navigationBarBackgroundColor" to "#F8F8F8")
}

fun main(app: IApp) {
    definePageRoutes()
    defineAppConfig()
    VueApp(GenAppClass, VueAppContext()).mount(app)
}
