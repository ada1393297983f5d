/*
 * Option object requiring a numeric index, marked JsonNotNull, plus nullable success, fail and
 * complete callbacks that default to null.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.AsyncApiResult
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class HideTabBarRedDotOptions(
    @JsonNotNull
    open var index: Number,
   open var success: ((result: AsyncApiSuccessResult) -> Unit)? = null,
    open  var fail: ((error: SetTabBarError) -> Unit)? = null,
   open  var complete: ((result: AsyncApiResult) -> Unit)? = null
): UTSObject()
