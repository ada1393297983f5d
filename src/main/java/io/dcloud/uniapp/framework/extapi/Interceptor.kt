/*
 * Holds five optional callback hooks, each null by default. The constructor copies its named
 * arguments onto the matching fields, so callers can set any subset of them.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uts.UTSObject

open class Interceptor : UTSObject {
    var invoke: Function<*>? = null
    var returnValue: Function<*>? = null
    var success: Function<*>? = null
    var fail: Function<*>? = null
    var complete: Function<*>? = null
    constructor(invoke: Function<*>? = null, returnValue: Function<*>? = null, success: Function<*>? = null, fail: Function<*>? = null, complete: Function<*>? = null) : super() {
        this.invoke = invoke
        this.returnValue = returnValue
        this.success = success
        this.fail = fail
        this.complete = complete
    }
}
