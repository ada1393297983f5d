/*
 * Republishes the file manager module's getFileSystemManager entry under this package.
 */
package io.dcloud.uniapp.extapi

val getFileSystemManager =
    uts.sdk.modules.DCloudUniFileManager.getFileSystemManager
