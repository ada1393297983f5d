/*
 * Turns the resolved object from a cloud function call into a UniCloudCallFunctionResult by
 * casting its result and requestId entries.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.UTSJSONObject

internal object CallFunctionResultMapper : ((UTSJSONObject) -> UniCloudCallFunctionResult) {
  override fun invoke(res: UTSJSONObject): UniCloudCallFunctionResult {
    return UniCloudCallFunctionResult(
      result = res.get("result") as UTSJSONObject,
      requestId = res.get("requestId") as String
    )
  }
}
