/*
 * Checks that Number operators follow JavaScript. Integer results stay integers, division and
 * mixed operands widen to Double, Int overflow widens to Long, and string concatenation drops a
 * ".0". parseInt reads a leading integer in a radix and gives NaN when there is none.
 */
package io.dcloud.uts

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NumberTest {
    @Test
    fun arithmeticKeepsIntegersAndWidensToDouble() {
        val a: Number = 7
        val b: Number = 2
        assertEquals(9, a + b)
        assertEquals(14, a * b)
        assertEquals(3.5, a / b)
        assertEquals(2.5, a - 4.5)
        // 3000000000 exceeds Int.MAX_VALUE, so the sum is a Long.
        assertEquals(3000000000L, (2000000000 as Number) + 1000000000)
        var i: Number = 0
        i++
        i += 7
        assertEquals(8, i)
        assertEquals(-8, -i)
        // A whole double prints as "3", while 1.5 keeps its fraction.
        assertEquals("3px", (3.0 as Number) + "px")
        assertEquals("1.5px", (1.5 as Number) + "px")
    }

    @Test
    fun compareAcrossTypes() {
        val a: Number = 2
        assertTrue(a < 2.5)
        assertTrue(a >= 2L)
        assertTrue((3000000000L as Number) > 1)
    }

    @Test
    fun parseIntFollowsJs() {
        assertEquals(10, parseInt("10", 10))
        assertEquals("10", parseInt("10", 10).toString())
        // Leading spaces are skipped and the "px" after the digits is ignored.
        assertEquals(-12, parseInt("  -12px"))
        assertEquals(255, parseInt("0xff", 16))
        // With no radix, a 0x prefix selects base 16.
        assertEquals(255, parseInt("0xff"))
        assertEquals(5, parseInt("101", 2))
        assertTrue((parseInt("px") as Double).isNaN())
        // Radix 40 is outside 2..36, which gives NaN.
        assertTrue((parseInt("1", 40) as Double).isNaN())
    }
}
