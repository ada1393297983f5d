/*
 * Switches to a tab page by splitting the url into a path and a query. If the path is not a tab,
 * it rejects. Otherwise it closes every page stacked above the topmost tab page without animation,
 * selects the tab, and resolves.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.framework.KEY_ANIMATION_TYPE
import io.dcloud.uniapp.framework.getCurrentPages
import io.dcloud.uniapp.framework.getTabIndex
import io.dcloud.uniapp.framework.isTabPage
import io.dcloud.uniapp.framework.switchSelect
import io.dcloud.uniapp.vue.shared.parseUrl
import io.dcloud.uts.Map
import io.dcloud.uts.compareTo
import io.dcloud.uts.dec
import io.dcloud.uts.minus
import io.dcloud.uts.utsArrayOf

internal object SwitchTabAction : (SwitchTabOptions, ApiExecutor) -> Unit {
    override fun invoke(options: SwitchTabOptions, res: ApiExecutor) {
        val uri = parseUrl(options.url)
        val url = uri.path
        val query = uri.query
        var tabIndex = getTabIndex(url)
        if (tabIndex == -1) {
            return res.reject(UniErrorImpl("page $url is not tab page"))
        }
        var currentPages = getCurrentPages()
        // The loop walks the page stack from its top, the last element, downward. If no tab page
        // is found, every page is closed and index ends at -1.
        var index: Number = currentPages.length - 1
        // whether any page above the tab page was closed
        var closed = false
        // 关闭多余页面
        while (index >= 0) {
            val currentPage = currentPages[index]
            if (isTabPage(currentPage)) {
                break
            }
            // The "none" animation type closes the intermediate pages without animating each one.
            currentPage.`$close`(Map(utsArrayOf(utsArrayOf(KEY_ANIMATION_TYPE, "none"))))
            index--
            closed = true
        }
        // Example: for a stack of [tabA, detail, form], form and then detail are closed, the loop
        // stops at tabA, and closed is true. A stack whose top is already a tab page passes false.
        switchSelect(tabIndex, url, query, closed)
        res.resolve(AsyncApiSuccessResultImpl())
    }
}
