/*
 * Holds an optional id, dataset and edge and size numbers for a node, all null unless given.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uts.Map
import io.dcloud.uts.UTSObject

open class NodeInfo(
    open var id: String? = null,
    open var dataset: Map<String, Any?>? = null,
    open var left: Number? = null,
    open var right: Number? = null,
    open var top: Number? = null,
    open var bottom: Number? = null,
    open var width: Number? = null,
    open var height: Number? = null
) : UTSObject()
