/*
 * An event of the given type carrying barcode error details.
 */
package io.dcloud.uniapp.runtime

class BarcodeErrorEvent(type: String, var detail: BarcodeErrorEventDetail) : Event(type)
