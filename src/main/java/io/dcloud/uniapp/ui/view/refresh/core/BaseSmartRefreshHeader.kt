/*
 * Turns SmartRefreshLayout header callbacks into refresher events on the owning component, leaving
 * the drawing to subclasses. A drag in progress sends "refresherpulling", a canceled pull sends
 * "refresherabort", the start of a refresh sends "refresherrefresh" and sets the triggered flag,
 * and a finished refresh sends "refresherrestore". Each event is built only when
 * parent.containsEvent reports a listener for it. Distances are sent in dp, read from the layout's
 * spinner offset or the move offset. The spinner style is fixed at construction and reported to
 * the layout unchanged.
 */
package io.dcloud.uniapp.ui.view.refresh.core

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import io.dcloud.uniapp.runtime.RefresherEvent
import io.dcloud.uniapp.runtime.RefresherEventDetail
import io.dcloud.uniapp.ui.component.IComponent
import io.dcloud.uniapp.util.UniUtil

/**
 * The JvmName keeps the Kotlin getter for parent from clashing with View.getParent(), which
 * LinearLayout already declares.
 */
abstract class BaseSmartRefreshHeader(context: Context, @get:JvmName("getParent_2") val parent: IComponent,private val myspinnerStyle: SpinnerStyle) : LinearLayout(context),
    RefreshHeader, OnRefreshListener {
    /**
     * CenterLayout takes SpinnerStyle.values.size as its ordinal, so its index sits right after
     * the built-in styles and no built-in style shares it.
     */
    companion object {
        /**
         * The header is stretched to the pulled height behind the content and centers what it shows.
         */
        val CenterLayout: SpinnerStyle = object : SpinnerStyle(SpinnerStyle.values.size, false, true) {}
    }

    /**
     * Becomes true in onRefresh, together with the component's "refresherTriggered" attribute.
     */
    var refresherTriggered = false
    /**
     * Only PullDownCanceled sends an event. Every other state change is ignored here. The spinner
     * read through the extension is 0 when the layout is not a BaseSmartSwipeLayout.
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.PullDownCanceled -> if (parent.containsEvent("refresherabort")) {
                val refresherEvent = RefresherEvent(
                    "refresherabort", RefresherEventDetail(
                        UniUtil.px2dip(
                            refreshLayout.spinner
                        )
                    )
                )
                parent.sendEvent(refresherEvent.type,refresherEvent)
            }
            else -> {}
        }
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return myspinnerStyle
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    /**
     * isDragging is not checked, so both finger drags and the animated return send
     * "refresherpulling". For example, an offset of 90 px on a density-3 screen is sent as 30 dp.
     */
    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        if (parent.containsEvent("refresherpulling")) {
            val refresherEvent = RefresherEvent(
                "refresherpulling", RefresherEventDetail(
                    UniUtil.px2dip(
                        offset
                    )
                )
            )
            parent.sendEvent(refresherEvent.type,refresherEvent)
        }
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    /**
     * The returned value is the delay in milliseconds before the layout closes the header, so 0
     * closes it at once after "refresherrestore" is sent.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        onRefresherRestore(refreshLayout)
        return 0
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresherTriggered = true
        // This stores the triggered state in the component attributes without a re-render, so the
        // header is not rebuilt in the middle of a refresh.
        parent.componentData.updateAttrsWithoutRender(
            mapOf(
                "refresherTriggered" to true
            )
        )

        if (parent.containsEvent("refresherrefresh")) {
            val refresherEvent = RefresherEvent(
                "refresherrefresh", RefresherEventDetail(
                    UniUtil.px2dip(
                        refreshLayout.spinner
                    )
                )
            )
            parent.sendEvent(refresherEvent.type,refresherEvent)
        }
    }

    fun onRefresherRestore(refreshLayout: RefreshLayout) {
        if (parent.containsEvent("refresherrestore")) {
            val refresherEvent = RefresherEvent(
                "refresherrestore", RefresherEventDetail(
                    UniUtil.px2dip(
                        refreshLayout.spinner
                    )
                )
            )
            parent.sendEvent(refresherEvent.type,refresherEvent)
        }
    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return false
    }
}
