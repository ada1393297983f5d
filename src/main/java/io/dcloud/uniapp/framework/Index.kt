package io.dcloud.uniapp.framework

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.dom.node.NodeData
import io.dcloud.uniapp.extapi.navigateBack
import io.dcloud.uniapp.extapi.navigateTo
import io.dcloud.uniapp.extapi.redirectTo
import io.dcloud.uniapp.extapi.reLaunch
import io.dcloud.uniapp.extapi.switchTab
import io.dcloud.uniapp.framework.extapi.LoadFontFaceOptionDesc
import io.dcloud.uniapp.framework.extapi.LoadFontFaceOptions
import io.dcloud.uniapp.framework.extapi.NavigateBackOptions
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.framework.extapi.OnLaunchOptions
import io.dcloud.uniapp.framework.extapi.ReLaunchOptions
import io.dcloud.uniapp.framework.extapi.RedirectToOptions
import io.dcloud.uniapp.framework.extapi.SwitchTabOptions
import io.dcloud.uniapp.framework.extapi.loadFontFace
import io.dcloud.uniapp.framework.extapi.resetNavigatorLock
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uniapp.runtime.IApp
import io.dcloud.uniapp.runtime.IPageManager
import io.dcloud.uniapp.runtime.ITabsNode
import io.dcloud.uniapp.runtime.TabItemTapEvent
import io.dcloud.uniapp.runtime.TabTapEvent
import io.dcloud.uniapp.runtime.WebViewServiceMessageEvent
import io.dcloud.uniapp.ui.component.ViewComponent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueApp
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uniapp.vue.createVNode
import io.dcloud.uniapp.vue.currentInstance0
import io.dcloud.uniapp.vue.getComponentName
import io.dcloud.uniapp.vue.injectHook
import io.dcloud.uniapp.vue.injectHookWithArg
import io.dcloud.uniapp.vue.render
import io.dcloud.uniapp.vue.shared.addLeadingSlash
import io.dcloud.uniapp.vue.shared.extend
import io.dcloud.uniapp.vue.shared.hasLeadingSlash
import io.dcloud.uniapp.vue.shared.initDocumentExtraData
import io.dcloud.uniapp.vue.shared.invokeArrayFns
import io.dcloud.uniapp.vue.shared.invokeHook
import io.dcloud.uniapp.vue.shared.isMap
import io.dcloud.uniapp.vue.shared.isString
import io.dcloud.uniapp.vue.shared.parseUrl
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.inc
import io.dcloud.uts.indexOf
import io.dcloud.uts.minus
import io.dcloud.uts.slice
import io.dcloud.uts.split
import io.dcloud.uts.utsArrayOf

internal var `$app`: IApp? = null
internal var `$baseApp`: BaseApp? = null
internal var `$pageManager`: IPageManager? = null
internal var currentPageRoute: PageRoute? = null
internal var tabBar0: ITabsNode? = null
internal val __uniConfig = Config()
internal val ON_SHOW = "onShow"
internal val ON_HIDE = "onHide"
internal val ON_LAUNCH = "onLaunch"
internal val ON_LAST_PAGE_BACK_PRESS = "onLastPageBackPress"
internal val ON_EXIT = "onExit"
internal val ON_LOAD = "onLoad"
internal val ON_READY = "onReady"
internal val ON_UNLOAD = "onUnload"
internal val ON_RESIZE = "onResize"
internal val ON_BACK_PRESS = "onBackPress"
internal val ON_PAGE_SCROLL = "onPageScroll"
internal val ON_TAB_ITEM_TAP = "onTabItemTap"
internal val ON_REACH_BOTTOM = "onReachBottom"
internal val ON_PULL_DOWN_REFRESH = "onPullDownRefresh"
internal val ON_WEB_VIEW_SERVICE_MESSAGE = "onWebViewServiceMessage"
internal val ON_BACK_BUTTON = "onBackButton"
internal val TYPE_NAVIGATE_TO = "navigateTo"
internal val TYPE_REDIRECT_TO = "redirectTo"
internal val TYPE_SWITCH_TAB = "switchTab"
internal val TYPE_NAVIGATE_BACK = "navigateBack"
internal val TYPE_APP_LAUNCH = "appLaunch"
internal val KEY_ANIMATION_TYPE = "animationType"
internal val KEY_ANIMATION_DURATION = "animationDuration"
internal val KEY_NAVIGATION_BAR_AUTO_BACK_BUTTON = "navigationBarAutoBackButton"
internal val KEY_BACKGROUND_COLOR = "backgroundColor"
fun onHide(hook: () -> Unit, target: ComponentInternalInstance? = currentInstance0) {
	injectHook(ON_HIDE, hook, target)
}
fun onLaunch(hook: (OnLaunchOptions) -> Unit, target: ComponentInternalInstance? = currentInstance0) {
	injectHookWithArg(ON_LAUNCH, hook, target)
}
fun onAppShow(hook: (OnShowOptions) -> Unit, target: ComponentInternalInstance? = currentInstance0) {
	injectHookWithArg(ON_SHOW, hook, target)
}
fun onLastPageBackPress(hook: (() -> Unit), target: ComponentInternalInstance? = currentInstance0) {
	injectHook(ON_LAST_PAGE_BACK_PRESS, hook, target)
}
fun onExit(hook: (() -> Unit), target: ComponentInternalInstance? = currentInstance0) {
	injectHook(ON_EXIT, hook, target)
}
fun onLoad(hook: (Map<String, String>) -> Unit, target: ComponentInternalInstance? = currentInstance0) {
	injectHookWithArg(ON_LOAD, hook, target)
}
fun onPageShow(hook: () -> Unit, target: ComponentInternalInstance? = currentInstance0) {
	injectHook(ON_SHOW, hook, target)
}
fun onReady(hook: () -> Unit, target: ComponentInternalInstance? = currentInstance0) {
	injectHook(ON_READY, hook, target)
}
fun onUnload(hook: () -> Unit, target: ComponentInternalInstance? = currentInstance0) {
	injectHook(ON_UNLOAD, hook, target)
}
fun onPullDownRefresh(hook: () -> Unit, target: ComponentInternalInstance? = currentInstance0) {
	injectHook(ON_PULL_DOWN_REFRESH, hook, target)
}
fun onPageScroll(hook: (OnPageScrollOptions) -> Unit, target: ComponentInternalInstance? = currentInstance0) {
	injectHookWithArg(ON_PAGE_SCROLL, hook, target)
}
fun onReachBottom(hook: (() -> Unit), target: ComponentInternalInstance? = currentInstance0) {
	injectHook(ON_REACH_BOTTOM, hook, target)
}
fun onBackPress(hook: (OnBackPressOptions) -> Boolean, target: ComponentInternalInstance? = currentInstance0) {
	injectHookWithArg(ON_BACK_PRESS, hook, target)
}
fun onResize(hook: (OnResizeOptions) -> Unit, target: ComponentInternalInstance? = currentInstance0) {
	injectHookWithArg(ON_RESIZE, hook, target)
}
val env = Env()
val hoverStyles = Map<String, Map<String, Any>>(utsArrayOf(
	utsArrayOf("default", Map<String, Any>(utsArrayOf(utsArrayOf("color", "rgba(0, 0, 0, 0.6)"), utsArrayOf("backgroundColor", "#dedede")))),
	utsArrayOf("primary", Map<String, Any>(utsArrayOf(utsArrayOf("color", "rgba(255, 255, 255, 0.6)"), utsArrayOf("backgroundColor", "#0062cc")))),
	utsArrayOf("warn", Map<String, Any>(utsArrayOf(utsArrayOf("color", "rgba(255, 255, 255, 0.6)"), utsArrayOf("backgroundColor", "#ce3c39")))),
	utsArrayOf("default-plain", Map<String, Any>(utsArrayOf(utsArrayOf("color", "rgba(53, 53, 53, 0.6)"), utsArrayOf("borderColor", "rgba(53, 53, 53, 0.6)"), utsArrayOf("backgroundColor", "rgba(0, 0, 0, 0)")))),
	utsArrayOf("primary-plain", Map<String, Any>(utsArrayOf(utsArrayOf("color", "rgba(0, 122, 255, 0.6)"), utsArrayOf("borderColor", "rgba(0, 122, 255, 0.6)"), utsArrayOf("backgroundColor", "rgba(0, 0, 0, 0)")))),
	utsArrayOf("warn-plain", Map<String, Any>(utsArrayOf(utsArrayOf("color", "rgba(230, 67, 64, 0.6)"), utsArrayOf("borderColor", "rgba(230, 67, 64, 0.6)"), utsArrayOf("backgroundColor", "rgba(0, 0, 0, 0)"))))
))
val UniButtonClass = CreateVueComponent(UniButton::class.java, UniButtonClassOptions, UniButtonClassFactory)
val UniCheckboxClass = CreateVueComponent(UniCheckbox::class.java, UniCheckboxClassOptions, UniCheckboxClassFactory)
val UniCheckboxGroupClass = CreateVueComponent(UniCheckboxGroup::class.java, UniCheckboxGroupClassOptions, UniCheckboxGroupClassFactory)
val UniNavigatorClass = CreateVueComponent(UniNavigator::class.java, UniNavigatorClassOptions, UniNavigatorClassFactory)
val UniPickerViewClass = CreateVueComponent(UniPickerView::class.java, UniPickerViewClassOptions, UniPickerViewClassFactory)
val UniPickerViewColumnClass = CreateVueComponent(UniPickerViewColumn::class.java, UniPickerViewColumnClassOptions, UniPickerViewColumnClassFactory)
internal val BACKGROUND_COLOR = "#EBEBEB"
internal val PRIMARY_COLOR = "#007AFF"
internal val ANIMATE_INTERVAL_DEFAULT: Number = 30
internal val FONT_SIZE: Number = 16
internal val STROKE_WIDTH: Number = 6
val UniProgressClass = CreateVueComponent(UniProgress::class.java, UniProgressClassOptions, UniProgressClassFactory)
val UniRadioClass = CreateVueComponent(UniRadio::class.java, UniRadioClassOptions, UniRadioClassFactory)
val UniRadioGroupClass = CreateVueComponent(UniRadioGroup::class.java, UniRadioGroupClassOptions, UniRadioGroupClassFactory)
internal val SLIDER_TRACK_HEIGHT: Number = 2
internal val SLIDER_THUMB_SHADOW: Number = 4
internal val SLIDER_VALUE_WIDTH: Number = 36
internal val SLIDER_VALUE_FONT_SIZE: Number = 14
internal val SLIDER_BLOCK_SIZE_MIN_VALUE: Number = 12
internal val SLIDER_BLOCK_SIZE_MAX_VALUE: Number = 28
val UniSliderClass = CreateVueComponent(UniSlider::class.java, UniSliderClassOptions, UniSliderClassFactory)
val UniSwitchClass = CreateVueComponent(UniSwitch::class.java, UniSwitchClassOptions, UniSwitchClassFactory)
internal val pages = UTSArray<BasePage>()
internal var selected0: Number = -1
internal var tabs = Map<String, BasePage>()
internal val BORDER_COLORS = Map<String, String>(utsArrayOf(utsArrayOf("white", "rgba(255, 255, 255, 0.33)"), utsArrayOf("black", "rgba(0, 0, 0, 0.33)")))
fun getPageManager(): IPageManager {
	return `$pageManager`!!
}
fun getCurrentApp(): IApp {
	return `$app`!!
}
fun getBaseApp(): BaseApp {
	return `$baseApp`!!
}
fun getTabBar(): ITabsNode? {
	return tabBar0
}
fun getCurrentPage(): BasePage? {
	val pages = getAllPages()
	val length = pages.length
	if (length > 0) {
		return pages[length - 1]
	}
	return null
}
internal val __uniRoutes = UTSArray<PageRoute>()
fun findPageRoute(path: String): PageRoute? {
	var fixedPath = path;
	if (fixedPath.indexOf("/") == 0) {
		fixedPath = fixedPath.slice(1);
	}
	return __uniRoutes.find(fun(route): Boolean {
		return route.path == fixedPath;
	}
	);
}
fun definePageRoute(pageRoute: PageRoute) {
	__uniRoutes.push(pageRoute)
}
fun getAllPages(): UTSArray<BasePage> {
	return pages
}
fun getRealPath(path: String, fix: Boolean = false): String {
	if (hasLeadingSlash(path)) {
		return path
	}
	if (fix) {
		if (path.indexOf(".") != 0) {
			return "/" + path
		}
	}
	val currentPage = getCurrentPage()
	val currentFileParts = if (currentPage != null)
		parseUrl(currentPage.route).path.split("/")
	else
		"/".split("/")
	currentFileParts.pop()
	val parts = path.split("/")
	val realPathParts = UTSArray<String>()
	for (part in parts) {
		if (part == "..") {
			currentFileParts.pop()
		} else if (part != ".") {
			realPathParts.push(part)
		}
	}
	return addLeadingSlash(currentFileParts.concat(realPathParts).join("/"))
}
fun getTabList(): UTSArray<Any>? {
	return __uniConfig.tabBar?.get("list") as UTSArray<Any>?
}
fun init() {
	val tabList = getTabList()
	val style = Map<String, Any>()
	style.set("navigationStyle", "custom")
	val page = getPageManager().createPage("tabBar", "tabBar", style as Map<String, Any>)
	val document = page.createDocument(
		NodeData(
			"root",
			"view",
			Map(),
			Map<String, Any>(utsArrayOf(utsArrayOf("flex", "1"))) as Map<String, Any>,
		) as INodeData,
	)
	document.appendChild(
		document.createElement(
			NodeData(
				"tabs",
				"tabs",
				Map(),
				Map<String, Any>(utsArrayOf(utsArrayOf("overflow", "hidden"), utsArrayOf("flex", "1"))) as Map<String, Any>,
			) as INodeData,
		),
	)
	tabBar0 = document.getRealDomNodeById("tabs") as ITabsNode?
	val tabBarConfig = extend(Map<String, Any>(), __uniConfig.tabBar!!)
	fixBorderStyle(tabBarConfig)
	tabBar0!!.initTabBar(tabBarConfig)
	tabBar0!!.addEventListener("tabBarItemTap", fun(event: Event){
		val index = (event as TabTapEvent).index
		if (index != selected0.toInt()) {
			val item = tabList!![index] as Map<String, Any>;
			val pagePath = item.get("pagePath");
			if (isString(pagePath)) {
				switchSelect(
				index,
				pagePath as String
				);
			}
		}
		// the tapped item's page hears onTabItemTap, also when it was already selected
		val tapped = tabList!![index] as Map<String, Any>
		val tappedPath = tapped.get("pagePath")
		if (isString(tappedPath)) {
			val event = TabItemTapEvent(ON_TAB_ITEM_TAP, index, tappedPath as String, (tapped.get("text") ?: "") as String)
			tabs[getRealPath(tappedPath, true)]?.`$appPage`?.dispatchPageEvent(ON_TAB_ITEM_TAP, event)
		}
	})
	tabBar0!!.addEventListener("tabBarMidButtonTap", fun(event: Event){
		invokeHook(getCurrentPage()!!.`$`, "onTabBarMidButtonTap");
		TabBarMidButtonTapListener(event)
	})
	page.startRender()
	page.show(null)
}
fun initTabBar(): Boolean {
	val tabList = getTabList()
	if (tabList == null || tabList.length == 0) {
		return false
	}
	val entryPagePath = __uniConfig.entryPagePath
	selected0 = getTabIndex(__uniConfig.entryPagePath, tabList)
	if (selected0 == -1) {
		return false
	}
	switchSelect(selected0, entryPagePath)
	return true
}
fun clearTabBar() {
	tabBar0 = null
	selected0 = -1
	tabs.clear()
}
fun getTabIndex(path: String, list: UTSArray<Any>? = getTabList()): Number {
	if (list == null || list.length == 0) {
		return -1
	}
	for (index in list.indices) {
		val item = list[index]
		var pagePath: Any? = null
		if (isMap(item)) {
			pagePath = (item as Map<String, Any>).get("pagePath")
		}
		if (isString(pagePath)) {
			if (getRealPath(pagePath as String, true) == getRealPath(path, true)) {
				return index
			}
		}
	}
	return -1
}
fun isTabPage(page: BasePage): Boolean {
	if (page.`$route` === currentPageRoute) {
		return true
	}
	var isTab = false
	tabs.forEach(fun(value, _){
		if (value === page) {
			isTab = true
		}
	})
	return isTab
}
fun getCurrentPages(): UTSArray<BasePage> {
	var pages = UTSArray<BasePage>();
	for (i in io.dcloud.uniapp.framework.pages) {
		if (isTabPage(i)) {
			pages = utsArrayOf(i);
		} else {
			pages.push(i);
		}
	}
	return pages
}
fun removePage(page: BasePage) {
	val index = pages.indexOf(page)
	if (index != -1) {
		pages.splice(index, 1)
	}
}
fun removePages() {
	pages.splice(0, pages.length)
}
var pageId: Number = 1
fun createPage(
url: String,
route: PageRoute,
query: Map<String, String?> = Map(),
type: String = "",
showOptions: Map<String, Any?>,
): BasePage {
	val result: BasePage
	val id = pageId
	pageId++
	getComponentName(route.component)
	val page = getPageManager().createPage(
		url,
		"" + id, parsePageStyle(route, type)
	)
	val document = page.document

	initDocumentExtraData(document, page, route, query, showOptions)

	val vnode = createVNode(route.component)
	vnode.appContext = getBaseApp().`$`.appContext
	render(document, vnode, document)
	result = vnode.component!!.proxy as BasePage
	page.startRender(fun() {
		result.`$`.`$doneNativeRender`()
	})

	return result
}
fun createTab(path: String, query: Map<String, String?>): BasePage {
	currentPageRoute = findPageRoute(path)
	val result = createPage(path, currentPageRoute!!, query, TYPE_SWITCH_TAB, Map())
	currentPageRoute = null
	tabBar0!!.appendItem(result.`$appPage`!!.pageId)
	return result
}
fun findTabPage(path: String): BasePage? {
	val result = (tabs[path] ?: null)
	if (result != null) {
		val pages = getAllPages()
		val index = pages.indexOf(result)
		if (index != (pages.length - 1).toInt()) {
			pages.splice(index, 1)
			pages.push(result)
		}
	}
	return result
}
fun navigate(url: String, showOptions: Map<String, Any?>, type: String): Boolean {
	val manifestJsonPath = parseUrl(url)
	val pageRoute = findPageRoute(manifestJsonPath.path)
	if (pageRoute == null) {
		return false
	}
	invokeArrayFns(beforeRouteHooks, type)
	createPage(url, pageRoute, manifestJsonPath.query, type, showOptions)
	invokeArrayFns(afterRouteHooks, type)
	return true
}
fun initEntryPagePath(app: IApp) {
	val redirectInfo = app.getRedirectInfo()
	if (redirectInfo != null) {
		val debugUrl = (redirectInfo.get("debug") as kotlin.collections.Map<String, Any?>).get("url") as String?
		if (debugUrl != null) {
			if (debugUrl != __uniConfig.entryPagePath) {
				__uniConfig.realEntryPagePath = __uniConfig.entryPagePath
				__uniConfig.entryPagePath = debugUrl
				return;
			}
		}
	}
	if (__uniConfig.conditionUrl.length > 0) {
		__uniConfig.realEntryPagePath = __uniConfig.entryPagePath
		__uniConfig.entryPagePath = __uniConfig.conditionUrl
	}
}
internal fun parsePageStyle(route: PageRoute, type: String = ""): Map<String, Any> {
	val style = Map<String, Any>()
	val config = __uniConfig
	config.globalStyle.forEach(fun(value: Any, key: String){
		style.set(key, value)
	}
	)
	route.style.forEach(fun(value: Any, key: String){
		style.set(key, value)
	}
	)
	if ((type == TYPE_APP_LAUNCH && config.realEntryPagePath.length == 0) || type == TYPE_SWITCH_TAB) {
		style.set(KEY_NAVIGATION_BAR_AUTO_BACK_BUTTON, false)
	}
	else if (type == TYPE_REDIRECT_TO && (pages.length == 1 || isTabPage(pages[pages.length - 1]))) {
		style.set(KEY_NAVIGATION_BAR_AUTO_BACK_BUTTON, false)
	}
	if (!style.has(KEY_BACKGROUND_COLOR)) {
		style.set(KEY_BACKGROUND_COLOR, "#ffffff")
	}
	return style
}
fun onWebViewServiceMessage(message: WebViewServiceMessageEvent) {
	val data = message.data!!
	val name = data.getString("args.data.name") ?: return
	val url: String = data.getString("args.data.arg.url") ?: ""
	when (name) {
		"navigateTo" -> {
			navigateTo.invoke(NavigateToOptions(url))
			return
		}

		"switchTab" -> {
			switchTab.invoke(SwitchTabOptions(url))
			return
		}

		"redirectTo" -> {
			redirectTo.invoke(RedirectToOptions(url))
			return
		}

		"navigateBack" -> {
			val delta: Number = data.getNumber("args.data.arg.delta") ?: 1
			navigateBack.invoke(NavigateBackOptions(delta))
			return
		}

		"reLaunch" -> {
			reLaunch.invoke(ReLaunchOptions(url))
			return
		}
	}
	console.log("onWebViewServiceMessage args invalid")
}
internal val beforeRouteHooks = UTSArray<Any>();
internal val afterRouteHooks = UTSArray<Any>();

fun onBeforeRoute(hook: (String) -> Unit) {
	beforeRouteHooks.push(hook);
}
fun onAfterRoute(hook: (String) -> Unit) {
	afterRouteHooks.push(hook);
}

val pageReadyHooks = UTSArray<Any>();

fun onPageReady(hook: (BasePage) -> Unit) {
	pageReadyHooks.push(hook);
}
fun getTabPage(path: String, query: Map<String, String?> = Map()): TabPageInfo {
	var value = findTabPage(path)
	var isFirst = false
	if (value == null) {
		value = createTab(path, query)
		isFirst = true
		tabs.set(path, value)
	}
	return TabPageInfo(value, isFirst)
}
fun switchSelect(
	selected: Number,
	path: String,
	query: Map<String, String?> = Map(),
	covered: Boolean = false,
	) {
	if (tabBar0 == null) {
		io.dcloud.uniapp.framework.init()
	}
	val currentPage = getCurrentPage()
	val type = (if (currentPage != null) TYPE_SWITCH_TAB else TYPE_APP_LAUNCH) as String
	invokeArrayFns(beforeRouteHooks, type)
	val tab = getTabPage(getRealPath(path, true), query)
	val tabPage = tab.page
	var covered = covered
	if (currentPage !== tabPage && !covered) {
		covered = true
		if (currentPage != null) {
			invokeHook(currentPage.`$`, ON_HIDE)
		}
	}
	tabBar0!!.switchSelect(tabPage.`$appPage`!!.pageId, selected.toInt())
	if (covered) {
		resetNavigatorLock()
		if (!tab.isFirst) {
			invokeHook(tabPage.`$`, ON_SHOW)
		}
	}
	selected0 = selected
	invokeArrayFns(afterRouteHooks, type)
}
internal fun getBorderStyle(borderStyle: String): String {
	val value = BORDER_COLORS.get(borderStyle)
	return (value ?: borderStyle)
}
internal fun fixBorderStyle(tabBarConfig: Map<String, Any>) {
	var borderStyle = tabBarConfig.get("borderStyle")
	if (!isString(borderStyle)) {
		borderStyle = "black"
	}
	tabBarConfig.set("borderStyle", getBorderStyle(borderStyle as String))
}
fun `$dispatch`(
context: VueComponent,
componentName: String,
eventName: String,
vararg do_not_transform_spread: Any,
) {
	var instance = context.`$parent`
	var name = instance?.`$options`?.name
	while (instance != null && (null == name || componentName != name)) {
		instance = instance!!.`$parent`
		name = instance?.`$options`?.name
	}
	if (instance != null) {
		instance!!.`$callMethod`(eventName, *do_not_transform_spread)
	}
}
fun loadFontFaceByStyles(styles: Map<String, out Map<String, out Map<String, out Any?>>>, global: Boolean) {
	val fontfaces = styles["@FONT-FACE"]
	if (fontfaces != null) {
		fontfaces!!.forEach(fun(value, _){
			val family = value["fontFamily"] as String?
			val weight = value["fontWeight"] as String?
			val style = value["fontStyle"] as String?
			val variant = value["fontVariant"] as String?
			val src = value["src"] as String?
			if (family != null && src != null) {
				loadFontFace(LoadFontFaceOptions(global, family, src, LoadFontFaceOptionDesc(
					style,
					weight,
					variant
				), null, fun(error) {
					console.error(error)
				}))
			} else {
				console.warn("loadFontFace: fail, font-family or src is null");
			}
		}
		)
	}
}
fun initComponents(app: VueApp) {
	run {
		app.component("button", UniButtonClass)
		app.component("checkbox", UniCheckboxClass)
		app.component("checkbox-group", UniCheckboxGroupClass)
		app.component("navigator", UniNavigatorClass)
		app.component("picker-view", UniPickerViewClass)
		app.component("picker-view-column", UniPickerViewColumnClass)
		app.component("progress", UniProgressClass)
		app.component("radio", UniRadioClass)
		app.component("radio-group", UniRadioGroupClass)
		app.component("slider", UniSliderClass)
		app.component("switch", UniSwitchClass)
	}
	UniSDKEngine.registerUniComponent("uni-slider", ViewComponent::class.java, UniSliderElement::class.java)
}
