/*
 * Rejects a switch-tab call whose url is empty with a missing-argument error. Otherwise it returns
 * null, which means the options are valid.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.UniError

internal object SwitchTabValidator : (SwitchTabOptions) -> UniError? {
    override fun invoke(options: SwitchTabOptions): UniError? {
        if (options.url.length == 0) {
            return UniErrorImpl("Missing required args: \"url\"")
        }
        return null
    }
}
