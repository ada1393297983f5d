/*
 * Shared helpers for the Vue runtime on native nodes: JS-style type checks and truthiness, bit
 * flags that describe virtual nodes and how they are patched, and string utilities that turn
 * class, style and query values into strings or maps. Per-node data such as the vnode, event
 * invokers, styles and class list lives in each INode's ext map under fixed keys. Page, route,
 * query and show options are stored on the document by initDocumentExtraData, and the matching
 * getters take each one out, so they must run after that call. Camelize, hyphenate, capitalize and
 * toHandlerKey keep a cache of results for each input string. Reflection helpers find a
 * function-valued field on an object and call its invoke method with an argument array, which
 * invokeHook uses to run an instance's lifecycle hooks in order.
 */
package io.dcloud.uniapp.vue.shared

import io.dcloud.uniapp.runtime.IDocument
import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.runtime.IPage
import io.dcloud.uniapp.util.APKConfig
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uts.Date
import io.dcloud.uts.IUTSObject
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.UTSRegExp
import io.dcloud.uts.charAt
import io.dcloud.uts.indexOf
import io.dcloud.uts.parseInt
import io.dcloud.uts.replace
import io.dcloud.uts.slice
import io.dcloud.uts.split
import io.dcloud.uts.toLowerCase
import io.dcloud.uts.toUpperCase
import io.dcloud.uts.utsArrayOf

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.URLDecoder
import java.util.ArrayList

internal val ATTR_CLASS = "class";

internal val ATTR_KEY = "key";

internal val ATTR_STYLE = "style";

internal val ATTR_VALUE = "value";

internal val NODE_TEXT = "text";

/**
 * Mutable global that starts from the build's debug setting and can be reassigned at run time.
 */
var __DEV__: Boolean = APKConfig.DEBUG


internal val perf = Performance()


/**
 * Patch flags are bit values, so several can be OR-ed into one Int and tested with and; for
 * example 1 or 2 = 3 means text and class both change.
 */
internal val PATCH_FLAGS_TEXT: Int = 1; // 元素节点只有文本更新

internal val PATCH_FLAGS_CLASS: Int = 2;

internal val PATCH_FLAGS_STYLE: Int = 4;

internal val PATCH_FLAGS_PROPS: /* 元素节点 */Int = 8;

internal val PATCH_FLAGS_FULL_PROPS: /* 元素节点 */Int = 16;

internal val PATCH_FLAGS_HYDRATE_EVENTS: Int = 32;

internal val PATCH_FLAGS_STABLE_FRAGMENT: Int = 64;

internal val PATCH_FLAGS_KEYED_FRAGMENT: Int = 128; // children key: { key: index }

internal val PATCH_FLAGS_UNKEYED_FRAGMENT: Int = 256;

internal val PATCH_FLAGS_NEED_PATCH: Int = 512;

internal val PATCH_FLAGS_DYNAMIC_SLOTS: Int = 1024;

internal val PATCH_FLAGS_DEV_ROOT_FRAGMENT: Int = 2048;

/**
 * -1 has every bit set, so a bitwise test against it matches every flag; these two negative values
 * are markers, not combinable bits.
 */
internal val PATCH_FLAGS_HOISTED: Int = -1; // 静态节点

internal val PATCH_FLAGS_BAIL: Int = -2; // 表示难以进行精确差异比较，会采用较为简单或安全的方式来处理更新

internal val SHAPE_FLAGS_ELEMENT: Int = 1;

internal val SHAPE_FLAGS_FUNCTIONAL_COMPONENT: Int = 2;

internal val SHAPE_FLAGS_STATEFUL_COMPONENT: Int = 4;

internal val SHAPE_FLAGS_TEXT_CHILDREN: Int = 8;

internal val SHAPE_FLAGS_ARRAY_CHILDREN: Int = 16;

internal val SHAPE_FLAGS_SLOTS_CHILDREN: Int = 32;

internal val SHAPE_FLAGS_TELEPORT: Int = 64;

internal val SHAPE_FLAGS_SUSPENSE: Int = 128;

internal val SHAPE_FLAGS_COMPONENT_SHOULD_KEEP_ALIVE: Int = 256;

internal val SHAPE_FLAGS_COMPONENT_KEPT_ALIVE: Int = 512;

/**
 * Stateful (4) or functional (2) gives 6, so one and-test against this value finds either kind of
 * component.
 */
internal val SHAPE_FLAGS_COMPONENT: Int = SHAPE_FLAGS_STATEFUL_COMPONENT or SHAPE_FLAGS_FUNCTIONAL_COMPONENT

/**
 * Zero sets no bit, so a bitwise test against this flag can never detect a fragment.
 */
internal val SHAPE_FLAGS_FRAGMENT = 0;

/**
 * Slot flags are plain codes 1 to 3, not bits.
 */
internal val SLOT_FLAGS_STABLE: Number = 1;

internal val SLOT_FLAGS_DYNAMIC: Number = 2;

internal val SLOT_FLAGS_FORWARDED: Number = 3;

/**
 * JS-like truthiness: null, false, numeric zero and the empty string are false, and any other
 * value is true, including empty arrays and maps; 0.0 gives false, "0" gives true.
 */
fun isTrue(value: Any?): Boolean {
    if (value == null) {
        return false
    } else if (isBoolean(value)) {
        return value as Boolean
    } else if (isNumber(value)) {
        // Every Number is widened to Double, so Int 0, Long 0 and 0.0 all count as false.
        return (value as Number).toDouble() != 0.0
    } else if (isString(value)) {
        return (value as String).length > 0
    } else {
        return true
    }
}

fun isBoolean(value: Any?): Boolean {
    return value is Boolean
}

fun isNumber(value: Any?): Boolean {
    return value is Number
}

fun isInteger(number: Any?): Boolean {
    return number is Int
}

fun isString(value: Any?): Boolean {
    return value is String
}

fun isFunction(value: Any?): Boolean {
    return value is Function<*>
}

/**
 * Only ArrayList instances count as arrays here.
 */
fun isArray(value: Any?): Boolean {
    return value is ArrayList<*>
}

fun isMap(value: Any?): Boolean {
    return value is Map<*, *>
}

fun isObject(value: Any?): Boolean {
    return value is IUTSObject
}

fun isJSONObject(value: Any?): Boolean {
    return value is UTSJSONObject
}

fun isDate(value: Any?): Boolean {
    return value is Date
}

internal fun isCreateVueComponent(value: Any?): Boolean {
    return value is CreateVueComponent
}



/**
 * Shared empty instances that are still mutable, so a write into one is seen by every user of it.
 */
internal val EMPTY_OBJ: Map<String, Any> = Map()

internal val EMPTY_ARR: UTSArray<Any> = UTSArray()

internal val NOOP: () -> Unit = {}

/**
 * True only for canonical non-negative integers or integer strings: 5 and "5" pass, while "05"
 * (parses to 5, prints "5"), "-1" and "1.5" fail.
 */
fun isIntegerKey(key: Any?): Boolean {
    var key = key
    if (isNumber(key)) {
        // A number is first turned into its string form, so the parseInt round trip below decides
        // for numbers and strings alike.
        key = "" + key
    }
    return isString(key) && key != "NaN" && (key as String).slice(0, 1) != "-" && parseInt(key, 10).toString() == key
}

/**
 * Two strings, or two numbers, are compared with equals, so separately built equal strings count
 * as the same; any other pair, including a string against a number, must be the very same object.
 */
fun isSame(a: Any?, b: Any?): Boolean {
    if ((isString(a) && isString(b)) || (isNumber(a) && isNumber(b))) {
        return a == b;
    } else {
        return a === b;
    }
}

/**
 * Lookup built once from a comma list of names such as key, ref and the onVnode hooks; it matches
 * only exact, case-sensitive names.
 */
internal val isReservedProp = makeMap(
    ",key,ref,ref_for,ref_key,"
        + "onVnodeBeforeMount,onVnodeMounted,"
        + "onVnodeBeforeUpdate,onVnodeUpdated,"
        + "onVnodeBeforeUnmount,onVnodeUnmounted"
);

internal val onRE = UTSRegExp("^on[^a-z]", "") // 是否为事件

/**
 * Event props are "on" followed by a character that is not a lowercase letter: "onClick" and
 * "on-x" match, while "onclick" and "on" do not.
 */
fun isOn(key1: String): Boolean {
    return onRE.test(key1)
}

/**
 * Matches listener keys of the form onUpdate:name, case-sensitively.
 */
fun isModelListener(key1: String): Boolean {
    return key1.startsWith("onUpdate:")
}

/**
 * Splits the list on commas into a set and returns a membership test; with expectsLowerCase true
 * the probe is lowered first, so "KEY" matches an entry "key", but the entries themselves are
 * never lowered.
 */
fun makeMap(
    str: String, expectsLowerCase: Boolean? = null
): (str: String) -> Boolean {
    val map: Map<String, Boolean> = Map()
    val list = str.split(",")
    for (i in 0 until list.length.toInt()) {
        map[list[i]] = true
    }
    return if (expectsLowerCase == true) {
        { kVal: String -> map.has(kVal.toLowerCase()) }
    } else {
        { kVal: String -> map.has(kVal)}
    }
}


/**
 * All node helpers below keep their values in the node's ext map under the NODE_EXT_ names, so the
 * data stays attached to that node object.
 */
internal fun setNodeExtraData(el: INode, name: String, value: Any?) {
    el.ext[name] = value
}

internal fun getNodeExtraData(el: INode, name: String): Any? {
    return el.ext[name]
}

/**
 * Returns the value that was present, or null if there was none, and leaves no entry behind.
 */
internal fun removeNodeExtraData(el: INode, name: String): Any? {
    val value = el.ext.get(name)
    el.ext.remove(name)
    return value
}

internal val NODE_EXT_VNODE = "vnode" // vnode

/**
 * The cast to T is unchecked, so a wrong T is not caught here but only where the result is first
 * used as that type.
 */
internal fun <T> getExtraVNode(el: INode): T {
    return getNodeExtraData(
        el,
        NODE_EXT_VNODE
    ) as T
}
internal fun <T> setExtraVNode(el: INode, vnode: T) {
    setNodeExtraData(
        el,
        NODE_EXT_VNODE,
        vnode
    )
}

internal val NODE_EXT_VEI = "vei" // VueEventInvokers

internal fun <T> getExtraVueEventInvokers(el: INode): T {
    return getNodeExtraData(
        el,
        NODE_EXT_VEI
    ) as T
}
internal fun <T> setExtraVueEventInvokers(el: INode, vei: T) {
    setNodeExtraData(
        el,
        NODE_EXT_VEI,
        vei
    )
}

internal val NODE_EXT_STYLES = "styles" // Styles

/**
 * Style data is nested three levels deep under string keys; setter and getter must agree on this
 * shape, because the getter casts without checking.
 */
internal fun getExtraStyles(el: INode): Map<String, Map<String, Map<String, Any>>>? {
    return getNodeExtraData(
        el,
        NODE_EXT_STYLES
    ) as Map<String, Map<String, Map<String, Any>>>?
}

internal fun setExtraStyles(el: INode, styles: Map<String, Map<String, Map<String, Any>>>) {
    setNodeExtraData(
        el,
        NODE_EXT_STYLES,
        styles
    )
}


internal val NODE_EXT_CLASS_STYLE = "classStyle" // 保存classStyle

internal fun getExtraClassStyle(el: INode): Map<String, Any>? {
    return getNodeExtraData(
        el,
        NODE_EXT_CLASS_STYLE
    ) as Map<String, Any>?
}
internal fun setExtraClassStyle(el: INode, classStyle: Map<String, Any>) {
    setNodeExtraData(
        el,
        NODE_EXT_CLASS_STYLE,
        classStyle
    )
}

internal val NODE_EXT_STYLE = "style" // 保存style

internal fun getExtraStyle(el: INode): Map<String, Any>? {
    return getNodeExtraData(
        el,
        NODE_EXT_STYLE
    ) as Map<String, Any>?
}
internal fun setExtraStyle(el: INode, style: Map<String, Any>) {
    setNodeExtraData(
        el,
        NODE_EXT_STYLE,
        style
    )
}

internal val NODE_EXT_CLASS_LIST = "classList" // 保存classList

internal fun getExtraClassList(el: INode): UTSArray<String>? {
    return getNodeExtraData(
        el,
        NODE_EXT_CLASS_LIST
    ) as UTSArray<String>?
}
internal fun setExtraClassList(el: INode, classList: UTSArray<String>) {
    setNodeExtraData(
        el,
        NODE_EXT_CLASS_LIST,
        classList
    )
}

internal val NODE_EXT_IS_TEXT_NODE = "isTextNode" // 保存isTextNode

/**
 * Compares with true, so an absent entry or a stored non-Boolean reads as false.
 */
internal fun isExtraTextNode(el: INode): Boolean {
    return getNodeExtraData(
        el,
        NODE_EXT_IS_TEXT_NODE
    ) == true
}
internal fun setExtraIsTextNode(el: INode, isTextNode: Boolean) {
    setNodeExtraData(
        el,
        NODE_EXT_IS_TEXT_NODE,
        isTextNode
    )
}

internal val NODE_EXT_PARENT_NODE = "parentNode" // 在一些场景下需要用于保存

internal fun getExtraParentNode(el: INode): INode? {
    return getNodeExtraData(
        el,
        NODE_EXT_PARENT_NODE
    ) as INode?
}
internal fun setExtraParentNode(el: INode, parentNode: INode) {
    setNodeExtraData(
        el,
        NODE_EXT_PARENT_NODE,
        parentNode
    )
}
internal fun removeExtraParentNode(el: INode) {
    removeNodeExtraData(
        el,
        NODE_EXT_PARENT_NODE
    )
}

internal val NODE_EXT_CHILD_NODE = "childNode" // 在一些场景下需要用于保存

internal fun getExtraChildNode(el: INode): INode? {
    return getNodeExtraData(
        el,
        NODE_EXT_CHILD_NODE
    ) as INode?
}
internal fun setExtraChildNode(el: INode, childNode: INode) {
    setNodeExtraData(
        el,
        NODE_EXT_CHILD_NODE,
        childNode
    )
}
internal fun removeExtraChildNode(el: INode) {
    removeNodeExtraData(
        el,
        NODE_EXT_CHILD_NODE
    )
}

/**
 * 在 document 节点上面保存 Page 对象
 */
internal val NODE_EXT_PAGE = "page"

/**
 * 在 document 节点上面保存 Route 对象
 */
internal val NODE_EXT_ROUTE = "route"

/**
 * 在 document 节点上面保存 Query 对象
 */
internal val NODE_EXT_QUERY = "query"

/**
 * 在 document 节点上面保存 ShowOptions 对象
 */
internal val NODE_EXT_SHOW_OPTIONS = "showOptions"

/**
 * 在 document 节点上面保存该页面是否已展示
 */
internal val NODE_EXT_SHOWN = "shown"

/**
 * Stores what a page's setup needs on the document; NODE_EXT_SHOWN is not set here, so isPageShown
 * stays false until setPageShown runs.
 */
internal fun <T> initDocumentExtraData(
    document: IDocument,
    page: IPage,
    route: T,
    query: Map<String, String?>,
    showOptions: Map<String, Any?>
) {
    setNodeExtraData(
        document,
        NODE_EXT_PAGE,
        page
    )
    setNodeExtraData(
        document,
        NODE_EXT_ROUTE,
        route
    )
    setNodeExtraData(
        document,
        NODE_EXT_QUERY,
        query
    )
    setNodeExtraData(
        document,
        NODE_EXT_SHOW_OPTIONS,
        showOptions
    )
}

/**
 * Reading takes the entry out of the ext map, so each of these document getters yields its value
 * once and a later call finds no entry.
 */
internal fun getPageByDocument(document: IDocument): IPage {
    val page =
        removeNodeExtraData(
            document,
            NODE_EXT_PAGE
        )
    return page as IPage
}

/**
 * Like getPageByDocument, this removes the route entry, and T is not checked here.
 */
internal fun <T> getRouteByDocument(document: IDocument): T {
    return removeNodeExtraData(
        document,
        NODE_EXT_ROUTE
    ) as T
}

internal fun getQueryByDocument(document: IDocument): Map<String, String?> {
    val query =
        removeNodeExtraData(
            document,
            NODE_EXT_QUERY
        )
    return query as Map<String, String?>
}

internal fun getShowOptionsByDocument(document: IDocument): Map<String, Any?> {
    val showOptions =
        removeNodeExtraData(
            document,
            NODE_EXT_SHOW_OPTIONS
        )
    return showOptions as Map<String, Any?>
}

fun setPageShown(document: IDocument) {
    setNodeExtraData(
        document,
        NODE_EXT_SHOWN,
        true
    )
}

fun isPageShown(document: IDocument): Boolean {
    return getNodeExtraData(
        document,
        NODE_EXT_SHOWN
    ) == true
}

/**
 * Turns any value into a string and decodes percent escapes as UTF-8, so "a%20b" becomes "a b";
 * input that URLDecoder rejects, such as a bare trailing "%", comes back unchanged.
 */
fun decode(text: Any): String {
    try {
        return URLDecoder.decode("" + text, "UTF-8")
    } catch (e: Throwable) {
        return "" + text
    }
}
/**
 * The global flag makes replace change every plus sign, not only the first.
 */
val PLUS_RE = UTSRegExp("\\+", "g")

internal val map: Map<String, UTSSymbol> = Map()

/**
 * Turns "?a=1&b&c=x%20y" into a→"1", b→null, c→"x y"; an empty string or a lone "?" gives an empty
 * map, and a repeated key keeps its last value.
 */
fun parseQuery(search: String): Map<String, String?> {
    var result = Map<String, String?>()
    if (search != "" && search != "?") {
        val querys =
            if (search.indexOf("?") == 0) search.slice(1) else search
        val querysArray = querys.split("&")
        for (i in 0 until querysArray.length.toInt()) {
            val element = querysArray[i]
            // Plus signs become spaces before decoding, so an encoded %2B still ends up as a
            // literal plus.
            val it = element.replace(PLUS_RE, " ") // 将+号替换为空格
            // Only the first "=" splits key from value, so "a=b=c" gives key a with value "b=c".
            var eqPos = it.indexOf("=")
            var key = decode(if (eqPos < 0) it else it.slice(0, eqPos))
            val `val` =
                if (eqPos < 0) null else decode(it.slice(eqPos + 1))
            result[key] = `val`
        }
    }
    return result
}

fun parseUrl(url: String): ParsedUrl {
    // JS split: at most two parts, so "/p?a=1?b" gives path "/p" and query a = "1".
    val urlArray = url.split("?", 2)
    val path = urlArray[0]
    val query =
        parseQuery(if (urlArray.length > 1) urlArray[1] else "")
    return ParsedUrl(
        path, query
    )
}

// 处理应用页面url时使用，判断首位是否是/
fun hasLeadingSlash(str: String): Boolean {
    return str.indexOf("/") == 0
}

/**
 * "pages/index" becomes "/pages/index"; a path that already starts with "/" is returned as given.
 */
fun addLeadingSlash(str: String): String {
    return if (!hasLeadingSlash(str)) "/" + str else str
}


/**
 * Array items are merged left to right, so a later item overrides an earlier one: ["color:red",
 * map(color→blue)] gives color→blue. Nested arrays and style strings are flattened the same way.
 */
fun normalizeStyle(value: Any): Map<String, Any> {
    if (isArray(value)) {
        val res: Map<String, Any> = Map()
        val array = value as UTSArray<Any?>
        for (i in 0 until array!!.length.toInt()) {
            val item = array[i]
            if (item != null) {
                val normalized: Map<String, Any>?
                if (isString(item)) {
                    normalized = parseStringStyle((item as String))
                } else {
                    normalized = normalizeStyle(item)
                }
                if (normalized != null) {
                    normalized.forEach { value, key ->
                        res[key] = value
                    }
                }
            }
        }
        return res
    } else if (isMap(value)) {
        // A Map is returned as is, not copied, so changes to the result reach the caller's map.
        return (value as Map<String, Any>)
    } else if (isString(value)) {
        return parseStringStyle((value as String))
    } else if (isJSONObject(value)) {
        return (value as UTSJSONObject).toMap() as Map<String, Any>
    }
    // Any other type, such as a number, normalizes to an empty map.
    return Map<String, Any>()
}

/**
 * Flattens strings, arrays and maps into one space-separated class string: ["a", map(b→true, c→0)]
 * gives "a b", since 0 is false under isTrue.
 */
fun normalizeClass(value: Any): String {
    var res = ""
    if (isString(value)) {
        res = value as String
    } else if (isArray(value)) {
        val array = value as UTSArray<Any?>
        for (i in 0 until array!!.length.toInt()) {
            val item = array[i]
            if (item != null) {
                val normalized = normalizeClass(item)
                if (normalized!!.length > 0) {
                    // Each part gets a trailing space and the final trim removes the last one, so
                    // empty parts add nothing.
                    res += "$normalized "
                }
            }
        }
    } else if (isJSONObject(value)) {
        val temp = normalizeClass((value as UTSJSONObject).toMap())
        if (temp.length > 0) {
            res += "$temp "
        }
    } else if (isMap(value)) {
        (value as Map<String, Any>).forEach { value, key ->
            if (isTrue(value)) {
                res += "$key "
            }
        }

    }
    return res.trim()
}

/**
 * Rewrites class and style inside the given map and returns that same map; other keys are left
 * untouched, and null input gives null.
 */
fun normalizeProps(props: Map<String, Any>?): Map<String, Any>? {
    if (props == null) {
        return null
    }

    var klass: Any? = props[ATTR_CLASS]
    if (klass != null) {
        props[ATTR_CLASS] = normalizeClass(klass)
    }
    var style: Any? = props[ATTR_STYLE]
    if (style != null) {
        props[ATTR_STYLE] = normalizeStyle(style)
    }
    return props
}

// e.g.: width: 100px - > map('width', '100px')
internal val listDelimiterRE = UTSRegExp(";(?![^(]*\\))", "g") //  匹配分号，除非分号在括号内

internal val propertyDelimiterRE = UTSRegExp(":", "") //  匹配冒号

internal val styleCommentRE = UTSRegExp("\\/\\*.*?\\*\\/", "gs") //  匹配CSS注释

val UTSPromise: UTSPromise.Companion = io.dcloud.uts.UTSPromise.Companion

// css字符串转成dom style map对象
fun parseStringStyle(cssText: String): Map<String, Any> {
    val ret: Map<String, Any> = Map()
    // Comments are stripped first, then the text is split on semicolons outside parentheses;
    // "font-size: 12px; color: red" gives fontSize→"12px" and color→"red".
    cssText.replace(styleCommentRE, "").split(listDelimiterRE).forEach({ item ->
        if (item!!.length > 0) {
            val tmp: UTSArray<String> = item.split(propertyDelimiterRE)
            if (tmp.size > 1) {
                // The name is camelized and the value is everything after the first colon, so
                // "a:b:c" keeps "b:c"; items without a colon are dropped.
                ret[camelize(tmp[0].trim())] = item.substringAfter(":").trim()
            }
        }
    })
    return ret
}

/**
 * Copies every entry of b into a, overwriting keys that are already there, and returns a itself
 * rather than a new map.
 */
internal fun <T> extend(a: Map<String, T>, b: Map<String, T>): Map<String, T> {
    b.forEach { value, key -> // UTS的forEach参数顺序和TS是颠倒的
        a[key] = value
    }
    return a
}

/**
 * The group captures the character after each hyphen, and that character is uppercased, so
 * "font-size" becomes "fontSize".
 */
internal val camelizeRE = UTSRegExp("-(\\w)", "g") //  匹配连字符后的一个单词字符（字母、数字或下划线）。

/**
 * @private
 */
internal val camelize = cacheStringFunction({ str: String ->
    str.replace(
        camelizeRE
    ) { _: String, c: String, _offset: Number, _str: String ->
        if (c!!.length > 0) c.toUpperCase() else ""
    }
})


/**
 * "fontSize" becomes "font-size"; because of \B a leading capital gets no hyphen, so "Foo" becomes
 * "foo" after lowering.
 */
internal val hyphenateRE = UTSRegExp("\\B([A-Z])", "g") // 匹配大写字母（非单词边界）。

/**
 * @private
 */
internal val hyphenate: (str: String) -> String = cacheStringFunction { str: String ->
    str.replace(
        hyphenateRE, "-$1"
    ).toLowerCase()
}

/**
 * @private
 */
internal val capitalize: (str: String) -> String = cacheStringFunction { str: String ->
    str.charAt(0).toUpperCase() + str.slice(1)
}

/**
 * @private
 */
internal val toHandlerKey: (str: String) -> String =
    cacheStringFunction(fun(str: String): String {
        // "click" becomes "onClick"; an empty name maps to an empty key instead of a bare "on".
        return if (str.length > 0) "on" + capitalize(str) else "";
    })

/**
 * Each wrapper has its own cache that never evicts, so fn runs once for each distinct string and
 * memory grows with the number of distinct inputs.
 */
internal fun cacheStringFunction(fn: (str: String) -> String): (str: String) -> String {
    val cache: Map<String, String> = Map()
    return { str: String ->
        var res = cache[str]
        // fn returns a non-null String, so a null lookup can only mean the string is not cached
        // yet.
        if (res != null) {
            res
        } else {
            val tempRes = fn(str)
            cache[str] = tempRes
            tempRes
        }
    }
}

/**
 * The negation of isSame: equal strings or equal numbers count as unchanged, and any other values
 * count as changed whenever the references differ.
 */
internal fun hasChanged(value: Any?, oldValue: Any?): Boolean {
    return !isSame(value, oldValue)
}

/**
 * Object.defineProperty 可以创建一个新属性或者修改一个已定义的属性的特性
 */
fun <T> def(obj: Map<String, T>, key1: String, value: T) {
    // A plain map write; unlike Object.defineProperty it sets no flags such as enumerable.
    obj[key1] = value
}
/**
 * Calls a function value by reflection: it finds the invoke method, fits the argument array to its
 * parameter list and returns the result; a value that is not a Function gives null and nothing is
 * called.
 */
internal fun callFunction(fn: Any, args: UTSArray<Any?>): Any? {
    /*
    获取可执行函数
     */
    var method: Method? = null;
    if (fn is Function<*>) {
        for (m in fn.javaClass.declaredMethods) {
            // Bridge methods take Object parameters, so skipping them selects the invoke that
            // carries the declared parameter types.
            if ("invoke" == m.name && !m.isBridge) {
                method = m;
                break;
            }
        }
    }
    if(method == null){
        return null
    }
    // Lets reflection call invoke even when the function's class is not public.
    method!!.isAccessible = true;
    /*
    适配invoke方法的可变参数
     */
    try {
        // Arguments beyond the parameter count are dropped here.
        val params = args.slice(0,method.parameterTypes.size)

        /*
        适配可变参数情况
        */
        if(method.isVarArgs){
            // Trailing arguments from the last parameter on are packed into a typed array: for
            // parameters (String, Int...) the args ["a", 1, 2] become ["a", [1, 2]], and for args
            // ["a"] an empty array is pushed as the last argument.
            var index = method.parameterTypes.size - 1
            var type = method.parameterTypes[index].componentType
            val rest = args.slice(index)
            var varargs = java.lang.reflect.Array.newInstance(type, rest.length as Int)
            rest.forEach { value, idx ->
                java.lang.reflect.Array.set(varargs, idx as Int, value)
            }
            if(params.size>index){
                params[index] = varargs
            }else{
                params.push(varargs)
            }
        }
        /*
        执行
        */
        return method.invoke(fn, *params.splice(0,method.parameterTypes.size).toTypedArray())
    } catch (e: Throwable) {
        // Unwrapping hands callers the exception the function itself threw instead of the
        // reflection wrapper.
        if (e is InvocationTargetException && e.cause != null) {
            throw e.cause!!
        } else {
            throw e
        }
    }
}

/**
 * Calls each function in turn with the single argument and returns only the last result; an empty
 * list gives null.
 */
internal fun invokeArrayFns(fns: UTSArray<Any>, arg: Any? = null): Any?{
    var res: Any? = null
    for(i in 0 until fns.length.toInt()){
        res = callFunction(fns[i], utsArrayOf(arg))
    }
    return res;
}

/**
 * Runs the hooks registered under the type name on the instance, passing event to each, and
 * returns the last hook's result, or null when none are registered.
 */
fun invokeHook(
    ins: ComponentInternalInstance,
    type: String,
    event: Any? = null
): Any? {
    var hooks = ins.lifecycles.get(type)
    if (hooks != null) {
        return invokeArrayFns(hooks as UTSArray<Any>, event)
    }
    return null;
}


/**
 * Fields of the runtime class and its superclasses are searched; a missing field gives null.
 */
fun <T> getProperty(obj: Any?, name: String): T?{
    if (obj == null) return null
    var clazz: Class<*>? = obj::class.java
    while (clazz != null) {
        // Declared fields include private ones; the search goes from the subclass upward and the
        // first match wins, so a subclass field hides a same-named field in a superclass.
        for (field in clazz.declaredFields) {
            if (field.name == name) {
                field.isAccessible = true
                return field.get(obj) as T?
            }
        }
        clazz = clazz.superclass
    }
    return null
}

/**
 * A name counts as present if there is a field, a method with that exact name, or a get or set
 * accessor; for "count" that means getCount or setCount. The walk stops before reaching Any.
 */
fun hasProperty(obj: Any?, name: String): Boolean{
    if (obj == null) return false
    var target_clazz = obj!!::class.java
    while (target_clazz != Any::class.java){
        for (field in target_clazz.declaredFields) {
            if (field.name == name) {
                return true
            }
        }
        val stName = capitalize(name)
        val getName = "get${stName}"
        val setName = "set${stName}"
        for (method in target_clazz.declaredMethods) {
            if (method.name == name) {
                return true
            }else if(method.name == getName || method.name == setName){
                return true
            }
        }
        target_clazz = target_clazz.superclass
    }

    return false
}
fun callVueMethod(
    instance: Any,methodName: String,args: UTSArray<Any?>
): Any? {
    // The member must be a field that holds a function value; a missing field, a null field or a
    // value that is not a function gives null.
    var fn = getProperty<Any?>(instance, methodName)
    if(fn != null){
       return callFunction(fn, args)
    }
    return null
}

/*
检查Instance中是否存在methodName属性
 */
fun hasVueMethod(
    obj: Any,
    name: String
): Boolean {
    // Fields of the class and its superclasses are checked; plain methods report false.
    var clazz: Class<*>? = obj::class.java
    // Unlike hasProperty, methods and accessors are not considered, and the walk continues until
    // it reaches a class with no superclass.
    while (clazz != null) {
        for (field in clazz.declaredFields) {
            if (field.name == name) {
                return true
            }
        }
        clazz = clazz.superclass
    }
    return false
}
