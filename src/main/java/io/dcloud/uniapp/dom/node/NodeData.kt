/*
 * Data record implementing INodeData in which only id can change; attrs and style default to empty
 * maps.
 */
package io.dcloud.uniapp.dom.node

import io.dcloud.uniapp.interfaces.INodeData

data class NodeData(
    override var id: String,
    override val name: String,
    override val attrs: Map<String, Any> = mapOf(),
    override val style: Map<String, Any> = mapOf()
) : INodeData {

    // textContent is accepted but not stored
    constructor(
        id: String,
        name: String,
        textContent: String?
    ):this(id, name,  mapOf(), mapOf())

    /**
     * Builds a record with an empty id and no attrs or style.
     */
    constructor(name: String):this("", name, mapOf(), mapOf())
}
