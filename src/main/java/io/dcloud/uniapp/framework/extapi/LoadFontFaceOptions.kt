/*
 * Carries the arguments of a font-loading call: a required family and source, an optional
 * descriptor and global flag, and optional success, fail and complete callbacks.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.AsyncApiResult
import io.dcloud.uniapp.UniError
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class LoadFontFaceOptions (
    var global: Boolean? = null,
    @JsonNotNull
    var family: String,
    @JsonNotNull
    var source: String,
    var desc: LoadFontFaceOptionDesc? = null,
    var success: ((res: AsyncApiSuccessResult) -> Unit)? = null,
    var fail: ((res: UniError) -> Unit)? = null,
    var complete: ((res: AsyncApiResult) -> Unit)? = null,
): UTSObject() {
}
