package io.dcloud.uniapp.interfaces

interface INodeData {
    var id: String
    fun getName(): String
    /**
     * Style and attrs are typed MutableMap, so the returned maps accept writes.
     */
    fun getStyle(): MutableMap<String, Any>
    fun getAttrs(): MutableMap<String, Any>
}
