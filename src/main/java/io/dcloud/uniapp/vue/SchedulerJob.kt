/*
 * A unit of scheduled work: the invoke callback plus an optional id, flags and an owning instance.
 */
package io.dcloud.uniapp.vue

open class SchedulerJob (
    open var invoke: () -> Unit,
    open var id: Long? = null
) {
    open var pre: Boolean = false
    open var active: Boolean = true
    open var computed: Boolean = false
    open var allowRecurse: Boolean = false
    open var ownerInstance: ComponentInternalInstance? = null
}
