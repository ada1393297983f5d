/*
 * Connects a uniCloud client to an Alipay cloud backend so it can call cloud functions, upload
 * files and get temporary download URLs. Each server call is described as a JSON object with
 * method, pathname, search, headers and body, and passes through _requestL1 to _requestL0.
 * _requestL0 adds identity and tracing headers, signs the request with HMAC-SHA256 using the
 * configured keys and sends it through NetworkManager. An upload takes two steps: a signed request
 * returns an upload URL and form fields, then the file is posted there. The config built by the
 * constructor is read by every request.
 */
package uts.sdk.modules.DCloudUniCloudClient

import com.google.gson.reflect.TypeToken
import io.dcloud.uts.*
import uts.sdk.modules.DCloudUniNetwork.NetworkManager
import uts.sdk.modules.DCloudUniNetwork.OnProgressUpdateResult
import uts.sdk.modules.DCloudUniNetwork.RequestFail
import uts.sdk.modules.DCloudUniNetwork.RequestNetworkListener
import uts.sdk.modules.DCloudUniNetwork.RequestOptions
import uts.sdk.modules.DCloudUniNetwork.RequestSuccess
import uts.sdk.modules.DCloudUniNetwork.UploadFileFail
import uts.sdk.modules.DCloudUniNetwork.UploadFileOptions
import uts.sdk.modules.DCloudUniNetwork.UploadFileSuccess
import uts.sdk.modules.DCloudUniNetwork.uploadFile as uni_uploadFile

open class UniCloudAlipay : BaseUniCloud {

    constructor(options: UniCloudInitOptions) : super() {
        var provider = options.provider
        var spaceId = options.spaceId
        var spaceAppId = options.spaceAppId
        var accessKey = options.accessKey
        var secretKey = options.secretKey
        var endpoint = if(options.endpoint != null) options.endpoint!! else "https://" + spaceId + ".api-hz.cloudbasefunction.cn"
        // The endpoint is stored already resolved, so _requestL0 can join it with the path without
        // a null check.
        this.config = UniCloudInitOptions(provider, null, spaceId, null, endpoint, spaceAppId, accessKey, secretKey, 10, null)
    }

    override fun callFunction(options: UniCloudCallFunctionOptions): UTSPromise<UniCloudCallFunctionResult> {
        val name = options.name
        // Missing data becomes an empty object, so the signed body is "{}" and not a null string.
        val args = (if(options.data != null) {
            options.data
        } else {
            UTSJSONObject()
        }) as UTSJSONObject
        val requestData = object : UTSJSONObject() {
            var method = "POST";
            var pathname = "/functions/invokeFunction";
            var search = "";
            var headers = object : UTSJSONObject() {
                // This header names the target function. It is not in the ignored list, so it is
                // signed, and _requestL0 copies it into x-from-function-name.
                var `x-to-function-name` = name;
            };
            var body = JSON.stringify(args);
        };
        // _requestL0 resolves with a wrapper holding result and requestId. The cast fails if the
        // function's result is not a JSON object.
        return this._requestL1(requestData).then({ res: UTSJSONObject ->
            UniCloudCallFunctionResult(res["result"] as UTSJSONObject, res["requestId"] as String)
        });
    }

    override fun uploadFile(options: UniCloudUploadFileOptions): UTSPromise<UniCloudUploadFileResult> {
        val filePath = options.filePath!!
        val cloudPath = options.cloudPath.trim()
        val onUploadProgress = options.onUploadProgress
        val getUploadOptionsParam = object : UTSJSONObject() {
            var cloudPath = cloudPath;
        }
        // Declared outside the chain because the upload step does not return the fileID, yet the
        // final step needs it.
        var fileID = ""
        // The second step starts only after the signed upload_url request resolves, and the chain
        // resolves only after the file post succeeds.
        return this._getOSSUploadOptionsFromPath(getUploadOptionsParam).then2({ res: UTSJSONObject ->
            fileID = res["fileID"] as String
            this._uploadFileToOSS(UploadToOssOptions1(
                url = res["url"] as String,
                formData = res["formData"] as UTSJSONObject,
                filePath = filePath,
                onUploadProgress = onUploadProgress
            ))
        }).then({ ->
            UniCloudUploadFileResult(fileID, filePath)
        });
    }

    override fun getTempFileURL(options: UniCloudGetTempFileURLOptions): UTSPromise<UniCloudGetTempFileURLResult> {
        // Conversion runs at once. An invalid fileID throws from getTempFileURL itself, before any
        // request is sent, rather than rejecting the promise.
        val cloudPathList = options.fileList.map(fun(item: String): UTSJSONObject {
            return object : UTSJSONObject() {
                var cloudPath = this@UniCloudAlipay._fileIDToCloudPath(item);
            }
        })
        return this._requestL1(object : UTSJSONObject() {
            var method = "POST";
            var pathname = "/";
            // The leading "?" is dropped only for signing. The URL keeps it.
            var search = "?download_url";
            var headers = object : UTSJSONObject() {};
            var body = JSON.stringify(object : UTSJSONObject() {
                var fileList = cloudPathList;
            });
        }).then({ res: UTSJSONObject ->
            res["result"] as UniCloudGetTempFileURLResult;
        });
    }

    override lateinit var config: UniCloudInitOptions;

    // Builds the HMAC-SHA256 Authorization header over the canonical request
    private fun _getAuthorization(
        method: String,
        pathname: String,
        search: String,
        headers: UTSJSONObject,
        body: String,
        timestamp: Number
    ): String {
        // These headers change on every request, so they are sent but left out of the signature
        // and SignedHeaders.
        val IGNORED_HEADERS: UTSArray<String> = utsArrayOf("x-alipay-cloud-mode", "x-alipay-source", "x-request-id", "x-alipay-callid", "x-trace-id");
        val headerObj = headers.toMap();
        val headerKeys = UTSArray<String>();
        val signedHeaders = UTSArray<String>();
        headerObj.forEach(fun(value: Any?, key: String) {
            if (!IGNORED_HEADERS.includes(key)) {
                headerKeys.push(key);
            }
        });
        // Sorting the names makes the signature independent of insertion order, because the server
        // must rebuild the same string.
        headerKeys.sort();
        headerKeys.forEach(fun(key: String, index: Number) {
            // Each signed line is "name:value", taken from the full header object, not from the
            // filtered list.
            signedHeaders.push(key + ":" + headers[key]);
        });
        val signedHeadersString = headerKeys.join(";");
        // The canonical request is method, path, query without "?", header lines, a blank line,
        // the joined header names and the body hash. For the upload_url call this starts
        // "GET\n/\nupload_url\n".
        val request = method.toUpperCase() + "\n" + pathname + "\n"
            + search.replace(UTSRegExp("^\\?", ""), "") + "\n" + signedHeaders.join("\n") + "\n\n"
            + signedHeadersString + "\n" + sha256(body) + "\n";
        // The timestamp here must equal the one sent in x-client-timestamp, so _requestL0 passes
        // the same value to both.
        val signData = "HMAC-SHA256" + "\n" + timestamp + "\n" + sha256(request) + "\n";
        // Throws if secretKey is null. Every request needs both keys in config.
        val signature = hmacSha256(signData, this.config.secretKey!!);
        return "HMAC-SHA256" + " Credential=" + this.config.accessKey!! + ", SignedHeaders=" + signedHeadersString + ", Signature=" + signature;
    }

    private fun _requestL0(options: UTSJSONObject): UTSPromise<UTSJSONObject> {
        val method = options["method"] as String;
        val pathname = options["pathname"] as String;
        val search = options["search"] as String;
        val headers = options["headers"] as UTSJSONObject;
        val body = options["body"] as String;
        // One timestamp and one UUID serve all the headers that need them and the signature, so
        // they stay consistent.
        val timestamp = Date.now();
        val requestId = generateUUID();
        val realHeaders = object : UTSJSONObject() {
            var `x-from-app-id` = this@UniCloudAlipay.config.spaceAppId;
            var `x-from-env-id` = this@UniCloudAlipay.config.spaceId;
            var `x-to-env-id` = this@UniCloudAlipay.config.spaceId;
            var `x-from-instance-id` = timestamp + "";
            var `x-client-timestamp` = timestamp + "";
            // The caller's target function name is echoed as the source function name. It is empty
            // when the caller set none.
            var `x-from-function-name` = if (headers.get("x-to-function-name") != null) headers.get("x-to-function-name") else "";
            var `x-alipay-source` = "client";
            var `x-request-id` = requestId;
            var `x-alipay-callid` = requestId;
            var `x-trace-id` = requestId;
        };
        // Caller headers are copied last, so one with the same name replaces a default.
        headers.toMap().forEach(fun(value: Any?, key: String) {
            realHeaders.set(key, value);
        });
        // Signing happens after every other header is set. Authorization itself is not in the
        // signed set.
        realHeaders.set("Authorization", this._getAuthorization(method, pathname, search, realHeaders, body, timestamp));
        val url = this.config.endpoint + pathname + search;
        // content-type is added inside the promise, after signing, so it is sent but never signed.
        return UTSPromise<UTSJSONObject>({ resolve, reject ->
            realHeaders.set("content-type", "application/json");

            val options = RequestOptions<Any>(
                url = url,
                data = body,
                header = realHeaders,
                method = method,
                dataType = "json",
                success = fun(res: RequestSuccess<Any>) {
                    // dataType "json" means the body is expected to be parsed. The cast throws if
                    // it is not an object.
                    val data = res.data as UTSJSONObject
                    val header = res.header as UTSJSONObject
                    val statusCode = res.statusCode
                    // This requestId comes from the response header and hides the one generated
                    // above. It is empty if the server sent none.
                    val requestId = if (header["x-request-id"] != null) header["x-request-id"] as String else ""
                    val unknownNetworkError = object : UTSJSONObject() {
                        var requestId: String = requestId
                    }
                    // Built in advance but used only when no status code comes back.
                    var error = UniCloudError(
                        ERROR_MESSAGE["NETWORK_ERROR"] as String,
                        ERROR_CODE["NETWORK_ERROR"] as String,
                        ERROR_SUBJECT,
                        unknownNetworkError
                    )
                    if (statusCode == null) {
                        reject(error)
                    } else {
                        if (statusCode >= 400) {
                            // The error fields are read from code/message, or errCode/errMsg if
                            // those are missing. For example, {errCode:"X", errMsg:"bad"} with
                            // status 500 rejects with code "X".
                            var code = if(data["code"] == null) data["errCode"] else data["code"];
                            var msg = if(data["message"] == null) data["errMsg"] else data["message"];
                            if (code == null) {
                                code = ERROR_MESSAGE["SYSTEM_ERROR"]
                            }
                            if (msg == null) {
                                msg = ERROR_CODE["SYSTEM_ERROR"]
                            }
                            // The code's runtime type chooses the UniCloudError constructor, so
                            // both string and numeric codes keep their type.
                            if (UTSAndroid.`typeof`(code) == "string") {
                                reject(UniCloudError((msg as String), (code as String), ERROR_SUBJECT, object : UTSJSONObject() {
                                    var requestId: String = requestId
                                }));
                            } else {
                                reject(UniCloudError((msg as String), (code as Number), ERROR_SUBJECT, object : UTSJSONObject() {
                                    var requestId: String = requestId
                                }));
                            }
                        } else {
                            // Callers read result and requestId from this wrapper. success is
                            // always true here.
                            resolve(object : UTSJSONObject() {
                                var success = true;
                                var result: UTSJSONObject = data
                                var requestId: String = requestId
                            });
                        }
                    }
                },
                fail = fun(err: RequestFail) {
                    // Transport failures, with no HTTP response, always report NETWORK_ERROR.
                    reject(UniCloudError(err.errMsg, ERROR_CODE["NETWORK_ERROR"] as String));
                }
            );
            // The listener receives Any as the target type, so the parsed body arrives untyped and
            // is cast above.
            val type = object : TypeToken<Any>() {}.type
            val name = object : TypeToken<Any>() {}.rawType.name
            NetworkManager.getInstance().request(options, RequestNetworkListener<Any>(options, type, name));
        });
    }

    /**
     * Every request goes through this single point before the signing layer.
     */
    private fun _requestL1(options: UTSJSONObject): UTSPromise<UTSJSONObject> {
        return _requestL0(options)
    }

    /**
     * Resolves with the server's inner result. uploadFile reads url, formData and fileID from it.
     */
    private fun _getOSSUploadOptionsFromPath(options: UTSJSONObject): UTSPromise<UTSJSONObject> {
        return _requestL1(object : UTSJSONObject() {
            var method = "GET";
            var pathname = "/";
            var search = "?upload_url";
            var headers = object : UTSJSONObject() {};
            // A GET that carries a JSON body with the trimmed cloudPath. That body is also hashed
            // into the signature.
            var body = JSON.stringify(options);
        }).then({ result: UTSJSONObject ->
            result["result"] as UTSJSONObject
        });
    }

    internal fun _uploadFileToOSS(options: UploadToOssOptions1): UTSPromise<UTSJSONObject> {
        val url = options.url
        val formData = options.formData
        val filePath = options.filePath
        val onUploadProgress = options.onUploadProgress

        return UTSPromise<UTSJSONObject>({ resolve, reject ->
            val uploadTask = uni_uploadFile(UploadFileOptions(
                url = url,
                filePath = filePath,
                name = "file",
                formData = formData,
                success = fun(res: UploadFileSuccess) {
                    // Any status below 400 counts as success and resolves with an empty object.
                    if (res.statusCode < 400) {
                        resolve(UTSJSONObject());
                    } else {
                        // A string response body becomes the error message. Any other body gives a
                        // generic text.
                        reject(UniCloudError((if (UTSAndroid.`typeof`(res.data) == "string") {
                            res.data as String
                        } else {
                            "file upload failed"
                        }), ERROR_CODE["UPLOAD_FAILED"] as String));
                    }
                },
                fail = fun(err: UploadFileFail) {
                    reject(UniCloudError(err.errMsg, ERROR_CODE["UPLOAD_FAILED"] as String));
                }
            ));
            if (onUploadProgress != null) {
                // If uploadFile returns null, no progress is reported, but the upload still
                // settles through success or fail.
                uploadTask?.onProgressUpdate(fun(res: OnProgressUpdateResult) {
                    onUploadProgress(UniCloudUploadProgress(res.totalBytesSent, res.totalBytesExpectedToSend));
                });
            }
        });
    }

    internal fun _fileIDToCloudPath(fileID: String): String {
        var cloudPath = fileID.trim().replace(UTSRegExp("^cloud:\\/\\/", ""), "");
        var spaceIDPosition = cloudPath.indexOf("/");
        // A missing slash (-1) or a leading slash (0) means there is no spaceId segment, so the
        // fileID is rejected.
        if (spaceIDPosition > 0) {
            var spaceId = cloudPath.substring(0, spaceIDPosition);
            cloudPath = cloudPath.substring(spaceIDPosition + 1);
            if (spaceId == this.config.spaceId) {
                return cloudPath;
            } else {
                throw UniCloudError("Invalid fileID: " + fileID, ERROR_CODE["INVALID_PARAM"] as String);
            }
        } else {
            throw UniCloudError("Invalid fileID: " + fileID, ERROR_CODE["INVALID_PARAM"] as String);
        }
    }
}
