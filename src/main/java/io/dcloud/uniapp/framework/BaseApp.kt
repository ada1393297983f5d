package io.dcloud.uniapp.framework

import io.dcloud.uniapp.framework.extapi.NavigateBackOptions
import io.dcloud.uniapp.framework.extapi.OnLaunchOptions
import io.dcloud.uniapp.framework.extapi.setLaunchOptionsSync
import io.dcloud.uniapp.framework.extapi._navigateBack
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uniapp.runtime.IApp
import io.dcloud.uniapp.runtime.IPageManager
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.VueApp
import io.dcloud.uniapp.vue.VueAppComponent
import io.dcloud.uniapp.vue.render
import io.dcloud.uniapp.vue.shared.invokeHook
import io.dcloud.uts.Map
import io.dcloud.uts.utsArrayOf

open class BaseApp: VueAppComponent {

    constructor(instance: ComponentInternalInstance) : super(instance) {
        `$baseApp` = this
    }

    open fun getPageManager(): IPageManager {
        return `$pageManager`!!
    }

    override fun mount(app: IApp, vueApp: VueApp) {
        `$app` = app
        `$pageManager` = app.pageManager

        initComponents(vueApp)
        `$`.setAppContext(vueApp.context)
        `$init`(app, vueApp)
    }

    open fun `$init`(app: IApp, vueApp: VueApp) {
        initEntryPagePath(app)

        app.addEventListener(ON_SHOW, fun(_: Event?) {
            val options = OnShowOptions(__uniConfig.entryPagePath)
            invokeHook(`$`, ON_SHOW, options)
            val page = getCurrentPage()
            if (page != null) {
                invokeHook(page.`$`, ON_SHOW)
            }
        })
        app.addEventListener(ON_HIDE, fun(_: Event?) {
            invokeHook(`$`, ON_HIDE)
            val page = getCurrentPage()
            if (page != null) {
                invokeHook(page.`$`, ON_HIDE)
            }
        })
        app.addEventListener(ON_EXIT, fun(_: Event?) {
            val document = getCurrentPage()!!.`$appPage`!!.document
            render(document, null, document)
            removePages()
            clearTabBar()
            invokeHook(`$`, ON_EXIT)
        })
        app.addKeyEventListener(ON_BACK_BUTTON, { _ ->
            _navigateBack("backbutton", NavigateBackOptions(1), null)
            true
        })

        val options = OnLaunchOptions(__uniConfig.entryPagePath)
        setLaunchOptionsSync(options)
        app.onEvent(ON_LAUNCH)
        invokeHook(`$`, ON_LAUNCH, options)
        val options2 = OnShowOptions(__uniConfig.entryPagePath)
        invokeHook(`$`, ON_SHOW, options2)

        loadFontFaceByStyles(vueApp.type.options.styles, true)

        if (initTabBar()) {
            return
        }
        navigate(
            __uniConfig.entryPagePath,
            Map(
                utsArrayOf(
                    utsArrayOf(KEY_ANIMATION_TYPE, "none"),
                    utsArrayOf(KEY_ANIMATION_DURATION, 0)
                )
            ),
            TYPE_APP_LAUNCH
        )

    }
}
