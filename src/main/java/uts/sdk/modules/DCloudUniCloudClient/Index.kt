/*
 * Builds the uniCloud client once, as the file's top-level values initialize. It loads the app's
 * generated config class by reflection, parses its space list and allows only one space. It then
 * creates `uniCloud` from the first entry. Kotlin initializes top-level values in declaration
 * order, so `runBlock1` checks or fills `spaceList` before `uniCloud` reads `spaceList[0]`. The
 * helpers keep the uni-id token in local storage and read user info from its JWT payload.
 * `parseStageParam` turns query arguments into plain JSON values. The file-choosing functions wrap
 * the image and video pickers into one common result and pass it to `chooseAndUploadTask`.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uniapp.extapi.chooseImage as uni_chooseImage
import io.dcloud.uniapp.extapi.chooseVideo as uni_chooseVideo
import io.dcloud.uniapp.extapi.getStorageSync as uni_getStorageSync
import io.dcloud.uniapp.extapi.setStorageSync as uni_setStorageSync
import io.dcloud.uniapp.extapi.showModal as uni_showModal
import io.dcloud.uts.*
import io.dcloud.uts.Date
import io.dcloud.uts.JSON
import io.dcloud.uts.Map
import io.dcloud.uts.Math
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.UTSRegExp
import java.util.Base64
import uts.sdk.modules.DCloudUniMedia.ChooseImageOptions
import uts.sdk.modules.DCloudUniMedia.ChooseVideoOptions
import uts.sdk.modules.DCloudUniPrompt.ShowModalOptions
import uts.sdk.modules.DCloudUniPrompt.ShowModalSuccess

public val CLIENT_DB_FUNCTION_NAME = "DCloud-clientDB";

public val UNI_ID_TOKEN_KEY = "uni_id_token"

public val UNI_ID_TOKEN_EXPIRED_KEY = "uni_id_token_expired"

/**
 * Error code strings used as the `code` of `UniCloudError`; they are read back through the
 * `UTSJSONObject` key indexer, as `SYSTEM_ERROR_CODE` does below.
 */
public val ERROR_CODE = object : UTSJSONObject() {
    var NETWORK_ERROR: String = "NETWORK_ERROR";
    var SYSTEM_ERROR: String = "SYSTEM_ERROR";
    var INVALID_PARAM: String = "INVALID_PARAM";
    var PARAM_REQUIRED: String = "PARAM_REQUIRED";
    var UPLOAD_FAILED: String = "UPLOAD_FAILED";
}

public val ERROR_MESSAGE = object : UTSJSONObject() {
    var NETWORK_ERROR: String = "request:fail";
    var SYSTEM_ERROR: String = "unknown system error";
}

public val ERROR_SUBJECT = "uni-cloud-client-sdk"

public val SYSTEM_ERROR_CODE = ERROR_CODE["SYSTEM_ERROR"] as String

/**
 * Reads both values synchronously from storage on every call, so either one may be absent or empty
 * when no token has been saved.
 */
public fun getUniIdToken(): UTSJSONObject {
    return object : UTSJSONObject() {
        var token = uni_getStorageSync(UNI_ID_TOKEN_KEY)
        var tokenExpired = uni_getStorageSync(UNI_ID_TOKEN_EXPIRED_KEY)
    }
}

/**
 * Writes the token and its expiry under the same two keys that `getUniIdToken` reads.
 */
public fun setUniIdToken(token: String, tokenExpired: Number) {
    uni_setStorageSync(UNI_ID_TOKEN_KEY, token)
    uni_setStorageSync(UNI_ID_TOKEN_EXPIRED_KEY, tokenExpired)
}

/**
 * "tencent" maps to "tcb"; any other value, including an empty string, is returned unchanged.
 */
fun toServiceProvider(provider: String): String {
    return when (provider) {
        "tencent" -> "tcb"
        else -> provider
    }
}

/**
 * Each part is a random integer below 1e9 written in base 32, without padding, so the length
 * varies. For example, 123456789 and 5 give "3lnj8l" + "5" = "3lnj8l5".
 */
fun generateRandomString(): String {
    val _1 = (Math.random() * 1000000000).toInt()
    val _2 = (Math.random() * 1000000000).toInt()
    return _1.toString(32) + _2.toString(32)
}


/**
 * The HMAC key is the UTF-8 bytes of `secret`. The 16-byte digest becomes 32 lowercase hex
 * characters, because `%02x` writes every byte, even a negative one, as two digits.
 */
fun hmacMd5(data: String, secret: String): String {
    val hash = javax.crypto.Mac.getInstance("HmacMD5").run {
        val secretKey = secret.toByteArray(Charsets.UTF_8)
        val keySpec = javax.crypto.spec.SecretKeySpec(secretKey, "HmacMD5")
        init(keySpec)
        doFinal(data.toByteArray(Charsets.UTF_8))
    }
    return hash.map {
        String.format("%02x", it)
    }.joinToString("")
}

/**
 * Uses the standard alphabet with '=' padding, not the URL-safe variant.
 */
public fun toBase64(str: String): String {
    return Base64.getEncoder().encodeToString(str.toByteArray(Charsets.UTF_8))
}

public fun fromBase64(str: String): String {
    // URL-safe input such as a JWT segment is mapped back to '+' and '/' first. The basic decoder
    // does not need padding, but it throws `IllegalArgumentException` on any other invalid
    // character.
    val decodedBytes = Base64.getDecoder().decode(str.replace('-', '+').replace('_', '/'))
    return String(decodedBytes, Charsets.UTF_8)
}

public fun getUniAppId(): String {
    return UTSAndroid.getAppId()
}

/**
 * Loads the generated config class of the app; falls back to a dummy config without spaces.
 */
public fun getInternalUniCloudConfig(): InternalUniCloudConfig {
    // The class name is "uni.UNI" plus the app id without "__UNI__", plus ".UniCloudConfig". For
    // example, "__UNI__ABC" becomes "uni.UNIABC.UniCloudConfig". Any failure gives the dummy
    // config: a missing class, no no-arg constructor, or the wrong type.
    val uniAppId = getUniAppId()
    return try {
        val UniCloudConfigClass =
            Class.forName("uni.UNI" + uniAppId.replace("__UNI__", "") + ".UniCloudConfig")
        UniCloudConfigClass.getConstructor().newInstance() as InternalUniCloudConfig
    } catch (error: Throwable) {
        DummyUniCloudConfig(
            isDev = false,
            spaceList = "[]",
        )
    }
}

/**
 * Read once when this file's class is initialized; every later top-level value is derived from it.
 */
public val config = getInternalUniCloudConfig()

/**
 * `!!` throws during initialization if the config's space list JSON parses to null.
 */
public val spaceList = JSON.parse<UTSArray<UniCloudInitOptions>>(config.spaceList)!!

// Only a single space is supported; an empty list gets one empty space.
public val runBlock1 = run {
    if (spaceList.length > 1) {
        throw UniCloudError("Multi space is not supported yet", ERROR_CODE["SYSTEM_ERROR"] as String)
    }
    if (spaceList.length == 0) {
        spaceList.push(UniCloudInitOptions(provider = "", spaceId = ""))
    }
}

public val isDev = config.isDev

/**
 * The debugger info JSON is parsed only in dev mode when it is present. Otherwise an empty list,
 * 7000 and "remote" are used.
 */
public var debuggerInfo: UniCloudDebuggerInfo = if (config.isDev && config.debuggerInfo != null) {
    JSON.parse<UniCloudDebuggerInfo>(config.debuggerInfo as String)!!
} else {
    UniCloudDebuggerInfo(UTSArray<String>(), 7000, "remote")
}

public val runBlock2 = Unit

/**
 * Builds user info from the stored token's middle JWT segment alone. It returns the empty default
 * when there is no token, when the token does not have exactly three dot-separated parts, or when
 * the payload does not parse.
 */
fun internalGetCurrentUserInfo(): UniCloudUserInfo {
    val __jsonDefault__ = UniCloudUserInfo(
        uid = null,
        role = UTSArray<String>(),
        permission = UTSArray<String>(),
        tokenExpired = 0
    )
    val uniIdToken = getUniIdToken()
    val token = uniIdToken["token"] ?: return __jsonDefault__
    val jwtArr = (token as String).split(".")
    if (jwtArr.length != 3) return __jsonDefault__
    val jwtPayload = jwtArr[1]
    // A payload that is not valid Base64 makes `fromBase64` throw instead of returning the
    // default.
    val __jsonParsed__ = JSON.parse<TokenUserInfo>(fromBase64(jwtPayload))
    if (__jsonParsed__ == null) return __jsonDefault__
    val uid = __jsonParsed__.uid
    // A missing role or permission list becomes an empty array, so callers never see null lists.
    val role = if (__jsonParsed__.role == null) UTSArray<String>() else __jsonParsed__.role!!
    val permission = if (__jsonParsed__.permission == null) UTSArray<String>() else __jsonParsed__.permission!!
    // `exp` is in seconds, and `tokenExpired` is in milliseconds. For example, exp 1700000000
    // gives 1700000000000.
    val tokenExpired = __jsonParsed__.exp * 1000
    val __returned__ = UniCloudUserInfo(
        uid = uid,
        role = role,
        permission = permission,
        tokenExpired = tokenExpired
    )
    return __returned__
}

/**
 * Converts a stage parameter into plain JSON values; dates and regular expressions become
 * tagged objects, and already visited objects are reused to cope with cycles.
 */
fun parseStageParam(param: Any, visited: Map<Any, Any> = Map()): Any {
    // `visited` maps each source object or array to its converted copy. The copy is registered
    // before its children are converted, so a self-reference resolves to that copy instead of
    // recursing forever.
    if (visited.has(param)) {
        return visited.get(param)!!
    }
    if (param is UTSJSONObject) {
        val result = UTSJSONObject()
        visited.set(param, result)
        // Null values are kept as explicit nulls, not dropped.
        param.toMap().forEach { key: String, value: Any? ->
            if (value != null) {
                result.set(key, parseStageParam(value, visited))
            } else {
                result.set(key, null)
            }
        }
        return result
    }
    if (UTSArray.isArray(param)) {
        val result = UTSArray<Any>()
        visited.set(param, result)
        (param as UTSArray<Any>).forEach { value, _ ->
            result.push(parseStageParam(value, visited))
        }
        return result
    }
    // A `Date` becomes `{"$date": ISO string}` and a regular expression becomes `{"$regexp":
    // {source, flags}}`. Strings, numbers, booleans and any other value pass through unchanged.
    if (param is Date) {
        return object : UTSJSONObject() {
            var `$date` = param.toISOString()
        }
    }
    if (param is UTSRegExp) {
        return object : UTSJSONObject() {
            var `$regexp` = object : UTSJSONObject() {
                var source = param.source
                var flags = param.flags
            }
        }
    }
    return param
}

public val cmdStages = Stages(utsArrayOf(Stage("command", null)), false)

public val geoStages = Stages(utsArrayOf(Stage("Geo", null)), true)

/**
 * Resolves true only when retry is offered and the user confirms. Cancel, confirm without retry,
 * and a modal failure all resolve false, so the promise never rejects.
 */
fun showRetryModal(
    title: String,
    message: String,
    showRetry: Boolean
): UTSPromise<Boolean> {
    return UTSPromise { resolve ->
        uni_showModal(
            ShowModalOptions(
                title = title,
                content = message,
                showCancel = showRetry,
                cancelText = "取消",
                confirmText = if (showRetry) "重试" else "确定",
                success = fun(res: ShowModalSuccess) {
                    if (res.confirm && showRetry) {
                        resolve(true)
                        return
                    }
                    resolve(false)
                },
                fail = { _ ->
                    resolve(false)
                },
            )
        )
    }
}

/**
 * Cache of cloud object callers keyed by the sign built in `internalImportObject`.
 */
val cloudObjectMap: Map<String, Any> = Map()

// Cloud objects are cached per space, object name and options.
fun <T : InternalUniCloudCloudObjectCaller> internalImportObject(
    client: UniCloudUnified,
    objectName: String,
    options: UniCloudImportObjectOptions,
    clazz: Class<T>
): T {
    // The key is the space id, the object name and the options JSON, joined by "$". Two calls
    // whose options serialize to the same JSON get the same cached instance.
    val sign = (client.config.spaceId + "$" + objectName + "$"
            + JSON.stringify(options))
    var cloudObject = cloudObjectMap.get(sign)
    if (cloudObject != null) {
        return cloudObject as T
    }
    // Calls the class's first public constructor with the wrapper as its only argument. If that
    // constructor has another signature, `newInstance` throws.
    cloudObject = clazz.constructors[0].newInstance(
        InternalUniCloudCloudObject(client, objectName, options)
    ) as Any
    cloudObjectMap.set(sign, cloudObject)
    return cloudObject as T
}

public val ERR_MSG_FAIL = "chooseAndUploadFile:fail"

/**
 * Paths are collected first, then each file gets a name and a cloud path.
 */
fun normalizeChooseFileResult(result: CommonChooseResult): UniCloudChooseFileResult {
    val tempFilePaths = UTSArray<String>()
    val tempFiles = UTSArray<UniCloudChooseFileItem>()
    for (file in result.tempFiles.iterator()) {
        tempFilePaths.push(file.path)
    }
    result.tempFiles.forEach { file, index ->
        val fileName = file.name ?: file.path.substring(file.path.lastIndexOf(
            "/"
        ) + 1)
        // The cloud path is the current time, "_", the index and the extension. For example, time
        // 1000, index 0 and "photo.jpg" give "1000_0.jpg". `Date.now()` is read per file, so the
        // index keeps the names distinct within one call.
        tempFiles.push(
            UniCloudChooseFileItem(
                fileName = fileName,
                filePath = file.path,
                cloudPath = Date.now() + "_" + index + fileName.substring(
                    fileName.lastIndexOf(
                        "."
                    )
                ),
                cloudPathAsRealPath = true
            )
        )
    }
    return UniCloudChooseFileResult(
        tempFiles,
        tempFilePaths
    )
}

/**
 * The picker returns only paths, so the names come from the path in `normalizeChooseFileResult`.
 * On failure, the "chooseImage:fail" text is replaced with `ERR_MSG_FAIL` and the call rejects
 * with `SYSTEM_ERROR`.
 */
fun chooseImage(options: UniCloudChooseAndUploadFileOptions): UTSPromise<UniCloudChooseFileResult> {
    return UTSPromise { resolve, reject ->
        uni_chooseImage(ChooseImageOptions(
            count = options.count,
            sizeType = options.sizeType,
            sourceType = options.sourceType,
            extension = options.extension,
            crop = options.crop,
            success = fun(res) {
                val result = CommonChooseResult(UTSArray())
                res.tempFilePaths.forEach { tempFilePath: String, _: Number ->
                    result.tempFiles.push(CommonChooseFileItem(path = tempFilePath))
                }
                resolve(normalizeChooseFileResult(result))
            },
            fail = fun(err) {
                reject(
                    UniCloudError(
                        err.errMsg.replace("chooseImage:fail", ERR_MSG_FAIL),
                        ERROR_CODE["SYSTEM_ERROR"] as String
                    )
                )
            },
        ))
    }
}

fun chooseVideo(options: UniCloudChooseAndUploadFileOptions): UTSPromise<UniCloudChooseFileResult> {
    return UTSPromise { resolve, reject ->
        uni_chooseVideo(ChooseVideoOptions(
            sourceType = options.sourceType,
            compressed = options.compressed,
            maxDuration = options.maxDuration,
            camera = options.camera,
            extension = options.extension,
            success = fun(res) {
                // The video picker yields a single path, so the result always holds exactly one
                // file.
                val __returned__ = CommonChooseResult(
                    utsArrayOf(CommonChooseFileItem(path = res.tempFilePath))
                )
                val result = __returned__
                resolve(normalizeChooseFileResult(result))
            },
            fail = fun(err) {
                reject(
                    UniCloudError(
                        err.errMsg.replace("chooseVideo:fail", ERR_MSG_FAIL),
                        ERROR_CODE["SYSTEM_ERROR"] as String
                    )
                )
            },
        ))
    }
}

fun internalChooseAndUploadFile(
    client: UniCloudUnified,
    options: UniCloudChooseAndUploadFileOptions
): UTSPromise<UniCloudChooseAndUploadFileResult> {
    // "image" and "video" open their pickers. "all" and every other type throw the same "not
    // supported" error inside the promise.
    return when (options.type) {
        "image" -> chooseImage(options)
        "video" -> chooseVideo(options)
        "all" -> UTSPromise<UniCloudChooseFileResult> { _ ->
            throw UniCloudError(
                "chooseAndUploadFile type: ${options.type} not supported yet",
                ERROR_CODE["SYSTEM_ERROR"] as String
            );
        }
        else -> UTSPromise<UniCloudChooseFileResult> { _ ->
            throw UniCloudError(
                "chooseAndUploadFile type: ${options.type} not supported yet",
                ERROR_CODE["SYSTEM_ERROR"] as String
            );
        }
    }
        .then { chooseResult: UniCloudChooseFileResult ->
            if (options.onChooseFile != null) {
                // Runs synchronously after choosing and before the upload starts.
                options.onChooseFile!!.invoke(chooseResult)
            }
            // `chooseAndUploadTask` receives this promise's `resolve` and `reject`, and it settles
            // the promise.
            UTSPromise<UniCloudChooseAndUploadFileResult> { resolve, reject ->
                chooseAndUploadTask(
                    chooseResult,
                    client,
                    options,
                    resolve,
                    reject
                )
            }
        }
}

/**
 * Built from the single entry in `spaceList`. `runBlock1` has already ensured that this entry
 * exists.
 */
public val uniCloud = UniCloud(
    spaceList[0]
)
