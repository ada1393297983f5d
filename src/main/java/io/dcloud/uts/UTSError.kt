/*
 * The base exception type for uts errors, with an optional message.
 */
package io.dcloud.uts

open class UTSError : Exception {
    constructor() : super()
    constructor(message: String?) : super(message)
}
