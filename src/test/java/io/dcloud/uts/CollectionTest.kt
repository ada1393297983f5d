/*
 * Checks UTSArray and Map against JavaScript Array and Map behaviour. It covers splice with
 * negative and missing arguments, the lengths and elements that push, pop, shift and unshift
 * return, negative slice, truncation through length, string sort against comparator sort,
 * callbacks that receive an index, and Map insertion order and deletes.
 */
package io.dcloud.uts

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CollectionTest {
    @Test
    fun arraySpliceAndLength() {
        val a = utsArrayOf(1, 2, 3, 4, 5)
        // splice(1, 2) removes 2 and 3 and returns them.
        assertEquals(listOf(2, 3), a.splice(1, 2))
        assertEquals(listOf(1, 4, 5), a)
        // Start -1 counts from the end (index 4): it removes 5 and inserts 8 and 9 there.
        assertEquals(listOf(5), a.splice(-1, 1, 8, 9))
        assertEquals(listOf(1, 4, 8, 9), a)
        // With no count, splice removes everything from index 1 to the end.
        assertEquals(listOf(4, 8, 9), a.splice(1))
        // Start 3 is past the end of [1], so nothing is removed.
        assertEquals(listOf<Int>(), a.splice(3, 2))
        // push returns the new length: [1] plus 2 and 3 gives 3.
        assertEquals(3, a.push(2, 3))
        assertEquals(3, a.pop())
        assertEquals(1, a.shift())
        // unshift returns the length after prepending: [2] becomes [0, 7, 2].
        assertEquals(3, a.unshift(0, 7))
        assertEquals(listOf(7, 2), a.slice(-2))
        assertEquals(listOf(0, 7, 2, 5), a.concat(utsArrayOf(5)))
        a.length = 1
        assertEquals(listOf(0), a)
        assertEquals(0, a[0 as Number])
        assertNull(UTSArray<Int?>().pop())
        // join writes 1.0 as "1" and null as an empty string.
        assertEquals("1,,x", utsArrayOf<Any?>(1.0, null, "x").join(","))
    }

    @Test
    fun arraySort() {
        // With no comparator, elements compare as strings, so 10 sorts before 2.
        assertEquals(listOf(1, 10, 2), utsArrayOf(10, 2, 1).sort())
        assertEquals(listOf(1, 2, 10), utsArrayOf(10, 2, 1).sort { a, b -> a - b })
        assertEquals(listOf(2.5, 1.5, 0.5), utsArrayOf(1.5, 0.5, 2.5).sort { a, b -> b - a })
    }

    @Test
    fun arrayIteration() {
        val a = utsArrayOf("a", "b", "c")
        val seen = UTSArray<String>()
        a.forEach { v, i -> seen.push(v + i) }
        assertEquals(listOf("a0", "b1", "c2"), seen)
        assertEquals(listOf("A", "B", "C"), a.map { it.uppercase() })
        assertEquals(2, a.findIndex { it == "c" })
        assertEquals(-1, a.findIndex { it == "x" })
        assertTrue(a.some { v, i -> v == "b" && i == 1 })
        assertTrue(UTSArray.isArray(a) && !UTSArray.isArray(listOf(1)))
    }

    @Test
    fun mapOrderAndForEach() {
        val m = utsMapOf("b" to 1, "a" to 2)
        // set returns the map so calls chain; setting b again keeps its original position.
        m.set("c", 3).set("b", 4)
        val seen = UTSArray<String>()
        m.forEach { value, key -> seen.push(key + value) }
        assertEquals(listOf("b4", "a2", "c3"), seen)
        assertTrue(m.delete("a"))
        assertFalse(m.delete("a"))
        assertFalse(m.has("a"))
        // The map is built from [key, value] pairs; a null value still counts as present.
        val fromEntries = Map<String, Any?>(utsArrayOf(utsArrayOf("x", 1), utsArrayOf("y", null)))
        assertEquals(listOf("x", "y"), fromEntries.keys.toList())
        assertTrue(fromEntries.has("y"))
    }
}
