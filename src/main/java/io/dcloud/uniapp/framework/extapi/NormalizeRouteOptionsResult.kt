package io.dcloud.uniapp.framework.extapi

/**
 * errMsg is empty when the url may be opened; url is the normalized route.
 */
open class NormalizeRouteOptionsResult(
    open var errMsg: String,
    open var url: String
)
