/*
 * Image error details, holding only the error message.
 */
package io.dcloud.uniapp.runtime

class ImageErrorEventDetail(var errMsg: String)
