/*
 * Republishes the base info module's getAppBaseInfo entry under this package unchanged.
 */
package io.dcloud.uniapp.extapi

val getAppBaseInfo =
    uts.sdk.modules.DCloudUniGetAppBaseInfo.getAppBaseInfo
