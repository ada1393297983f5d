/*
 * Builds a database request for one collection as a chain of named stages. The constructor seeds
 * the chain with a "collection" stage, builder methods push one more stage and wrap it in a Filter
 * or Query, and add, get and count push a final stage and call the matching send method.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.utsArrayOf

open class Collection {
  private var _client: UniCloudUnified
  private var _collectionList: UTSArray<Any>
  /**
   * Internal, so it is visible anywhere in this module and not only to this class.
   */
  internal var _stages: Stages

  constructor(client: UniCloudUnified, collectionList: UTSArray<Any>) {
    this._client = client
    this._collectionList = collectionList
    this._stages = Stages(utsArrayOf(Stage("collection", collectionList)), false, client)
  }

  open fun where(condition: Any): Filter {
    return Filter(this._client,this._stages.push(Stage("where",utsArrayOf(condition))));
  }
  open fun doc(docId:String): Filter {
    return Filter(this._client,this._stages.push(Stage("doc",utsArrayOf(docId))));
  }
  open fun aggregate(): Filter {
    return Filter(this._client,this._stages.push(Stage("aggregate",UTSArray<Any>())));
  }
	open fun foreignKey(foreignKey:String): Filter {
		return Filter(this._client,this._stages.push(Stage("foreignKey",utsArrayOf(foreignKey))));
	}
  // 写入操作
  open fun add(data: UTSJSONObject): UTSPromise<UniCloudDBAddResult> {
    return this._stages.push(Stage("add",utsArrayOf(data))).sendAdd()
  }
  /**
   * A list of documents goes in as the single parameter of the add stage and is sent through
   * sendBatchAdd, unlike the single-object overload above.
   */
  open fun add(data: UTSArray<UTSJSONObject>): UTSPromise<UniCloudDBBatchAddResult> {
    return this._stages.push(Stage("add",utsArrayOf(data))).sendBatchAdd()
  }
  // 读取操作
  open fun get(arg: UTSJSONObject? = null): UTSPromise<UniCloudDBGetResult> {

    // getOne is turned away up front by throwing inside the promise body; otherwise arg, if given,
    // becomes the only stage parameter and the send result is passed on to resolve or reject.
    return UTSPromise<UniCloudDBGetResult>{resolve, reject ->
      if (arg != null && arg.get("getOne") == true) {
        throw(UniCloudError("Paramter getOne is not supported yet", ERROR_CODE["SYSTEM_ERROR"] as String ));
      }
      this._stages.push(Stage("get",if(arg==null) UTSArray<Any>() else utsArrayOf<Any>(arg))).sendGet().then({
        resolve(it)
      }, { err: Any? -> reject(err) })
    }
  }
  open fun count(): UTSPromise<UniCloudDBCountResult> {
    return this._stages.push(Stage("count",UTSArray<Any>())).sendCount()
  }
	//获取记录以进行临时查询
	open fun getTemp(): UTSJSONObject {
	  // Pushes a getTemp stage but sends nothing; it returns the stage chain serialized by toJSON.
	  return this._stages.push(Stage("getTemp",UTSArray<Any>())).toJSON()
	}
  open fun field(filed: String):  Query{
    return Query(this._client,this._stages.push(Stage("field",utsArrayOf(filed))));
  }
  open fun skip(num: Number): Query {
    return Query(this._client,this._stages.push(Stage("skip",utsArrayOf(num))));
  }
  open fun limit(num: Number): Query {
    return Query(this._client,this._stages.push(Stage("limit",utsArrayOf(num))));
  }
  open fun orderBy(order: String): Query {
    return Query(this._client,this._stages.push(Stage("orderBy",utsArrayOf(order))));
  }
}
