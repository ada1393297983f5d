/*
 * Adapts a function of up to three parameters to a vararg call. Missing arguments are passed as
 * null and extra ones are dropped, while a function with more parameters is not run and gives
 * null.
 */
package io.dcloud.uts

// Calls the held function with as many of the arguments as it takes.
@Suppress("UNCHECKED_CAST")
open class UniCallbackWrapper(val holderFun: Function<*>) {
    fun invoke(vararg args: Any?): Any? {
        val a = { i: Int -> args.getOrNull(i) }
        return when (val f = holderFun) {
            is Function0<*> -> f()
            is Function1<*, *> -> (f as (Any?) -> Any?)(a(0))
            is Function2<*, *, *> -> (f as (Any?, Any?) -> Any?)(a(0), a(1))
            is Function3<*, *, *, *> -> (f as (Any?, Any?, Any?) -> Any?)(a(0), a(1), a(2))
            else -> null
        }
    }
}
