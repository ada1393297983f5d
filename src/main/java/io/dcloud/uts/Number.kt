/*
 * Gives Number JavaScript-like arithmetic. When both operands are integral types the work is done
 * in Long and narrowed back to Int where it fits; otherwise it is done in Double. Division always
 * yields Double, so 7 / 2 gives 3.5.
 */
package io.dcloud.uts

import kotlin.math.abs
import kotlin.math.floor

private fun Number.isIntegral() = this is Int || this is Long || this is Short || this is Byte

private fun narrow(v: Long): Number = if (v in Int.MIN_VALUE..Int.MAX_VALUE) v.toInt() else v

private inline fun arith(a: Number, b: Number, ints: (Long, Long) -> Long, reals: (Double, Double) -> Double): Number =
    if (a.isIntegral() && b.isIntegral()) narrow(ints(a.toLong(), b.toLong())) else reals(a.toDouble(), b.toDouble())

internal fun jsString(v: Any?): String {
    if (v !is Double && v !is Float) return v.toString()
    val d = (v as Number).toDouble()
    // Whole doubles below 1e15 print as integers, so 2.0 prints "2", while 0.5 and 1e16 keep
    // Kotlin's form.
    return if (d == floor(d) && abs(d) < 1e15) d.toLong().toString() else v.toString()
}

operator fun Number.plus(other: Number): Number = arith(this, other, Long::plus, Double::plus)

operator fun Number.plus(other: String): String = jsString(this) + other

operator fun Number.minus(other: Number): Number = arith(this, other, Long::minus, Double::minus)

operator fun Number.times(other: Number): Number = arith(this, other, Long::times, Double::times)

operator fun Number.div(other: Number): Number = toDouble() / other.toDouble()

/**
 * A comparison with a non-integral operand goes through Double, so comparing 1 with 1.0 gives 0.
 */
operator fun Number.compareTo(other: Number): Int =
    if (isIntegral() && other.isIntegral()) toLong().compareTo(other.toLong()) else toDouble().compareTo(other.toDouble())

operator fun Number.inc(): Number = this + 1

operator fun Number.dec(): Number = this - 1

operator fun Number.unaryMinus(): Number = if (isIntegral()) narrow(-toLong()) else -toDouble()

/**
 * Reads as many leading digits as the radix allows, so parseInt("12px") gives 12 and
 * parseInt("0x1f") gives 31; no digits at all gives NaN. Digits accumulate in a Double, and the
 * result is an Int only when it fits.
 */
fun parseInt(string: String, radix: Number = 0): Number {
    var s = string.trim()
    var r = radix.toInt()
    val negative = s.startsWith("-")
    if (negative || s.startsWith("+")) s = s.drop(1)
    if ((r == 0 || r == 16) && (s.startsWith("0x") || s.startsWith("0X"))) {
        s = s.drop(2)
        r = 16
    }
    if (r == 0) r = 10
    val digits = if (r in 2..36) s.takeWhile { Character.digit(it, r) >= 0 } else ""
    if (digits.isEmpty()) return Double.NaN
    val v = digits.fold(0.0) { acc, c -> acc * r + Character.digit(c, r) }.let { if (negative) -it else it }
    return if (abs(v) <= Int.MAX_VALUE) v.toInt() else v
}
