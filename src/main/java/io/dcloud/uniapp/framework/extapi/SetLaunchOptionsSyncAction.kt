package io.dcloud.uniapp.framework.extapi

/**
 * Runs synchronously with no executor and passes the options straight to setLaunchOptions.
 */
val SetLaunchOptionsSyncAction = fun(
    options: OnLaunchOptions
) {
    setLaunchOptions(options)
}
