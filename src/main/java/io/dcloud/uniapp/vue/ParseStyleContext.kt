/*
 * Holds parsed style values by property name, with an integer weight per name.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.Map

open class ParseStyleContext {
    open var styles: Map<String, Any?> = Map<String, Any?>()
    open var weights: Map<String, Int> = Map<String, Int>()
}
