/*
 * Event subclass carrying an optional emitted payload in emitVal.
 */
package io.dcloud.uts.component

import io.dcloud.uniapp.runtime.Event

class UTSEmitEvent(type:String,var emitVal:Any?): Event(type) {
}
