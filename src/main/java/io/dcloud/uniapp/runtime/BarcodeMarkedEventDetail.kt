/*
 * Marked barcode details: the type, message, numeric code and file string.
 */
package io.dcloud.uniapp.runtime

class BarcodeMarkedEventDetail(var type: String, var message: String, var code: Number, var file: String)
