/*
 * Abstract cloud client contract: subclasses implement file upload, temp file URL lookup and cloud
 * function calls, each returning a UTSPromise, and hold a config.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.UTSPromise

abstract class BaseUniCloud{
  abstract fun uploadFile(options: UniCloudUploadFileOptions): UTSPromise<UniCloudUploadFileResult>
  abstract fun getTempFileURL(options: UniCloudGetTempFileURLOptions): UTSPromise<UniCloudGetTempFileURLResult>
  abstract fun callFunction(options: UniCloudCallFunctionOptions): UTSPromise<UniCloudCallFunctionResult>
  abstract var config: UniCloudInitOptions
}
