/*
 * Backs a swiper element with a Swiper2View. Attributes set on the component become calls on that
 * view, and child item views are inserted as its pages. The view's change, transition and
 * animation-finish callbacks are turned into events, but a listener is attached only once an event
 * of that kind is registered. Binding waits for the end of the render when no items exist yet, so
 * a creation-time current can be applied before the listeners join. The change listener keeps
 * currentIndex and currentItemId in step with the view and later writes them back to the attrs
 * without a re-render.
 */
package io.dcloud.uniapp.ui.component.swiper

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.runtime.SwiperAnimationFinishEvent
import io.dcloud.uniapp.runtime.SwiperAnimationFinishEventDetail
import io.dcloud.uniapp.runtime.SwiperChangeEvent
import io.dcloud.uniapp.runtime.SwiperChangeEventDetail
import io.dcloud.uniapp.runtime.SwiperTransitionEvent
import io.dcloud.uniapp.runtime.SwiperTransitionEventDetail
import io.dcloud.uniapp.ui.component.BasicContainerComponent
import io.dcloud.uniapp.ui.component.IComponent
import io.dcloud.uniapp.ui.component.IComponentData
import io.dcloud.uniapp.ui.view.swiper2.Swiper2ChangeListener
import io.dcloud.uniapp.ui.view.swiper2.Swiper2TransitionListener
import io.dcloud.uniapp.ui.view.swiper2.Swiper2View
import io.dcloud.uniapp.util.ResourceUtils
import io.dcloud.uniapp.util.UniUtil

class SwiperComponent2(pageProxy: PageProxy, componentData: IComponentData) :
    BasicContainerComponent<Swiper2View>(pageProxy, componentData) {

    /**
     * The current index given at creation; -1 means none was given, and onRenderFinish applies it
     * only when it is 0 or more.
     */
    private var initIndex = -1;
    /**
     * Written only by the change listener; currentItemId handling compares against it to skip
     * moving to the page already shown.
     */
    private var currentIndex = -1;
    /**
     * Item id of the current page, "" when that page has no id or is not a swiper item.
     */
    private var currentItemId = "";


    override fun initComponentView(context: Context): Swiper2View {
        // Circular is read here because Swiper2View takes it in its constructor; later changes go
        // through setCircle.
        val circular = UniUtil.getBoolean(componentData.attrsMap[SwiperConstants.KEY_CIRCULAR], false)

        if (attrs.containsKey(SwiperConstants.KEY_CURRENT)) {
            // The value is only stored here; onRenderFinish applies it once items exist.
            initIndex = UniUtil.getInt(componentData.attrsMap[SwiperConstants.KEY_CURRENT], 0)
        }

        return Swiper2View(context, circular)
    }

    private var bindAtRenderFinish = false

    /**
     * The swiper is bound as it joins its parent, before its items join it; current and the dots
     * need the items, so without them the binding waits for the end of the render.
     */
    override fun bindData() {
        bindAtRenderFinish = childCount == 0
        if (!bindAtRenderFinish) super.bindData()
    }

    override fun onRenderFinish() {
        // The flag is cleared before binding, so the deferred binding runs at most once per
        // bindData call.
        if (bindAtRenderFinish) {
            bindAtRenderFinish = false
            // the current given at creation is shown at once, before the change listener joins
            if (initIndex >= 0 && childCount > 0) hostView?.setInitCurrent(initIndex)
            super.bindData()
        }
    }

    /**
     * The page takes the item's place among the items (they may join in another order, e.g. a v-for mounts from its end).
     */
    override fun addSubView(child: View, index: Int) {
        hostView?.addPageView(child, index)
    }

    override fun removeSubView(child: View) {
        hostView?.removePageView(child)
    }

    override fun getChildLayoutParams(
        child: IComponent,
        childView: View,
        x: Int,
        y: Int,
        layoutWidth: Int,
        layoutHeight: Int
    ): ViewGroup.LayoutParams {
        // Every page fills the whole given layout size. Existing params are resized in place, and
        // FrameLayout params are created only when the view has none.
        var layoutParams = childView.layoutParams
        if (layoutParams == null) {
            layoutParams = FrameLayout.LayoutParams(
                layoutWidth,
                layoutHeight
            )
        } else {
            layoutParams.width = layoutWidth
            layoutParams.height = layoutHeight
        }
        return layoutParams
    }

    override fun setAttrProperty(key: String?, value: Any?): Boolean {
        when(key) {
            SwiperConstants.KEY_CURRENT -> {
                // Values that are not numbers fall back to page 0 through the default passed to
                // getInt.
                val current = UniUtil.getInt(value, 0)
                hostView?.setCurrent(current)
                return true
            }
            SwiperConstants.KEY_CIRCULAR -> {
                hostView?.setCircle(UniUtil.getBoolean(value, false))
                return true
            }
            SwiperConstants.KEY_VERTICAL -> {
                hostView?.setVertical(UniUtil.getBoolean(value, false))
                // The indicator is redrawn after an orientation change so it matches the new axis.
                hostView?.updateIndicator()
                return true
            }
            SwiperConstants.KEY_DISABLE_TOUCH -> {
                val disable = UniUtil.getBoolean(value, false)
                hostView?.ableUserTouch(disable)
                return true
            }
            SwiperConstants.KEY_REBOUND -> {
                hostView?.setRebound(UniUtil.getBoolean(value, false))
                return true
            }
            SwiperConstants.KEY_AUTOPLAY -> {
                val autoplay = UniUtil.getBoolean(value, false)
                if (autoplay) {
                    // Autoplay always restarts: any running scroll is stopped before a new one
                    // starts.
                    hostView?.stopAutoScroll()
                    hostView?.startAutoScroll()
                } else {
                    hostView?.stopAutoScroll()
                }
                return true
            }
            SwiperConstants.KEY_INDICATOR_DOTS -> {
                val isShowIndicatorDots = UniUtil.getBoolean(value, false)
                if (isShowIndicatorDots) {
                    hostView?.showIndicator()
                } else {
                    hostView?.hideIndicator()
                }
                return true
            }
            SwiperConstants.KEY_INDICATOR_COLOR -> {
                // The second argument is the fallback color used for the value; the dots default
                // to a translucent black.
                val color = ResourceUtils.getColor(value as String?, ResourceUtils.getColor("rgba(0, 0, 0, 0.3)"))
                hostView?.setIndicatorColor(color)
                return true
            }
            SwiperConstants.KEY_INDICATOR_ACTIVE_COLOR -> {
                val indicatorActiveColor = ResourceUtils.getColor(value as String?, ResourceUtils.getColor("#000000"))
                hostView?.setIndicatorActiveColor(indicatorActiveColor)
                return true
            }
            SwiperConstants.KEY_INTERVAL -> {
                val interval = UniUtil.getLong(value, 0L)
                // The interval has a floor of 100 ms: 50 becomes 100, and 3000 stays 3000.
                if (interval > 100) {
                    hostView?.intervalTime = interval
                } else {
                    hostView?.intervalTime = 100L
                }
                return true
            }
            SwiperConstants.KEY_CURRENT_ITEM_ID -> {
                val itemId = UniUtil.getString(value)
                // An id is resolved to an index only when items exist. An unknown id (-1) changes
                // nothing, and the current page is not set again.
                if (itemId != null && childCount > 0) {
                    val index = getChildIndexById(itemId)
                    if (index >=0 && currentIndex != index) {
                        hostView?.setCurrent(index)
                    }
                }
                return true
            }
            else -> return super.setAttrProperty(key, value)
        }
    }

    /**
     * Linear scan in child order; the first matching swiper item wins, and -1 means no match.
     */
    private fun getChildIndexById(itemId: String) : Int {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is SwiperItemComponent && child.getSwiperItemId() == itemId) {
                return i
            }
        }
        return -1
    }

    /**
     * Returns "" for an index past the end, for a child that is not a swiper item, or for an item
     * without an id.
     */
    private fun getSwiperItemId(index: Int): String {
        if (index < childCount) {
            val child = getChildAt(index)
            if (child is SwiperItemComponent) {
                return child.getSwiperItemId() ?: ""
            }
        }

        return ""
    }

    private val swiperChangeListener: Swiper2ChangeListener = object : Swiper2ChangeListener {
        override fun onChange(current: Int, source: String) {
            // State is updated before the event is sent, so handlers and the delayed write both
            // see the new page.
            currentIndex = current
            currentItemId = getSwiperItemId(currentIndex)

            if (containsEvent(SwiperConstants.EVENT_CHANGE)) {
                val swiperChangeEvent = SwiperChangeEvent(
                    SwiperConstants.EVENT_CHANGE,
                    SwiperChangeEventDetail(current, source)
                )
                sendEvent(SwiperConstants.EVENT_CHANGE, swiperChangeEvent)
            }
            // Store the latest current and currentItemId in the attrs after a 200ms delay, without re-rendering
            UniSDKEngine.getQueueManager().runOnDomQueueDelay(
                {
                    // The lambda reads the fields when it runs, not when it is queued, so several
                    // changes within 200 ms all write the latest page.
                    componentData.updateAttrsWithoutRender(
                        mapOf(
                            SwiperConstants.KEY_CURRENT to currentIndex,
                            SwiperConstants.KEY_CURRENT_ITEM_ID to currentItemId
                        )
                    )
                },
                200
            )
        }
    }

    private val swiperTransitionListener: Swiper2TransitionListener = object : Swiper2TransitionListener {
        override fun onTransition(dx: Float, dy: Float) {
            // Offsets are converted from px to dip. This listener also serves animation-finish, so
            // the transition event is sent only when it is bound.
            if (!containsEvent(SwiperConstants.EVENT_TRANSITION)) return
            // For example, a 300 px drag is sent as 300 px converted to dip.
            val swiperTransitionEvent = SwiperTransitionEvent(
                SwiperConstants.EVENT_TRANSITION,
                SwiperTransitionEventDetail(UniUtil.value2dip(dx), UniUtil.value2dip(dy))
            )
            sendEvent(SwiperConstants.EVENT_TRANSITION, swiperTransitionEvent)
        }

        override fun onAnimFinish(current: Int, source: String) {
            if (containsEvent(SwiperConstants.EVENT_ANIMATIONFINISH)) {
                val swiperAnimationFinishEvent = SwiperAnimationFinishEvent(
                    SwiperConstants.EVENT_ANIMATIONFINISH,
                    SwiperAnimationFinishEventDetail(current, source)
                )
                sendEvent(SwiperConstants.EVENT_ANIMATIONFINISH, swiperAnimationFinishEvent)
            }
        }
    }

    /**
     * Listeners are attached only for events the page listens to. Animation-finish needs the
     * transition listener as well, because onAnimFinish belongs to that listener.
     */
    override fun addEvent(type: String) {
        super.addEvent(type)
        when(type) {
            SwiperConstants.EVENT_CHANGE, SwiperConstants.EVENT_ANIMATIONFINISH -> {
                hostView?.setSwiperChangeListener(swiperChangeListener)
                if (type == SwiperConstants.EVENT_ANIMATIONFINISH) hostView?.setSwiperTransitionListener(swiperTransitionListener)
            }
            SwiperConstants.EVENT_TRANSITION -> {
                hostView?.setSwiperTransitionListener(swiperTransitionListener)
            }
        }
    }

}
