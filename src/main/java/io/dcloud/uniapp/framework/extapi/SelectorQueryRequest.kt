/*
 * Describes one queued selector query that SelectorQueryImpl._push builds and requestComponentInfo
 * later receives in queue order.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * single is true for select and selectViewport and false for selectAll; component is null for
 * selectViewport, whose selector is empty.
 */
open class SelectorQueryRequest(
    open var component: VueComponent? = null,
    @JsonNotNull
    open var selector: String,
    @JsonNotNull
    open var single: Boolean = false,
    @JsonNotNull
    open var fields: NodeField
) : UTSObject()
