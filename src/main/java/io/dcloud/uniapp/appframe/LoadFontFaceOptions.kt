package io.dcloud.uniapp.appframe

/**
 * complete receives the LoadFontFaceFail on failure and null on success.
 */
class LoadFontFaceOptions(
    val family: String?,
    val source: String?,
    val success: ((Any?) -> Unit)? = null,
    val fail: ((LoadFontFaceFail) -> Unit)? = null,
    val complete: ((Any?) -> Unit)? = null
)
