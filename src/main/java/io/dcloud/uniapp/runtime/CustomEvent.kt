/*
 * An event whose detail payload type is chosen by the caller through T.
 */
package io.dcloud.uniapp.runtime

open class CustomEvent<T>(type: String, var detail: T) : Event(type)
