/*
 * Options for removing records through the uniCloud database component: a confirmation title and
 * content, confirm and loading flags that default to true, a loading title and result callbacks.
 */
package uni.UNI3584C99

import io.dcloud.uts.UTSObject
import uts.sdk.modules.DCloudUniCloudClient.UniCloudDBRemoveResult

/**
 * fail receives Any, so handlers must check the error's type themselves.
 */
open class UniCloudDBComponentRemoveOptions(
    open var confirmTitle: String? = null,
    open var confirmContent: String? = null,
    open var needConfirm: Boolean? = true,
    open var needLoading: Boolean? = true,
    open var loadingTitle: String? = null,
    open var success: ((res: UniCloudDBRemoveResult) -> Unit)? = null,
    open var fail: ((err: Any) -> Unit)? = null,
    open var complete: (() -> Unit)? = null
) : UTSObject()
