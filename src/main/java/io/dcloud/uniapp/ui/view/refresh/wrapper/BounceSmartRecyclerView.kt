/*
 * Builds a UniRecyclerView from the attributes of a layout resource, so that scrollbars can be
 * styled, and places it in the smart swipe layout. The orientation picks which scrollbar axis is
 * enabled. Batch, data-refresh and gesture calls are all forwarded to the inner recycler view.
 */
package io.dcloud.uniapp.ui.view.refresh.wrapper

import android.content.Context
import android.content.res.TypedArray
import android.util.Xml
import android.view.View

import io.dcloud.uniapp.R
import io.dcloud.uniapp.ui.gesture.GestureDispatcher
import io.dcloud.uniapp.ui.gesture.GestureObservable
import io.dcloud.uniapp.ui.view.list.UniRecyclerView
import io.dcloud.uniapp.ui.view.refresh.core.BaseSmartSwipeLayout

import org.xmlpull.v1.XmlPullParser

/**
 * 基于BaseSmartSwipeLayout封装的recyclerview
 */
class BounceSmartRecyclerView(
    context: Context,
    @get:JvmName("getId_2")
    var id: String,
    orientation: Int
) : BaseSmartSwipeLayout<UniRecyclerView>(context, orientation), GestureObservable {
    init {
        init(context)
    }

    override fun createInnerView(context: Context): UniRecyclerView {
        val recyclerView: UniRecyclerView
        // With a zero resource id the recycler view is created without attributes and without the
        // scrollbar setup.
        recyclerView = if (R.layout.dcloud_recycler_layout != 0) {
            val parser = resources.getXml(R.layout.dcloud_recycler_layout)
            val attrs = Xml.asAttributeSet(parser)
            var type: Int?
            while (true) {
                try {
                    type = parser.next()
                } catch (e: Exception) {
                    e.printStackTrace()
                    break
                }
                if (type == XmlPullParser.START_TAG || type == XmlPullParser.END_TAG) {
                    break
                }
            }
            // The id property is assigned before the init block runs, so it is already set here.
            UniRecyclerView(context, id, attrs).also {
                // 让UniRecyclerView支持滚动条样式的修改
                it.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                try {
                    // Calls View's hidden initializeScrollbars through reflection with a null
                    // TypedArray so scrollbars get drawing state; any failure is printed and
                    // ignored.
                    val s =
                        View::class.java.getDeclaredMethod("initializeScrollbars", TypedArray::class.java)
                    s.isAccessible = true
                    s.invoke(it, null as TypedArray?)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // 再次setScrollBarEnabled一次，重新加载滚动条属性
                if (isVertical) {
                    it.isVerticalScrollBarEnabled = true
                } else {
                    it.isHorizontalScrollBarEnabled = true
                }
            }
        } else {
            UniRecyclerView(context, id)
        }
        // OVER_SCROLL_NEVER removes the edge glow when the list is scrolled past its ends.
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        return recyclerView
    }

    /**
     * Applies to the same axis that createInnerView enabled, chosen again from isVertical.
     */
    fun setScrollBarEnabled(enabled: Boolean) {
        if (isVertical) {
            innerView.isVerticalScrollBarEnabled = enabled
        } else {
            innerView.isHorizontalScrollBarEnabled = enabled
        }
    }

    fun onBatchStart() {
        innerView.onBatchStart()
    }

    fun onBatchComplete() {
        innerView.onBatchComplete()
    }

    /**
     * 刷新组件
     */
    fun setListData() {
        innerView.setListData()
    }

    override fun registerGesture(gesture: GestureDispatcher) {
        innerView.registerGesture(gesture)
    }

    override fun getGestureDispatcher(): GestureDispatcher? = innerView.getGestureDispatcher()

}
