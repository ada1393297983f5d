package io.dcloud.uniapp.ui.view.text.span

/**
 * Marks the text run of one text node, so that a touch can be matched to the node.
 */
class TextTouchSpan(val appid: String, val pageId: String, val nodeId: String)
