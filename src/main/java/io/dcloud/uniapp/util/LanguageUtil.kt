/*
 * Stub lookup that always returns defString unchanged and never reads data.
 */
package io.dcloud.uniapp.util

object LanguageUtil {
    fun getString(data: Map<String, Any>, defString: String?): String? {
        return defString
    }
}
