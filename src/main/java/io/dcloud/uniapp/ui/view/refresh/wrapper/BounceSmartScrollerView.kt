/*
 * Places a UniScrollerView, tagged with componentId, inside the smart swipe layout and links it to
 * the given Scrollable. Gesture registration and lookup are forwarded to the inner scroller.
 */
package io.dcloud.uniapp.ui.view.refresh.wrapper

import android.content.Context

import io.dcloud.uniapp.ui.component.Scrollable
import io.dcloud.uniapp.ui.gesture.GestureDispatcher
import io.dcloud.uniapp.ui.gesture.GestureObservable
import io.dcloud.uniapp.ui.view.refresh.core.BaseSmartSwipeLayout
import io.dcloud.uniapp.ui.view.scroller.UniScrollerView

/**
 * 基于BaseSmartSwipeLayout封装的scrollerview
 */
class BounceSmartScrollerView(context: Context, componentId: String, scrollable: Scrollable, orientation: Int) : BaseSmartSwipeLayout<UniScrollerView>(context, orientation),
    GestureObservable {

    /**
     * Declared before the init block, so it is assigned before init(context) runs and before
     * createInnerView can read it.
     */
    var componentId = componentId

    init {
        init(context)
        // Runs after init(context) in the same block, linking the scroller to its Scrollable
        // component.
        innerView.setScrollableView(scrollable)
    }

    override fun createInnerView(context: Context): UniScrollerView {
        return UniScrollerView(context, componentId)
    }

    override fun registerGesture(gesture: GestureDispatcher) {
        innerView.registerGesture(gesture)
    }

    override fun getGestureDispatcher(): GestureDispatcher? = innerView.getGestureDispatcher()

}
