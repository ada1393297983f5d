/*
 * Option object with a nullable animation flag and nullable success, fail (SetTabBarError) and
 * complete callbacks, every field defaulting to null.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.AsyncApiResult
import io.dcloud.uts.UTSObject

open class HideTabBarOptions(
    var animation: Boolean? = null,
   open var success: ((result: AsyncApiSuccessResult) -> Unit)? = null,
    open  var fail: ((error: SetTabBarError) -> Unit)? = null,
   open  var complete: ((result: AsyncApiResult) -> Unit)? = null
): UTSObject()
