/*
 * Starts pull-down refresh on the current page's app page and resolves the executor. It rejects
 * with "page is not ready" when there is no current page.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.framework.getCurrentPage

internal object StartPullDownRefreshAction : (StartPullDownRefreshOptions?, ApiExecutor) -> Unit {
    override fun invoke(options: StartPullDownRefreshOptions?, res: ApiExecutor) {
        val currentPage = getCurrentPage()
        if (currentPage == null) {
            return res.reject(UniErrorImpl("page is not ready"))
        }
        val page = currentPage.`$appPage`
        page!!.startPullDownRefresh()
        res.resolve(AsyncApiSuccessResultImpl())
    }
}
