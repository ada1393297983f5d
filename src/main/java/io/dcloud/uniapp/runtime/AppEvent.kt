/*
 * The base type for application-level events, carrying only the event type.
 */
package io.dcloud.uniapp.runtime

open class AppEvent(type: String) : Event(type)
