/*
 * An ArrayList with JavaScript Array methods. Index arguments are Numbers truncated to Int, and
 * slice and splice pass start and end through jsIndex, so negative values count from the end.
 * Where JavaScript would give undefined, such as pop or shift on an empty array or the padding
 * added by the length setter, null is used instead.
 */
package io.dcloud.uts

import kotlin.math.sign

open class UTSArray<E> : ArrayList<E> {
    constructor() : super()
    constructor(vararg items: E) : super(items.asList())
    constructor(items: Collection<E>) : super(items)

    var length: Int
        get() = size
        set(value) {
            // Shrinking drops elements from the end, and growing appends nulls, so E has to accept
            // null.
            while (size > value) removeAt(size - 1)
            while (size < value) add(null as E)
        }

    operator fun get(index: Number): E = get(index.toInt())

    operator fun set(index: Number, element: E) {
        set(index.toInt(), element)
    }

    open fun includes(element: E): Boolean = contains(element)

    open fun push(vararg items: E): Int {
        for (e in items) add(e)
        return size
    }

    open fun pop(): E = if (isEmpty()) null as E else removeAt(size - 1)

    open fun shift(): E = if (isEmpty()) null as E else removeAt(0)

    open fun unshift(vararg items: E): Int {
        addAll(0, items.asList())
        return size
    }

    open fun splice(start: Number): UTSArray<E> = doSplice(start, size, emptyList())

    open fun splice(start: Number, deleteCount: Number): UTSArray<E> = doSplice(start, deleteCount, emptyList())

    open fun splice(start: Number, deleteCount: Number, vararg items: E): UTSArray<E> = doSplice(start, deleteCount, items.asList())

    private fun doSplice(start: Number, deleteCount: Number, items: List<E>): UTSArray<E> {
        val s = jsIndex(start, size)
        val removed = UTSArray<E>()
        // deleteCount is clamped to what lies after start: on [1,2,3,4], splice(-3, 10) removes
        // [2,3,4].
        repeat(deleteCount.toInt().coerceIn(0, size - s)) { removed.add(removeAt(s)) }
        addAll(s, items)
        return removed
    }

    fun slice(start: Number = 0, end: Number = size): UTSArray<E> {
        val result = UTSArray<E>()
        // An end at or before start gives an empty range and therefore an empty array.
        for (i in jsIndex(start, size) until jsIndex(end, size)) result.add(this[i])
        return result
    }

    fun concat(vararg items: UTSArray<E>): UTSArray<E> {
        val result = slice()
        for (a in items) for (e in a) result.add(e)
        return result
    }

    /**
     * Null elements become empty strings, and whole doubles print without a fraction.
     */
    open fun join(separator: String = ","): String = joinToString(separator) { if (it == null) "" else jsString(it) }

    open fun sort(): UTSArray<E> {
        // Without a comparator, elements are compared by their string form, so [10, 9, 1] sorts to
        // [1, 10, 9].
        sortWith(compareBy { jsString(it) })
        return this
    }

    open fun sort(compareFn: (a: E, b: E) -> Number): UTSArray<E> {
        // Only the sign of the callback's result is used, so a fractional difference such as 0.5
        // still counts as greater.
        sortWith { a, b -> sign(compareFn(a, b).toDouble()).toInt() }
        return this
    }

    fun forEach(callback: (E) -> Unit) {
        // size is re-read at each step, so elements the callback removes are not read past the
        // end, and elements it adds are not visited.
        for (i in 0 until size) if (i < size) callback(this[i])
    }

    fun forEach(callback: (E, Number) -> Unit) {
        for (i in 0 until size) if (i < size) callback(this[i], i)
    }

    fun <R> map(callback: (E) -> R): UTSArray<R> {
        val result = UTSArray<R>()
        for (e in this) result.add(callback(e))
        return result
    }

    fun filter(predicate: (E) -> Boolean): UTSArray<E> {
        val result = UTSArray<E>()
        for (e in this) if (predicate(e)) result.add(e)
        return result
    }

    fun find(predicate: (E) -> Boolean): E? {
        for (e in this) if (predicate(e)) return e
        return null
    }

    fun findIndex(predicate: (E) -> Boolean): Int {
        for (i in 0 until size) if (predicate(this[i])) return i
        return -1
    }

    fun some(predicate: (E) -> Boolean): Boolean {
        for (e in this) if (predicate(e)) return true
        return false
    }

    fun some(predicate: (E, Number) -> Boolean): Boolean {
        for (i in 0 until size) if (predicate(this[i], i)) return true
        return false
    }

    companion object {
        fun <T> fromNative(list: List<T>): UTSArray<T> = UTSArray<T>().apply { addAll(list) }

        /**
         * Each int is boxed as an Int element.
         */
        fun fromNative(array: IntArray): UTSArray<Number> = UTSArray<Number>().apply { for (i in array) add(i) }

        fun isArray(value: Any?): Boolean = value is UTSArray<*>
    }
}

fun <T> utsArrayOf(vararg items: T): UTSArray<T> = UTSArray(*items)
