/*
 * Wraps a raw io.dcloud.uts Map the same way. Reads of size, keys, entries and values call
 * trackReactiveIterate on the raw map, while get and has track single keys. put, delete and clear
 * mutate the raw map before calling the matching trigger. Lookups may use a key or its toRaw form,
 * and has and delete consult both.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.vue.shared.isSame
import io.dcloud.uts.Map

open class UTSReactiveMap<K, V>(
    raw: Map<K, V>,
    isReadonly: Boolean = false,
    shallow: Boolean = false,
) : Map<K, V>(), IUTSReactive<Map<K, V>> {
    override var `__v_raw`: Map<K, V> = raw
    override var `__v_isReadonly`: Boolean = isReadonly
    override var `__v_isShallow`: Boolean = shallow

    override val size: Int
        get() {
            val map = toRaw<Map<K, V>>(this)
            trackReactiveIterate(map)
            return map.size
        }

    override val keys: MutableSet<K>
        get() {
            val map = toRaw<Map<K, V>>(this)
            trackReactiveIterate(map)
            return map.keys
        }

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() {
            val map = toRaw<Map<K, V>>(this)
            trackReactiveIterate(map)
            return map.entries
        }

    override val values: MutableCollection<V>
        get() {
            val map = toRaw<Map<K, V>>(this)
            trackReactiveIterate(map)
            return map.values
        }

    override fun get(key: K): V? {
        val map = toRaw<Map<K, V>>(this)
        return trackReactiveGet(
            map,
            key as Any,
            map.get(key),
            __v_isShallow
        )
    }

    override fun put(key: K, value: V): V? {
        val map = toRaw<Map<K, V>>(this)
        // Checked before put so that a new key fires triggerReactiveAdd and an existing key fires
        // triggerReactiveSet with the old value.
        val hadKey = map.has(key)
        val oldValue = map.get(key)
        val result = map.put(key, value)
        if (!hadKey) {
            triggerReactiveAdd(
                map,
                key as Any,
                value
            )
        } else {
            triggerReactiveSet(
                map,
                key as Any,
                oldValue,
                value
            )
        }
        return result
    }

    /**
     * track raw key
     */
    override fun has(key: K): Boolean {
        val map = toRaw<Map<K, V>>(this)
        // When the key and its raw form differ, both are tracked and either counts as present;
        // when they are the same, only one lookup is made.
        val rawKey = toRaw(key)
        if (!isSame(key, rawKey)) {
            trackReactiveHas(map, key as Any)
        }
        trackReactiveHas(map, rawKey as Any)
        return if (isSame(key, rawKey)) {
            map.has(key)
        } else {
            map.has(key) || map.has(rawKey)
        }
    }

    override fun containsKey(key: K): Boolean {
        // Delegates to has, so Kotlin-style checks track keys too.
        return has(key)
    }

    override fun delete(key: K): Boolean {
        val map = toRaw<Map<K, V>>(this)
        var _key = key
        var hadKey = map.has(_key)
        // Falls back to the raw key only when the given key is absent; the key actually found is
        // the one deleted and reported.
        if (!hadKey) {
            _key = toRaw(_key)
            hadKey = map.has(_key)
        }
        val oldValue = map.get(_key)
        val deleteResult = map.delete(_key)
        if (hadKey) {
            triggerReactiveDelete(
                map,
                _key as Any,
                oldValue
            )
        }
        return deleteResult
    }

    override fun clear() {
        val map = toRaw<Map<K, V>>(this)
        // Clearing an already empty map fires no trigger.
        val hadItems = map.size != 0
        map.clear()
        if (hadItems) {
            triggerReactiveClear(map)
        }
    }
}
