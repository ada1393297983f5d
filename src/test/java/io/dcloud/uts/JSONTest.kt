/*
 * Checks JSON.stringify and JSON.parse for UTS types. stringify writes declared properties in
 * declaration order, then keys added later, and writes whole doubles as integers. Untyped parse
 * gives UTSJSONObject and UTSArray values. Typed parse builds class instances and returns null
 * when a @JsonNotNull field is missing or null. The key-path getters resolve dotted and indexed
 * paths and fall back to a literal key.
 */
package io.dcloud.uts

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class JSONTest {
    data class Point(val x: Number, val label: String?, val tags: List<String>)

    /**
     * id and pages must be present; url and count keep their defaults when absent.
     */
    open class Item(
        @JsonNotNull
        open var id: String,
        @JsonNotNull
        open var pages: UTSArray<Page>,
        open var url: String? = null,
        open var count: Number = 7
    ) : UTSObject()

    /**
     * style is a required property rather than a constructor parameter, so parse must check it
     * separately.
     */
    open class Page(@JsonNotNull open var path: String) : UTSObject() {
        @JsonNotNull
        open var style: UTSJSONObject = UTSJSONObject()
        open var note: String? = null
    }

    @Test
    fun stringify() {
        val name = "a\"b\n"
        val literal = object : UTSJSONObject() {
            // These declared properties are written in this order, before extra, which is set
            // through the index operator.
            var code = 1
            var ratio = 2.0
            var half = 0.5
            var name = name
            var nothing: String? = null
            var list = utsArrayOf<Any?>(1, "x", null)
        }
        literal["extra"] = true
        // 2.0 is written as 2, the quote and newline are escaped, and null properties are kept.
        assertEquals("""{"code":1,"ratio":2,"half":0.5,"name":"a\"b\n","nothing":null,"list":[1,"x",null],"extra":true}""", JSON.stringify(literal))
        assertEquals("""{"x":3,"label":null,"tags":["t"]}""", JSON.stringify(Point(3, null, listOf("t"))))
        val page = Page("p/a")
        page.note = "n"
        // A note set after construction is written, and the default style comes out as an empty
        // object.
        assertEquals("""{"path":"p/a","style":{},"note":"n"}""", JSON.stringify(page))
        assertEquals("null", JSON.stringify(null))
    }

    @Test
    fun parse() {
        // 1 stays an Int, while 12345678901 is too large for Int and reads as the double
        // 1.2345678901E10.
        val obj = JSON.parse("""{"a":1,"b":2.5,"c":[true,"s",null],"d":{"e":12345678901}}""") as UTSJSONObject
        assertEquals(1, obj["a"])
        assertEquals(2.5, obj["b"])
        assertEquals(utsArrayOf<Any?>(true, "s", null), obj["c"])
        assertEquals(1.2345678901E10, obj.getNumber("d.e"))
        // Malformed text gives null.
        assertNull(JSON.parse("{oops"))

        val item = JSON.parse<Item>("""{"id":"i","pages":[{"path":"p","style":{"k":1},"note":"n"}],"url":"u"}""")!!
        assertEquals("i", item.id)
        assertEquals("u", item.url)
        // count is absent from the text, so it keeps its default of 7.
        assertEquals(7, item.count)
        assertEquals("p", item.pages[0].path)
        assertEquals("n", item.pages[0].note)
        assertEquals(1, item.pages[0].style["k"])
        // missing @JsonNotNull parameter, missing @JsonNotNull property, null where one is required
        assertNull(JSON.parse<Item>("""{"pages":[]}"""))
        // The nested page lacks its required style, so the whole parse gives null.
        assertNull(JSON.parse<Item>("""{"id":"i","pages":[{"path":"p"}]}"""))
        assertNull(JSON.parse<Item>("""{"id":null,"pages":[]}"""))
        // A generic target type parses each element into a Page.
        val list = JSON.parse<UTSArray<Page>>("""[{"path":"a","style":{}},{"path":"b","style":{}}]""")!!
        assertEquals("b", list[1].path)
    }

    @Test
    fun keyPaths() {
        val obj = JSON.parse("""{"args":{"data":{"name":"n","list":[{"v":false}]}},"a.b":"literal"}""") as UTSJSONObject
        assertEquals("n", obj.getString("args.data.name"))
        // [0] indexes into the array inside the path.
        assertEquals(false, obj.getBoolean("args.data.list[0].v"))
        // No key "a" exists to walk through, so the literal key "a.b" is used.
        assertEquals("literal", obj.getString("a.b"))
        assertNull(obj.getString("args.missing.name"))
        assertEquals("d", obj.getString("args.data.none", "d"))
        assertEquals("n", obj.getJSON("args.data")!!["name"])
        assertEquals(1, obj.getArray<Any>("args.data.list")!!.size)
        // keys() lists top-level keys in insertion order.
        assertEquals(utsArrayOf("args", "a.b"), obj.keys())
    }
}
