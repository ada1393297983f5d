/*
 * Checks Date fields with JavaScript rules: months are zero-based, and a day or month out of range
 * rolls into the neighbouring month or year. The setters re-derive every other field. toISOString
 * must give the UTC millisecond format.
 */
package io.dcloud.uts

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DateTest {
    @Test
    fun overflowAndWeekday() {
        // Month 2 is March, so day 0 rolls back to 29 February 2024, a Thursday (day 4).
        val lastOfFeb = Date(2024, 2, 0)
        assertEquals(29, lastOfFeb.date)
        assertEquals(1, lastOfFeb.month)
        assertEquals(4, lastOfFeb.day)
        val d = Date(2023, 11, 31)
        d.date = d.date + 1
        assertEquals(2024, d.fullYear)
        assertEquals(0, d.month)
        assertEquals(1, d.date)
        // Month 13 of 2024 is February 2025.
        d.month = 13
        assertEquals(2025, d.fullYear)
        assertEquals(1, d.month)
        val leap = Date(2024, 1, 29)
        // 29 February moved into 2025 overflows to 1 March.
        leap.fullYear = 2025
        assertEquals(2, leap.month)
        assertEquals(1, leap.date)
        assertEquals(0, Date(2024, 8, 1).day)
        assertTrue(Date().toISOString().matches(Regex("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}Z")))
    }
}
