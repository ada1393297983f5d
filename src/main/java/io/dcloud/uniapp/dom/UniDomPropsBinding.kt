/*
 * Diffs incoming props against the previous ones and applies them to a node, with locked values
 * taking the place of incoming ones.
 */
package io.dcloud.uniapp.dom

import io.dcloud.uniapp.dom.node.DomNode

object UniDomPropsBinding {
    /**
     * Entries of props whose key is new to old or whose value differs from it.
     */
    fun <V> checkUpdateProps(old: Map<String, *>, props: Map<String, V>): Map<String, V> {
        // Example: old {a:1} and props {a:1, b:2} give {b:2}; a null value counts as new only when
        // old lacks the key.
        return props.filter { (key, value) -> !old.containsKey(key) || old[key] != value }
    }

    fun updateStyleProps(node: DomNode, props: Map<String, Any?>, lock: Map<String, Any>, out: MutableMap<String, Any?>) {
        for ((key, value) in props) {
            // A locked key always writes its locked value; when the node's setter returns false,
            // the value goes straight into out.
            val v = if (lock.containsKey(key)) lock[key] else value
            if (!node.setStyleProp(key, v, out)) out[key] = v
        }
    }

    fun updateAttrProps(node: DomNode, props: Map<String, Any?>, lock: Map<String, Any>, out: MutableMap<String, Any?>) {
        for ((key, value) in props) {
            val v = if (lock.containsKey(key)) lock[key] else value
            if (!node.setAttrProp(key, v, out)) out[key] = v
        }
    }
}
