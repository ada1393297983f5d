/*
 * Fresco image view that turns resize-mode strings into scale types and records the decoded bitmap
 * size. It also checks widthFix and heightFix layouts against that bitmap's aspect ratio. Touches
 * go through an optional gesture dispatcher before the base Drawee handling. setBitmapSize has to
 * be called before initLayoutSize can compare anything, because a zero size skips the check.
 */
package io.dcloud.uniapp.ui.view.image

import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.GenericDraweeView
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.ui.component.ImageComponent
import io.dcloud.uniapp.ui.gesture.GestureDispatcher
import io.dcloud.uniapp.ui.gesture.GestureObservable
import kotlin.math.abs

class UniImageView(context: Context) : GenericDraweeView(context), GestureObservable {

    var mGestureDispatcher: GestureDispatcher? = null

    var bitmapWidth: Int = 0
        private set
    var bitmapHeight: Int = 0
        private set

    /**
     * Used as the fixed factor for every positional mode, so those modes draw the bitmap at its
     * pixel size times this value instead of fitting it.
     */
    private val scale = UniSDKEngine.getScale()
    var resizeMode = "scaleToFill"
        set(value) {
            // Empty or unrecognized values end up as FIT_XY, but the raw string is still stored
            // and initLayoutSize compares against it.
            var scaleType: ScalingUtils.ScaleType = ScalingUtils.ScaleType.FIT_XY
            field = value

            if (!TextUtils.isEmpty(value)) {
                when (value) {
                    "scaleToFill" // 默认值, 等同于 stretch
                    , "stretch" -> {
                        scaleType = ScalingUtils.ScaleType.FIT_XY
                    }
                    "aspectFit" // 等同于 contain
                    , "contain" -> {
                        scaleType = ScalingUtils.ScaleType.FIT_CENTER
                    }
                    "aspectFill" // 等同于 cover
                    , "cover" -> {
                        scaleType = ScalingUtils.ScaleType.CENTER_CROP
                    }
                    "widthFix" -> {
                        // Fitting the image alone does not match the aspect ratio; initLayoutSize
                        // flags layouts whose fixed side does not agree with it.
                        scaleType = ScalingUtils.ScaleType.FIT_CENTER
                    }
                    "heightFix" -> {
                        scaleType = ScalingUtils.ScaleType.FIT_CENTER
                    }
                    "center" -> {
                        // A factor of 0.5 centers the image on that axis, 0 aligns it to the left
                        // or top, and 1 to the right or bottom.
                        scaleType = CustomScaleType(0.5f, 0.5f, scale)
                    }
                    "top" -> {
                        scaleType = CustomScaleType(0.5f, 0f, scale)
                    }
                    "bottom" -> {
                        scaleType = CustomScaleType(0.5f, 1f, scale)
                    }
                    "left" -> {
                        scaleType = CustomScaleType(0f, 0.5f, scale)
                    }
                    "right" -> {
                        scaleType = CustomScaleType(1f, 0.5f, scale)
                    }
                    "top left" -> {
                        scaleType = CustomScaleType(0f, 0f, scale)
                    }
                    "top right" -> {
                        scaleType = CustomScaleType(1f, 0f, scale)
                    }
                    "bottom left" -> {
                        scaleType = CustomScaleType(0f, 1f, scale)
                    }
                    "bottom right" -> {
                        scaleType = CustomScaleType(1f, 1f, scale)
                    }
                }
            }

            // The scale type is applied on every assignment, even when the value has not changed.
            hierarchy.actualImageScaleType = scaleType
        }

    /**
     * Both values stay 0 until this is called, and initLayoutSize skips its check while the
     * relevant one is 0.
     */
    fun setBitmapSize(width: Int, height: Int) {
        bitmapWidth = width
        bitmapHeight = height
    }

    fun setFadeShow(isShow: Boolean) {
        // 300 ms gives a cross-fade when the image appears; 0 shows the image at once.
        if (hierarchy != null) {
            if (isShow) {
                hierarchy.fadeDuration = 300
            } else {
                hierarchy.fadeDuration = 0
            }
        }
    }

    fun initLayoutSize(component: ImageComponent) {
        // 仅在 resizeMode 为 "widthFix" 或 "heightFix" 时校验布局尺寸
        if ("widthFix" == resizeMode) {
            val width = component.layoutWidth
            val height = component.layoutHeight
            // Example: bitmap 200x100 at layout width 300 expects height 150, so a layout height
            // of 147 (off by 3, more than 2) marks the node dirty for relayout.
            if (bitmapWidth > 0 && width > 0) {
                val scaleLayoutHeight = height
                val scaleBitmapHeight = (bitmapHeight * (width.toFloat() / bitmapWidth)).toInt()

                if (abs(scaleLayoutHeight - scaleBitmapHeight) > 2) {
                    component.componentData.markDirty()
                }
            }
        } else if ("heightFix" == resizeMode) {
            val width = component.layoutWidth
            val height = component.layoutHeight

            // Mirrors widthFix: the expected width is derived from the layout height and the
            // bitmap aspect ratio.
            if (bitmapHeight > 0 && height > 0) {
                val scaleLayoutWidth = width
                val scaleBitmapWidth = ((height.toFloat() / bitmapHeight) * bitmapWidth).toInt()

                if (abs(scaleLayoutWidth - scaleBitmapWidth) > 2) {
                    component.componentData.markDirty()
                }
            }
        }
    }

    override fun registerGesture(gesture: GestureDispatcher) {
        mGestureDispatcher = gesture
    }

    override fun getGestureDispatcher(): GestureDispatcher? {
        return mGestureDispatcher
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 指针事件被手势分发器消费时不再继续处理
        if (mGestureDispatcher?.dispatchPointerEvent(event) == true) {
            return false
        }
        // 处理组件上的手势特效
        var handled = mGestureDispatcher?.onTouchEvent(this, event) ?: false
        // 处理组件上的touch事件
        handled = handled or super.onTouchEvent(event)
        return handled
    }
}
