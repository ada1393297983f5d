/*
 * Implements the Aliyun-backed uniCloud client: function calls, file uploads and temp file URLs
 * all become signed POSTs to the endpoint's /client path. _requestL0 sends one signed request and
 * turns the response into either an object with success, result and requestId or a UniCloudError.
 * _requestL1 sits on top and makes sure an access token exists first. It fetches one through
 * _getAccessTokenHub when none is held, and it retries once when the server reports the token
 * expired. The token is the only mutable state shared across calls: _getAccessToken writes it and
 * every later _requestL0 reads it. uploadFile chains three steps: get upload options, post the
 * file to OSS, then run uploadFileStep2.
 */
package uts.sdk.modules.DCloudUniCloudClient

import com.google.gson.reflect.TypeToken
import io.dcloud.uts.Date
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.compareTo
import io.dcloud.uts.split
import io.dcloud.uts.substring
import io.dcloud.uts.utsArrayOf
import uts.sdk.modules.DCloudUniNetwork.NetworkManager
import uts.sdk.modules.DCloudUniNetwork.RequestFail
import uts.sdk.modules.DCloudUniNetwork.RequestNetworkListener
import uts.sdk.modules.DCloudUniNetwork.RequestOptions
import uts.sdk.modules.DCloudUniNetwork.RequestSuccess

open class UniCloudAliyun(options: UniCloudInitOptions) : BaseUniCloud() {
  /**
   * The options are copied so the endpoint is never null: a missing endpoint falls back to the
   * Aliyun default.
   */
  override var config: UniCloudInitOptions = UniCloudInitOptions(
    provider = options.provider,
    spaceId = options.spaceId,
    clientSecret = options.clientSecret,
    endpoint = options.endpoint ?: "https://api.next.bspapp.com"
  )
  /**
   * An empty string means no token is held, and hasAccessToken tests exactly that.
   */
  private var _accessToken: String = ""
  /**
   * Token fetches are started through this hub's exec() rather than by calling _getAccessToken
   * directly.
   */
  internal val _getAccessTokenHub: PromiseHub<String> = PromiseHub(fn = { _getAccessToken() }, rule = PROMISE_RETRY_RULE.NOT_PENDING)

  open val hasAccessToken: Boolean
    get() {
      return _accessToken != ""
    }

  private fun _setAccessToken(accessToken: String) {
    this._accessToken = accessToken
  }

  /**
   * Signs the payload. Pairs are joined as key=value, ordered by key and joined with "&", then
   * HMAC-MD5'd with clientSecret. For example, {timestamp: 5, method: "m"} gives
   * "method=m&timestamp=5". A null clientSecret throws here.
   */
  private fun _getSign(obj: UTSJSONObject): String {
    val objMap = obj.toMap()
    val kvPairs = utsArrayOf<UTSArray<Any>>()
    objMap.forEach{ key: String, value: Any? ->
      kvPairs.push(utsArrayOf(key, value as Any))
    }
    // key/value pairs are ordered by key before being joined and signed
    val str = kvPairs.sort(fun(a: UTSArray<Any>, b: UTSArray<Any>): Number {
      // The comparator never returns 0, but map keys are distinct, so equal keys never reach it.
      return if ((a[0] as String) > (b[0] as String)) 1 else -1
    }).map(fun(item: UTSArray<Any>): String {
      return item.join("=")
    }).join("&")
    val clientSecret = this.config.clientSecret!!
    return hmacMd5(str, clientSecret)
  }
  /**
   * Builds the body from method, params, spaceId and the current timestamp. The token, when held,
   * goes into both the body and the x-basement-token header. The body is signed last, so the
   * signature also covers the token.
   */
  private fun _requestL0(options: UTSJSONObject): UTSPromise<UTSJSONObject> {
    val methodArg = options.get("method")
    val paramsArg = options.get("params")
    val spaceId = this.config.spaceId
    val timestamp = Date.now()
    val data = object : UTSJSONObject() {
      var method: Any? = methodArg
      var params: Any? = paramsArg
      var spaceId: String = spaceId
      var timestamp: Number = timestamp
    }
    val header = requestL0Header()
    if (this.hasAccessToken) {
      data["token"] = this._accessToken
      header["x-basement-token"] = this._accessToken
    }
    header["x-serverless-sign"] = this._getSign(data)
    return UTSPromise<UTSJSONObject>(fun(resolve, reject){
      val requestOptions = RequestOptions<Any>(
        url = this.config.endpoint + "/client",
        data = data,
        header = header,
        method = "POST",
        dataType = "json",
        success = fun(res: RequestSuccess<Any>){
          val result = res.data as UTSJSONObject
          var requestId: String = ""
          // The request id comes from x-serverless-request-id in the response body's header
          // object. If that is absent, it falls back to the HTTP request-id header, and otherwise
          // stays "".
          if (result.get("header") != null) {
            val resultHeader = result.get("header") as UTSJSONObject
            requestId = (if (resultHeader.get("x-serverless-request-id") != null) resultHeader.get("x-serverless-request-id") else requestId) as String
          }
          if (requestId == "") {
            val headerResponse = res.header as UTSJSONObject
            requestId = (if (headerResponse.get("request-id") != null) headerResponse.get("request-id") else requestId) as String
          }
          // This network error is built on every response but used only for an HTTP status of 400
          // or higher.
          val failCallback = UniCloudError(
            errMsg = ERROR_MESSAGE.get("NETWORK_ERROR") as String,
            errCode = ERROR_CODE.get("NETWORK_ERROR") as String,
            errSubject = ERROR_SUBJECT,
            detail = UniCloudError_Detail.unknownNetworkErrorDetail(
              requestId = requestId
            )
          )
          // An error object in the body wins over the status code. Its message falls back to the
          // generic network error text, and its code is passed through, which is how
          // ACCESS_TOKEN_EXPIRED reaches _requestL1.
          if (result.get("error") != null) {
            val error = result.get("error") as UTSJSONObject
            reject(UniCloudError(
              errMsg = (if (error.get("message") != null) error.get("message") else ERROR_MESSAGE.get("NETWORK_ERROR")) as String,
              errCode = error.get("code") as String,
              errSubject = ERROR_SUBJECT,
              detail = UniCloudError_Detail.serverErrorDetail(
                requestId = requestId
              )
            ))
          } else if (res.statusCode >= 400) {
            reject(failCallback)
          } else {
            // A missing data field resolves as an empty object, so callers can always cast result
            // to UTSJSONObject.
            var data = result.get("data")
            if (data == null) {
              data = UTSJSONObject()
            }
            resolve(object : UTSJSONObject() {
              var success = true
              var result = data as UTSJSONObject
              var requestId = requestId
            })
          }
        },
        fail = fun(err: RequestFail){
          // A transport failure keeps the network layer's message and carries no subject or
          // detail.
          val failCallback = UniCloudError(
            errMsg = err.errMsg,
            errCode = ERROR_CODE.get("NETWORK_ERROR") as String
          )
          reject(failCallback)
        }
      )
      // type information the network listener uses to decode the response
      val type = object : TypeToken<Any>() {}.type
      val typeName = object : TypeToken<Any>() {}.rawType.name
      NetworkManager.getInstance().request(requestOptions, RequestNetworkListener(requestOptions, type, typeName))
    })
  }
  /**
   * Allows at most one retry. When no token is held, the token is fetched first and retrying is
   * turned off, since that token is fresh. When a token is held and the server answers
   * ACCESS_TOKEN_EXPIRED, a new token is fetched and the request is sent again with retried=true.
   * A second expiry then fails instead of looping.
   */
  internal fun _requestL1(options: UTSJSONObject, retried: Boolean = false): UTSPromise<UTSJSONObject> {
    // This already-resolved placeholder gives both branches the same chain shape.
    var res: UTSPromise<*> = UTSPromise.resolve("")
    var retryWhenExpired = !retried
    if (!this.hasAccessToken) {
      retryWhenExpired = false
      res = this._getAccessTokenHub.exec()
    }
    return res.then1(fun(): UTSPromise<UTSJSONObject> {
      return this._requestL0(options)
    }).then<UTSJSONObject, UniCloudError>(fun(res): UTSJSONObject {
      return res
    }, fun(err: Any?): UTSPromise<UTSJSONObject> {
      if (err is UniCloudError && err.errCode == ERROR_CODE.get("ACCESS_TOKEN_EXPIRED") && retryWhenExpired) {
        val rest = this._getAccessTokenHub.exec().then1(fun(): UTSPromise<UTSJSONObject> {
          return this._requestL1(options, true)
        })
        return rest
      }
      // Any other error, or an expiry after the one retry, is rethrown to reject the returned
      // promise.
      throw err as Throwable
    })
  }
  /**
   * Goes straight to _requestL0 rather than _requestL1, so fetching a token never waits on another
   * token fetch. The token read from result.accessToken is stored before the promise resolves.
   */
  private fun _getAccessToken(): UTSPromise<String> {
    return this._requestL0(getAccessTokenRequest()).then<String, UniCloudError>(fun(res): String {
      val accessToken = (res.get("result") as UTSJSONObject).get("accessToken") as String
      this._setAccessToken(accessToken)
      return accessToken
    })
  }

  /**
   * A missing data becomes an empty object. params is sent as a JSON string, and
   * CallFunctionResultMapper reads the result and requestId keys that _requestL0 resolves with.
   */
  open override fun callFunction(options: UniCloudCallFunctionOptions): UTSPromise<UniCloudCallFunctionResult> {
    val name = options.name
    val data = options.data ?: UTSJSONObject()
    return this._requestL1(object : UTSJSONObject() {
      var method = "serverless.function.runtime.invoke"
      var params = JSON.stringify(callFunctionParams(
        functionName = name,
        data = data as UTSJSONObject
      ))
    }).then<UniCloudCallFunctionResult, UniCloudError>(CallFunctionResultMapper)
  }
  /**
   * Asks the server for the signed OSS upload parameters that uploadFile's first step reads.
   */
  private fun _getOSSUploadOptionsFromPath(options: UTSJSONObject): UTSPromise<UTSJSONObject> {
    return this._requestL1(object : UTSJSONObject() {
      var method = "serverless.file.resource.generateProximalSign"
      var params = JSON.stringify(options)
    })
  }
  /**
   * Sends a file report through the same token-aware path.
   */
  internal fun _reportOSSUpload(options: UTSJSONObject): UTSPromise<UTSJSONObject> {
    return this._requestL1(object : UTSJSONObject() {
      var method = "serverless.file.resource.report"
      var params = JSON.stringify(options)
    })
  }
  /**
   * Wraps the callback-style upload handler in a promise.
   */
  internal fun _uploadFileToOSS(options: UploadToOssOptions): UTSPromise<UTSJSONObject> {
    return UTSPromise<UTSJSONObject>(uploadFileToOSSHandler(
      url = options.url,
      filePath = options.filePath,
      name = options.name,
      formData = options.formData,
      onUploadProgress = options.onUploadProgress
    ))
  }
  /**
   * For example, cloudPath "a/b.png" with cloudPathAsRealPath becomes "/a/b.png", so filename is
   * "b.png" and fileId is "/a/b.png". Without the flag, filename is "a/b.png" and no fileId is
   * sent.
   */
  open override fun uploadFile(options: UniCloudUploadFileOptions): UTSPromise<UniCloudUploadFileResult> {
    val spaceId = this.config.spaceId
    val filePath = options.filePath
    var cloudPath = options.cloudPath.trim()
    val cloudPathAsRealPath = options.cloudPathAsRealPath ?: false
    val onUploadProgress = options.onUploadProgress
    // These three values are filled in by the first step of the chain and read by the second, so
    // they must stay outside both closures.
    var ossId: String = ""
    var ossCallbackUrl: String = ""
    var fileUrl: String = ""
    if (cloudPathAsRealPath && cloudPath.substring(0, 1 as Number) != "/") {
      cloudPath = "/" + cloudPath
    }
    val uploadOptionsParam = getUploadOptionsParam()
    if (cloudPathAsRealPath) {
      uploadOptionsParam["filename"] = cloudPath.split("/").pop()
      uploadOptionsParam["fileId"] = cloudPath
    } else {
      uploadOptionsParam["filename"] = cloudPath
    }
    return this._getOSSUploadOptionsFromPath(uploadOptionsParam).then2<UTSJSONObject, UniCloudError>(fun(getOSSUploadOptionsRes): UTSPromise<UTSJSONObject> {
      val result = getOSSUploadOptionsRes.get("result") as UTSJSONObject
      ossId = result.get("id") as String
      // The public file URL is built from the returned cdnDomain and ossPath.
      fileUrl = "https://" + result.get("cdnDomain") + "/" + result.get("ossPath")
      val securityToken = result.get("securityToken")
      ossCallbackUrl = (if (result.get("ossCallbackUrl") != null) result.get("ossCallbackUrl") else "") as String
      // These form fields go with the file to the OSS host. max-age=2592000 seconds is 30 days.
      val formData = object : UTSJSONObject() {
        var Cache_Control = "max-age=2592000"
        var Content_Disposition = "attachment"
        var OSSAccessKeyId = result.get("accessKeyId")
        var Signature = result.get("signature")
        var host = result.get("host")
        var id = ossId
        var Key = result.get("ossPath")
        var policy = result.get("policy")
        var success_action_status = "200"
      }
      // The security token is added only when the server returns one.
      if (securityToken != null) {
        formData["x-oss-security-token"] = securityToken
      }
      // A callback is sent only when the server supplies a callback URL. It is base64 of JSON
      // holding that URL, a JSON-string body with fileId and spaceId, and the body type.
      if (ossCallbackUrl != "") {
        val customValue = JSON.stringify(object : UTSJSONObject() {
          var callbackUrl = ossCallbackUrl
          var callbackBody = JSON.stringify(object : UTSJSONObject() {
            var fileId = ossId
            var spaceId = spaceId
          } as UTSJSONObject)
          var callbackBodyType = "application/json"
        } as UTSJSONObject)
        formData["callback"] = toBase64(customValue)
      }
      // The file is posted to the returned host over https under the form field "file".
      val uploadFileOptions = UploadToOssOptions(
        url = "https://" + result.get("host"),
        formData = formData,
        name = "file",
        filePath = filePath
      )
      if (onUploadProgress != null) {
        uploadFileOptions.onUploadProgress = onUploadProgress
      }
      return this._uploadFileToOSS(uploadFileOptions)
    }).then1(fun(): UTSPromise<UniCloudUploadFileResult> {
      // Runs after the OSS upload resolves, using the id and URLs captured by the first step.
      return uploadFileStep2(
        ossCallbackUrl = ossCallbackUrl,
        filePath = filePath,
        fileUrl = fileUrl,
        ctx = this,
        id = ossId
      )
    })
  }
  /**
   * The file list is handed unchanged to tempFileUrlHandler, which the promise wraps.
   */
  open override fun getTempFileURL(options: UniCloudGetTempFileURLOptions): UTSPromise<UniCloudGetTempFileURLResult> {
    val fileList = options.fileList
    return  UTSPromise<UniCloudGetTempFileURLResult>(tempFileUrlHandler(fileList))
  }
}
