/*
 * A pinned header view that, while still attached to its source scroll view, turns drags and
 * flings on itself into scrolls of that view. Section membership decides its draw order and
 * whether it is its section's first or last header. destroy drops the section, proxy and scroll
 * view references.
 */
package io.dcloud.uniapp.ui.view.sticky

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import io.dcloud.uniapp.ui.view.UniView
import io.dcloud.uniapp.ui.view.list.UniRecyclerView
import io.dcloud.uniapp.ui.view.scroller.UniScrollerView
import kotlin.math.roundToInt

class UniStickyHeaderView(context: Context) : UniView(context), IStickyHeader {

    /* sticky attach to origin scroll view*/
    override var isAttachSticky: Boolean = false
    override var pushUpStickyHeader: IStickyHeader? = null
    override var expectPushUpStickyHeader: IStickyHeader? = null
    override var isSectionFirstHeader: Boolean = false
        get() {
            // Always computed from the section, so assigned values are never read; a null section
            // gives false.
            return stickySection?.firstStickyHeader == this
        }

    override var isSectionLastHeader: Boolean = false
        get() {
            return stickySection?.lastStickyHeader == this
        }

    override var stickyTranslationX: Float = 0f
    override var stickyTranslationY: Float = 0f
    override var isTranslation: Boolean = false

    override var stickySection: IStickySection? = null

    override var stickyTop: Int = 0

    override var parentContainer: UniStickyProxyView? = null

    override var originalScrollView: ViewGroup? = null

    override val zIndex: Int
        get() {
            // A lower section index gives a higher zIndex: section 0 gives 0 and section 3 gives
            // -3. A header with no section gets 1 and draws above all.
            return stickySection?.run {
                -this.index
            } ?: 1
        }

    override var offsetTop: Int = 0

    override var id: String = this.toString()

    override var stickyView: View = this


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val onTouchEvent = super.dispatchTouchEvent(ev)
        // Non-short-circuit or: the detector sees every event even when a child consumed it, and
        // either result counts as handled.
        return gestureDetector.onTouchEvent(ev) or onTouchEvent
    }

    private val stickyHeaderGestureDetector = object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Scroll distances are old minus new position, so forwarding them unchanged moves the
            // source view as if the finger dragged it.
            if (isAttachSticky) {
                originalScrollView?.scrollBy(
                    distanceX.roundToInt(),
                    distanceY.roundToInt()
                )
            }
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            if (isAttachSticky) {
                when (val sv = originalScrollView) {
                    is UniRecyclerView -> {
                        // Velocities are negated because a downward finger (positive) should
                        // scroll toward earlier content; the scroller takes only the vertical
                        // part.
                        sv.fling(-velocityX.roundToInt(),-velocityY.roundToInt())
                    }

                    is UniScrollerView -> {
                        sv.fling(-velocityY.roundToInt())
                    }
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY)
        }
    }

    private val gestureDetector = GestureDetector(context, stickyHeaderGestureDetector)

    fun destroy() {
        stickySection = null
        parentContainer = null
        originalScrollView = null
    }
}
