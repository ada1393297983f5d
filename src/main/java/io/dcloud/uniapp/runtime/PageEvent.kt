/*
 * The base type for events that belong to a page.
 */
package io.dcloud.uniapp.runtime

open class PageEvent(type: String) : Event(type)
