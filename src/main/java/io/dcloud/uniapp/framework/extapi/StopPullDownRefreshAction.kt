/*
 * Stops pull-down refresh on the current page's app page. It does nothing when no page is current,
 * and it reports no result.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.framework.getCurrentPage

internal object StopPullDownRefreshAction : () -> Unit {
    override fun invoke() {
        val currentPage = getCurrentPage()
        if (currentPage != null) {
            val page = currentPage.`$appPage`
            page!!.stopPullDownRefresh()
        }
    }
}
