/*
 * A callback that takes a type code and an argument and returns an optional result.
 */
package io.dcloud.uniapp.interfaces

interface ICallBack {
    fun onCallBack(pType: Int, pArgs: Any?): Any?
}
