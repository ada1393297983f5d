/*
 * Fills a fixed Rect with a paint whose shader comes from either a linear-gradient string or an
 * app image. setBackground picks the source. Image shaders are scaled to the rect unless tiled
 * with "repeat". Gradient endpoints are taken from the rect's width and height.
 */
package io.dcloud.uniapp.appframe.ui.navigation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import io.dcloud.uniapp.appframe.UniAppManager
import io.dcloud.uniapp.util.ResourceUtils

/**
 * draw fills this rect, not the drawable's bounds, and the shader sizing also uses it.
 */
class BackgroundDrawable(val rect: Rect) : Drawable() {

    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    /**
     * Without a shader set, the rect is drawn with the paint's plain color.
     */
    override fun draw(canvas: Canvas) {
        canvas.drawRect(rect, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }


    fun setBackground(appId: String, pageId: String, image: String, repeat: String?) {
        // Leading whitespace is ignored before the prefix check. Any other string is treated as an
        // image path, and a null result clears the shader.
        paint.shader = if (image.trimStart().startsWith("linear-gradient")) {
            configBackgroundGradient(image)
        } else {
            configBackgroundImage(appId, pageId, image, repeat)
        }
    }


    private fun configBackgroundImage(
        appId: String, pageId: String, path: String, type: String?
    ): Shader? {
        val app = UniAppManager.findApp(appId)

        // 获取Bitmap
        val originalBitmap = app?.run {
            // runingMode 0 decodes a file from convertFullPath. Other modes open the path from
            // assets. Returns null when the app is not found or decoding yields no bitmap.
            if (appResource?.runingMode == 0) {
                BitmapFactory.decodeFile(appResource?.convertFullPath(path))
            } else {
                val inputStream = appContext?.assets?.open(path)
                BitmapFactory.decodeStream(inputStream)
            }
        } ?: return null

        // 处理平铺类型
        if (type == "repeat") {
            // Tiles the bitmap at its native size with no scaling.
            return BitmapShader(originalBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        }

        // 创建缩放矩阵
        val matrix = Matrix()
        // For example, a 1080x200 rect and a 540x100 bitmap give scaleX 2 and scaleY 2. "repeat-x"
        // scales only the height so tiles repeat across. "repeat-y" scales only the width. Any
        // other value stretches the bitmap to exactly fill the rect.
        val scaleX = rect.width().toFloat() / originalBitmap.width
        val scaleY = rect.height().toFloat() / originalBitmap.height

        when (type) {
            "repeat-x" -> matrix.setScale(1f, scaleY)
            "repeat-y" -> matrix.setScale(scaleX, 1f)
            else -> matrix.setScale(scaleX, scaleY) // 默认缩放
        }

        // 创建缩放后的Bitmap
        val scaledBitmap = Bitmap.createBitmap(
            originalBitmap, 0, 0, originalBitmap.width, originalBitmap.height, matrix, false
        )

        return BitmapShader(
            scaledBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
        )
    }

    private fun configBackgroundGradient(gradient: String): Shader {
        // Removing spaces turns "to right" into "toright", which is the form the direction cases
        // match.
        val content = gradient.replace(" ", "")
        // Splits only on commas outside parentheses. For example, "toright,#fff,rgba(0,0,0,0.5)"
        // gives three items and keeps the rgba color whole. Only the first three items are used.
        val params =
            content.substring(content.indexOf("(") + 1, content.lastIndexOf(")"))
                .split(Regex(",(?![^(]*\\))"))
        val direction = params[0].lowercase()
        val startColor = ResourceUtils.getColor(params[1])
        val endColor = ResourceUtils.getColor(params[2])

        // The list is x0, y0, x1, y1, running from the start color to the end color. For example,
        // "totop" runs from (0, height) to (0, 0), so the start color sits at the bottom.
        val points = when (direction) {
            "totopleft" -> {
                listOf<Float>(rect.width().toFloat(), rect.height().toFloat(), 0f, 0f)
            }

            "totop" -> {
                listOf(0f, rect.height().toFloat(), 0f, 0f)
            }

            "toleft" -> {
                listOf(rect.width().toFloat(), 0f, 0f, 0f)
            }

            "tobottom" -> {
                listOf(0f, 0f, 0f, rect.height().toFloat())
            }

            "toright" -> {
                listOf(0f, 0f, rect.width().toFloat(), 0f)
            }

            "tobottomright" -> {
                listOf(0f, 0f, rect.width().toFloat(), rect.height().toFloat())
            }

            else -> {
                // Unrecognised directions give four zeros, so the start and end points are the
                // same.
                listOf(0f, 0f, 0f, 0f)
            }
        }

        // CLAMP extends the edge colors past the gradient's endpoints.
        return LinearGradient(
            points[0],
            points[1],
            points[2],
            points[3],
            startColor,
            endColor,
            Shader.TileMode.CLAMP
        )
    }
}
