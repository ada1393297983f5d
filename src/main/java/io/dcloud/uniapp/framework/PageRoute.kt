/*
 * Groups a page path with its CreateVueComponent and its style map.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uts.Map

open class PageRoute(
    open var path: String,
    open var component: CreateVueComponent,
    open var style: Map<String, Any>
)
