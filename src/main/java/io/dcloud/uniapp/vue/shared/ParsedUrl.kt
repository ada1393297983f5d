/*
 * Holds a URL path and its query values, each possibly null.
 */
package io.dcloud.uniapp.vue.shared

import io.dcloud.uts.Map

open class ParsedUrl(
    open var path: String,
    open var query: Map<String, String?>
)
