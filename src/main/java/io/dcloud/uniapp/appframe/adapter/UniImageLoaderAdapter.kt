/*
 * Loads image URLs into views through the Fresco pipeline and reports each outcome to an
 * ImageListener. Only DraweeView targets are loaded; a plain ImageView with a non-empty URL is
 * left unchanged. A controller listener reports the final image or a failure, detaching itself
 * from the pipeline controller first. getImageSize measures an image without decoding its pixels.
 * It reads either a local file or the file behind Fresco's main disk cache entry.
 */
package io.dcloud.uniapp.appframe.adapter

import android.content.ContentResolver
import android.graphics.BitmapFactory
import android.graphics.drawable.Animatable
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import com.facebook.binaryresource.FileBinaryResource
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.common.logging.FLog
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.DraweeView
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

class UniImageLoaderAdapter : ImageLoaderAdapter() {

    override fun setImage(
        str: String?,
        imageView: ImageView?,
        width: Int,
        height: Int,
        listener: ImageListener?,
    ) {
        // A null view or an empty string returns without calling the listener; an empty string
        // also clears the current image.
        imageView ?: return
        if (TextUtils.isEmpty(str)) {
            imageView.setImageBitmap(null)
            return
        }
        val url = if (str!!.startsWith("//")) "http:$str" else str

        if (imageView is DraweeView<*>) {
            // FULL_FETCH as the lowest level permits loading from any source, network included;
            // images are auto-rotated, and progressive rendering is off.
            val imageRequest: ImageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setImageDecodeOptions(ImageDecodeOptions.newBuilder().build())
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false)
            // Resizing applies only when both sizes are positive; e.g. width 200 with height 0
            // decodes at full size.
            if (width > 0 && height > 0) {
                imageRequest.setResizeOptions(ResizeOptions(width, height))
            }
            val controllerListener: BaseControllerListener<ImageInfo?> =
                object : BaseControllerListener<ImageInfo?>() {

                    override fun onFinalImageSet(
                        id: String,
                        imageInfo: ImageInfo?, animatable: Animatable?,
                    ) {
                        // The listener detaches itself once the final image arrives, before
                        // reporting.
                        val draweeController = imageView.controller
                        if (draweeController is PipelineDraweeController) {
                            draweeController.removeControllerListener(this)
                        }
                        if (imageInfo == null) {
                            listener?.onImageFinish(str, imageView, false,
                                mutableMapOf("errMsg" to "image info is null"))
                        } else {
                            // Success means a positive width; e.g. an ImageInfo with width 0
                            // reports false but still includes both sizes.
                            listener?.onImageFinish(str, imageView, imageInfo.width > 0,
                                hashMapOf("width" to imageInfo.width, "height" to imageInfo.height))
                        }
                    }

                    override fun onIntermediateImageSet(id: String, imageInfo: ImageInfo?) {
                        // Intermediate images are only logged, never reported to the listener.
                        FLog.d("", "Intermediate image received")
                    }

                    override fun onFailure(id: String, throwable: Throwable) {

                        val draweeController = imageView.controller
                        if (draweeController is PipelineDraweeController) {
                            draweeController.removeControllerListener(this)
                        }
                        FLog.e(javaClass, throwable, "Error loading %s", id)
                        // The error message is empty when the throwable carries none.
                        listener?.onImageFinish(str, imageView,
                            false, mutableMapOf("errMsg" to (throwable.message ?: "")))
                    }
                }
            val controller: DraweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .setImageRequest(imageRequest.build())
                .build()
            imageView.setController(controller)
        }
    }

    /**
     * Returns null for an unmeasurable image and for any exception thrown along the way.
     */
    override fun getImageSize(uri: Uri?): ImageSize? {
        try {
            val urlStr = uri.toString()
            if (urlStr.startsWith(ContentResolver.SCHEME_FILE + "://")) {
                val options = BitmapFactory.Options()
                // Bounds-only decoding fills outWidth and outHeight without allocating a bitmap; a
                // file that cannot be decoded leaves non-positive sizes, giving null.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(uri!!.path, options)
                return if (options.outWidth > 0 && options.outHeight > 0) {
                    ImageSize(options.outWidth, options.outHeight)
                } else null
            } else {
                // Remote URIs are looked up in Fresco's main disk cache by their full string.
                // Anything not cached, or not backed by a file, yields null.
                val cacheKey = SimpleCacheKey(urlStr)
                val resource =
                    Fresco.getImagePipelineFactory().mainFileCache.getResource(cacheKey)
                if (resource !is FileBinaryResource) {
                    return null
                }
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(resource.file.path, options)
                return if (options.outWidth > 0 && options.outHeight > 0) {
                    ImageSize(options.outWidth, options.outHeight)
                } else null
            }
        } catch (e: Exception) {
            return null
        }
    }
}
