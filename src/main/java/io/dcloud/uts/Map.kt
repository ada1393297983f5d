/*
 * A LinkedHashMap with JavaScript Map methods, so iteration keeps insertion order.
 */
package io.dcloud.uts

open class Map<K, V> : LinkedHashMap<K, V> {
    constructor() : super()
    constructor(entries: UTSArray<UTSArray<Any?>>) : super() {
        for (e in entries) put(e[0] as K, e[1] as V)
    }

    operator fun set(key: K, value: V): Map<K, V> {
        put(key, value)
        return this
    }

    open fun has(key: K): Boolean = containsKey(key)

    open fun delete(key: K): Boolean = containsKey(key).also { remove(key) }

    fun forEach(callback: (V, K) -> Unit) {
        // This walks a snapshot of the entries, so the callback may add or delete keys without a
        // ConcurrentModificationException. The value comes before the key, as in JavaScript.
        for (e in entries.toList()) callback(e.value, e.key)
    }

    fun forEach(callback: (V) -> Unit) {
        for (e in entries.toList()) callback(e.value)
    }
}

fun <K, V> utsMapOf(vararg pairs: Pair<K, V>): Map<K, V> = Map<K, V>().apply { putAll(pairs) }

fun <E> Set<E>.has(element: E): Boolean = contains(element)
