/*
 * Turns RecyclerView scroll callbacks from a UniRecyclerView into stop, edge and change events for
 * a listener. On every scroll it reads the view's content offsets and compares them with a start
 * threshold and an end zone, firing onScrollToUpper or onScrollToLower with a direction string.
 * Two flags arm and disarm these edge events, so each fires once per approach to an edge. An edge
 * event is armed again by scrolling back out of its zone, or, for the end, by a change in content
 * length. Edge and change events fire only when the layout manager is a CustomLinearLayoutManager.
 */
package io.dcloud.uniapp.ui.view.list

import androidx.recyclerview.widget.CustomLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.dcloud.uniapp.util.UniUtil
import java.lang.ref.WeakReference

class UniRecyclerViewOnScrollListener(listener: IRecyclerViewScrollListener) :
    RecyclerView.OnScrollListener() {
    /**
     * Held weakly so this listener does not keep the receiver alive; once it is collected, every
     * callback is skipped.
     */
    private val listener: WeakReference<IRecyclerViewScrollListener> = WeakReference(listener)

    private var scrollX: Int = 0
    private var scrollY: Int = 0

    /**
     * The upper event starts disarmed, so it cannot fire until the view has scrolled past
     * upperThreshold at least once.
     */
    private var shouldBeTriggerUpper = false
    private var shouldBeTriggerLower = true

    /**
     * Content length seen on the last forward scroll; a new value, such as after items are
     * appended, arms the lower event again.
     */
    private var lastScrollRange = 0
    /**
     * Start of the end zone, computed only on forward scrolls and reused on backward scrolls to
     * decide when to arm the lower event again.
     */
    private var scrollXRight = 0F
    private var scrollYBottom = 0F

    var isLayoutRTL = false
    /**
     * Both thresholds are pixel values converted by UniUtil.value2px; upper is measured from the
     * start of the content, lower from its end.
     */
    var upperThreshold = UniUtil.value2px(50)
    var lowerThreshold = UniUtil.value2px(50)

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        // Only the idle state reports, using the view's own offsets rather than values summed from
        // dx and dy.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            listener?.get()?.let {
                if (recyclerView is UniRecyclerView) {
                    it.onScrollStopped(
                        view = recyclerView,
                        scrollX = recyclerView.contentOffsetX,
                        scrollY = recyclerView.contentOffsetY
                    )
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        if (recyclerView is UniRecyclerView) {
            // Offsets come from the view each time, so they stay correct even if some scroll
            // callbacks were never delivered.
            scrollX = recyclerView.contentOffsetX
            scrollY = recyclerView.contentOffsetY

            val isHorizontal =
                recyclerView.orientation == RecyclerView.HORIZONTAL

            listener?.get()?.let {
                if (recyclerView.layoutManager is CustomLinearLayoutManager) {
                    if (isHorizontal) {
                        if (dx < 0) {
                            // Fires only while moving toward the start and inside the threshold,
                            // then disarms until a forward scroll passes the threshold again.
                            if (shouldBeTriggerUpper && scrollX < upperThreshold) {
                                shouldBeTriggerUpper = false
                                it.onScrollToUpper(
                                    view = recyclerView,
                                    scrollX = scrollX,
                                    scrollY = scrollY,
                                    direction = "left"
                                )
                            }
                            // Leaving the end zone backwards lets the lower event fire on the next
                            // approach.
                            if (scrollX < scrollXRight) {
                                shouldBeTriggerLower = true
                            }
                        } else if (dx > 0) {
                            val scrollRange = recyclerView.computeHorizontalScrollRange()
                            if (lastScrollRange != scrollRange) {
                                lastScrollRange = scrollRange
                                shouldBeTriggerLower = true
                            }
                            if (scrollX > upperThreshold) {
                                shouldBeTriggerUpper = true
                            }

                            // Example: range 3000, width 1000 and lowerThreshold 150 give 1850, so
                            // scrollX 1900 fires "right"; content shorter than the viewport plus
                            // the threshold gives a value of 0 or less and never fires.
                            scrollXRight = scrollRange - recyclerView.width - lowerThreshold
                            if (scrollXRight > 0 && scrollX > scrollXRight && shouldBeTriggerLower) {
                                shouldBeTriggerLower = false
                                it.onScrollToLower(
                                    view = recyclerView,
                                    scrollX = scrollX,
                                    scrollY = scrollY,
                                    direction = "right"
                                )
                            }
                        }
                    } else {
                        // The vertical branch mirrors the horizontal one, using dy, height and the
                        // "top" and "bottom" directions.
                        if (dy < 0) {
                            if (shouldBeTriggerUpper && scrollY < upperThreshold) {
                                shouldBeTriggerUpper = false
                                it.onScrollToUpper(
                                    view = recyclerView,
                                    scrollX = scrollX,
                                    scrollY = scrollY,
                                    direction = "top"
                                )
                            }
                            if (scrollY < scrollYBottom) {
                                shouldBeTriggerLower = true
                            }
                        } else if (dy > 0) {
                            val scrollRange = recyclerView.computeVerticalScrollRange()
                            if (lastScrollRange != scrollRange) {
                                lastScrollRange = scrollRange
                                shouldBeTriggerLower = true
                            }
                            if (scrollY > upperThreshold) {
                                shouldBeTriggerUpper = true
                            }

                            scrollYBottom = (scrollRange - recyclerView.height - lowerThreshold)
                            if (scrollYBottom > 0 && scrollY > scrollYBottom && shouldBeTriggerLower) {
                                shouldBeTriggerLower = false
                                it.onScrollToLower(
                                    view = recyclerView,
                                    scrollX = scrollX,
                                    scrollY = scrollY,
                                    direction = "bottom"
                                )
                            }
                        }
                    }
                    // Reported on every scroll with a nonzero or zero delta, after any edge event
                    // for the same step.
                    it.onScrollChanged(recyclerView, scrollX, scrollY, dx, dy)
                }
            }
        }
    }
}
