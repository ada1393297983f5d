/*
 * Checks that unescapeHtml decodes named, decimal and hex entities, including one above U+FFFF as
 * a surrogate pair. It leaves unknown, wrongly cased, malformed, out-of-range and unterminated
 * entities as written, and it decodes &amp;lt; only once, to &lt;.
 */
package io.dcloud.stringescape

import org.junit.Assert.assertEquals
import org.junit.Test

class StringEscapeUtilsTest {
    @Test
    fun unescapesNamedAndNumericEntities() {
        assertEquals("<a href=\"x\">&'</a>", StringEscapeUtils.unescapeHtml("&lt;a href=&quot;x&quot;&gt;&amp;&apos;&lt;/a&gt;"))
        assertEquals("\u00a0\u00a9\u00ff\u03a9\u2003\u20ac", StringEscapeUtils.unescapeHtml("&nbsp;&copy;&yuml;&Omega;&emsp;&euro;"))
        assertEquals("AB\uD83D\uDE00", StringEscapeUtils.unescapeHtml("&#65;&#x42;&#X1F600;"))
        assertEquals("&amp &foo; &#xZZ; &#99999999; &AMP; &lt", StringEscapeUtils.unescapeHtml("&amp &foo; &#xZZ; &#99999999; &AMP; &lt"))
        assertEquals("&lt;", StringEscapeUtils.unescapeHtml("&amp;lt;"))
    }
}
