/*
 * Backs delegated properties with map entries named after each property, so a ref stored there
 * stays shared and reads and writes reach its value instead.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.Map
import kotlin.reflect.KProperty

// Delegates property access to an injected value, unwrapping refs transparently.
open class InjectDelegate(open var data: Map<String, Any?>) {
    open operator fun <T> getValue(thisRef: Any?, property: KProperty<*>): T {
        var value = data[property.name];
        return if (isRef(value)) {
            (value as Ref<T>).value
        } else {
            value as T
        }
    }

    open operator fun <T> setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        var oldValue = data[property.name]
        // Writing into the existing ref keeps every holder of it in sync.
        if (isRef(oldValue)) {
            (oldValue as Ref<T>).value = value
        } else {
            data[property.name] = value
        }
    }
}
