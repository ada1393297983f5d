package io.dcloud.uniapp.appframe

/**
 * viewToTempFilePath success
 */
data class ViewToTempFilePathSuccess(var tempFilePath: String)
