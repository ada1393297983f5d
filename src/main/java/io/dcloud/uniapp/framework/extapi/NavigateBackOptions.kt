/*
 * Carries the arguments of a navigate-back call: an optional delta, animation type and animation
 * duration, plus optional success, fail and complete callbacks.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.AsyncApiResult
import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSObject

open class NavigateBackOptions (
    var delta: Number? = null,
    var animationType: String? = null,
    var animationDuration: Number? = null,
    var success: ((res: AsyncApiSuccessResult) -> Unit)? = null,
    var fail: ((res: UniError) -> Unit)? = null,
    var complete: ((res: AsyncApiResult) -> Unit)? = null,
): UTSObject() {
}
