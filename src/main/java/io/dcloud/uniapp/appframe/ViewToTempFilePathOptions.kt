/*
 * Options for viewToTempFilePath, with defaults of no id or path, wholeContent false, overwrite
 * true, and no success, fail or complete callbacks.
 */
package io.dcloud.uniapp.appframe

data class ViewToTempFilePathOptions(
        var id: String? = null,
        var wholeContent: Boolean = false,
        var path: String? = null,
        var overwrite: Boolean = true,
        var success: ((ViewToTempFilePathSuccess) -> Unit)? = null,
        var fail: ((ViewToTempFilePathFail) -> Unit)? = null,
        var complete: ((Any) -> Unit)? = null
)
