/*
 * Barcode error details: the type, a numeric code and a message.
 */
package io.dcloud.uniapp.runtime

class BarcodeErrorEventDetail(var type: String, var code: Number, var message: String)
