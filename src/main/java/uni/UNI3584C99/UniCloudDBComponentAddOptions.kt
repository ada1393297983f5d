/*
 * Options for adding a record through the uniCloud database component: showToast and needLoading
 * default to true, while titles and the success, fail and complete callbacks default to null.
 */
package uni.UNI3584C99

import io.dcloud.uts.UTSObject
import uts.sdk.modules.DCloudUniCloudClient.UniCloudDBAddResult

open class UniCloudDBComponentAddOptions(
    open var showToast: Boolean? = true,
    open var toastTitle: String? = null,
    open var needLoading: Boolean? = true,
    open var loadingTitle: String? = null,
    open var success: ((res: UniCloudDBAddResult) -> Unit)? = null,
    open var fail: ((err: Any) -> Unit)? = null,
    open var complete: (() -> Unit)? = null
) : UTSObject()
