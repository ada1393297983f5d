/*
 * Checks string helpers and UTSRegExp against JavaScript. It covers split with a limit, an empty
 * separator and a regex, the index rules of slice and substring, and charAt out of range. It
 * covers replace with $ groups and callbacks, and exec and test with the g, i, m and s flags,
 * including the lastIndex that a global regex keeps between calls.
 */
package io.dcloud.uts

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StringTest {
    @Test
    fun splitSliceSubstring() {
        assertEquals(listOf("a", "b", "c"), "a/b/c".split("/"))
        // Limit 2 keeps the first two pieces and drops the rest.
        assertEquals(listOf("/p", "a=1"), "/p?a=1?b".split("?", 2))
        // An empty separator splits the string into single characters.
        assertEquals(listOf("a", "b"), "ab".split(""))
        assertEquals(listOf("1px", "solid", "red"), " 1px  solid red".trim().split(UTSRegExp("\\s+", "")))
        assertEquals("bc", "abc".slice(1))
        assertEquals("ab", "abc".slice(0, -1))
        // slice gives "" when start is past end; substring swaps reversed arguments and clamps 10
        // to the length.
        assertEquals("", "abc".slice(2, 1))
        assertEquals("ab", "abc".substring(2, 0))
        assertEquals("c", "abc".substring(2, 10))
        assertEquals(1, "abc".indexOf("b"))
        assertEquals("B", "abc".charAt(1).toUpperCase())
        assertEquals("", "abc".charAt(5))
    }

    @Test
    fun replaceForms() {
        assertEquals("x-b-a", "a-b-a".replace("a", "x"))
        assertEquals("1,2,3", "1 , 2,  3".replace(UTSRegExp("\\s*,\\s*", "g"), ","))
        // Without g, only the first capital after a word boundary is replaced.
        assertEquals("font-SizeSize", "fontSizeSize".replace(UTSRegExp("\\B([A-Z])", ""), "-$1"))
        assertEquals("font-size-size", "fontSizeSize".replace(UTSRegExp("\\B([A-Z])", "g"), "-$1").toLowerCase())
        // The pattern has no group 2, so "$2" stays literal.
        assertEquals("a$2b", "ab".replace(UTSRegExp("(a)", ""), "$1$2"))
        assertEquals("a{}b", "a/* x\n y */b".replace(UTSRegExp("\\/\\*.*?\\*\\/", "gs"), "{}"))
        val offsets = UTSArray<Number>()
        // The callback receives the match, the group, the match offset and the whole string; the
        // offsets 6 and 10 are where "-t" and "-w" start.
        val camel = "border-top-width".replace(UTSRegExp("-(\\w)", "g")) { _: String, c: String, offset: Number, _: String ->
            offsets.push(offset)
            c.toUpperCase()
        }
        assertEquals("borderTopWidth", camel)
        assertEquals(listOf<Number>(6, 10), offsets)
    }

    @Test
    fun regExpExecAndTest() {
        val m = UTSRegExp("^(\\S*)?\\s*(\\d+ms)?$", "").exec("opacity")!!
        // An optional group that took no part in the match is null.
        assertEquals(listOf("opacity", "opacity", null), m)
        assertNull(UTSRegExp("^a", "").exec("ba"))
        assertTrue(UTSRegExp("^ON", "i").test("onClick"))
        // The global regex resumes each exec after its previous match; once it fails, it returns
        // null and resets lastIndex to 0.
        val g = UTSRegExp("\\d", "g")
        assertEquals("1", g.exec("a1b2")!![0])
        assertEquals("2", g.exec("a1b2")!![0])
        assertNull(g.exec("a1b2"))
        assertEquals(0, g.lastIndex)
        // Without m, ^ and $ match only at the ends of the string; with m they also match at line
        // breaks.
        assertFalse(UTSRegExp("^a$", "").test("a\nb"))
        assertTrue(UTSRegExp("^b$", "m").test("a\nb"))
    }
}
