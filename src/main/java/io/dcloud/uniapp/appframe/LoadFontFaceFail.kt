/*
 * Data holder with one mutable error message string, errMsg.
 */
package io.dcloud.uniapp.appframe

data class LoadFontFaceFail(
    var errMsg: String
)
