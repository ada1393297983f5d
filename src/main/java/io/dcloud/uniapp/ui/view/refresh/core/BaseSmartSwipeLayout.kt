/*
 * Hosts a subclass-built inner view as the refresh content of a SmartRefreshLayout. It also turns
 * pixel settings for the refresher into the layout's rates, which are relative to the header
 * height. init must be called once after construction and before innerView is read. The spinner
 * extension exposes the current pull offset to headers.
 */
package io.dcloud.uniapp.ui.view.refresh.core

import android.content.Context
import android.view.View

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader

import io.dcloud.uniapp.util.ResourceUtils

/**
 * @description : 滑动基类
 */
abstract class BaseSmartSwipeLayout<T : View> : SmartRefreshLayout {

    private var mInnerView: T? = null

    /**
     * The value 1 means vertical. The single-argument constructor keeps that default.
     */
    private var mOrientation = 1

    constructor(context: Context,orientation: Int) : this(context) {
        mOrientation = orientation
    }

    constructor(context: Context) : super(context)


    val isVertical: Boolean
        get() = mOrientation == 1

    /**
     * Must run before innerView is read, whose non-null assertion throws otherwise.
     */
    fun init(context: Context) {
        mInnerView = createInnerView(context)
        setRefreshContent(mInnerView!!)
    }

    abstract fun createInnerView(context: Context): T

    val innerView: T
        get() = mInnerView!!


    /**
     * The trigger rate is the threshold divided by the header height. For example, a threshold of
     * 90 with a 60 px header gives 1.5. Heights of 1 or less, including the negative MATCH_PARENT
     * and WRAP_CONTENT constants, leave the rate unchanged.
     */
    fun setRefresherThreshold(refresherThreshold: Float) {
        refreshHeader?.view?.let {
            val headerHeight = it.layoutParams.height
            if (headerHeight > 1) {
                setHeaderTriggerRate(refresherThreshold / headerHeight)
            }
        }
    }


    /**
     * A non-positive distance, or a header height that is not usable, falls back to a rate of 2.5.
     * Otherwise a distance of 300 with a 120 px header also gives 2.5.
     */
    fun setRefresherMaxDragDistance(maxDragDistance: Float) {
        refreshHeader?.view?.let {
            if (maxDragDistance <= 0.0f) {
                setHeaderMaxDragRate(2.5f)
            } else {
                val headerHeight = it.layoutParams.height
                if (headerHeight > 1) {
                    setHeaderMaxDragRate(maxDragDistance / headerHeight)
                } else {
                    setHeaderMaxDragRate(2.5f)
                }
            }
        }
    }

    fun setRefresherBackground(bgColor: String) {
        setRefresherBackground(ResourceUtils.getColor(bgColor))
    }

    /**
     * The color shows behind the header while it is pulled out.
     */
    fun setRefresherBackground(bgColor: Int) {
        setBackgroundColor(bgColor)
    }

    fun isEnableOverScrollDrag(): Boolean = mEnableOverScrollDrag

    /**
     * This is the layout's current spinner offset in px, which headers read through
     * RefreshLayout.spinner.
     */
    val spinnerOffset: Int
        get() = mSpinner
}

/**
 * How far (px) the content is pulled out of place.
 */
val RefreshLayout.spinner: Int
    get() = (this as? BaseSmartSwipeLayout<*>)?.spinnerOffset ?: 0
