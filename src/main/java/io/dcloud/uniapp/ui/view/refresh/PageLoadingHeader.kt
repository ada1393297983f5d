/*
 * A header for the scwang smart refresh layout that shows a LoadingView centred in a LinearLayout.
 * While the user drags, it reveals spinner strokes in proportion to the pull. When the refresh
 * animation starts, the spinner turns. On finish, the spinner is reset and hidden. The header
 * translates with the content and takes no part in horizontal drags or auto open.
 */
package io.dcloud.uniapp.ui.view.refresh

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import io.dcloud.uniapp.util.UniUtil
import kotlin.math.roundToInt

class PageLoadingHeader(context: Context, style: String) : LinearLayout(context),
    RefreshHeader {
    /**
     * A square spinner size, converted to pixels by UniUtil.value2px and rounded.
     */
    private var loadingWH: Int = UniUtil.value2px(30).roundToInt()
    val refreshHeight: Int = UniUtil.value2px(80).roundToInt()

    private var loadingView: LoadingView? = null

    init {
        gravity = Gravity.CENTER
        loadingView = LoadingView(context)

        updateStyle(style)

        val loadingParams = LayoutParams(loadingWH, loadingWH)
        addView(loadingView, loadingParams)
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {}
    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        //拖拽的过程中计算展示加载loading的数量
        if (!isDragging) {
            return
        }

        loadingView?.let { view ->
            if (view.visibility != VISIBLE) {
                // Shown again here because onFinish hides it.
                view.visibility = VISIBLE
            }

            val max = 0.125
            //默认展示8条
            val showLineCount = (percent / max).roundToInt()
            view.setMaxLineCount(showLineCount)
        }
    }

    override fun onStartAnimator(
        refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout,
        height: Int,
        maxDragHeight: Int
    ) {
        loadingView?.start(true)
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {}

    override fun onReleased(
        refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout,
        height: Int,
        maxDragHeight: Int
    ) {}

    override fun onFinish(
        refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout,
        success: Boolean
    ): Int {
        loadingView?.reset()
        // The returned value is the delay, in milliseconds, the library waits before closing the
        // header.
        loadingView?.visibility = GONE
        return 20
    }

    override fun onStateChanged(
        refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
    }

    fun updateStyle(style: String) {
        // Any other style leaves the current colour, which starts out black, unchanged.
        if (style == "black") {
            loadingView?.setColor(Color.BLACK)
        } else if (style == "white") {
            loadingView?.setColor(Color.WHITE)
        }
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return false
    }
}
