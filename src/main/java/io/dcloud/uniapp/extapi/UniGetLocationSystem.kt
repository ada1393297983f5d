/*
 * Republishes the system location module's getLocation entry under this package unchanged.
 */
package io.dcloud.uniapp.extapi

val getLocation =
    uts.sdk.modules.DCloudUniGetLocationSystem.getLocation
