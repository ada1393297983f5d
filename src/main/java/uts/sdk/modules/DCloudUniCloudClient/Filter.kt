/*
 * Builds a database query by pushing Stage records onto a Stages chain, and wraps the result of
 * each push in a new Filter or Query bound to the same client. where and doc keep returning
 * Filter, while field, skip, limit, orderBy, groupBy, groupField, distinct and geoNear switch to
 * Query. get, count, update and remove push a final stage and call the matching send method on
 * Stages. getTemp returns the chain as JSON instead of sending it.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.utsArrayOf

open class Filter(client: UniCloudUnified, stages: Stages) {
    private val _client: UniCloudUnified = client
    private val _stages: Stages = stages

    open fun get(arg: UTSJSONObject? = null): UTSPromise<UniCloudDBGetResult> {
        return UTSPromise<UniCloudDBGetResult> { resolve, reject ->
            if (null != arg && arg["getOne"] == true) {
                // Throwing inside the executor rejects the returned promise, so getOne set to true
                // fails before any request is sent.
                throw UniCloudError("Paramter getOne is not supported yet", ERROR_CODE["SYSTEM_ERROR"] as String)
            }
            // With no arg, the get stage has no arguments; otherwise the whole options object
            // becomes its single argument.
            val args = if (null == arg) UTSArray<Any>() else utsArrayOf<Any>(arg)
            // Success goes to resolve and a failed request to reject.
            this._stages.push(Stage("get", args)).sendGet().then(fun(res: UniCloudDBGetResult) {
                return resolve(res)
            }, fun(err: Any?) {
                reject(err)
            })
        }
    }

    open fun count(): UTSPromise<UniCloudDBCountResult> {
        // Unlike get, this returns the promise from sendCount directly, without a wrapper.
        return this._stages.push(Stage("count", UTSArray<Any>())).sendCount()
    }

    open fun update(data: UTSJSONObject): UTSPromise<UniCloudDBUpdateResult> {
        return this._stages.push(Stage("update", utsArrayOf(
            data
        ))).sendUpdate()
    }

    open fun remove(): UTSPromise<UniCloudDBRemoveResult> {
        return this._stages.push(Stage("remove", UTSArray<Any>())).sendRemove()
    }

    open fun getTemp(): UTSJSONObject {
        // The getTemp stage is pushed and then serialised with toJSON, so nothing is sent to the
        // server.
        return this._stages.push(Stage("getTemp", UTSArray<Any>())).toJSON()
    }

    open fun where(condition: Any): Filter {
        // The condition is passed unchecked as the stage's only argument.
        return Filter(this._client, this._stages.push(Stage("where", utsArrayOf<Any>(condition))))
    }

    open fun doc(docId: String): Filter {
        return Filter(this._client, this._stages.push(Stage(type = "doc", args = utsArrayOf(docId))))
    }

    open fun field(filed: String): Query {
        return Query(this._client, this._stages.push(Stage(type = "field", args = utsArrayOf(filed))))
    }

    open fun skip(num: Number): Query {
        return Query(this._client, this._stages.push(Stage(type = "skip", args = utsArrayOf(num))))
    }

    open fun limit(num: Number): Query {
        return Query(this._client, this._stages.push(Stage(type = "limit", args = utsArrayOf(num))))
    }

    open fun orderBy(order: String): Query {
        return Query(this._client, this._stages.push(Stage(type = "orderBy", args = utsArrayOf(order))))
    }

    open fun groupBy(field: String): Query {
        return Query(this._client, this._stages.push(Stage(type = "groupBy", args = utsArrayOf(field))))
    }

    open fun groupField(field: String): Query {
        return Query(this._client, this._stages.push(Stage(type = "groupField", args = utsArrayOf(field))))
    }

    open fun distinct(field: String): Query {
        return Query(this._client, this._stages.push(Stage(type = "distinct", args = utsArrayOf(field))))
    }

    open fun geoNear(options: UTSJSONObject): Query {
        return Query(this._client, this._stages.push(Stage(type = "geoNear", args = utsArrayOf(options))))
    }

}
