/*
 * Adapts FunctionParser so that parsing yields a list of values per function name. It takes either
 * a mapper applied to each parameter string in turn, or one that turns the whole parameter list
 * into a list. parse(functionName) runs the base parse and picks out one function's list.
 */
package io.dcloud.uniapp.util

import java.util.HashMap
import java.util.LinkedList

class SingleFunctionParser<V> : FunctionParser<String, List<V>> {

    constructor(source: String, mapper: FlatMapper<V> ) : super(source, object :
        Mapper<String, List<V>> {
        override fun map(innerFunctionName: String?, innerParams:MutableList<String>?): Map<String, List<V>?> {
            val ret = HashMap<String, List<V>?>()
            val value = LinkedList<V>()
            innerParams?.let {
                for (it in innerParams) {
                    value.add(mapper.map(it))
                }
            }

            // A null function name yields an empty map, dropping its parameters.
            if (innerFunctionName != null) {
                ret[innerFunctionName] = value
            }

            return ret
        }
    }) {
    }

    constructor(source: String, mapper: NonUniformMapper<V> ) : super(source, object :
        Mapper<String, List<V>> {
        override fun map(innerFunctionName: String?, innerParams:MutableList<String>?): Map<String, List<V>?> {
            val ret = HashMap<String, List<V>?>()
            if (innerFunctionName != null) {
                ret[innerFunctionName] = mapper.map(innerParams)
            }
            return ret
        }
    }) {
    }

    fun parse(functionName: String) : List<V>? {
        val all = parse()
        // Null comes back both when the name is absent and when its stored list is null.
        return if (all.containsKey(functionName)) {
            all[functionName]
        } else {
            null
        }
    }

    fun interface FlatMapper<V> {
        fun map(input: String?): V
    }

    fun interface NonUniformMapper<V> {
        fun map(input: MutableList<String>?): List<V>?
    }

}
