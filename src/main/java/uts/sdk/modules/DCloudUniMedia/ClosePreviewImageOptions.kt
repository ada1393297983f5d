/*
 * success receives a ClosePreviewImageSuccessCallback and fail a UniError. All three callbacks
 * default to null, so callers set only those they need.
 */
package uts.sdk.modules.DCloudUniMedia

import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSObject

open class ClosePreviewImageOptions(
    /**
     * 接口调用成功的回调函数
     */
    open var success: ((result: ClosePreviewImageSuccessCallback) -> Unit)? = null,
    /**
     * 接口调用失败的回调函数
     */
    open var fail: ((result: UniError) -> Unit)? = null,
    /**
     * 接口调用结束的回调函数（调用成功、失败都会执行）
     */
    open var complete: ((result: Any) -> Unit)? = null
) : UTSObject()
