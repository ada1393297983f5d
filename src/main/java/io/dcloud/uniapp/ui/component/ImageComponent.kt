/*
 * Backs an image element with a UniImageView. Attributes set the resize mode, the fade and the
 * source. The source is rewritten through the page's URI adapter and loaded by its image loader
 * adapter, whose result stores the bitmap size and dispatches a load or error event. A flex
 * measure function registered at construction sizes the node along any axis that is not exact,
 * deriving that side from the image's aspect ratio in heightFix or widthFix mode. Layout updates
 * and border radius or width changes all recompute the view's rounded corners.
 */
package io.dcloud.uniapp.ui.component

import android.content.Context
import android.graphics.RectF
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.facebook.drawee.generic.RoundingParams
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.appframe.adapter.ImageLoaderAdapter
import io.dcloud.uniapp.appframe.adapter.UriAdapter
import io.dcloud.uniapp.dom.DomUtil
import io.dcloud.uniapp.dom.flexbox.FlexMeasureMode
import io.dcloud.uniapp.dom.flexbox.FlexOutput
import io.dcloud.uniapp.runtime.ImageErrorEvent
import io.dcloud.uniapp.runtime.ImageErrorEventDetail
import io.dcloud.uniapp.runtime.ImageLoadEvent
import io.dcloud.uniapp.runtime.ImageLoadEventDetail
import io.dcloud.uniapp.ui.view.image.UniImageView
import io.dcloud.uniapp.util.UniUtil
import io.dcloud.uniapp.util.ViewUtils

class ImageComponent(proxy: PageProxy, componentData: IComponentData) :
    BasicComponent<UniImageView>(proxy, componentData) {
    /**
     * Last non-empty source sent to the loader. It is null before any load and after
     * replaceHostView. The measure function uses it to query the image size while no bitmap size
     * is known yet.
     */
    private var mSrc: String? = null

    init {
        // Registered in init so the layout engine can measure the node before any image has
        // loaded.
        setMeasureFunction(object : ComponentMeasureFunction {

            override fun measure(
                component: IComponent,
                width: Float,
                widthMeasureMode: FlexMeasureMode,
                height: Float,
                heightMeasureMode: FlexMeasureMode
            ): Long {

                // Read once so the null check and the later property reads all refer to the same
                // view.
                val immutableHostView = hostView
                var lastWidth = width
                var lastHeight = height

                // When width is not fixed, heightFix mode with a known height derives the width
                // from the aspect ratio; otherwise a default is used. Example: a 400x200 bitmap at
                // height 100 gives 400*(100/200) = 200.
                if (widthMeasureMode != FlexMeasureMode.EXACTLY) {
                    if (immutableHostView != null && "heightFix" == immutableHostView.resizeMode && !height.isNaN()) {
                        var measureWidth = 0
                        var measureHeight = 0
                        // Prefers the decoded bitmap size and asks the loader adapter for the
                        // rewritten URI's size only when both bitmap dimensions are zero.
                        if (immutableHostView.bitmapWidth != 0 || immutableHostView.bitmapHeight != 0) {
                            measureWidth = immutableHostView.bitmapWidth
                            measureHeight = immutableHostView.bitmapHeight
                        } else if (mSrc != null) {
                            val uniURIAdapter = proxy.uniURIAdapter
                            val uri = uniURIAdapter.rewrite(
                                proxy.bundleURL, UriAdapter.IMAGE,
                                Uri.parse(mSrc)
                            )
                            val imageLoaderAdapter = proxy.imageLoaderAdapter
                            val imageSize = imageLoaderAdapter.getImageSize(uri)
                            if (imageSize != null) {
                                measureWidth = imageSize.width
                                measureHeight = imageSize.height
                            }
                        }
                        // If either dimension is still unknown (zero, or a null size from the
                        // adapter), the width becomes 1 instead of dividing by zero.
                        lastWidth =
                            if (measureHeight > 0 && measureWidth > 0) {
                                measureWidth * (height / measureHeight)
                            } else {
                                1f
                            }
                    } else {
                        // This default also applies when there is no host view, the mode is not
                        // heightFix, or the height is NaN.
                        lastWidth = UniUtil.value2px(320).toFloat()
                    }
                }

                // Mirrors the width case for widthFix mode. Example: a 400x200 bitmap at width 300
                // gives a height of 200*(300/400) = 150.
                if (heightMeasureMode != FlexMeasureMode.EXACTLY) {
                    if (immutableHostView != null && "widthFix" == immutableHostView.resizeMode && !width.isNaN()) {
                        var measureWidth = 0
                        var measureHeight = 0
                        if (immutableHostView.bitmapWidth != 0 || immutableHostView.bitmapHeight != 0) {
                            measureWidth = immutableHostView.bitmapWidth
                            measureHeight = immutableHostView.bitmapHeight
                        } else if (mSrc != null) {
                            val uniURIAdapter = proxy.uniURIAdapter
                            val uri = uniURIAdapter.rewrite(
                                proxy.bundleURL, UriAdapter.IMAGE,
                                Uri.parse(mSrc)
                            )
                            val imageLoaderAdapter = proxy.imageLoaderAdapter
                            val imageSize = imageLoaderAdapter.getImageSize(uri)
                            if (imageSize != null) {
                                measureWidth = imageSize.width
                                measureHeight = imageSize.height
                            }
                        }

                        lastHeight =
                            if (measureHeight > 0 && measureWidth > 0) {
                                measureHeight * (width / measureWidth)
                            } else {
                                1f
                            }
                    } else {
                        lastHeight = UniUtil.value2px(240).toFloat()
                    }
                }
                // Packs both sizes into the single Long the flex engine expects.
                return FlexOutput.make(lastWidth, lastHeight)
            }
        })
    }

    /**
     * Fading starts disabled; the fadeShow attribute can turn it on later.
     */
    override fun initComponentView(context: Context): UniImageView {
        return UniImageView(context).apply {
            this.setFadeShow(false)
        }
    }

    /**
     * The mode and src keys report themselves handled even when the value is not a string.
     * fadeShow is applied here and then still goes on to super.
     */
    override fun setAttrProperty(key: String?, value: Any?): Boolean {
        when (key) {
            "mode" -> {
                val resizeMode = UniUtil.getString(value, null)
                if (resizeMode != null) {
                    hostView?.resizeMode = resizeMode
                }
                return true
            }

            "src" -> {
                // A null value leaves the current image and mSrc untouched.
                val uri = UniUtil.getString(value, null)
                if (uri != null) {
                    // reload when the source changed or the view lost its image
                    if (mSrc != uri || hostView?.hierarchy?.hasImage() == false) {
                        runSrc(uri)
                    }
                }
                return true
            }

            "fadeShow" -> {
                val fadeAnim = UniUtil.getString(value, null)
                if (fadeAnim != null) {
                    setFadeAnim(fadeAnim)
                }
            }

        }
        return super.setAttrProperty(key, value)
    }

    /**
     * Parses the string as a boolean, falling back to false.
     */
    fun setFadeAnim(fadeShow: String) {
        hostView?.setFadeShow(UniUtil.getBoolean(fadeShow, false))
    }

    /**
     * Without a host view nothing loads and mSrc is kept. An empty source clears the controller
     * but also keeps mSrc. Setting that same source again still reloads, because the view then has
     * no image.
     */
    private fun runSrc(src: String) {
        val immutableHostView = hostView ?: return

        if (TextUtils.isEmpty(src)) {
            immutableHostView.setController(null)
        } else {
            var uri = Uri.parse(src)
            val uniURIAdapter = proxy.uniURIAdapter
            uri = uniURIAdapter.rewrite(proxy.bundleURL, UriAdapter.IMAGE, uri)
            // Recorded before loading starts, so it names the requested source even if the load
            // fails.
            mSrc = src

            val imageLoaderAdapter = this.proxy.imageLoaderAdapter

            // The current layout size is passed to the adapter together with the target view.
            imageLoaderAdapter.setImage(uri.toString(), immutableHostView,
                layoutWidth, layoutHeight,
                object : ImageLoaderAdapter.ImageListener {
                    override fun onImageFinish(
                        url: String,
                        imageView: ImageView,
                        success: Boolean,
                        extra: Map<*, *>?
                    ) {
                        // Drops results meant for a view that has since been replaced, so a late
                        // callback never touches the current view.
                        if (imageView != hostView) {
                            return
                        }
                        if (success) {
                            // A success with null extra stores no size and fires no load event.
                            // When present, extra is read as holding Int width and height entries.
                            if (extra != null) {
                                val width: Int
                                val height: Int
                                width = extra["width"] as Int
                                height = extra["height"] as Int
                                // Stores the decoded size so later measure passes use it instead
                                // of the adapter query.
                                hostView?.setBitmapSize(width, height)
                                val immutableHostView = hostView
                                immutableHostView?.initLayoutSize(component = this@ImageComponent)
                                dispatchEvent(
                                    "load",
                                    ImageLoadEvent(
                                        "load", ImageLoadEventDetail(
                                            width, height
                                        )
                                    )
                                )
                            }

                        } else {
                            // An error event fires only when extra is present; its errMsg entry is
                            // read as a String.
                            if (extra != null) {
                                dispatchEvent(
                                    "error", ImageErrorEvent(
                                        "error",
                                        ImageErrorEventDetail(extra["errMsg"] as String)
                                    )
                                )
                            }
                        }
                    }

                })
        }

    }

    /**
     * Calls initLayoutSize before the base layout, and recomputes the corners afterwards so they
     * match the new content size.
     */
    override fun updateComponentLayout(x: Int, y: Int, w: Int, h: Int) {
        hostView?.initLayoutSize(component = this@ImageComponent)
        super.updateComponentLayout(x, y, w, h)
        updateBorderRadius()
    }

    /**
     * Each radius change rebuilds the full rounding parameters, not only the changed corner.
     */
    override fun setBorderRadius(key: String?, borderRadius: Float) {
        super.setBorderRadius(key, borderRadius)
        updateBorderRadius()
    }

    /**
     * Border width also goes through the corner update, because the inner radii are taken from the
     * border drawable.
     */
    override fun setBorderWidth(key: String?, borderWidth: Float) {
        super.setBorderWidth(key, borderWidth)
        updateBorderRadius()
    }

    /**
     * Takes the border drawable's inner radii over the content box; with no drawable, all eight
     * values (an x and y per corner) are zero, giving square corners.
     */
    private fun updateBorderRadius() {
        val immutableHostView = hostView ?: return
        val borderDrawable = ViewUtils.getBorderDrawable(immutableHostView)
        val roundingParams = RoundingParams()

        val radii = borderDrawable?.getBorderInnerRadius(
            RectF(
                0.0f, 0.0f,
                DomUtil.getContentWidth(this), DomUtil.getContentHeight(this)
            )
        )
            ?: floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)

        roundingParams.setCornersRadii(radii)
        immutableHostView.hierarchy.roundingParams = roundingParams
    }

    /**
     * Clearing mSrc makes the next src attribute reload into the new view, because the equality
     * check in setAttrProperty would otherwise skip it.
     */
    override fun replaceHostView(newHostView: View?) {
        super.replaceHostView(newHostView)
        mSrc = null
    }
}
