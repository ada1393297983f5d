/*
 * Options for updating records through the uniCloud database component. They combine the toast
 * fields of the add options with the confirmation fields of the remove options, and showToast,
 * needConfirm and needLoading default to true.
 */
package uni.UNI3584C99

import io.dcloud.uts.UTSObject
import uts.sdk.modules.DCloudUniCloudClient.UniCloudDBUpdateResult

/**
 * Every other field, including all titles and callbacks, defaults to null.
 */
open class UniCloudDBComponentUpdateOptions(
    open var showToast: Boolean? = true,
    open var toastTitle: String? = null,
    open var confirmTitle: String? = null,
    open var confirmContent: String? = null,
    open var needConfirm: Boolean? = true,
    open var needLoading: Boolean? = true,
    open var loadingTitle: String? = null,
    open var success: ((res: UniCloudDBUpdateResult) -> Unit)? = null,
    open var fail: ((err: Any) -> Unit)? = null,
    open var complete: (() -> Unit)? = null
) : UTSObject()
