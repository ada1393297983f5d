/*
 * An event of the given type carrying details of a marked barcode.
 */
package io.dcloud.uniapp.runtime

class BarcodeMarkedEvent(type: String, var detail: BarcodeMarkedEventDetail) : Event(type)
