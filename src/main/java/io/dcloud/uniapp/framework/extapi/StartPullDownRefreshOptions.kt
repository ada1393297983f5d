/*
 * Arguments for starting pull-down refresh: only optional callbacks, with fail taking a general
 * UniError, not a tab bar error.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.AsyncApiResult
import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSObject

open class StartPullDownRefreshOptions (
    open var success: ((res: AsyncApiSuccessResult) -> Unit)? = null,
    open var fail: ((res: UniError) -> Unit)? = null,
    open var complete: ((res: AsyncApiResult) -> Unit)? = null,
) : UTSObject()
