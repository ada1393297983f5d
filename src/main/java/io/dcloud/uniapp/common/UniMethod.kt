/*
 * Runtime-retained function marker carrying an alias and a UI-thread flag.
 */
package io.dcloud.uniapp.common

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class UniMethod(val alias: String = "_", val uiThread: Boolean = true)
