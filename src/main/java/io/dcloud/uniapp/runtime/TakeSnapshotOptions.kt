/*
 * Options for taking a snapshot, with type defaulting to "file" and format to "png", plus optional
 * success, fail and complete callbacks.
 */
package io.dcloud.uniapp.runtime

import io.dcloud.uts.UTSObject

internal open class TakeSnapshotOptions(
    open var type: String = "file",
    open var format: String = "png", // (String, 可选) 图片格式, 默认"png" 
    open var success: ((result: TakeSnapshotSuccess) -> Unit)? = null,
    open var fail: ((error: TakeSnapshotFail) -> Unit)? = null,
    open var complete: ((result: Any) -> Unit)? = null,
) : UTSObject()
