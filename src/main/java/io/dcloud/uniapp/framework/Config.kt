/*
 * Plain settings holder: the paths default to empty strings, globalStyle to an empty map, and
 * tabBar to null when there is none.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uts.Map

/**
 * The __uniConfig the app fills before it mounts: entry page, global page style and tabBar.
 */
open class Config {
    open var entryPagePath: String = ""
    open var realEntryPagePath: String = ""
    open var conditionUrl: String = ""
    open var globalStyle: Map<String, Any> = Map()
    open var tabBar: Map<String, Any>? = null
}
