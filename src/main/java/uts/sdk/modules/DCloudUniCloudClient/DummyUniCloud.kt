/*
 * Every interface method here returns a UTSPromise whose executor throws the same UniCloudError. A
 * throw inside the executor rejects the promise, so callers get a rejection and never a
 * synchronous exception.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.UTSPromise

// Client used when no uniCloud service space is linked: every call is rejected with the same error.
open class DummyUniCloud(options: UniCloudInitOptions) : BaseUniCloud() {
    override var config: UniCloudInitOptions = options
    /**
     * The error is built once per client. Its code comes from the SYSTEM_ERROR entry of
     * ERROR_CODE, and the cast fails at construction if that entry is absent or not a String.
     */
    private val _uniCloudUnsupportedError = UniCloudError("尚未关联uniCloud服务空间，请关联后再尝试调用uniCloud相关接口", ERROR_CODE["SYSTEM_ERROR"] as String)

    override fun callFunction(options: UniCloudCallFunctionOptions): UTSPromise<UniCloudCallFunctionResult> {
        // The executor ignores its resolve argument and never reads the options, so the promise
        // always ends rejected.
        return UTSPromise<UniCloudCallFunctionResult> { _ ->
            throw _uniCloudUnsupportedError
        }
    }

    override fun uploadFile(options: UniCloudUploadFileOptions): UTSPromise<UniCloudUploadFileResult> {
        return UTSPromise<UniCloudUploadFileResult> { _ ->
            throw _uniCloudUnsupportedError
        }
    }

    override fun getTempFileURL(options: UniCloudGetTempFileURLOptions): UTSPromise<UniCloudGetTempFileURLResult> {
        return UTSPromise<UniCloudGetTempFileURLResult> { _ ->
            throw _uniCloudUnsupportedError
        }
    }

}
