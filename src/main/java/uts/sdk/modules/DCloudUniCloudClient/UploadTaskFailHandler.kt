/*
 * Turns a failed network upload into a rejection with an UPLOAD_FAILED UniCloudError that keeps
 * the network error message.
 */
package uts.sdk.modules.DCloudUniCloudClient

import uts.sdk.modules.DCloudUniNetwork.UploadFileFail

internal class UploadTaskFailHandler(reject: ((UniCloudError) -> Unit)) : ((UploadFileFail) -> Unit) {
  val reject: ((UniCloudError) -> Unit)

  init {
    this.reject = reject
  }

  override fun invoke(err: UploadFileFail) {
    this.reject(UniCloudError(
      errMsg = err.errMsg,
      errCode = ERROR_CODE.get("UPLOAD_FAILED") as String
    ))
  }
}
