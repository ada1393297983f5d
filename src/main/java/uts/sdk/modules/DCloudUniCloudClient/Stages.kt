/*
 * Builds a chain of database pipeline stages, turns it into a command object and sends it through
 * the client's cloud-function call. Each push returns a new Stages that keeps the same format flag
 * and client. Every send method goes through _send. _send rejects on an error code, saves a
 * refreshed token when one is returned, and resolves with the raw result. Each typed send method
 * copies fields from that result into its own result type. On success or failure it also emits a
 * "response" event on the client, then returns the result or rethrows the error.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.utsArrayOf

open class Stages {
    /**
     * Ordered stage list; concat in push builds a new list, so this one is left as it is.
     */
    private var _stages: UTSArray<Stage>
    private var _isNew: Boolean
    /**
     * When null, _send throws SYSTEM_ERROR before any request is made.
     */
    private var _client: UniCloudUnified?
    constructor(stages: UTSArray<Stage> = utsArrayOf(),
        isNew: Boolean = false,
        client: UniCloudUnified? = null) {
        this._stages = stages;
        this._isNew = isNew;
        this._client = client;
    }
    open fun push(stage: Stage): Stages {
        // A new instance is returned, so a shared prefix can be extended twice. For example, two
        // pushes from an empty Stages give a two-element list while the empty instance still holds
        // zero.
        return Stages(this._stages.concat(stage), this._isNew, this._client);
    }
    open fun toJSON(): UTSJSONObject {
        val stages = utsArrayOf<UTSJSONObject>();
        // Each stage becomes a {$method, $param} pair, in the order the stages were pushed.
        this._stages.forEach(fun(item: Stage, _: Number){
            stages.push(object : UTSJSONObject() {
                var `$method` = item.method
                var `$param` = item.param
            });
        }
        );
        // the new and the old command formats wrap the stage list under different keys
        if (this._isNew) {
            return object : UTSJSONObject() {
                var `$newDb` = stages
            };
        } else {
            return object : UTSJSONObject() {
                var `$db` = stages
            };
        }
    }
    private fun _emitResponse(data: Any?) {
        // Reached only from handlers on a promise that _send returned, which happens only when a
        // client is present.
        this._client!!.responseEventEmitter.emit("response", UniCloudResponseEvent("clientdb", "", data));
    }
    open fun sendAdd(): UTSPromise<UniCloudDBAddResult> {
        return this._send().then(fun(result): UniCloudDBAddResult {
            // requestId is optional and stays null when the result lacks it; id is cast without a
            // null check.
            val ins = UniCloudDBAddResult(id = result["id"] as String, requestId = if (result["requestId"] == null) null else result["requestId"] as String);
            _emitResponse(ins);
            return ins;
        }
        , fun(err){
            // The error is emitted before it is rethrown, so listeners see failures while the
            // caller's promise still rejects.
            val error = err as UniCloudError;
            _emitResponse(error);
            throw error;
        }
        );
    }
    open fun sendBatchAdd(): UTSPromise<UniCloudDBBatchAddResult> {
        return this._send().then(fun(result): UniCloudDBBatchAddResult {
            // ids and inserted are read as-is from the result; only requestId is allowed to be
            // absent.
            val ins = UniCloudDBBatchAddResult(ids = result["ids"] as UTSArray<String>, inserted = result["inserted"] as Number, requestId = if (result["requestId"] == null) null else result["requestId"] as String);
            _emitResponse(ins);
            return ins;
        }
        , fun(err){
            val error = err as UniCloudError;
            _emitResponse(error);
            throw error;
        }
        );
    }
    open fun sendUpdate(): UTSPromise<UniCloudDBUpdateResult> {
        return this._send().then(fun(result): UniCloudDBUpdateResult {
            val ins = UniCloudDBUpdateResult(updated = result["updated"] as Number, requestId = if (result["requestId"] == null) null else result["requestId"] as String);
            _emitResponse(ins);
            return ins;
        }
        , fun(err){
            val error = err as UniCloudError;
            _emitResponse(error);
            throw error;
        }
        );
    }
    open fun sendRemove(): UTSPromise<UniCloudDBRemoveResult> {
        return this._send().then(fun(result): UniCloudDBRemoveResult {
            val ins = UniCloudDBRemoveResult(deleted = result["deleted"] as Number, requestId = if (result["requestId"] == null) null else result["requestId"] as String);
            _emitResponse(ins);
            return ins;
        }
        , fun(err){
            val error = err as UniCloudError;
            _emitResponse(error);
            throw error;
        }
        );
    }
    open fun sendGet(): UTSPromise<UniCloudDBGetResult> {
        return this._send().then(fun(result): UniCloudDBGetResult {
            // count is cast as nullable because a get result may not carry it.
            val ins = UniCloudDBGetResult(data = result["data"] as UTSArray<UTSJSONObject>, count = result["count"] as Number?, requestId = if (result["requestId"] != null) result["requestId"] as String else null);
            _emitResponse(ins);
            return ins;
        }
        , fun(err){
            val error = err as UniCloudError;
            _emitResponse(error);
            throw error;
        }
        );
    }
    open fun sendCount(): UTSPromise<UniCloudDBCountResult> {
        return this._send().then(fun(result): UniCloudDBCountResult {
            // total is required; requestId falls back to null like the other send methods.
            val ins = UniCloudDBCountResult(total = result["total"] as Number, requestId = if (result["requestId"] == null) null else result["requestId"] as String);
            _emitResponse(ins);
            return ins;
        }
        , fun(err){
            val error = err as UniCloudError;
            _emitResponse(error);
            throw error;
        }
        );
    }
    /**
     * 发送clientdb请求
     */
    private fun _send(): UTSPromise<UTSJSONObject> {
        if (this._client != null) {
            // The request body nests the serialized stages under command, e.g. {command: {$db:
            // [...]}}.
            return this._client!!.callFunction(UniCloudCallFunctionOptions(CLIENT_DB_FUNCTION_NAME, object : UTSJSONObject() {
                var command = this@Stages.toJSON()
            })).then(fun(res): UTSJSONObject {
                val errCode = res.result["errCode"];
                val errMsg = res.result["errMsg"];
                if (errCode != null) {
                    val __v: Any? = errCode!!;
                    // A string code counts as an error only when it is non-empty, and a numeric
                    // code only when it is non-zero. So "" or 0 pass through as success.
                    if (UTSAndroid.`typeof`(__v) == "string" && __v != "") {
                        throw UniCloudError(ierrMsg = errMsg as String, ierrCode = errCode as String);
                    } else {
                        val __v_1: Any? = errCode!!;
                        if ((UTSAndroid.`typeof`(__v_1) == "number" || UTSAndroid.`typeof`(__v_1) == "Int") && errCode != 0) {
                            throw UniCloudError(ierrMsg = errMsg as String, ierrCode = errCode as Number);
                        }
                    }
                }
                val token = res.result["token"];
                val tokenExpired = res.result["tokenExpired"];
                // The token is stored and announced only when both token and tokenExpired are
                // present.
                if (token != null && tokenExpired != null) {
                    val newToken = token as String;
                    val newTokenExpired = tokenExpired as Number;
                    setUniIdToken(token = newToken, tokenExpired = newTokenExpired);
                    this._client!!.refreshTokenEventEmitter.emit("refreshToken", UniCloudRefreshTokenEvent(token = newToken, tokenExpired = newTokenExpired));
                }
                return res.result;
            }
            );
        } else {
            // This throw happens synchronously rather than as a rejected promise, so the then
            // handlers of the send methods never run and no response event is emitted.
            throw UniCloudError(ierrMsg = ERROR_MESSAGE.get("SYSTEM_ERROR") as String, ierrCode = ERROR_CODE.get("SYSTEM_ERROR") as String);
        }
    }
}
