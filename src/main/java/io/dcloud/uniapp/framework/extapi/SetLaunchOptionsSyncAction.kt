package io.dcloud.uniapp.framework.extapi

/**
 * Runs synchronously with no executor and stores the options straight in launchOptions.
 */
val SetLaunchOptionsSyncAction = fun(
    options: OnLaunchOptions
) {
    launchOptions = options
}
