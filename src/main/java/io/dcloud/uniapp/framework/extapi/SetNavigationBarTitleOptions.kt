/*
 * Carries the arguments for setting a navigation bar title: a title that must be non-null in JSON,
 * and optional success, fail and complete callbacks.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.AsyncApiResult
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

internal open class SetNavigationBarTitleOptions(
    @JsonNotNull
    open var title: String,
    open var success: ((result: AsyncApiSuccessResult) -> Unit)? = null,
    open var fail: ((error: SetNavigationBarTitleError) -> Unit)? = null,
    open var complete: ((result: AsyncApiResult) -> Unit)? = null,
) : UTSObject()
