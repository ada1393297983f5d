/*
 * Wraps a UniCloudDBComponentPaginationType so the uni-app Vue runtime tracks reads of current,
 * size and count and is notified after each write. Values live only in __v_raw, and the copies
 * passed to the superclass constructor are never read by these accessors.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

// Reactive proxy: reads are tracked and writes are forwarded to the raw pagination and then triggered.
internal open class UniCloudDBComponentPaginationTypeReactiveObject(__v_raw: UniCloudDBComponentPaginationType, __v_isReadonly: Boolean, __v_isShallow: Boolean) : UniCloudDBComponentPaginationType(__v_raw.current, __v_raw.size, __v_raw.count), IUTSReactive<UniCloudDBComponentPaginationType> {
    /**
     * These fields are final, so subclasses cannot override the reactive bookkeeping. They are set
     * once in init from the constructor arguments.
     */
    final override var __v_raw: UniCloudDBComponentPaginationType;
    final override var __v_isReadonly: Boolean;
    final override var __v_isShallow: Boolean;
    override var current: Number
        get() {
            return trackReactiveGet(__v_raw, "current", __v_raw.current)
        }
        set(value) {
            // The old value is captured before the write, so moving from page 1 to page 2 reports
            // old 1 and new 2 to triggerReactiveSet.
            val oldValue = __v_raw.current;
            __v_raw.current = value
            triggerReactiveSet(__v_raw, "current", oldValue, value)
        }
    override var size: Number
        get() {
            return trackReactiveGet(__v_raw, "size", __v_raw.size)
        }
        set(value) {
            val oldValue = __v_raw.size;
            __v_raw.size = value
            triggerReactiveSet(__v_raw, "size", oldValue, value)
        }
    override var count: Number
        get() {
            return trackReactiveGet(__v_raw, "count", __v_raw.count)
        }
        set(value) {
            val oldValue = __v_raw.count;
            __v_raw.count = value
            triggerReactiveSet(__v_raw, "count", oldValue, value)
        }
    /**
     * This runs after the property declarations, so __v_raw is only valid once construction
     * finishes.
     */
    init {
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
    }
}
