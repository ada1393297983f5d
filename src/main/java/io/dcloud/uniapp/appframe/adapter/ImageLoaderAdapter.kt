/*
 * Image-loading contract behind UniSDKEngine.getImageLoaderAdapter. It loads a URL into a view,
 * with an optional decode size and a finish callback, and reads image dimensions without a full
 * load.
 */
package io.dcloud.uniapp.appframe.adapter

import android.net.Uri
import android.widget.ImageView

abstract class ImageLoaderAdapter {

    /**
     * Loads url into imageView, decoded at width x height when both are positive.
     */
    abstract fun setImage(url: String?, imageView: ImageView?, width: Int, height: Int, listener: ImageListener?)

    /**
     * The image's size when it can be read without loading it, else null.
     */
    abstract fun getImageSize(uri: Uri?): ImageSize?

    interface ImageListener {
        /**
         * extra holds "width" and "height" (Int) on success, "errMsg" on failure.
         */
        fun onImageFinish(url: String, imageView: ImageView, success: Boolean, extra: Map<*, *>?)
    }

    class ImageSize(val width: Int, val height: Int)
}
