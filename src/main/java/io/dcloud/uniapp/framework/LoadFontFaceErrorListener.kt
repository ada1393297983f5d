/*
 * Logs the error message of a failed font-face load as a console warning.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.UniError
import io.dcloud.uts.console

internal val LoadFontFaceErrorListener = { error: UniError ->
    console.warn(error.errMsg)
} as ((error: UniError) -> Unit)
