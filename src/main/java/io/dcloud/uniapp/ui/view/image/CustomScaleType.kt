/*
 * Fresco scale type that scales the image uniformly by a fixed factor and then places it in the
 * parent rect, with dxf and dyf choosing where along each axis.
 */
package io.dcloud.uniapp.ui.view.image

import android.graphics.Matrix
import android.graphics.Rect
import com.facebook.drawee.drawable.ScalingUtils.ScaleType

class CustomScaleType(private val dxf: Float, private val dyf: Float, private val scale: Float) : ScaleType {
    
    override fun getTransform(outTransform: Matrix, parentRect: Rect, childWidth: Int, childHeight: Int, focusX: Float, focusY: Float): Matrix {
        // 计算缩放后的宽度和高度
        val scaledWidth = childWidth * scale
        val scaledHeight = childHeight * scale
        
        // 计算偏移量
        val offsetX = (parentRect.width() - scaledWidth) * dxf
        val offsetY = (parentRect.height() - scaledHeight) * dyf
        
        // 应用偏移和缩放
        val dx = parentRect.left + offsetX
        val dy = parentRect.top + offsetY
        
        // Scale is set first and the translation is added after it, so dx and dy stay in parent
        // pixels.
        outTransform.setScale(scale, scale)
        outTransform.postTranslate(dx, dy)
        return outTransform
    }
}
