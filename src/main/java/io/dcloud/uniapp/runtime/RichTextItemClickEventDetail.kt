/*
 * A clicked rich text item: its node, plus an optional src and href.
 */
package io.dcloud.uniapp.runtime

class RichTextItemClickEventDetail(var node: Any?, var src: String?, var href: String?)
