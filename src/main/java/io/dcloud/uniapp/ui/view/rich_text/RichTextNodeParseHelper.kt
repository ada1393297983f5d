/*
 * Serializes a fastjson node list into an HTML-like tag string, recursing into children. While
 * doing so it fills the caller's imgInfo map with image pixel sizes keyed by src.
 */
package io.dcloud.uniapp.ui.view.rich_text

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

import io.dcloud.uniapp.util.UniUtil

object RichTextNodeParseHelper {

	fun parseNodes(nodes: List<*>, imgInfo: MutableMap<String, Pair<Int, Int>>): StringBuilder {
		val builder = StringBuilder()
		val mNodes = JSONArray(nodes)
		for (i in mNodes.indices) {
			val node = mNodes.getJSONObject(i)
			val tagName = node.getString("name")
			// A node without a name is treated as text and wrapped in a span tag.
			if (tagName == null) { // text
				builder.append("<span>")
				builder.append(node.getString("text"))
				builder.append("</span>")
			} else {
				builder.append("<").append(tagName)
				val attrs = node.getJSONObject("attrs")
				if (attrs != null) {
					val style = attrs.getString("style")
					if (style != null) {
						builder.append(" style=\"").append(style).append("\"")
					}
					val href = attrs.getString("href")
					if (href != null) {
						// href and src are written without quotes, while style is quoted.
						builder.append(" href=").append(href)
					}
					val src = attrs.getString("src")
					if (src != null) {
						builder.append(" src=").append(src)
						val imgW = UniUtil.value2px(attrs.getString("width")).toInt()
						val imgH = UniUtil.value2px(attrs.getString("height")).toInt()
						// A size is stored only when both width and height are positive. A later
						// image with the same src overwrites the earlier entry.
						if (imgW > 0 && imgH > 0) {
							imgInfo[src] = Pair(imgW, imgH)
						}
					}
				}
				builder.append(">")
				val children = node.getJSONArray("children")
				if (children != null) {
					// The recursive call shares imgInfo, so sizes of nested images are collected
					// too.
					builder.append(parseNodes(children, imgInfo))
				}
				builder.append("</").append(tagName).append(">")
			}
		}
		return builder
	}
}
