/*
 * An event of the given type carrying refresher details.
 */
package io.dcloud.uniapp.runtime

class RefresherEvent(type: String, var detail: RefresherEventDetail) : Event(type)
