/*
 * Reactive wrapper for ListItem6: reading title reports a dependency through trackReactiveGet on
 * the raw object. Assigning title writes to the raw object before triggerReactiveSet is told the
 * old and new title.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.triggerReactiveSet
import io.dcloud.uniapp.vue.trackReactiveGet

internal open class ListItem6ReactiveObject : ListItem6, IUTSReactive<ListItem6> {
    final override var __v_raw: ListItem6
    final override var __v_isReadonly: Boolean
    final override var __v_isShallow: Boolean
    constructor(__v_raw: ListItem6, __v_isReadonly: Boolean, __v_isShallow: Boolean) : super(
        __v_raw.title
    ) {
        this.__v_raw = __v_raw
        this.__v_isReadonly = __v_isReadonly
        this.__v_isShallow = __v_isShallow
    }
    override var title: String
        get() {
            return trackReactiveGet(__v_raw, "title", __v_raw.title) as String
        }
        set(value) {
            // Read before the write so the old title is still available to pass on.
            val old_title = __v_raw.title
            __v_raw.title = value
            triggerReactiveSet(__v_raw, "title", old_title, value)
        }
}
