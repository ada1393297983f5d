/*
 * Exposes a raw UTSArray through a reactive wrapper that keeps no elements of its own: each member
 * resolves the raw array with toRaw or __v_raw and works on it. Reads first report dependencies
 * through trackReactiveIterate or per-index trackReactiveGet. Mutations change the raw array and
 * then call triggerReactiveSet with old and new values, either per index or for the "length" key.
 * Because each trigger needs the value from before the change, mutators capture lengths, elements
 * or a full snapshot before touching the raw array.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo
import io.dcloud.uts.inc
import io.dcloud.uts.minus
import io.dcloud.uts.plus

class UTSReactiveArray<T>(
    raw: UTSArray<T>,
    isReadonly: Boolean = false,
    shallow: Boolean = false,
) : UTSArray<T>(), IUTSReactive<UTSArray<T>> {
    /**
     * Backing array that holds the real elements; get indexes it directly, while the other members
     * call toRaw(this) instead.
     */
    override var `__v_raw`: UTSArray<T> = raw
    override var `__v_isReadonly`: Boolean = isReadonly
    /**
     * Forwarded to trackReactiveGet by get, so every element read carries this flag.
     */
    override var `__v_isShallow`: Boolean = shallow

    override val size: Int
        get() {
            val array = toRaw<UTSArray<T>>(this)
            // Reading the size registers an iteration dependency on the raw array rather than a
            // per-index one.
            trackReactiveIterate(array)
            return array.size
        }

    override fun get(index: Int): T {
        // Returns whatever trackReactiveGet yields when given the raw array, the index, the raw
        // element and the shallow flag.
        return trackReactiveGet(
            __v_raw,
            index,
            __v_raw[index],
            __v_isShallow
        )
    }

    override fun set(index: Int, element: T): T {
        val array = toRaw<UTSArray<T>>(this)
        // Read before the write so the trigger can report both values, e.g. replacing "a" with "b"
        // at index 1 reports 1: a -> b.
        val oldValue = array.get(index)
        array[index] = element
        triggerReactiveSet(
            array,
            index,
            oldValue,
            element
        )
        return element
    }

    override fun indexOf(element: T): Int {
        val array = toRaw<UTSArray<T>>(this)
        var i: Number = 0
        // Every index is passed to trackReactiveGet with a null value before the raw search runs,
        // not only the positions up to a match.
        while (i < length) {
            trackReactiveGet(array, i, null)
            i++
        }
        return array.indexOf(element)
    }

    override fun lastIndexOf(element: T): Int {
        val array = toRaw<UTSArray<T>>(this)
        var i: Number = 0
        while (i < length) {
            trackReactiveGet(array, i, null)
            i++
        }
        return array.lastIndexOf(element)
    }

    override fun includes(element: T): Boolean {
        val array = toRaw<UTSArray<T>>(this)
        var i: Number = 0
        while (i < length) {
            trackReactiveGet(array, i, null)
            i++
        }
        return array.includes(element)
    }

    override fun push(vararg do_not_transform_spread: T): Int {
        val array = toRaw<UTSArray<T>>(this)
        val pushed = array.push(*do_not_transform_spread)
        // The old length is derived after the push: 3 elements plus 2 pushed gives length 5,
        // reported as 3 -> 5.
        triggerReactiveSet(
            array,
            "length",
            array.length - do_not_transform_spread.size,
            array.length
        )
        return pushed
    }

    override fun addAll(items: Collection<T>): Boolean {
        val array = toRaw<UTSArray<T>>(this)
        val pushed = array.addAll(items)
        triggerReactiveSet(
            array,
            "length",
            array.length - items.size,
            array.length
        )
        return pushed
    }

    override fun pop(): T {
        val array = toRaw<UTSArray<T>>(this)
        val poped = array.pop()
        // The old length is rebuilt as the new length plus one, e.g. 4 -> 3.
        triggerReactiveSet(array, "length", array.length + 1, array.length)
        return poped
    }

    override fun shift(): T {
        val array = toRaw<UTSArray<T>>(this)
        val oldLength = array.length
        val shifted = array.shift()
        val newLength = array.length
        // An unchanged length means nothing was removed, as on an empty array, so no triggers
        // fire.
        if (oldLength != newLength) {
            var i: Number = 0
            while (i < oldLength) {
                // Each old index is reported with its new value; the last old index, now past the
                // end, gets null. For [a, b, c]: 0: a -> b, 1: b -> c, 2: c -> null.
                val toValue = if (i != newLength) {
                    array.get(i)
                } else {
                    null
                }
                if (i == 0) {
                    triggerReactiveSet(array, 0, shifted, toValue)
                } else {
                    // After the shift the element that used to be at i sits at i - 1, so that is
                    // the old value.
                    triggerReactiveSet(array, i, array.get(i - 1), toValue)
                }
                i++
            }
        }
        return shifted
    }

    override fun unshift(vararg do_not_transform_spread: T): Int {
        val array = toRaw<UTSArray<T>>(this)
        val oldLength = array.length
        val unshifted = array.unshift(*do_not_transform_spread)
        val newLength = array.length
        if (oldLength != newLength) {
            val insertedCount = newLength - oldLength
            var i: Number = 0
            // Only the old indices are reported; old element i now sits at insertedCount + i.
            // Unshifting x onto [a, b] gives 0: a -> x and 1: b -> a.
            while (i < oldLength) {
                triggerReactiveSet(
                    array,
                    i,
                    array.get(insertedCount + i),
                    array.get(i)
                )
                i++
            }
        }
        return unshifted
    }

    override fun splice(start: Number): UTSArray<T> {
        val array = toRaw<UTSArray<T>>(this)
        val spliced = array.splice(start)
        // The count of removed elements restores the old length: splice(2) on 5 elements removes
        // 3, reported as 5 -> 2.
        triggerReactiveSet(
            array,
            "length",
            array.length + spliced.length,
            array.length
        )
        return spliced
    }

    override fun splice(start: Number, deleteCount: Number): UTSArray<T> {
        val array = toRaw<UTSArray<T>>(this)
        val spliced = array.splice(start, deleteCount)
        // The old length is computed from deleteCount rather than from the returned array:
        // splice(1, 2) on 5 elements reports 5 -> 3.
        triggerReactiveSet(
            array,
            "length",
            array.length + deleteCount,
            array.length
        )
        return spliced
    }

    override fun splice(start: Number, deleteCount: Number, vararg do_not_transform_spread: T): UTSArray<T> {
        val array = toRaw<UTSArray<T>>(this)
        val spliced = array.splice(start, deleteCount, *do_not_transform_spread)
        // Deleted elements are added back and inserted ones subtracted: splice(1, 2, x, y, z) on 5
        // elements gives length 6 and an old length of 6 + 2 - 3 = 5.
        triggerReactiveSet(
            array,
            "length",
            array.length + deleteCount - do_not_transform_spread.size,
            array.length
        )
        return spliced
    }

    override fun sort(): UTSArray<T> {
        val array = toRaw<UTSArray<T>>(this)
        // Copies the pre-sort order because the raw array is sorted in place.
        val oldValues = array.toList()
        val sorted = array.sort()
        triggerSorted(array, oldValues)
        return sorted
    }

    override fun sort(compareFn: ((a: T, b: T) -> Number)): UTSArray<T> {
        val array = toRaw<UTSArray<T>>(this)
        val oldValues = array.toList()
        val sorted = array.sort(compareFn)
        triggerSorted(array, oldValues)
        return sorted
    }

    /**
     * Reports each index with the value it held before sorting and the value after, whether or not
     * that element moved.
     */
    private fun triggerSorted(array: UTSArray<T>, oldValues: List<T>) {
        var i: Number = 0
        while (i < array.length) {
            triggerReactiveSet(array, i, oldValues[i.toInt()], array.get(i))
            i++
        }
    }

    override fun join(separator: String): String {
        val array = toRaw<UTSArray<T>>(this)
        // Joins first, then registers an iteration dependency.
        val joined = array.join(separator)
        trackReactiveIterate(array)
        return joined
    }

    /**
     * Iterators come straight from the raw array; this class adds no tracking call to them.
     */
    override fun iterator(): MutableIterator<T> {
        return toRaw<UTSArray<T>>(this).iterator()
    }

    override fun listIterator(): MutableListIterator<T> {
        return toRaw<UTSArray<T>>(this).listIterator()
    }

    override fun listIterator(index: Int): MutableListIterator<T> {
        return toRaw<UTSArray<T>>(this).listIterator(index)
    }
}
