/*
 * Forwards navigateBack calls to _navigateBack, tagged with the API name "navigateBack".
 */
package io.dcloud.uniapp.framework.extapi

val NavigateBackAction = fun(
    options: NavigateBackOptions?,
    res: ApiExecutor
) {
    _navigateBack("navigateBack", options, res)
}
