package io.dcloud.uniapp.appframe

/**
 * viewToTempFilePath fail
 */
data class ViewToTempFilePathFail(var errMsg: String)
