/*
 * Tappable ranges of rich text that all report to one callback held in the companion object.
 * Setting a new callback replaces the old one for every span, and setting null makes taps do
 * nothing.
 */
package io.dcloud.uniapp.ui.view.rich_text.span

import android.view.View
import android.text.style.ClickableSpan

/**
 * A tappable range of rich text: a tap reports its node, image source or link to the one callback
 * set for all spans.
 */
class ItemClickSpan(val node: Any? = null, val img: String? = null, val url: String? = null) : ClickableSpan() {
    companion object {
        private var onItemClick: ((node: Any?, img: String?, url: String?) -> Unit)? = null

        fun setOnItemClickCallback(callback: ((node: Any?, img: String?, url: String?) -> Unit)?) {
            onItemClick = callback
        }
    }

    override fun onClick(widget: View) {
        onItemClick?.invoke(node, img, url)
    }
}
