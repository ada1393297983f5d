/*
 * Stores a node's inline style in a JSON object keyed by camelCase names, converting every name it
 * reads, removes or sets through toCamelCase. setProperty and the set operator first pass a
 * one-entry map to the optional styleProxy, then store the value locally. cssText and styleMap
 * both read that same backing map.
 */
package io.dcloud.uniapp.runtime

import com.alibaba.fastjson.JSONObject
import io.dcloud.uniapp.extension.convertCamelCase
import io.dcloud.uniapp.extension.toCamelCase

class CSSStyleDeclaration(private val styleProxy: INode? = null) {
    private val pStyles: JSONObject = JSONObject()

    public val cssText: String
        get() {
            val stringBuilder = StringBuilder()
            // Keys come out as they are stored, with no separator between entries, so a stored
            // color of red gives "color:red;", and an empty map gives an empty string.
            for (key in pStyles.keys) {
                stringBuilder.append("$key:")
                stringBuilder.append(pStyles[key])
                stringBuilder.append(";")
            }
            return stringBuilder.toString()
        }

    public val length: Int
        get() = pStyles.size

    public fun getPropertyValue(property: String): Any? {
        return pStyles[property.toCamelCase()]
    }

    public fun removeProperty(property: String): Any? {
        return pStyles.remove(property.toCamelCase())
    }

    public fun setProperty(propertyName: String, value: Any?) {
        styleProxy?.syncStyle(mapOf(propertyName.toCamelCase() to value));
        pStyles.put(propertyName.toCamelCase(), value)
    }

    public fun putAll(style: Map<String, Any?>) {
        // Skips styleProxy, so styles added in bulk change only this local copy and are never
        // synced to the node.
        pStyles.putAll(style.convertCamelCase())
    }

    public val styleMap: MutableMap<String, Any?>
        get() = pStyles

    public operator fun get(key: String): Any? {
        return getPropertyValue(key)
    }

    public operator fun set(key: String, value: Any?) {
        setProperty(key, value)
    }
}
