/*
 * Republishes the authorization module's getAppAuthorizeSetting entry under this package
 * unchanged.
 */
package io.dcloud.uniapp.extapi

val getAppAuthorizeSetting =
    uts.sdk.modules.DCloudUniGetAppAuthorizeSetting.getAppAuthorizeSetting
