/*
 * Applies the given colors to the current page's navigation bar through updateStyle, rejecting
 * when no page is current.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.framework.getCurrentPage
import io.dcloud.uts.Map
import io.dcloud.uts.utsArrayOf

val SetNavigationBarColorAction = fun(
    options: SetNavigationBarColorOptions,
    res: ApiExecutor
) {
    val page = getCurrentPage()
    if (page == null) {
        res.reject(UniErrorImpl("page is not ready"))
        return
    }
    // Text style is black only for the exact string "#000000"; "#000", "#FFFFFF" or null all give
    // white. The background color is passed through unchanged.
    page.`$getAppPage`()!!.updateStyle(
        Map<String, Any>(
            utsArrayOf(
                utsArrayOf(
                    "navigationBar", Map<String, Any?>(
                        utsArrayOf(
                            utsArrayOf("navigationBarTextStyle", if (options.frontColor == "#000000") "black" else "white"),
                            utsArrayOf("navigationBarBackgroundColor", options.backgroundColor)
                        )
                    )
                )
            )
        )
    )
    res.resolve(AsyncApiSuccessResultImpl())
}
