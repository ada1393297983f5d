/*
 * Contract for objects that supply their own JSON-ready value.
 */
package io.dcloud.uts.json

internal interface JsonSelf {
    fun toJSON(): Any?
}
