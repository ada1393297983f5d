/*
 * Describes a node to build: a mutable id plus read-only name, style and attrs.
 */
package io.dcloud.uniapp.interfaces

interface INodeData {
    var id: String

    val name: String

    val style: Map<String, Any>

    val attrs: Map<String, Any>
}
