/*
 * Scrolls the current page's root scroll-view to a target offset, either scrollTop or a selector's
 * element top, plus an optional offsetTop, then resolves.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.framework.getCurrentPage
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uts.compareTo
import io.dcloud.uts.plus

val PageScrollToAction = fun(
    options: PageScrollToOptions,
    res: ApiExecutor
) {
    val page = getCurrentPage()
    val pageEl = if (page != null) page.`$el` else null
    if (pageEl == null || pageEl.tagName != "SCROLL-VIEW") {
        res.reject(UniErrorImpl(""))
        return
    }
    var scrollTop = options.scrollTop
    if (options.selector != null) {
        // A selector takes precedence over scrollTop.
        scrollTop = queryElementTop(page!! as VueComponent, options.selector!!)
    }
    if (scrollTop == null || scrollTop < 0) {
        res.reject(UniErrorImpl(""))
        return
    }
    if (options.offsetTop != null) {
        // The offset is added after the negativity check: an element top of 120 with offsetTop 20
        // writes 140.
        scrollTop += options.offsetTop!!
    }
    pageEl.setAttribute("scrollTop", scrollTop)
    res.resolve(AsyncApiSuccessResultImpl())
}
