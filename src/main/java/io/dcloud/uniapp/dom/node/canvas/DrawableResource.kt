/*
 * Replays recorded canvas commands onto an Android Canvas. Each map in styleList holds entries
 * whose keys either change one of three shared paints (stroke, fill, path) or draw text,
 * rectangles or paths. Paint state carries forward from entry to entry, so a setting affects only
 * the draws that come after it. Each "fill" or "stroke" advances drawCursor, and drawPaths uses
 * that cursor to choose which recorded LinePath objects to draw.
 */
package io.dcloud.uniapp.dom.node.canvas

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import io.dcloud.uniapp.util.UniUtil
import java.util.Locale

class DrawableResource(
  linePaths: ArrayList<LinePath>,
  styles: ArrayList<Map<String, Any>>
) {
  private var cursor = 0
  private var drawCursor = 0
  private val styleList = ArrayList<Map<String, Any>>()
  private val strokePaint = Paint()
  private val fillPaint = Paint()
  private val pathPaint = Paint()
  private val paths = ArrayList<LinePath>()
  private var dashPath = DashPath()

  init {
    paths.addAll(linePaths)
    styleList.addAll(styles)
    strokePaint.style = Paint.Style.STROKE
    fillPaint.style = Paint.Style.FILL
    strokePaint.isAntiAlias = true
    fillPaint.isAntiAlias = true
    pathPaint.isAntiAlias = true

    // Text size starts at 10 converted with UniUtil.value2px, and line width is one tenth of it;
    // for example, 30 px text gives a 3 px line.
    val textSize = (UniUtil.value2px(10)).toFloat()
    val lineWidth = (textSize / 10)
    strokePaint.textSize = textSize
    fillPaint.textSize = textSize
    pathPaint.textSize = textSize
    strokePaint.strokeWidth = lineWidth
    pathPaint.strokeWidth = lineWidth
  }

  fun draw(
    canvas: Canvas
  ) {
    // Maps, and the entries inside each map, are applied in their iteration order, so the order of
    // entries decides which paint settings a draw uses.
    for (style in styleList) {
      for (item in style) {
        val key = item.key
        val value = item.value
        if (key == "strokeStyle") {
          strokePaint.color = value as Int
          // pathPaint strokes paths, so it takes the strokeStyle colour only.
          pathPaint.color = value
        } else if (key == "fillStyle") {
          fillPaint.color = value as Int
        } else if (key == "lineWidth") {
          // A zero or negative width is ignored and the previous width stays.
          if (value as Float > 0) {
            pathPaint.strokeWidth = value
            strokePaint.strokeWidth = value
          }
        } else if (key == "lineCap") {
          pathPaint.strokeCap =
            when (value.toString().lowercase(Locale.ROOT)) {
              "round" -> Paint.Cap.ROUND
              "square" -> Paint.Cap.SQUARE
              else -> Paint.Cap.BUTT
            }
        } else if (key == "lineJoin") {
          pathPaint.strokeJoin =
            when (value.toString().lowercase(Locale.ROOT)) {
              "round" -> Paint.Join.ROUND
              "bevel" -> Paint.Join.BEVEL
              else -> Paint.Join.MITER
            }
        } else if (key == "setLineDash") {
          // Intervals go into dashPath only; the dash effect reaches a paint when strokeRect or
          // stroke reads dashPath.dashPath, so fills and text are never dashed.
          dashPath.setIntervals(value as FloatArray)
        } else if (key == "lineDashOffset") {
          dashPath.offset = (value as Number).toFloat()
        } else if (key == "font") {
          // Font holds a Float size that is applied to all three paints.
          pathPaint.textSize = value as Float
          strokePaint.textSize = value.toFloat()
          fillPaint.textSize = value.toFloat()
        } else if (key == "textAlign") {
          val align = when (value.toString().lowercase(Locale.ROOT)) {
            "right" -> Paint.Align.RIGHT
            "center" -> Paint.Align.CENTER
            else -> Paint.Align.LEFT
          }
          // Alignment is set only on the paints used by fillText and strokeText.
          strokePaint.textAlign = align
          fillPaint.textAlign = align
        } else if (key == "fillText") {
          val params = value as List<*>
          // params holds the text, then x, then y.
          canvas.drawText("${params[0]}", params[1] as Float, params[2] as Float, fillPaint)
        } else if (key == "strokeText") {
          val params = value as List<*>
          canvas.drawText("${params[0]}", params[1] as Float, params[2] as Float, strokePaint)
        } else if (key == "fillRect") {
          canvas.drawRect(value as RectF, fillPaint)
        } else if (key == "strokeRect") {
          strokePaint.pathEffect = dashPath.dashPath
          canvas.drawRect(value as RectF, strokePaint)
        } else if (key == "fill") {
          fillPaint.style = Paint.Style.FILL
          // The value picks the fill rule: "evenodd" gives EVEN_ODD, and anything else gives
          // WINDING.
          drawPaths(
            canvas, fillPaint, when (value.toString().lowercase(Locale.ROOT)) {
              "evenodd" -> Path.FillType.EVEN_ODD
              else -> Path.FillType.WINDING
            }
          )
          // The cursor counts completed fill and stroke calls, so the next one looks further along
          // paths.
          drawCursor++
        } else if (key == "stroke") {
          pathPaint.style = Paint.Style.STROKE
          pathPaint.pathEffect = dashPath.dashPath
          drawPaths(canvas, pathPaint, Path.FillType.WINDING)
          drawCursor++
        }
      }
    }
    // Resetting lets the next draw call start again from paths[0].
    drawCursor = 0
  }

  /**
   * Walks back from paths[drawCursor] to the nearest path marked isBeginPath and draws that run in
   * recorded order. For example, with paths [B0, p1, B2, p3] and a cursor of 3, it collects p3 and
   * B2 and then draws B2 and p3. With a cursor of 0, only paths[0] is drawn.
   */
  private fun drawPaths(
    canvas: Canvas,
    paint: Paint,
    type: Path.FillType
  ) {
    val drawPaths = ArrayList<LinePath>()
    if (drawCursor > 0) {
      // walk back to the most recent beginPath
      var i = drawCursor
      while (i > -1) {
        val selectPath = paths[i]
        if (selectPath.isBeginPath) {
          drawPaths.add(selectPath)
          break
        } else {
          drawPaths.add(selectPath)
        }
        i--
      }
    } else {
      drawPaths.add(paths[0])
    }
    // Collection runs backwards, so reversing restores the recorded order.
    drawPaths.reverse()
    for (path in drawPaths) {
      if (!path.isEmpty) {
        // The fill type is set on the shared path object and stays on it for later draws.
        path.fillType = type
        canvas.drawPath(path, paint)
      }
    }
  }
}
