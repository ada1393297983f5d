/*
 * Shows rich text in a UniRichTextView from a "nodes" attribute, which is either an HTML string or
 * a list of nodes, and reports taps on links and images as "itemclick" events. setNodes turns the
 * input into a Spannable through HtmlCompat. It replaces each URLSpan with an ItemClickSpan and
 * lays an ItemClickSpan over each ImageSpan. For list input it also swaps each ImageSpan for an
 * ImgSpan sized from what the node parser recorded. Images in HTML strings come from mImageGetter:
 * remote ones load later through Glide, and local ones are read from app resources at once. After
 * the text is set, and again when a remote image arrives, the view's laid-out height is written
 * back as the component's style height.
 */
package io.dcloud.uniapp.ui.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.URLSpan

import androidx.core.text.HtmlCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.appframe.UniAppManager
import io.dcloud.uniapp.runtime.RichTextItemClickEvent
import io.dcloud.uniapp.runtime.RichTextItemClickEventDetail
import io.dcloud.uniapp.ui.view.rich_text.RichTextNodeParseHelper
import io.dcloud.uniapp.ui.view.rich_text.UniRichTextView
import io.dcloud.uniapp.ui.view.rich_text.span.ImgSpan
import io.dcloud.uniapp.ui.view.rich_text.span.ItemClickSpan
import io.dcloud.uniapp.util.UniUtil

class RichTextComponent(proxy: PageProxy, componentData: IComponentData) :
    BasicComponent<UniRichTextView>(proxy, componentData) {
    override fun initComponentView(context: Context): UniRichTextView {
        return UniRichTextView(context)
    }

    override fun createComponentHostView() {
        super.createComponentHostView()
        // Registered on ItemClickSpan for this host view, not on one span, so every ItemClickSpan
        // built in setNodes reports its node, image source or URL through it.
        ItemClickSpan.setOnItemClickCallback(hostView) { node, img, url ->
            val detail = RichTextItemClickEventDetail(
                node, img, url
            )
            val event = RichTextItemClickEvent("itemclick", detail)
            sendEvent("itemclick", event)
        }
    }

    override fun setAttrProperty(key: String?, value: Any?): Boolean {
        if (key == "nodes") {
            setNodes(value)
            return true
        } else if (key == "selectable") {
            // UniUtil.getBoolean is given false as its fallback, so an unreadable value turns
            // selection off.
            hostView?.setSelectable(UniUtil.getBoolean(value, false))
            return true
        }
        // Any key other than "nodes" and "selectable" goes to BasicComponent.
        return super.setAttrProperty(key, value)
    }


    /**
     * Built on first use, which only comes from an HTML string in setNodes. Html needs a drawable
     * at once, so it always gets an ImgDrawable, which for remote images stays empty until Glide
     * fills it.
     */
    private val mImageGetter: Html.ImageGetter by lazy {
        Html.ImageGetter { source ->
            val component = this@RichTextComponent
            val imgDrawable = ImgDrawable()
            // Only http and https prefixes count as remote; any other source is resolved as a path
            // in the app's resources.
            if (source.startsWith("https://") || source.startsWith("http://")) {
                Glide.with(proxy.context)
                    .load(source)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable, transition: Transition<in Drawable>?
                        ) {
                            // Scales the image to the component's width, keeping its aspect ratio:
                            // a 600x400 image in a 300-wide component gets bounds 300x200.
                            resource.setBounds(
                                0,
                                0,
                                component.layoutWidth,
                                component.layoutWidth * resource.intrinsicHeight / resource.intrinsicWidth
                            )
                            // The ImageSpan holds the placeholder, not the loaded drawable, so the
                            // placeholder must take the new size as well.
                            imgDrawable.bounds = resource.bounds
                            imgDrawable.setMInnerDrawable(resource)
                            imgDrawable.invalidateSelf()
                            val mView = component.hostView
                            if (mView != null) {
                                val text = mView.text
                                // Setting the current text again makes the view lay the text out
                                // anew with the placeholder's new bounds.
                                mView.setText(text)
                                // Posted so it runs after that layout, when layout.height reflects
                                // the taller text.
                                mView.post { componentData.setStyleHeight(mView.layout.height.toFloat()) }
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            } else {
                // With no app resource, innerDrawableTemp stays null and the placeholder gets no
                // inner drawable.
                val mAppResourceData = UniAppManager.currentApp.appResource
                val innerDrawableTemp: Drawable? = mAppResourceData?.let {
                    val path = it.convertFullPath(source).toString()
                    // Mode 0 reads a file path; any other mode opens the path from the APK assets,
                    // and a failed open gives null through runCatching.
                    if (it.runingMode == 0) {
                        Drawable.createFromPath(path)
                    } else {
                        runCatching {
                            proxy.context.assets.open(path).use { s -> Drawable.createFromStream(s, source) }
                        }.getOrNull()
                    }
                }
                imgDrawable.setMInnerDrawable(innerDrawableTemp)
                // Local images are sized once, here, from imgDrawable's own intrinsic size;
                // nothing resizes them later.
                imgDrawable.setBounds(0, 0, imgDrawable.intrinsicWidth, imgDrawable.intrinsicHeight)
            }
            imgDrawable
        }
    }

    private fun setNodes(nodes: Any?) {
        // Filled only by parseNodes, so it stays empty for string input, and only list input gets
        // ImgSpans below.
        val soucreMap = mutableMapOf<String, Pair<Int, Int>>() // key, width, height
        val ssb: Spannable? = if (nodes is String) {
            val text = nodes
            // Plain text and empty strings give null, so setNodes returns early and the view keeps
            // its previous text.
            if (text.isNotEmpty() && text.startsWith("<")) {
                SpannableString.valueOf(
                    HtmlCompat.fromHtml(
                        text,
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                        mImageGetter,
                        null
                    )
                )
            } else {
                null
            }
        } else if (nodes is List<*>) {
            // List nodes are turned into HTML first and parsed without an image getter.
            SpannableString.valueOf(
                HtmlCompat.fromHtml(
                    RichTextNodeParseHelper.parseNodes(nodes, soucreMap).toString(),
                    HtmlCompat.FROM_HTML_MODE_LEGACY, null, null
                )
            )
        } else {
            null
        }

        if (ssb == null) return

        // 遍历ssb里的所有URLSpan对象
        val urlSpans =
            ssb.getSpans(
                0,
                ssb.length,
                URLSpan::class.java
            )
        for (span in urlSpans) {
            val start = ssb.getSpanStart(span)
            val end = ssb.getSpanEnd(span)
            // Removing the URLSpan leaves the ItemClickSpan as the only click handler on that
            // range.
            ssb.removeSpan(span)
            val url: String? = span.url
            val itemClickSpan = ItemClickSpan(url = url)
            ssb.setSpan(itemClickSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // 遍历ssb里的所有ImageSpan对象
        val imageSpans =
            ssb.getSpans(
                0,
                ssb.length,
                ImageSpan::class.java
            )
        for (span in imageSpans) {
            val start = ssb.getSpanStart(span)
            val end = ssb.getSpanEnd(span)
            val source: String? = span.source
            val itemClickSpan = ItemClickSpan(img = source)
            // The ImageSpan itself stays unless sizes are known, so string-input images still draw
            // under the click span.
            ssb.setSpan(itemClickSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            if (soucreMap.isNotEmpty()) {
                // ImageSpan 无法设置大小，故做兼容处理
                span.source?.let { src ->
                    ssb.removeSpan(span)
                    // A source missing from soucreMap ends with no image span on that range,
                    // because the ImageSpan was already removed.
                    soucreMap[src]?.let { size: Pair<Int, Int> ->
                        ssb.setSpan(ImgSpan(size.first, size.second, src), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }

        // If the host view does not exist yet, the parsed text is dropped.
        hostView?.let {
            val imgSpans =  ssb.getSpans(0, ssb.length, ImgSpan::class.java)
            for (e in imgSpans) {
                // Every ImgSpan is handed the host view before the text is set.
                e.invalidate(it)
            }
            it.setText(ssb)
            it.post { componentData.setStyleHeight(it.layout.height.toFloat()) }
        }

    }
}
