/*
 * An event of the given type carrying details of a clicked rich text item.
 */
package io.dcloud.uniapp.runtime

class RichTextItemClickEvent(type: String, var detail: RichTextItemClickEventDetail) : Event(type)
