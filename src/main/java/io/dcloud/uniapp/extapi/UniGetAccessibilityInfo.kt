/*
 * Republishes the accessibility module's getAccessibilityInfo entry under this package unchanged.
 */
package io.dcloud.uniapp.extapi

val getAccessibilityInfo =
    uts.sdk.modules.DCloudUniGetAccessibilityInfo.getAccessibilityInfo
