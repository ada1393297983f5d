/*
 * Marks a function with the property name it handles; runtime retention lets reflection find it.
 */
package io.dcloud.uniapp.ui.component

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class UniComponentProp(val name: String)
