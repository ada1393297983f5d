/*
 * Keeps listeners per event name and invokes them on emit. map holds every listener in
 * registration order, and onceMap also records those added through once, so once stores a callback
 * in both. emit passes the arguments as one UTSArray to each listener in map, then drops fired
 * once-listeners from both maps. off removes one registration, or the whole event when no callback
 * is given.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uniapp.vue.shared.callFunction
import kotlin.Function

class Emitter{
    var map: Map<String, UTSArray<Function<*>>> = Map()
    var onceMap: Map<String, UTSArray<Function<*>>> = Map()
    fun on(eventName: String, callback: Function<*>) {
     if(!map.has(eventName)) {
            map.set(eventName, UTSArray())
        }
        val array = map.get(eventName)!!
        array.push(callback)
    }
    fun once(eventName: String, callback: Function<*>) {
        on(eventName, callback)
        if(!onceMap.has(eventName)){
            onceMap.set(eventName, UTSArray())
        }
        val array = onceMap.get(eventName)!!
        array.push(callback)
    }
    fun off(eventName: String, callback: Function<*>? = null) {
       if(callback == null){
           map.delete(eventName)
           onceMap.delete(eventName)
       } else {
           val array = map.get(eventName)
           val onceArray = onceMap.get(eventName)
           if(array != null){
               // lastIndexOf removes only the newest copy of a callback registered more than once,
               // and its onceMap entry is removed only when map held it.
               val index = array.lastIndexOf(callback)
               if(index != -1){
                   array.splice(index,1)
                   if(onceArray != null){
                     val onceIndex = onceArray.lastIndexOf(callback)
                       if(onceIndex != -1){
                           onceArray.splice(onceIndex,1)
                       }
                   }
               }
           }
       }
    }
   fun emit(eventName: String, vararg args:Any?){
       val array = UTSArray(*args)
       val callbacks = map.get(eventName)
       val onceCallbacks = onceMap.get(eventName)
       // Collects fired once-listeners so callbacks is not spliced while the loop below walks it.
       val needCallbacks = UTSArray<Function<*>>()
       if(callbacks != null){
           for(fn in callbacks) {
               try{
                   callFunction(fn, array)
               }catch (e: Throwable) { }
               if(onceCallbacks != null){
                   val onceIndex = onceCallbacks.indexOf(fn)
                   if(onceIndex != -1){
                       onceCallbacks.splice(onceIndex,1)
                       needCallbacks.push(fn)
                   }
               }
           }
           // once-listeners are dropped from the regular list after they have run
           for(needCallback in needCallbacks){
               val index = callbacks.indexOf(needCallback)
               if(index != -1){
                   callbacks.splice(index,1)
               }
           }
       }
   }
}
