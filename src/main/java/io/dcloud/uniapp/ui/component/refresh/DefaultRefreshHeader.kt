/*
 * Shows a LoadingView spinner as the default pull-to-refresh header, tinted black or white by a
 * style string. While the user drags, the pull percent sets how many spinner lines are drawn. The
 * refresh animator starts the spin. Finishing resets and hides the spinner and calls
 * onRefresherRestore. A refresh is ignored once the owning component is destroyed.
 */
package io.dcloud.uniapp.ui.component.refresh

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import io.dcloud.uniapp.ui.component.IComponent
import io.dcloud.uniapp.ui.view.refresh.LoadingView
import io.dcloud.uniapp.ui.view.refresh.core.BaseSmartRefreshHeader
import io.dcloud.uniapp.util.UniUtil
import kotlin.math.roundToInt

class DefaultRefreshHeader(context: Context, val style: String, parent: IComponent) :
    BaseSmartRefreshHeader(
        context,
        parent,
        BaseSmartRefreshHeader.CenterLayout
    ) {

    /**
     * Side of the square spinner, taken as 30 units converted to pixels and rounded.
     */
    private val loadingWH = UniUtil.value2px(30).roundToInt()

    val refreshHeight = UniUtil.value2px(80).roundToInt()

    private var loadingView: LoadingView? = null

    init {
        initContentView()
    }

    private fun initContentView() {
        gravity = Gravity.CENTER
        loadingView = LoadingView(context)
        // Any style other than "black" or "white" leaves the LoadingView at its own default color,
        // both here and in updateStyle.
        if (style == "black") {
            loadingView?.setColor(Color.BLACK)
        } else if (style == "white") {
            loadingView?.setColor(Color.WHITE)
        }
        val layoutParams = LinearLayout.LayoutParams(loadingWH, loadingWH)
        addView(loadingView, layoutParams)
    }

    fun updateStyle(style: String) {
        if (style == "black") {
            loadingView?.setColor(Color.BLACK)
        } else if (style == "white") {
            loadingView?.setColor(Color.WHITE)
        }
    }


    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        // Only user drags draw lines; movement while the header animates back is ignored, and the
        // base class is not called for it either.
        if (!isDragging) {
            return
        }
        loadingView?.let {
            if (it.visibility != View.VISIBLE) {
                it.visibility = View.VISIBLE
            }
            // One line per eighth of the pull: percent 0.5 gives 4 lines, 1.0 gives 8, and an
            // over-pull of 1.5 gives 12.
            val maxLineCount = (percent / 0.125).roundToInt()
            it.setMaxLineCount(maxLineCount)
        }

        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        loadingView?.start(isAnimation = true)
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        loadingView?.reset()
        loadingView?.visibility = View.GONE
        onRefresherRestore(refreshLayout)
        // SmartRefreshLayout reads this value as the milliseconds to wait before the header starts
        // closing.
        return 20
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (parent.isDestroyed()) {
            return
        }
        // Set before the base class handles the refresh, so the flag is already true when that
        // handling runs.
        refresherTriggered = true
        super.onRefresh(refreshLayout)
    }
}
