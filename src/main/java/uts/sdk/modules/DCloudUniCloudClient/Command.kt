/*
 * Builds query operator objects for database conditions. Every method on the companion goes
 * through _push, which appends a Stage named after the operator to the module-level cmdStages
 * chain and returns that chain serialized with toJSON. All calls therefore share one stage holder,
 * not a fresh one per call.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.utsArrayOf

open class Command{
	companion object{
		/**
		 * The named arguments map the operator name and its parameter list onto Stage, and the
		 * list becomes the stage's whole argument array.
		 */
		private  fun _push(method:String,param:UTSArray<Any>):UTSJSONObject{
			return cmdStages.push(Stage(method=method,param=param)).toJSON()
		}
	  fun and(args: UTSArray<UTSJSONObject>): UTSJSONObject {
	    // The argument array is wrapped as one element, so and([a, b]) yields a param list of
	    // length one that holds [a, b].
	    return this._push(method = "and", param = utsArrayOf(args))
	  }

	  fun or(args: UTSArray<UTSJSONObject>): UTSJSONObject {
	    return this._push(method = "or", param = utsArrayOf(args))
	  }

	  fun not(arg: UTSJSONObject): UTSJSONObject {
	    return this._push(method = "not", param = utsArrayOf(arg))
	  }

	  fun nor(args: UTSArray<UTSJSONObject>): UTSJSONObject {
	    return this._push(method = "nor", param = utsArrayOf(args))
	  }
	  // 等于
	  fun eq(arg: Any): UTSJSONObject {
	    return this._push(method = "eq", param = utsArrayOf<Any>(arg))
	  }

	  // 不等于
	  fun neq(arg: Any): UTSJSONObject {
	    return this._push(method = "neq", param = utsArrayOf(arg))
	  }

	  // 小于
	  fun lt(arg: Any): UTSJSONObject {
	    return this._push(method = "lt", param = utsArrayOf<Any>(arg))
	  }

	  // 小于等于
	  fun lte(arg: Any): UTSJSONObject {
	    return this._push(method = "lte", param = utsArrayOf<Any>(arg))
	  }

	  // 大于
	  fun gt(arg: Any): UTSJSONObject {
	    return this._push(method = "gt", param = utsArrayOf<Any>(arg))
	  }

	  // 大于等于
	  fun gte(arg: Any): UTSJSONObject {
	    return this._push(method = "gte", param = utsArrayOf<Any>(arg))
	  }

	  // 字段值在指定数组中
	  fun `in`(arr: UTSArray<Any>): UTSJSONObject {
	    // As with nin and all, the whole array is a single parameter, so in([1, 2]) gives param
	    // [[1, 2]].
	    return this._push(method = "in", param = utsArrayOf<Any>(arr))
	  }

	  // 字段值不在指定数组中
	  fun nin(arr: UTSArray<Any>): UTSJSONObject {
	    return this._push(method = "nin", param = utsArrayOf<Any>(arr))
	  }

	  // 判断字段是否存在，true表示存在该字段，false表示不存在该字段
	  fun exists(arg: Boolean): UTSJSONObject {
	    return this._push(method = "exists", param = utsArrayOf<Any>(arg))
	  }

	  // 取模，字段值除以 divisor 后的余数等于 remainder
	  fun mod(divisor: Number, remainder: Number): UTSJSONObject {
	    // Two separate parameters are sent in order, so mod(4, 1) yields param [4, 1]: divisor
	    // first, remainder second.
	    return this._push(method = "mod", param = utsArrayOf<Any>(divisor, remainder))
	  }

	  // 查询数组字段是否含有指定的所有元素
	  fun all(arr: UTSArray<Any>): UTSJSONObject {
	    return this._push(method = "all", param = utsArrayOf<Any>(arr))
	  }

	  // 查询数组字段元素，参数以查询指令或对象形式表达
	  fun elemMatch(arg: UTSJSONObject): UTSJSONObject {
	    return this._push(method = "elemMatch", param = utsArrayOf<Any>(arg))
	  }

	  // 数组长度等于指定值
	  fun size(arg: Number): UTSJSONObject {
	    return this._push(method = "size", param = utsArrayOf<Any>(arg))
	  }

	  // 地理位置指令
	  // 距离指定地点的距离查询
	  // geometry	需要进行查询的指定地点
	  // minDistance	最小距离
	  // maxDistance	最大距离
	  fun geoNear(arg: UTSJSONObject): UTSJSONObject {
	    // Only geometry, minDistance and maxDistance are copied out of arg into a new anonymous
	    // UTSJSONObject; any other keys in arg are not passed on.
	    return this._push(
	      method = "geoNear",
	      param = utsArrayOf<Any>(
	        object: UTSJSONObject() {
	          var geometry = arg.get("geometry")
	          var minDistance = arg.get("minDistance")
	          var maxDistance = arg.get("maxDistance")
	        }
	      )
	    )
	  }

	  // 地理位置指令，查询为特定区域内
	  // geometry	所要查询的区域
	  // centerSphere	圆心经纬度
	  fun geoWithin(arg: UTSJSONObject): UTSJSONObject {
	    // Same repackaging as geoNear, keeping only geometry and centerSphere.
	    return this._push(
	      method = "geoWithin",
	      param = utsArrayOf<Any>(
	        object: UTSJSONObject() {
	          var geometry = arg.get("geometry")
	          var centerSphere = arg.get("centerSphere")
	        }
	      )
	    )
	  }

	  // 地理位置指令，查询相交区域
	  // geometry	所要查询的区域
	  fun geoIntersects(arg: UTSJSONObject): UTSJSONObject {
	    // Only geometry is carried over from arg.
	    return this._push(
	      method = "geoIntersects",
	      param = utsArrayOf<Any>(
	        object: UTSJSONObject() {
	          var geometry = arg.get("geometry")
	        }
	      )
	    )
	  }
	}
};
