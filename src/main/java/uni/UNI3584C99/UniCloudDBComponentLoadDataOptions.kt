/*
 * Options for loading data through the uniCloud database component: a clear flag, a current
 * number, and success, fail and complete callbacks, all defaulting to null.
 */
package uni.UNI3584C99

import io.dcloud.uts.UTSObject
import uts.sdk.modules.DCloudUniCloudClient.UniCloudDBGetResult

open class UniCloudDBComponentLoadDataOptions(
    open var clear: Boolean? = null,
    open var current: Number? = null,
    open var success: ((res: UniCloudDBGetResult) -> Unit)? = null,
    open var fail: ((err: Any) -> Unit)? = null,
    open var complete: (() -> Unit)? = null
) : UTSObject()
