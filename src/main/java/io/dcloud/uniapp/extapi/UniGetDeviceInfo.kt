/*
 * Republishes the device info module's getDeviceInfo entry under this package unchanged.
 */
package io.dcloud.uniapp.extapi

val getDeviceInfo =
    uts.sdk.modules.DCloudUniGetDeviceInfo.getDeviceInfo
