/*
 * A reactive single-value holder. Reading value records the active effect through trackRefValue.
 * Writing a changed value notifies dependents through triggerRefValue. Unless the ref is shallow,
 * it keeps the raw value for change checks and a reactive form for reads.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.vue.shared.hasChanged

internal open class RefImpl<T> (
    value: T,
    isShallow: Boolean,
) : Ref<T>, IUTSReactiveShallow {
    override var __v_isShallow: Boolean = false
    open val __v_isRef: Boolean = true
    override var dep: TrackedMarkers<ReactiveEffect<T>>? = null
    private var _rawValue: T
    private var _value: T
    init {
        __v_isShallow = isShallow
        _rawValue = if (isShallow) value else toRaw(value)
        _value = if (isShallow) value else toReactive<T>(value) as T
    }

    override var value: T
        get() {
            trackRefValue(this)
            return this._value
        }
        set(newVal) {
            // Shallow refs, and shallow or readonly incoming values, are stored as given, with no
            // unwrapping or wrapping.
            val useDirectValue = __v_isShallow || isShallow(newVal) || isReadonly(newVal)
            var newVal = newVal
            if (useDirectValue === false) {
                newVal = toRaw(newVal)
            }
            // The new value is compared with the raw value. So assigning the reactive form of the
            // current object is not a change, and no trigger fires.
            if (hasChanged(newVal, this._rawValue)) {
                this._rawValue = newVal
                this._value = if (useDirectValue) newVal else toReactive<T>(newVal) as T
                triggerRefValue(this, newVal)
            }
        }
}
