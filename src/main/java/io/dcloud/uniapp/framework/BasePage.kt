package io.dcloud.uniapp.framework

import io.dcloud.uniapp.appframe.ViewToTempFilePathOptions
import io.dcloud.uniapp.runtime.IPage
import io.dcloud.uniapp.runtime.ResizeEvent
import io.dcloud.uniapp.runtime.WebViewServiceMessageEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.getComponentName
import io.dcloud.uniapp.vue.onBeforeMount
import io.dcloud.uniapp.vue.render
import io.dcloud.uniapp.vue.shared.getPageByDocument
import io.dcloud.uniapp.vue.shared.getRouteByDocument
import io.dcloud.uniapp.vue.shared.getQueryByDocument
import io.dcloud.uniapp.vue.shared.getShowOptionsByDocument
import io.dcloud.uniapp.vue.shared.invokeArrayFns
import io.dcloud.uniapp.vue.shared.invokeHook
import io.dcloud.uniapp.vue.shared.setPageShown
import io.dcloud.uts.Map

open class BasePage constructor(instance: ComponentInternalInstance) : VueComponent(instance) {
    open var `$appPage`: IPage? = null
    open var `$route`: PageRoute? = null
    open var route: String = ""
    open var options: Map<String, String> = Map()
    open var `$fontFamilySet`: LinkedHashSet<String> = LinkedHashSet()

    init {
        val document = instance.document
        val page = getPageByDocument(document)
        val route = getRouteByDocument<PageRoute>(document)
        val query = getQueryByDocument(document) as Map<String, String>
        val showOptions = getShowOptionsByDocument(document)
        onBeforeMount({
            `$init`(page, route, query)
            `$show`(showOptions)
        }, instance)
    }

    open fun `$getAppPage`(): IPage? {
        return `$appPage`
    }

    open fun `$init`(page: IPage, route: PageRoute, options: Map<String, String>) {
        this.route = route.path
        this.options = options
        this.`$appPage` = page
        this.`$route` = route

        val instance = `$`
        page.pageId
        getComponentName(route.component)
        page.addPageEventListener(ON_SHOW, { _ ->
            invokeHook(instance, ON_SHOW)
        })
        page.addPageEventListener(ON_UNLOAD, { _ ->
            invokeHook(instance, ON_UNLOAD)
        })
        page.addPageEventListener(ON_READY, { _ ->
            invokeArrayFns(pageReadyHooks, this)
            invokeHook(instance, ON_READY)
        })
        page.addPageEventListener(ON_HIDE, { _ ->
            invokeHook(instance, ON_HIDE)
        })
        page.addPageEventListener(ON_TAB_ITEM_TAP, { event ->
            invokeHook(instance, ON_TAB_ITEM_TAP, event)
        })
        page.addPageEventListener(ON_REACH_BOTTOM, { _ ->
            invokeHook(instance, ON_REACH_BOTTOM)
        })
        page.addPageEventListener(ON_PULL_DOWN_REFRESH, { _ ->
            invokeHook(instance, ON_PULL_DOWN_REFRESH)
        })
        page.addPageScrollEventListener({ event ->
            invokeHook(instance, ON_PAGE_SCROLL, OnPageScrollOptions(event.scrollTop))
        })
        page.addPageEventListener(ON_RESIZE, { event ->
            val size = (event as ResizeEvent).size
            invokeHook(instance, ON_RESIZE, OnResizeOptions(event.deviceOrientation, OnResizeSize(size.screenHeight, size.screenWidth, size.windowHeight, size.windowWidth)))
        })
        page.addPageEventListener(ON_WEB_VIEW_SERVICE_MESSAGE, { event ->
            onWebViewServiceMessage(event as WebViewServiceMessageEvent)
        })

        pages.push(this)

        invokeHook(instance, ON_LOAD, options)

        `$loadFontFaceByStyles`(`$`.styles)
    }

    open fun `$loadFontFaceByStyles`(styles: Map<String, Map<String, Map<String, Any?>>>) {
        io.dcloud.uniapp.framework.loadFontFaceByStyles(styles, false)
    }

    open fun `$show`(showOptions: Map<String, Any?> = Map()) {
        val page = `$appPage`
        if (page != null) {
            if (!isTabPage(this)) {
                page.show(showOptions, { ->
                    setPageShown(page.document)
                })
            } else {
                setPageShown(page.document)
            }
        }
    }

    open fun `$close`(closeOptions: Map<String, Any?> = Map()) {
        if (`$appPage` != null) {
            `$appPage`!!.close(closeOptions, { ->
                render(`$appPage`!!.document, null, `$appPage`!!.document)
            })
            removePage(this)
            if (isTabPage(this)) {
                clearTabBar()
            }
        }
    }

    open fun `$viewToTempFilePath`(options: ViewToTempFilePathOptions) {
        val page = `$appPage`
        if (page != null) {
            page.viewToTempFilePath(options)
        }
    }
}
