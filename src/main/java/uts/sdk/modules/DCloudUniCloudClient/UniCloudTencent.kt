/*
 * Talks to the Tencent cloud web endpoint for one uniCloud space. Every call goes through
 * _requestL0, which stamps action, sequence id, data version and env into the body and posts it.
 * It rejects with UniCloudError on HTTP 400 or above, or when the body carries a code. _requestL1
 * adds an access token, fetching one through a shared hub when the stored token is missing or
 * expired. That fetch uses the stored refresh token, or signs in anonymously first to get one.
 * Cloud function calls, upload metadata and temporary download URLs build their bodies on top of
 * this, and all token state lives in the per-space Store.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.Date
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.compareTo
import io.dcloud.uts.inc
import io.dcloud.uts.plus
import uts.sdk.modules.DCloudUniNetwork.NetworkManager
import uts.sdk.modules.DCloudUniNetwork.RequestFail
import uts.sdk.modules.DCloudUniNetwork.RequestNetworkListener
import uts.sdk.modules.DCloudUniNetwork.RequestOptions
import uts.sdk.modules.DCloudUniNetwork.RequestSuccess

open class UniCloudTencent(options: UniCloudInitOptions) : BaseUniCloud() {
  override var config: UniCloudInitOptions
  private val _store: Store
  private val _getAccessTokenHub: PromiseHub<GetAccessTokenResult>;
  init {
    // Only provider and spaceId are copied into the config; other fields of options are not kept.
    this.config = UniCloudInitOptions(provider = options.provider, spaceId = options.spaceId)
     this._store = Store(spaceId = this.config.spaceId);
     // Every token fetch made by _requestL1 goes through this hub, built around _getAccessToken
     // with the NOT_PENDING retry rule.
     this._getAccessTokenHub = PromiseHub(
        {
         _getAccessToken()
       },
       PROMISE_RETRY_RULE.NOT_PENDING
    );
  }
   private fun _requestL0(action: String, data: UTSJSONObject): UTSPromise<UTSJSONObject> {
    val tcbTrace = this._store.tcbTrace
    // The same seqId is set in both the request header and the body.
    val seqId = generateRandomString()
    val header = RequestL0Header(
      seqId = seqId
    )
    // This mutates the caller's object: action, seqId, dataVersion and env overwrite any existing
    // keys with those names.
    data.set("action", action)
    data.set("seqId", seqId)
    data.set("dataVersion", "2019-08-16")
    data.set("env", this.config.spaceId)
    // The X-TCB-Trace header is sent only when the store holds a trace value.
    tcbTrace?.let { header.set("X-TCB-Trace", it) }
    val clientUrl = "https://tcb-api.tencentcloudapi.com/web?env=" + this.config.spaceId
    return UTSPromise { resolve, reject ->
      val options = RequestOptions<Any>(
        url = clientUrl,
        data = data,
        header = header,
        method = "POST",
        dataType = "json",
        success = fun(res: RequestSuccess<Any>) {
          val data = res.data as UTSJSONObject
          // A missing requestId becomes an empty string so the error details always carry one.
          val requestId = if (data["requestId"] == null) "" else data["requestId"] as String
          // Status 400 and above rejects with the whole body stringified as the message. Below
          // 400, a body with a code field rejects with its own message and code, so only bodies
          // without code resolve.
          if (res.statusCode >= 400) {
            reject(UniCloudError(JSON.stringify(data), ERROR_CODE["NETWORK_ERROR"] as String, ERROR_SUBJECT, object : UTSJSONObject() {
              var requestId = requestId
            }))
          } else {
            if (data["code"] != null) {
              reject(UniCloudError(data["message"] as String, data["code"] as String, ERROR_SUBJECT, object : UTSJSONObject() {
                var requestId = requestId
              }))
            } else {
              resolve(data)
            }
          }
        },
        fail = fun(err: RequestFail) {
          val errMsg = err.errMsg
          // Transport failures have no response, so this error carries no requestId.
          reject(UniCloudError(errMsg, ERROR_CODE["NETWORK_ERROR"] as String, ERROR_SUBJECT))
        }
      )
      val requestTask = RequestNetworkListener<Any>(
        options,
        UTSAndroid.getGenericType<Any>(),
        UTSAndroid.getGenericClassName<Any>()
      )
      NetworkManager.getInstance().request(options, requestTask)
    }
  }
   internal fun _signInAnonymously(): UTSPromise<Unit> {
    val anonymousUuid = this._store.anonymousUuid
    val refreshToken = this._store.refreshToken
    val data = UTSJSONObject()
    // Missing or empty values are left out, so a first sign-in sends an empty body and later ones
    // reuse the stored identity.
    if (anonymousUuid != null && anonymousUuid != "") {
      data.set("anonymous_uuid", anonymousUuid)
    }
    if (refreshToken != null && refreshToken != "") {
      data.set("refresh_token", refreshToken)
    }
    return this._requestL0("auth.signInAnonymously", data).then( fun(res: UTSJSONObject): Unit {
      // Both fields are required. On success they replace the stored ones and loginType becomes
      // ANONYMOUS, so the following _getAccessToken pass takes the refresh-token branch.
      if (res["uuid"] == null || res["refresh_token"] == null) {
        throw UniCloudError("Tencent signInAnonymously failed", ERROR_CODE["SYSTEM_ERROR"] as String)
      }
      val uuid = res["uuid"] as String
      val refreshTokenResult = res["refresh_token"] as String
      this._store.anonymousUuid = uuid
      this._store.refreshToken = refreshTokenResult
      this._store.loginType = "ANONYMOUS"
    } )
  }
   internal fun _getAccessToken(retried: Boolean = false): UTSPromise<GetAccessTokenResult> {
    val refreshToken = this._store.refreshToken
    // With a stored refresh token, or on the pass after anonymous sign-in, the refresh token is
    // exchanged for an access token. Otherwise the code signs in and recurses once with retried =
    // true, so the recursion is at most two levels deep.
    if ((refreshToken != null && refreshToken != "") || retried) {
      return this._requestL0("auth.fetchAccessTokenWithRefreshToken", RefreshTokenParams(refreshToken)).then(fun(res: UTSJSONObject): GetAccessTokenResult {
        val accessToken = res["access_token"] as String
        val accessTokenExpire = res["access_token_expire"] as Number
        // The expiry is stored as an absolute time. For example, if the response holds 7200000 and
        // now is 1000, the stored expiry is 7201000, which _requestL1 compares with Date.now().
        val accessTokenExpireTimestamp = accessTokenExpire + Date.now()
        this._store.accessToken = accessToken
        this._store.accessTokenExpire = accessTokenExpireTimestamp
        return GetAccessTokenResult(accessToken,accessTokenExpireTimestamp)
      }).catch(RefreshTokenErrorHandler(retried, this))
    }
    return this._signInAnonymously().then(fun(): UTSPromise<GetAccessTokenResult> {
      return this._getAccessToken(retried = true)
    } )
  }
   private fun _requestL1(action: String, data: UTSJSONObject = UTSJSONObject(), retried: Boolean = false): UTSPromise<UTSJSONObject> {
    val accessToken = this._store.accessToken
    val accessTokenExpire = this._store.accessTokenExpire
    // A token counts as valid while its expiry is not earlier than now. On the retried pass the
    // stored token is attached without rechecking, so each L1 call fetches a token at most once.
    if (((accessToken != null && accessToken != "") && (accessTokenExpire != null && accessTokenExpire >= Date.now())) || retried) {
      data.set("access_token", accessToken)
      return this._requestL0(action, data)
    }
    return this._getAccessTokenHub.exec().then(fun(): UTSPromise<UTSJSONObject> {
      return this._requestL1(action, data, retried = true)
    } )
  }
   override fun callFunction(options: UniCloudCallFunctionOptions): UTSPromise<UniCloudCallFunctionResult> {
    val name = options.name
    val data: UTSJSONObject = if (options.data == null) {
        UTSJSONObject()
       } else {
        options.data!!
      }
    // The function is sent as function_name plus request_data, a JSON string of the caller's data.
    // Missing data is sent as an empty object.
    return this._requestL1("functions.invokeFunction", UniCloudTencentCallFunctionData(name, data)).then(CallFunctionResultMapper)
  }
   private fun _getUploadMetadata(cloudPath: String): UTSPromise<UTSJSONObject> {
    return this._requestL1("storage.getUploadMetadata", UploadMetadataParams(cloudPath)).then(UploadMetadataMapper)
  }
   override fun uploadFile(options: UniCloudUploadFileOptions): UTSPromise<UniCloudUploadFileResult> {
    val filePath = options.filePath
    val cloudPath = options.cloudPath
    val onUploadProgress = options.onUploadProgress
    // Metadata for the cloud path is fetched first. UploadFileHandler then receives the mapped
    // metadata together with the original options and the progress callback.
    return this._getUploadMetadata(cloudPath).then(UploadFileHandler(options, filePath, onUploadProgress))
  }
   override fun getTempFileURL(options: UniCloudGetTempFileURLOptions): UTSPromise<UniCloudGetTempFileURLResult> {
    val fileList: UTSArray<UTSJSONObject> = UTSArray();
    var i: Number = 0
    // One request entry is built for each input file, by index.
    while (i < options.fileList.length) {
      fileList.push(TempFileItemRequest(options = options, index = i))
      i++
    }
    return this._requestL1("storage.batchGetDownloadUrl", TempFileURLParams(fileList)).then(fun(res: UTSJSONObject): UniCloudGetTempFileURLResult {
      // This one error carries the whole response as text and is thrown if either data or
      // download_list is missing.
      val err = UniCloudError(JSON.stringify(res), ERROR_CODE["SYSTEM_ERROR"] as String, ERROR_SUBJECT)
      if (res["data"] == null) {
        throw err
      }
      val data = res["data"] as UTSJSONObject
      if (data["download_list"] == null) {
        throw err
      }
      val downloadList = data["download_list"] as UTSArray<UTSJSONObject>
      val result = UniCloudGetTempFileURLResult(UTSArray())
      var j: Number = 0
      // Each returned item is copied as fileID and tempFileURL, in download_list order.
      while (j < downloadList.length) {
        val item = downloadList[j] as UTSJSONObject
        result.fileList.push(UniCloudGetTempFileURLResultItem(fileID = item["fileID"] as String, tempFileURL = item["tempFileURL"] as String))
        j++
      }
      return result
    } )
  }
}
