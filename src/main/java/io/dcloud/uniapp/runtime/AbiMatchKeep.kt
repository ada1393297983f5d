/*
 * A marker annotation stored in the binary but not visible through reflection at run time.
 */
package io.dcloud.uniapp.runtime

@Retention(AnnotationRetention.BINARY)
annotation class AbiMatchKeep
