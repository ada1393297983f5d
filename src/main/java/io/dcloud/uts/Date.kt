/*
 * Wraps a java.util.Calendar with JavaScript-style accessors: zero-based month, weekday 0 for
 * Sunday, an ISO string in UTC, and now as epoch milliseconds.
 */
package io.dcloud.uts

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

open class Date {
    private val calendar = Calendar.getInstance()

    constructor()

    constructor(year: Number, month: Number, date: Number) {
        // Clearing first zeroes the time fields. Month is zero-based, so (y, 0, 1) is the first of
        // January, and Calendar leniency rolls month 12 into the next year.
        calendar.clear()
        calendar.set(year.toInt(), month.toInt(), date.toInt())
    }

    var date: Number
        get() = calendar.get(Calendar.DAY_OF_MONTH)
        set(value) = calendar.set(Calendar.DAY_OF_MONTH, value.toInt())

    val day: Number
        get() = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY

    var month: Number
        get() = calendar.get(Calendar.MONTH)
        set(value) = calendar.set(Calendar.MONTH, value.toInt())

    var fullYear: Number
        get() = calendar.get(Calendar.YEAR)
        set(value) = calendar.set(Calendar.YEAR, value.toInt())

    fun toISOString(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(calendar.time)

    companion object {
        fun now(): Number = System.currentTimeMillis()
    }
}
