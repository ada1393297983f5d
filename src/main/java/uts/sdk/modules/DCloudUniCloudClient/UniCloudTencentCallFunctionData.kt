/*
 * Wraps a cloud function name and its payload, serialized to a JSON string, as the request body
 * for invoking that function.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.JSON
import io.dcloud.uts.UTSJSONObject

class UniCloudTencentCallFunctionData : UTSJSONObject {
  constructor(function_name: String, data: UTSJSONObject) {
    this.function_name = function_name
    this.request_data = JSON.stringify(data)
  }
  var function_name: String
  var request_data: String
}
