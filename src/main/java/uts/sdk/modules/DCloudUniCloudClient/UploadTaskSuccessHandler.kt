/*
 * Settles an upload promise from a network upload response. Any status below 400 resolves with an
 * empty object, and 400 or higher rejects with UPLOAD_FAILED.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.compareTo
import uts.sdk.modules.DCloudUniNetwork.UploadFileSuccess

internal class UploadTaskSuccessHandler(resolve: ((UTSJSONObject) -> Unit), reject: ((UniCloudError) -> Unit)) : ((UploadFileSuccess) -> Unit) {
  val resolve: ((UTSJSONObject) -> Unit)
  val reject: ((UniCloudError) -> Unit)

  init {
    this.resolve = resolve
    this.reject = reject
  }

  override fun invoke(res: UploadFileSuccess) {
    // A 3xx status still counts as success here.
    if (res.statusCode < 400) {
      this.resolve(UTSJSONObject())
    } else {
      // A string response body becomes the error message; any other body gives the fixed "file
      // upload failed" text.
      this.reject(UniCloudError(
        errMsg = if (UTSAndroid.`typeof`(res.data) == "string") res.data as String else "file upload failed",
        errCode = ERROR_CODE.get("UPLOAD_FAILED") as String
      ))
    }
  }
}
