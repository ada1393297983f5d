/*
 * Shows an image inside rich text in a box of fixed size. ImgDrawable has bounds of width x height
 * from construction, so the span's size is known before any picture arrives. invalidate(view)
 * starts a single Glide load, and the loaded result becomes the inner drawable.
 */
package io.dcloud.uniapp.ui.view.rich_text.span

import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import io.dcloud.uniapp.appframe.UniAppManager
import io.dcloud.uniapp.ui.component.ImgDrawable

/**
 * An image of a fixed size (px) in rich text; the picture is loaded once the span knows its view.
 */
class ImgSpan(private val width: Int, private val height: Int, val source: String) : DynamicDrawableSpan(ALIGN_BOTTOM) {
    private val imgDrawable = ImgDrawable().apply { setBounds(0, 0, width, height) }
    private var loaded = false

    override fun getDrawable(): Drawable = imgDrawable

    fun invalidate(view: TextView) {
        // The flag is set before the request, so later calls never start a second load.
        if (loaded) return
        loaded = true
        // Web URLs load as given. Other sources resolve through the app resource: as a file path
        // when runingMode is 0, as an asset path otherwise, and unchanged when there is no app
        // resource.
        val path = if (source.startsWith("http://") || source.startsWith("https://")) source else {
            UniAppManager.currentApp.appResource?.let {
                if (it.runingMode == 0) "file://" + it.convertFullPath(source) else "file:///android_asset/" + it.convertFullPath(source)
            } ?: source
        }
        Glide.with(view.context).load(path).into(object : CustomTarget<Drawable>(width, height) {
            // The picture is forced into the span's box, and then both the drawable and the
            // TextView redraw.
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                resource.setBounds(0, 0, width, height)
                imgDrawable.setMInnerDrawable(resource)
                imgDrawable.invalidateSelf()
                view.invalidate()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }
}
