/*
 * Converts rich-text node data, given as a JSON string, a list or a JSONArray, into one
 * SpannableStringBuilder. parseNodes first normalizes the input through parseNodesInternal and
 * parseNodeInternal. Each node becomes an object with type, attr, style and children keys, and a
 * newline node is inserted between adjacent top-level nodes. createNode then turns each normalized
 * entry into an ImgNode, SpanNode or ANode, and their toSpan results are appended in order. Inline
 * style strings are split into declarations whose hyphenated names are converted to camelCase.
 */
package io.dcloud.uniapp.ui.view.rich_text

import android.text.SpannableStringBuilder

import io.dcloud.uniapp.ui.view.rich_text.node.ANode
import io.dcloud.uniapp.ui.view.rich_text.node.IRichTextNode
import io.dcloud.uniapp.ui.view.rich_text.node.ImgNode
import io.dcloud.uniapp.ui.view.rich_text.node.SpanNode
import io.dcloud.uts.JSON

import org.json.JSONArray
import org.json.JSONObject

object RichTextNodeManager {

    /**
     * Only the normalized types "image", "span" and "a" produce a node, which reads its own data
     * from the JSON. Any other type returns null, and parseNodes skips it.
     */
    fun createNode(type: String, node: JSONObject): IRichTextNode? {
        return when (type) {
            "image" -> {
                val imgNode = ImgNode()
                imgNode.parseNode(node)
                imgNode
            }
            "span" -> {
                val spanNode = SpanNode()
                spanNode.parseNode(node)
                spanNode
            }
            "a" -> {
                val aNode = ANode()
                aNode.parseNode(node)
                aNode
            }
            else -> null
        }
    }

    /**
     * Returns null only for null input. Input of an unsupported type gives an empty builder,
     * because parseNodesInternal returns null for it.
     */
    fun parseNodes(nodes: Any?): SpannableStringBuilder? {
        if (nodes == null) {
            return null
        }
        val builder = SpannableStringBuilder()
        val nodeList = ArrayList<IRichTextNode>()
        // childrenNode = false marks these as top-level nodes, so newline nodes are inserted
        // between them.
        val nodes = parseNodesInternal(nodes, childrenNode = false)
        nodes?.let {
            val nodesLength: Int = nodes.length()
            for (i in 0 until nodesLength) {
                val node: JSONObject = nodes.optJSONObject(i)
                val nodeType: String = node.optString("type")
                val nodeInterface: IRichTextNode? = RichTextNodeManager.createNode(nodeType, node)
                if (nodeInterface != null) {
                    nodeList.add(nodeInterface)
                }
            }
        }
        // Spans are appended in list order, so each newline node lands between the spans of two
        // top-level items.
        nodeList.forEach { node ->
            val nodeSpan = node.toSpan()
            builder.append(nodeSpan)
        }
        return builder
    }

    /**
     * 转换数据
     */
    private fun parseNodesInternal(nodes: Any?, childrenNode: Boolean): JSONArray? {

        // A String is parsed as JSON array text, and a List is serialized with JSON.stringify and
        // parsed again. Anything else, including null for a node without children, returns null.
        val nodesArray = when (nodes) {
            is String -> JSONArray(nodes)
            is List<*> -> JSONArray(JSON.stringify(nodes))
            is JSONArray -> nodes
            else -> return null
        }

        val resultArray = JSONArray()
        for (i in 0 until nodesArray.length()) {
            val node: JSONObject = nodesArray.optJSONObject(i)
            val resultNode = parseNodeInternal(node)
            resultArray.put(resultNode)
            if (!childrenNode) {
                // 如果不是子节点，则在相邻节点之间新增一个换行
                if (i != nodesArray.length() - 1) {
                    // With three top-level nodes the result has five entries: n0, "\n", n1, "\n",
                    // n2. The newline node has no name, so it becomes a span whose value is "\n".
                    val lineEndNode: JSONObject = JSONObject("{\"text\": \"\\n\"}")
                    resultArray.put(parseNodeInternal(lineEndNode))
                }
            }
        }
        return resultArray
    }

    /**
     * 转换单个节点
     */
    private fun parseNodeInternal(node: JSONObject): JSONObject {
        val resultNode = JSONObject()
        /*
         * 如果节点中存在 children，则递归解析，否则解析节点本身为最小节点
         * 最小节点: 节点无子节点（当前指的是无 children 属性）
         * */
        val nodeType: String = node.optString("name", "text")
        resultNode.put("type", getNodeType(nodeType))
        val nodeAttr = JSONObject()
        val text: String = node.optString("text")
        // If text is empty, the value key is left out.
        if (text.isNotEmpty()) {
            nodeAttr.put("value", text)
        }
        val nodeStyle = JSONObject()
        val attrs: JSONObject? = node.optJSONObject("attrs")
        attrs?.let {
            val iterator: Iterator<String> = attrs.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // style is not copied into attr; it is parsed into nodeStyle below.
                if (key == "style") {
                    continue
                }
                val value = attrs.opt(key)
                nodeAttr.put(key, value)
            }
            val styles: String = attrs.optString("style")
            // All spaces are removed, including those inside values. For example, "font-size:
            // 14px; color:red" gives fontSize → "14px" and color → "red". Empty segments, such as
            // the one after a trailing ';', are ignored.
            styles.replace(" ", "").split(";").forEach { item ->
                if (item.isNotEmpty()) {
                    item.split(":").also {
                        // Only the first and last pieces of the ':' split are used. A declaration
                        // with no colon, such as "bold", maps the name to itself.
                        nodeStyle.put(convertCSS(it.first()), it.last())
                    }
                }
            }
        }
        resultNode.put("attr", nodeAttr)
        resultNode.put("style", nodeStyle)
        // Children are parsed with childrenNode = true, so no newlines are added between them. A
        // null result from parseNodesInternal leaves the children key absent.
        resultNode.put("children", parseNodesInternal(node.optJSONArray("children"), true))
        return resultNode
    }

    private fun getNodeType(name: String): String {
        return when (name) {
            "a" -> "a"
            "img" -> "image"
            else -> "span"
        }
    }

    private fun convertCSS(style: String): String {
        // "background-color" becomes ["background","color"] and then "backgroundColor".
        // "-webkit-x" becomes ["","webkit","x"] and then "WebkitX", because the first segment is
        // never capitalized.
        val formatStyleArray = style.split("-").mapIndexed { index, it -> if (index == 0 || it.isEmpty()) it else it.replaceFirstChar { char -> char.uppercaseChar() } }
        return formatStyleArray.joinToString("")
    }
}
