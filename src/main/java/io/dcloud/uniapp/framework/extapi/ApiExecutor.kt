/*
 * Holds a success callback for AsyncApiResult and a UniError failure callback.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.AsyncApiResult
import io.dcloud.uniapp.UniError

class ApiExecutor(
    var resolve: (AsyncApiResult) -> Unit,
    var reject: (UniError) -> Unit
)
