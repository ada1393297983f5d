/*
 * Registry of an app's pages, keyed by pageId. It creates, finds and closes pages and records
 * their creation timing.
 */
package io.dcloud.uniapp.appframe

import io.dcloud.uniapp.runtime.IApp
import io.dcloud.uniapp.runtime.IPage
import io.dcloud.uniapp.runtime.IPageManager
import io.dcloud.uniapp.util.AppTimeTrace

/**
 * The app's pages in creation order; a page leaves when its activity is gone (onPageClose).
 */
class UniPageManager(val app: IApp) : IPageManager {
    /**
     * Keeps insertion order. Creating a page with an existing id replaces that page but keeps the
     * old position in the order.
     */
    private val pages = LinkedHashMap<String, IPage>()

    /**
     * The latest page that is not shown inside another one.
     */
    override val topPage: IPage?
        get() = pages.values.lastOrNull { !it.isChild() }

    override fun createPage(pageUrl: String, pageId: String, pageStyle: Map<String, Any>): IPage {
        // Stamped before and after construction, so the trace holds how long building the page
        // took.
        AppTimeTrace.getAppTimeInfo(app.appid).getPageTimeInfo(pageId).pageCreateTime = AppTimeTrace.timeMillis
        val page = UniPage(app, pageUrl, pageId, pageStyle)
        pages[pageId] = page
        AppTimeTrace.getAppTimeInfo(app.appid).getPageTimeInfo(pageId).pageCreateAfterTime = AppTimeTrace.timeMillis
        return page
    }

    override fun findPageById(pageId: String): IPage? = pages[pageId]

    /**
     * Drops and destroys the page together with the pages shown inside it.
     */
    override fun onPageClose(pageId: String, pageUrl: String?) {
        val page = pages.remove(pageId) ?: return
        (page as? UniPage)?.childPages?.toList()?.forEach { onPageClose(it.pageId, it.pageUrl) }
        page.destroy()
    }

    override fun destroy() {
        // Copied before destroying, so every page's destroy runs over a list that does not change.
        pages.values.toList().forEach { it.destroy() }
        pages.clear()
    }
}
