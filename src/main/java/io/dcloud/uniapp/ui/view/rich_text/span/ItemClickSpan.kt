package io.dcloud.uniapp.ui.view.rich_text.span

import android.view.View
import android.text.style.ClickableSpan
import io.dcloud.uniapp.ui.view.rich_text.UniRichTextView

/**
 * A tappable range of rich text: a tap reports its node, image source or link to the callback set
 * on the view that shows it.
 */
class ItemClickSpan(val node: Any? = null, val img: String? = null, val url: String? = null) : ClickableSpan() {
    companion object {
        fun setOnItemClickCallback(view: UniRichTextView?, callback: ((node: Any?, img: String?, url: String?) -> Unit)?) {
            view?.onItemClick = callback
        }
    }

    override fun onClick(widget: View) {
        (widget as? UniRichTextView)?.onItemClick?.invoke(node, img, url)
    }
}
