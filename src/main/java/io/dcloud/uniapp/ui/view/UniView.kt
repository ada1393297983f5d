/*
 * A container view that places each child at its padding plus an (x, y) offset taken from
 * UniView.LayoutParams, and sizes itself to the furthest child edge. It also clips children to the
 * rounded border shape when overflow is "hidden", and paints stored drawing commands or asks a
 * DrawableCanvas to refresh. Touches go to a registered GestureDispatcher, and child drawing order
 * is delegated to a lazily created manager once enabled by a positive zIndex. Drawing commands
 * arrive through startPostInvalidate and are painted on the next onDraw.
 */
package io.dcloud.uniapp.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.view.MotionEvent
import android.view.ViewGroup
import io.dcloud.uniapp.dom.node.canvas.DrawableCanvas
import io.dcloud.uniapp.dom.node.canvas.DrawableResource
import io.dcloud.uniapp.ui.component.IComponentData
import io.dcloud.uniapp.ui.gesture.GestureDispatcher
import io.dcloud.uniapp.ui.gesture.GestureObservable
import io.dcloud.uniapp.ui.view.border.BorderDrawable
import io.dcloud.uniapp.util.IViewGroupDrawingOrder
import io.dcloud.uniapp.util.LogUtils
import io.dcloud.uniapp.util.ViewGroupDrawingOrderManager
import io.dcloud.uniapp.util.ViewUtils
import kotlin.math.max

open class UniView : ViewGroup, GestureObservable,
    IViewGroupDrawingOrder {
    private var componentData: IComponentData? = null

    private var mGestureDispatcher: GestureDispatcher? = null

    private var mOverflow: String? = null
    private var mOverflowPath: Path? = null
    private var mOverflowRect: RectF? = null

    private var drawableResource: DrawableResource? = null

    constructor( context: Context) : super(context)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // When the dispatcher reports that it handled the pointer event, false is returned and the
        // event is not passed on to children.
        if (mGestureDispatcher != null && mGestureDispatcher!!.dispatchPointerEvent(ev)) {
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setComponentData(componentData: IComponentData?) {
        this.componentData = componentData
    }

    /**
     * Only "visible" and "hidden" are acted on; any other value is still stored in mOverflow, so
     * dispatchDraw logs the same error on every draw.
     */
    open fun setOverflow(overflow: String) {
        // 设置 overflow 值
        mOverflow = overflow
        if ("visible" == overflow) {
            this.setClipChildren(false)
            invalidate()
        } else if ("hidden" == overflow) {
            this.setClipChildren(true)
            invalidate()
        } else {
            LogUtils.e("UniView", "setOverflow: Unknown overflow type =$overflow")
        }
    }

    /**
     * The clip is applied before super.dispatchDraw so every child is drawn inside the rounded
     * content path; a non-rounded border relies only on setClipChildren.
     */
    override fun dispatchDraw(canvas: Canvas) {
        if (mOverflow != null) {
            if ("visible" == mOverflow) {
                // Clears any path built while overflow was "hidden" so it is not kept around.
                mOverflowPath?.rewind()
            } else if ("hidden" == mOverflow) {
                val borderDrawable: BorderDrawable? = ViewUtils.getBorderDrawable(this)
                if (borderDrawable != null && borderDrawable.isRounded) {
                    // The rect and path are created once and reused on later draws instead of
                    // allocating each frame.
                    if (mOverflowRect == null) {
                        mOverflowRect = RectF()
                    }
                    mOverflowRect!!.set(
                        0.0f,
                        0.0f,
                        width.toFloat(), height.toFloat()
                    )
                    if (mOverflowPath == null) {
                        mOverflowPath = Path()
                    }
                    mOverflowPath!!.rewind()
                    borderDrawable.loadContentPath(mOverflowRect!!, mOverflowPath!!)
                    canvas.clipPath(mOverflowPath!!)
                }
            } else {
                LogUtils.e("UniView", "setOverflow: Unknown overflow type =$mOverflow")
            }
        }
        super.dispatchDraw(canvas)
    }

    /**
     * With a stored drawing resource that resource is painted; without one, a DrawableCanvas
     * flagged needUpdateWhenViewCreate is told to update, which is expected to supply a resource
     * later.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 有绘图指令时直接绘制，否则按需通知 DrawableCanvas 更新
        if (drawableResource == null) {
            if (componentData?.drawableContext is DrawableCanvas) {
                if ((componentData?.drawableContext as DrawableCanvas).needUpdateWhenViewCreate) {
                    componentData!!.drawableContext!!.update()
                }
            }
        } else {
            drawableResource!!.draw(canvas)
        }
    }

    fun startPostInvalidate(drawableResource: DrawableResource?) {
        // Posting runs the assignment and invalidate on the view's thread; passing null sends
        // onDraw back to the DrawableCanvas branch.
        post { // 将执行的绘图指令存储
            this@UniView.drawableResource = drawableResource
            invalidate()
        }
    }

    /**
     * Children are measured with this view's own specs, and their offsets are added afterwards.
     * For example, a child 100 wide at x = 20 with 10 padding on each side gives a desired width
     * of 140 before resolving against the spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxWidth = 0
        var maxHeight = 0

        val count = childCount
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        for (i in 0..count - 1) {
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                var childWidth = child.measuredWidth
                var childHeight = child.measuredHeight
                // Children with any other params type count at their plain measured size.
                val layoutParams = child.layoutParams as? LayoutParams

                if (layoutParams != null) {
                    childWidth += layoutParams.x
                    childHeight += layoutParams.y
                }

                maxWidth = max(maxWidth, childWidth)
                maxHeight = max(maxHeight, childHeight)
            }
        }
        maxWidth += paddingLeft + paddingRight
        maxHeight += paddingTop + paddingBottom

        maxHeight = max(maxHeight, suggestedMinimumHeight)

        setMeasuredDimension(
            resolveSizeAndState(
                max(maxWidth, suggestedMinimumWidth),
                widthMeasureSpec,
                0
            ),
            resolveSizeAndState(maxHeight, heightMeasureSpec, 0)
        )
    }

    /**
     * The l, t, r, b bounds are ignored; each child sits at its offset from the padding corner, at
     * exactly its measured size.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount

        for (i in 0..count - 1) {
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                var left = paddingLeft
                var top = paddingTop
                val layoutParams = child.layoutParams as? LayoutParams

                if (layoutParams != null) {
                    left += layoutParams.x
                    top += layoutParams.y
                }

                child.layout(
                    left,
                    top,
                    left + child.measuredWidth,
                    top + child.measuredHeight
                )
            }
        }
    }

    /**
     * x and y are pixel offsets from the padding corner; the copy constructor leaves both at 0.
     */
    class LayoutParams : ViewGroup.LayoutParams {
        var x: Int = 0
        var y: Int = 0

        constructor(width: Int, height: Int, x: Int, y: Int) : super(width, height) {
            this.x = x
            this.y = y
        }

        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    override fun registerGesture(gesture: GestureDispatcher) {
        mGestureDispatcher = gesture
    }

    override fun getGestureDispatcher(): GestureDispatcher? {
        return mGestureDispatcher
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(0, 0, 0, 0)
    }

    /**
     * Created on first use, so views that never use drawing order do not build a manager.
     */
    private val drawingOrderManagerLazy: ViewGroupDrawingOrderManager by lazy {
        ViewGroupDrawingOrderManager(this, this)
    }

    protected override fun getChildDrawingOrder(childCount: Int, childIndex: Int): Int {
        // Only when drawing order is enabled does the manager choose which child is drawn at each
        // position; otherwise the platform's index order is used.
        if (isChildrenDrawingOrderEnabled) {
            return this.getDrawingOrderManager().getChildDrawingOrder(childIndex)
        } else {
            return super.getChildDrawingOrder(childCount, childIndex)
        }
    }

    override fun getDrawingOrderManager(): ViewGroupDrawingOrderManager {
        return this.drawingOrderManagerLazy
    }

    /**
     * A zIndex of 0 or less turns custom drawing order off.
     */
    override fun enableChildrenDrawingOrder(zIndex: Int) {
        setChildrenDrawingOrderEnabled(zIndex > 0)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        var result = super.onTouchEvent(event)
        if (event != null && mGestureDispatcher != null) {
            // Kotlin's or does not short-circuit, so the dispatcher sees the event even when super
            // already consumed it; either one returning true consumes the event.
            result = (result or mGestureDispatcher!!.onTouchEvent(this, event))
        }
        return result
    }
}
