package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.AsyncApiResult
import io.dcloud.uniapp.UniError
import io.dcloud.uniapp.appframe.LoadFontFaceFail
import io.dcloud.uniapp.framework.BasePage
import io.dcloud.uniapp.framework.__uniConfig
import io.dcloud.uniapp.framework.getAllPages
import io.dcloud.uniapp.framework.getBaseApp
import io.dcloud.uniapp.framework.getCurrentApp
import io.dcloud.uniapp.framework.getCurrentPage
import io.dcloud.uniapp.framework.getCurrentPages
import io.dcloud.uniapp.framework.findPageRoute
import io.dcloud.uniapp.framework.getRealPath
import io.dcloud.uniapp.framework.getTabIndex
import io.dcloud.uniapp.framework.isTabPage
import io.dcloud.uniapp.framework.KEY_ANIMATION_DURATION
import io.dcloud.uniapp.framework.KEY_ANIMATION_TYPE
import io.dcloud.uniapp.framework.ON_BACK_PRESS
import io.dcloud.uniapp.framework.ON_SHOW
import io.dcloud.uniapp.framework.OnBackPressOptions
import io.dcloud.uniapp.framework.TYPE_NAVIGATE_BACK
import io.dcloud.uniapp.framework.afterRouteHooks
import io.dcloud.uniapp.framework.beforeRouteHooks
import io.dcloud.uniapp.framework.getTabBar
import io.dcloud.uniapp.framework.ON_LAST_PAGE_BACK_PRESS
import io.dcloud.uniapp.framework.TYPE_APP_LAUNCH
import io.dcloud.uniapp.framework.TYPE_NAVIGATE_TO
import io.dcloud.uniapp.framework.TYPE_REDIRECT_TO
import io.dcloud.uniapp.framework.TYPE_SWITCH_TAB
import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.shared.addLeadingSlash
import io.dcloud.uniapp.vue.shared.callFunction
import io.dcloud.uniapp.vue.shared.getProperty
import io.dcloud.uniapp.vue.shared.invokeArrayFns
import io.dcloud.uniapp.vue.shared.invokeHook
import io.dcloud.uniapp.vue.shared.parseUrl
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.UTSRegExp
import io.dcloud.uts.compareTo
import io.dcloud.uts.indexOf
import io.dcloud.uts.inc
import io.dcloud.uts.minus
import io.dcloud.uts.plus
import io.dcloud.uts.slice
import io.dcloud.uts.split
import io.dcloud.uts.substring
import io.dcloud.uts.utsArrayOf
import kotlin.jvm.internal.Ref

val eventMap = Map<String, UTSArray<Function<*>>>()

val MODULE_NAME = "uni-base"

val emitter = Emitter()

val `$on` = defineSyncApi<(name: String, callback: Function<*>) -> Unit>(
    MODULE_NAME,
    "\$on",
    ::onFn
)
val `$off` = defineSyncApi<(name: String, callback: Function<*>) -> Unit>(
    MODULE_NAME,
    "\$off",
    ::offFn
)
val `$once` = defineSyncApi<(name: String, callback: Function<*>) -> Unit>(
    MODULE_NAME,
    "\$once",
    ::onceFn
)
val `$emit` = defineSyncApi<(name: String, evt: Any?) -> Unit>(
    MODULE_NAME,
    "\$emit",
    ::emitFn
)

fun onFn(name: String, callback: Function<*>) {
    emitter.on(name, callback)
}

fun offFn(name: String, callback: Function<*>) {
    emitter.off(name, callback)
}

fun onceFn(name: String, callback: Function<*>) {
    emitter.once(name, callback)
}

fun emitFn(name: String, evt: Any?) {
    emitter.emit(name, evt)
}

fun defineOnApi(name: String, onceCallback: (() -> Unit)?): (Function<*>) -> Unit {
    return fun(callback: Function<*>) {
        var isOnce = false
        if (!eventMap.has(name)) {
            isOnce = true
            eventMap.set(name, utsArrayOf())
        }
        eventMap.get(name)!!.push(callback)
        if (isOnce) {
            onceCallback?.invoke()
        }
    }
}

fun invokeOnCallback(name: String, args: UTSArray<Any?>): Unit {
    eventMap.get(name)?.forEach(fun(callback: Function<*>) {
        callFunction(callback, args)
    })
}

val MODULE_NAME1 = "uni-lifecycle"

var launchOptions = OnLaunchOptions(
    path = __uniConfig.entryPagePath
)
val setLaunchOptionsSync = SetLaunchOptionsSyncAction
val getLaunchOptionsSync = defineSyncApi<() -> OnLaunchOptions>(
    MODULE_NAME1,
    "getLaunchOptionsSync",
    ::getLaunchOptionsSyncFn,
)

fun getLaunchOptionsSyncFn(): OnLaunchOptions {
    return launchOptions
}

fun <T, R : AsyncApiResult> defineAsyncApi(
    moduleName: String,
    name: String,
    fnOrigin: (T, ApiExecutor) -> Unit,
    protocols: UTSArray<ApiProtocol<T>>? = null,
): ((options: T) -> UTSPromise<R>?) {
    fun fixErrMsg(moduleName: String, res: AsyncApiResult, name: String) {
        val errMsg = moduleName + ":"
        if (!res.errMsg.startsWith(errMsg)) {
            res.errMsg = errMsg + " " + name + (if (res.errMsg.length > 0) " " else "") + res.errMsg
        }
    }

    fun fixErrSubject(subject: String, res: UniError) {
        if (res.errSubject == "") {
            res.errSubject = subject
        }
    }

    fun invokeComplete(callback: Function<*>?, res: AsyncApiResult) {
        if (callback != null) {
            callFunction(callback, utsArrayOf(res))
        }
    }

    fun invokeExec(
        protocols: UTSArray<ApiProtocol<T>>?,
        fnOrigin: (T, ApiExecutor) -> Unit,
        options: T,
        callbackOK: (AsyncApiResult) -> Unit,
        callbackFail: (AsyncApiResult) -> Unit,
    ) {
        if (protocols != null) {
            var i: Number = 0
            while (i < protocols.length) {
                val err = protocols[i].validate(options)
                if (err != null) {
                    return callbackFail(err)
                }
                i++
            }
        }
        fnOrigin(options, ApiExecutor(callbackOK, callbackFail))
    }

    fun successFn(
        didExec: Ref.BooleanRef,
        successCallback: Ref.ObjectRef<Function<*>?>,
        completeCallback: Function<*>?,
        name: String,
    ): (AsyncApiResult) -> Unit {
        return fun(res: AsyncApiResult) {
            EXEC@ do {
                res.errMsg = "ok"
                invokeComplete(completeCallback, res)
                if (successCallback.element != null) {
                    callFunction(successCallback.element!!, utsArrayOf(res))
                    break@EXEC
                }
            } while (false)
            didExec.element = true
        }
    }

    fun failFn(
        didExec: Ref.BooleanRef,
        failCallback: Ref.ObjectRef<Function<*>?>,
        completeCallback: Function<*>?,
        moduleName: String,
        name: String,
    ): (AsyncApiResult) -> Unit {
        return fun(err: AsyncApiResult) {
            EXEC@ do {
                fixErrMsg(moduleName, err, name)
                invokeComplete(completeCallback, err)
                if (failCallback.element != null) {
                    if (err is UniError) {
                        fixErrSubject(moduleName, err)
                    }
                    callFunction(failCallback.element!!, utsArrayOf(err))
                    break@EXEC
                }
            } while (false)
            didExec.element = true
        }
    }

    fun promiseFn(
        callbackRef: Ref.ObjectRef<Function<*>?>,
        failCallbackRef: Ref.ObjectRef<Function<*>?>,
        protocols: UTSArray<ApiProtocol<T>>?,
        fnOrigin: (T, ApiExecutor) -> Unit,
        options: T,
        successCallback: (AsyncApiResult) -> Unit,
        failCallback: (AsyncApiResult) -> Unit,
    ): (resolve: (R) -> Unit, reject: (Any?) -> Unit) -> Unit {
        return fun(resolve: (R) -> Unit, reject: (Any?) -> Unit) {
            callbackRef.element = fun(res: AsyncApiResult) {
                resolve(res as R)
            }
            failCallbackRef.element = fun(err: AsyncApiResult) {
                invokeOnCallback("onApiError", utsArrayOf<Any?>(err))
                reject(err)
            }
            invokeExec(protocols, fnOrigin, options, successCallback, failCallback)
        }
    }

    return fun(options: T): UTSPromise<R>? {
        val didExec = Ref.BooleanRef()
        val completeCallback = getProperty(options, "complete") as Function<*>?
        val successCallback = Ref.ObjectRef<Function<*>?>()
        val failCallback = Ref.ObjectRef<Function<*>?>()
        successCallback.element = getProperty(options, "success") as Function<*>?
        failCallback.element = getProperty(options, "fail") as Function<*>?
        val success = successFn(didExec, successCallback, completeCallback, name)
        val fail = failFn(didExec, failCallback, completeCallback, moduleName, name)
        if (successCallback.element != null || failCallback.element != null || completeCallback != null) {
            invokeExec(protocols, fnOrigin, options, success, fail)
            return null
        }
        return UTSPromise<R>(promiseFn(successCallback, failCallback, protocols, fnOrigin, options, success, fail))
    }
}

val PERFORMANCE_BUFFER_SIZE: Number = 30
val ENTRY_TYPE_RENDER = "render"
val ENTRY_TYPE_NAVIGATION = "navigation"
val RENDER_TYPE_FIRST_LAYOUT = "firstLayout"
val RENDER_TYPE_FIRST_RENDER = "firstRender"

var navigatorLock = ""

fun normalizeRouteOptions(type: String, url: String): NormalizeRouteOptionsResult {
    if (url.length == 0) {
        return NormalizeRouteOptionsResult("Missing required args: url", url)
    }
    var route = normalizeRoute(url)
    val path = parseUrl(route).path
    if (findPageRoute(path) == null) {
        return NormalizeRouteOptionsResult("page " + route + " is not found", route)
    }
    val tabIndex = getTabIndex(route)
    if ((type == TYPE_NAVIGATE_TO || type == TYPE_REDIRECT_TO) && tabIndex != -1) {
        return NormalizeRouteOptionsResult("can not " + type + " a tabbar page", route)
    }
    if (type == TYPE_SWITCH_TAB) {
        if (tabIndex == -1) {
            return NormalizeRouteOptionsResult("can not switch to no-tabBar page", route)
        }
        route = path
    }
    if (navigatorLock == route && type != TYPE_APP_LAUNCH) {
        return NormalizeRouteOptionsResult(route + " locked", route)
    }
    navigatorLock = route
    return NormalizeRouteOptionsResult("", route)
}

// 页面进入动画
val DEFAULT_ANIMATION_IN = "pop-in"
// 页面退出动画
val DEFAULT_ANIMATION_OUT = "pop-out"
// 默认动画时长
val DEFAULT_ANIMATION_DURATION: Number = 300
val MODULE_NAME2 = "uni-route"
val navigateTo = defineAsyncApi<NavigateToOptions, AsyncApiSuccessResult>(
    MODULE_NAME2,
    "navigateTo",
    NavigateToAction
)
val reLaunch = defineAsyncApi<ReLaunchOptions, AsyncApiSuccessResult>(
    MODULE_NAME2,
    "reLaunch",
    ReLaunchAction
)

fun removePages() {
    getAllPages().slice(0, -1).forEach(fun(page: BasePage) {
        page.`$close`(Map(utsArrayOf(utsArrayOf<Any?>(KEY_ANIMATION_TYPE, "none"))))
    })
}

fun isDirectPage(page: BasePage): Boolean {
    return __uniConfig.realEntryPagePath.length > 0 &&
        getRealPath(page.route, true) == getRealPath(parseUrl(__uniConfig.entryPagePath).path, true)
}

fun reLaunchEntryPage() {
    __uniConfig.entryPagePath = __uniConfig.realEntryPagePath
    __uniConfig.realEntryPagePath = ""
    reLaunch(ReLaunchOptions(__uniConfig.entryPagePath))
}

val navigateBack = defineAsyncApi<NavigateBackOptions, AsyncApiSuccessResult>(
    MODULE_NAME2,
    "navigateBack",
    NavigateBackAction
)
val _navigateBack = ::_navigateBackFn

// from names the trigger ("backbutton", "navigateBack") handed to the page's onBackPress hook
fun _navigateBackFn(from: String, options: NavigateBackOptions?, res: ApiExecutor?) {
    val pages = getCurrentPages()
    if (pages.length == 0) {
        res?.reject(UniErrorImpl("page is not ready"))
        return
    }
    val currentPage = pages[pages.length - 1]
    if (invokeHook(currentPage.`$`, ON_BACK_PRESS, OnBackPressOptions(from)) == true) {
        res?.reject(UniErrorImpl("cancel"))
        return
    }
    if (pages.length == 1) {
        if (isDirectPage(currentPage)) {
            reLaunchEntryPage()
        } else {
            quit()
        }
        res?.resolve(AsyncApiSuccessResultImpl())
        return
    }
    invokeArrayFns(beforeRouteHooks, TYPE_NAVIGATE_BACK)
    val delta = Math.min(Math.max(options?.delta?.toInt() ?: 1, 1), pages.length - 1)
    // only the top page is seen leaving, so only it animates
    for (i in 1..delta) {
        pages[pages.length - i].`$close`(Map(utsArrayOf(
            utsArrayOf<Any?>(KEY_ANIMATION_TYPE, if (i == 1) options?.animationType ?: DEFAULT_ANIMATION_OUT else "none"),
            utsArrayOf<Any?>(KEY_ANIMATION_DURATION, options?.animationDuration ?: DEFAULT_ANIMATION_DURATION)
        )))
    }
    resetNavigatorLock()
    invokeHook(getCurrentPage()!!.`$`, ON_SHOW)
    invokeArrayFns(afterRouteHooks, TYPE_NAVIGATE_BACK)
    res?.resolve(AsyncApiSuccessResultImpl())
}

fun quit() {
    invokeHook(getBaseApp().`$`, ON_LAST_PAGE_BACK_PRESS)
}

fun normalizeRoute(toRoute: String): String {
    if (toRoute.indexOf("/") == 0) { // 绝对路径
        return toRoute
    }
    val pages = getCurrentPages()
    return getRealRoute(
        if (pages.length > 0) pages[pages.length - 1].route else "",
        toRoute
    )
}

fun getRealRoute(fromRoute: String, toRoute: String): String {
    if (toRoute.indexOf("/") == 0) { // 绝对路径
        return toRoute
    }
    if (toRoute.indexOf("./") == 0) {
        return getRealRoute(fromRoute, toRoute.slice(2))
    }
    val toRouteArray = toRoute.split("/")
    val toRouteLength = toRouteArray.length
    var i: Number = 0
    while (i < toRouteLength && toRouteArray[i] == "..") {
        i++
    }
    toRouteArray.splice(0, i)
    toRouteArray.join("/")
    val fromRouteArray = if (fromRoute.length > 0) fromRoute.split("/") else UTSArray<String>()
    fromRouteArray.splice(fromRouteArray.length - i - 1, i + 1)
    return addLeadingSlash(fromRouteArray.concat(toRouteArray).join("/"))
}

fun resetNavigatorLock() {
    navigatorLock = ""
}

val redirectTo = defineAsyncApi<RedirectToOptions, AsyncApiSuccessResult>(
    MODULE_NAME2,
    "redirectTo",
    RedirectToAction
)

fun removePages1(currentPage: BasePage) {
    if (isTabPage(currentPage)) {
        getAllPages().slice(0, -1).forEach(fun(page: BasePage) {
            page.`$close`(Map(utsArrayOf(utsArrayOf<Any?>(KEY_ANIMATION_TYPE, "none"))))
        })
    } else {
        currentPage.`$close`(Map(utsArrayOf(utsArrayOf<Any?>(KEY_ANIMATION_TYPE, "none"))))
    }
}

val switchTab = defineAsyncApi<SwitchTabOptions, AsyncApiSuccessResult>(
    MODULE_NAME2,
    "switchTab",
    SwitchTabAction,
    utsArrayOf(
        ApiProtocol(SwitchTabValidator)
    )
)
val MODULE_NAME3 = "uni-ui"
val setTabBarBadge = defineAsyncApi<SetTabBarBadgeOptions, AsyncApiSuccessResult>(
    MODULE_NAME3, "setTabBarBadge", SetTabBarBadgeAction,
)
val removeTabBarBadge = defineAsyncApi<RemoveTabBarBadgeOptions, AsyncApiSuccessResult>(
    MODULE_NAME3, "removeTabBarBadge", RemoveTabBarBadgeAction,
)
val setTabBarItem = defineAsyncApi<SetTabBarItemOptions, AsyncApiSuccessResult>(
    MODULE_NAME3, "setTabBarItem", SetTabBarItemAction,
)
val setTabBarStyle = defineAsyncApi<SetTabBarStyleOptions, AsyncApiSuccessResult>(
    MODULE_NAME3, "setTabBarStyle", SetTabBarStyleAction,
)
val hideTabBar = defineAsyncApi<HideTabBarOptions, AsyncApiSuccessResult>(
    MODULE_NAME3, "hideTabBar", ::hideTabBarFn,
)

fun hideTabBarFn(options: HideTabBarOptions?, res: ApiExecutor) {
    val tabBar = getTabBar()
    if (tabBar == null) {
        return res.reject(SetTabBarErrorImpl("tabBar is not exist"))
    }
    tabBar.hideTabBar(Map<String, Any?>(utsArrayOf(utsArrayOf("animation", options?.animation))))
    res.resolve(AsyncApiSuccessResultImpl())
}
val showTabBar = defineAsyncApi<ShowTabBarOptions, AsyncApiSuccessResult>(
    MODULE_NAME3, "showTabBar", ShowTabBarAction,
)
val showTabBarRedDot = defineAsyncApi<ShowTabBarRedDotOptions, AsyncApiSuccessResult>(
    MODULE_NAME3, "showTabBarRedDot", ShowTabBarRedDotAction,
)
val hideTabBarRedDot = defineAsyncApi<HideTabBarRedDotOptions, AsyncApiSuccessResult>(
    MODULE_NAME3, "hideTabBarRedDot", ::hideTabBarRedDotFn,
)

fun hideTabBarRedDotFn(options: HideTabBarRedDotOptions, res: ApiExecutor) {
    val tabBar = getTabBar()
    if (tabBar == null) {
        return res.reject(SetTabBarErrorImpl("tabBar is not exist"))
    }
    tabBar.hideTabBarRedDot(Map<String, Any?>(utsArrayOf(utsArrayOf("index", options.index))))
    res.resolve(AsyncApiSuccessResultImpl())
}
val onTabBarMidButtonTap = defineOnApi("onTabBarMidButtonTap", OnTabBarMidButtonTapAction)
val pageScrollTo = defineAsyncApi<PageScrollToOptions, AsyncApiSuccessResult>(
    MODULE_NAME3, "pageScrollTo", PageScrollToAction,
)

val createSelectorQuery = ::createSelectorQueryFn

fun createSelectorQueryFn(): SelectorQuery {
    return SelectorQueryImpl(getCurrentPage()!!)
}

val startPullDownRefresh = defineAsyncApi<StartPullDownRefreshOptions, AsyncApiSuccessResult>(
    MODULE_NAME3, "startPullDownRefresh", StartPullDownRefreshAction,
)
val stopPullDownRefresh = defineSyncApi<() -> Unit>(
    MODULE_NAME3, "stopPullDownRefresh", StopPullDownRefreshAction,
)
val loadFontFace = defineAsyncApi<LoadFontFaceOptions, AsyncApiSuccessResult>(
    MODULE_NAME3, "loadFontFace", ::loadFontFaceFn,
)

// a global font goes to the app, any other to the current page
fun loadFontFaceFn(options: LoadFontFaceOptions, res: ApiExecutor) {
    if (!checkOptionSource(options, res)) {
        return
    }
    val fontFaceOptions = getLoadFontFaceOptions(options, res)
    if (options.global == true) {
        getCurrentApp().loadFontFace(fontFaceOptions)
        return
    }
    val page = getCurrentPage()?.`$appPage`
    if (page == null) {
        res.reject(UniErrorImpl("page is not ready"))
        return
    }
    page.loadFontFace(fontFaceOptions)
}
val SOURCE_REG: UTSRegExp =
    UTSRegExp("(.+\\.((ttf)|(otf)|(woff2?))$)|(^(http|https):\\/\\/.+)", "")

fun checkOptionSource(options: LoadFontFaceOptions, res: ApiExecutor): Boolean {
    options.source = removeUrlWrap(options.source)
    if (!SOURCE_REG.test(options.source)) {
        res.reject(UniErrorImpl("loadFontFace:fail, source is invalid."))
        return false
    }
    return true
}

fun removeUrlWrap(source: String): String {
    var finalSource = source
    if (finalSource.startsWith("url(")) {
        finalSource = finalSource.substring(4, finalSource.length - 1)
    }
    if (finalSource.startsWith("\"") || finalSource.startsWith("'")) {
        finalSource = finalSource.substring(1, finalSource.length - 1)
    }
    return finalSource
}

fun getLoadFontFaceOptions(
    options: LoadFontFaceOptions,
    res: ApiExecutor
): io.dcloud.uniapp.appframe.LoadFontFaceOptions {
    val onSuccess = fun(_: Any?) {
        res.resolve(AsyncApiSuccessResultImpl())
    }
    val onError = fun(result: LoadFontFaceFail) {
        res.reject(UniErrorImpl(result.errMsg))
    }
    return io.dcloud.uniapp.appframe.LoadFontFaceOptions(
        family = options.family,
        source = options.source,
        success = onSuccess,
        fail = onError
    )
}

val setNavigationBarColor = defineAsyncApi<SetNavigationBarColorOptions, AsyncApiSuccessResult>(
    MODULE_NAME3, "setNavigationBarColor", SetNavigationBarColorAction,
)

val getElementById = defineSyncApi<(id: String) -> INode?>(
    MODULE_NAME3, "getElementById", ::getElementByIdFn,
)

fun getElementByIdFn(id: String): INode? {
    return getCurrentPage()?.`$appPage`?.document?.getElementById(id)
}

fun <T> defineSyncApi(moduleName: String, name: String, fn: T): T {
    return fn
}

fun queryElementTop(component: VueComponent, selector: String): Number? {
    val node = component.`$querySelector`(selector)
    return node?.getBoundingClientRect()?.top
}

fun getNodeInfo(node: INode): NodeInfo {
    val boundingRect = node.getBoundingClientRect()
    val id = node.getAttribute("id")?.toString()
    return NodeInfo(
        id = id,
        dataset = null,
        left = boundingRect.left,
        right = boundingRect.right,
        top = boundingRect.top,
        bottom = boundingRect.bottom,
        width = boundingRect.width,
        height = boundingRect.height,
    )
}

fun requestComponentInfo(
    vueComponent: VueComponent?,
    queue: UTSArray<SelectorQueryRequest>,
    callback: (res: UTSArray<Any?>) -> Unit
) {
    val results = UTSArray<Any?>()

    queue.forEach(fun(request: SelectorQueryRequest){
        if (request.single) {
            val e = vueComponent?.`$querySelector`(request.selector)
            if (e != null) {
                results.push(getNodeInfo(e))
            } else {
                results.push(null)
            }
        } else {
            val nodeInfos = UTSArray<NodeInfo>()
            val es = vueComponent?.`$querySelectorAll`(request.selector)
            es?.forEach(fun(e: INode) {
                nodeInfos.push(getNodeInfo(e))
            })
            results.push(nodeInfos)
        }
    })
    callback(results)
}
