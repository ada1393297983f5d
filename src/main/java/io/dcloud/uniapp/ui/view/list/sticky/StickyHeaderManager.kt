/*
 * Pins list items as floating headers while a vertical list scrolls, stacking them at the top and
 * letting a following header push the previous one up. onScrolled picks which adapter positions to
 * check from the scroll direction and the previous last visible position. checkStickyHeaderView
 * decides where each sticky item should pin and whether to attach or detach it, and
 * checkStickyHeaderPushUp shifts headers that are being pushed. All of these share two pieces of
 * state: stickyHeaderItemCache, a stack of pinned headers in attach order whose last entry is the
 * newest and the one new pins are placed beneath, and currentHeaderView, which onGlobalLayout
 * reveals after the host lays it out.
 */
package io.dcloud.uniapp.ui.view.list.sticky

import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.RecyclerView

import io.dcloud.uniapp.ui.view.list.UniRecyclerView
import io.dcloud.uniapp.ui.view.list.UniRecyclerViewHolder
import io.dcloud.uniapp.ui.view.sticky.IStickyHeader
import io.dcloud.uniapp.ui.view.sticky.IStickySection
import io.dcloud.uniapp.ui.view.sticky.UniStickyProxyView

import kotlin.math.roundToInt

/**
 * Manages sticky header attachment, movement, and pushing across list scrolls.
 */
internal class StickyHeaderManager(
    val recyclerView: UniRecyclerView,
    private val stickyItemsProvider: IStickyItemsProvider,
    private val headerHost: IStickyHeaderHost
) : RecyclerView.OnScrollListener(), ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Last visible position seen by the previous onScrolled call; comparing it with the current
     * one shows how many positions left the bottom while scrolling down.
     */
    private var lastLashChildPosition = 0
    private val stickyViewFactory: StickyViewFactory = StickyViewFactory(recyclerView)
    /**
     * Stack of pinned headers in the order they were attached; getLastStickyHeader reads its end,
     * and the push and reset loops walk from a header's index down to 0, so index order must match
     * attach order.
     */
    private val stickyHeaderItemCache: MutableList<IStickyHeader> = ArrayList<IStickyHeader>()
    /**
     * View most recently attached or detached; attachSticky hides it and onGlobalLayout shows it
     * again once a layout pass has run.
     */
    private var currentHeaderView: View? = null
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val firstChildPosition: Int = this.recyclerView.firstChildPosition
        val lashChildPosition: Int = this.recyclerView.lashChildPosition
        // Positive when positions have scrolled off the bottom; for example, previous last 12 and
        // current 10 give 2, so positions 12, 11 and 10 are checked for unpinning below.
        val lastStickyPositionVisibleRange: Int = lastLashChildPosition - lashChildPosition
        lastLashChildPosition = lashChildPosition

        //只处理垂直方向的sticky header
        if (this.recyclerView.orientation == RecyclerView.VERTICAL) {
            // Scrolling the content up (dy >= 0) checks positions from 0 up to but not including
            // the last visible one, in ascending order, so earlier headers pin first and later
            // ones stack under them.
            if (dy >= 0) {
                //向上滑动
                var i: Int = 0
                while (i < lashChildPosition) {
                    // 检查当前位置的 STICKY HEADER
                    checkStickyHeaderView(i, firstChildPosition, dx, dy)

                    i++
                }
            } else {
                //向下滑动
                if (lastStickyPositionVisibleRange > 0) {
                    //上一次屏幕可见的最后一个position如果比当前还大，说明有头部可能滑出来了
                    for (i in lashChildPosition + lastStickyPositionVisibleRange downTo lashChildPosition) {
                        // A header pinned from a position that has scrolled off the bottom has its
                        // pushed header restored and is sent back to its container, since its item
                        // is now below the visible range.
                        if (stickyItemsProvider.isStickyPosition(i)) {
                            val stickyItemView: IStickyHeader? =
                                stickyItemsProvider.getStickyItemView(i)
                            if (stickyItemView != null && stickyItemView.isAttachSticky) {
                                if (stickyItemView.pushUpStickyHeader != null) {
                                    resetStickyHeadersTranslation(stickyItemView.pushUpStickyHeader!!)
                                    stickyItemView.pushUpStickyHeader = null
                                }
                                detachSticky(stickyItemView)
                            }
                        }
                    }
                }
                //向上
                for (i in lashChildPosition downTo -1 + 1) {
                    // The range runs from the last visible position down to 0 inclusive, so lower
                    // headers are handled before the ones above them.
                    checkStickyHeaderView(i, firstChildPosition, dx, dy)
                }
            }
        }
    }

    /**
     * Works out lastStickyOffsetTop, the offset at which this item would pin, then runs the
     * push-up check and attaches or detaches the item. Attaching requires hasStickView() to be
     * true and detaching requires it to be false. When scrolling up, a different header on top of
     * the stack puts the offset at that header's bottom (translationY plus height). For example,
     * translationY 0 and height 40 give 40, so an item whose top reaches 38 pins at 40.
     */
    private fun checkStickyHeaderView(i: Int, firstChildPosition: Int, dx: Int, dy: Int) {
        if (stickyItemsProvider.isStickyPosition(i)) {
            val currentStickyView: IStickyHeader? = stickyItemsProvider.getStickyItemView(i)
            if (currentStickyView != null) {
                val parentContainer: UniStickyProxyView? = currentStickyView.parentContainer
                if (parentContainer != null) {
                    val topForParent: Float = parentContainer.getTopForParent()
                    var lastStickyOffsetTop: Int = 0
                    if (parentContainer.hasStickView() && dy >= 0) {
                        //如果item为sticky，并dy>0,如果此时顶部有sticky的view，尝试获取顶部的sticky item
                        val lastStickyHeader: IStickyHeader? = getLastStickyHeader()
                        if (lastStickyHeader != null && lastStickyHeader != currentStickyView) {
                            //如果顶部的item不是当前item，先拿到顶部item，不是当前item，说明可能出现挤压现象
                            if (lastStickyHeader.stickySection != currentStickyView.stickySection) {
                                //如果item的吸附section不一致，做挤压
                                val stickySection: IStickySection? = lastStickyHeader.stickySection
                                // When the stack's top header is the last header of a section that
                                // pushes, the new item records it as the header to push and pins
                                // where its own section's stacked header ends, or at 0 if none is
                                // stacked.
                                if (stickySection != null && stickySection.pushPinnedHeader
                                    && lastStickyHeader.isSectionLastHeader
                                ) {
                                    //如果是吸附的section header，挤压到上一个sticky的group
                                    //做上一个group吸附的position
                                    currentStickyView.expectPushUpStickyHeader = lastStickyHeader
                                    val sameGroupStickyHeader: IStickyHeader? =
                                        getSameGroupStickyHeader(currentStickyView)
                                    if (sameGroupStickyHeader != null) {
                                        lastStickyOffsetTop =
                                            sameGroupStickyHeader.stickyView.translationY.roundToInt() + sameGroupStickyHeader.stickyView
                                                .height
                                    }
                                } else {
                                    // A header from a section that does not push gets stacked
                                    // directly beneath the current top header.
                                    lastStickyOffsetTop = (lastStickyHeader.stickyView.translationY.roundToInt()
                                            + lastStickyHeader.stickyView.height)
                                }
                            } else {
                                //吸附的位置修正为上一个header的吸附位置+高度
                                lastStickyOffsetTop = (lastStickyHeader.stickyView.translationY.roundToInt()
                                        + lastStickyHeader.stickyView.height)
                            }
                        }
                    } else if (!parentContainer.hasStickView() && dy < 0) {
                        //向下滑动,如果当前item还没吸附上来，取该item的偏移量
                        lastStickyOffsetTop = (currentStickyView.stickyView.translationY.roundToInt())
                    }

                    //检查是否有推出效果
                    checkStickyHeaderPushUp(
                        currentStickyView,
                        topForParent.roundToInt(),
                        dx,
                        dy
                    )
                    // A position above the first visible one pins regardless of its top.
                    // Otherwise, scrolling up pins once the top reaches the offset, and scrolling
                    // down unpins only when no push translation is active, the item is back below
                    // the offset and its container still has a parent.
                    if (i < firstChildPosition && parentContainer.hasStickView()) {
                        //意味着sticky item的顶部已经移除屏幕了，即将做上推效果，吸附，附加到recyclerview最前端
                        attachSticky(i, lastStickyOffsetTop)
                    } else if (dy >= 0 && topForParent <= lastStickyOffsetTop
                        && parentContainer.hasStickView()
                    ) {
                        //top一定要比吸附位置小或等于
                        attachSticky(i, lastStickyOffsetTop)
                    } else if (dy < 0 && !currentStickyView.isTranslation && topForParent > lastStickyOffsetTop && !parentContainer.hasStickView() && parentContainer.parent != null) {
                        //向下滑动，item已回到吸附位置之下，取消吸附
                        detachSticky(currentStickyView)
                    }
                }
            }
        }
    }

    /**
     * 推出效果：下一个吸附头部上推时平移被推出的吸附头部，向下滑动回到原位后重置偏移量
     */
    private fun checkStickyHeaderPushUp(
        stickyHeaderView: IStickyHeader,
        top: Int,
        dx: Int,
        dy: Int
    ) {
        // thresholdTop is the pushed header's pinned bottom. For example, stickyTop 0 and height
        // 40 give 40, and an incoming top of 30 yields transY 0 + 30 - 40 = -10, placing the
        // pushed header 10 pixels higher.
        val pushUpStickyHeaderView: IStickyHeader? = stickyHeaderView.expectPushUpStickyHeader
        if (pushUpStickyHeaderView != null) {
            val thresholdTop: Int =
                pushUpStickyHeaderView.stickyTop + pushUpStickyHeaderView.stickyView.height
            if (dy > 0 && top < thresholdTop) {
                // An unpinned item claims the pushed header and moves it; a pinned item moves it
                // only if it already claimed that same header.
                if (!stickyHeaderView.isAttachSticky) {
                    //如果当前view没有吸附,记录被推出的view并平移
                    stickyHeaderView.pushUpStickyHeader = pushUpStickyHeaderView
                    translationSectionStickyHeader(
                        pushUpStickyHeaderView,
                        dx,
                        (pushUpStickyHeaderView.stickyTop + top - thresholdTop.toFloat()),
                        true
                    )
                } else if (stickyHeaderView.pushUpStickyHeader == pushUpStickyHeaderView) {
                    //如果当前view已经吸附，判断被推出的view是否是同一个
                    translationSectionStickyHeader(
                        pushUpStickyHeaderView,
                        dx,
                        (pushUpStickyHeaderView.stickyTop + top - thresholdTop.toFloat()),
                        true
                    )
                }
            } else if (top < thresholdTop && top >= stickyHeaderView.stickyTop) {
                //向上推，只要top小于原始吸附位置就可以触发推出效果,但是需要在当前view完全可见的情况下
                stickyHeaderView.pushUpStickyHeader = pushUpStickyHeaderView
                translationSectionStickyHeader(
                    pushUpStickyHeaderView,
                    dx,
                    (pushUpStickyHeaderView.stickyTop + top - thresholdTop.toFloat()),
                    false
                )
            } else if (dy < 0 && top > thresholdTop
                && pushUpStickyHeaderView.stickyView.translationY != pushUpStickyHeaderView.stickyTranslationY
                && pushUpStickyHeaderView.isTranslation
                && stickyHeaderView.pushUpStickyHeader == pushUpStickyHeaderView
            ) {
                //判断如果被推出的view还没恢复，又在向下滑动，且当前view不可见，回复正常
                resetStickyHeadersTranslation(pushUpStickyHeaderView)
                // Clearing the claim lets a later push record the header again from the start.
                stickyHeaderView.pushUpStickyHeader = null
            }
        }
    }

    /**
     * 重置所有下层吸附的偏移量
     */
    private fun resetStickyHeadersTranslation(
        stickyHeader: IStickyHeader
    ) {
        // If the header is not in the stack, indexOf gives -1 and the loop runs zero times.
        // Otherwise it restores that header and each earlier-stacked header of the same section to
        // its stored stickyTranslationY and stickyTranslationX, and makes it visible.
        val indexStart: Int = stickyHeaderItemCache.indexOf(stickyHeader)
        for (i in indexStart downTo 0) {
            val header: IStickyHeader = stickyHeaderItemCache[i]
            if (header == stickyHeader || header.stickySection == stickyHeader.stickySection) {
                header.isTranslation = false
                header.stickyView.translationY = header.stickyTranslationY
                header.stickyView.translationX = header.stickyTranslationX
                if (header.stickyView.visibility != View.VISIBLE) {
                    header.stickyView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Moves the pushed header to exactly transY and shifts each earlier-stacked header of its
     * section by the same delta, so a section's stacked headers move together. For example,
     * translationY 0 and transY -10 give a delta of 10, which is subtracted from each. Nothing
     * happens unless the pushed header is flagged as attached.
     */
    private fun translationSectionStickyHeader(
        pushUpStickyHeaderView: IStickyHeader,
        dx: Int,
        transY: Float,
        isPushUp: Boolean
    ) {
        if (!pushUpStickyHeaderView.isAttachSticky) {
            return
        }
        val indexStart: Int = stickyHeaderItemCache.indexOf(pushUpStickyHeaderView)
        val translateValue: Float = pushUpStickyHeaderView.stickyView.translationY - transY
        if (recyclerView.orientation == RecyclerView.VERTICAL) {
            for (i in indexStart downTo 0) {
                val header: IStickyHeader = stickyHeaderItemCache[i]
                if (header == pushUpStickyHeaderView || header.stickySection == pushUpStickyHeaderView.stickySection) {
                    header.isTranslation = true
                    header.stickyView.translationY = header.stickyView.translationY - translateValue
                }
            }
        }
    }

    /**
     * Moves the first child of the position's holder item into the host at the given offset along
     * the scroll axis, taking its size from the item's layout params and the cross-axis offset
     * from its margin. The holder's itemView must be a ViewGroup, because the cast throws
     * otherwise. Only a view that implements IStickyHeader joins the stack and gets stickyTop; any
     * other view is passed with stack index 0.
     */
    private fun attachSticky(
        newStickyPosition: Int, lastStickyOffsetTop: Int
    ) {
        var headerViewHolder: UniRecyclerViewHolder? = null
        if (newStickyPosition >= 0) {
            val lastHeaderViewHolder: UniRecyclerViewHolder? =
                stickyViewFactory.getHeaderForPosition(newStickyPosition)

            if (lastHeaderViewHolder != null) {
                headerViewHolder = lastHeaderViewHolder
            }
        }
        if (headerViewHolder != null) {
            val holderContainer: ViewGroup = headerViewHolder.itemView as ViewGroup
            currentHeaderView = holderContainer.getChildAt(0)
            removeViewFromParent(currentHeaderView)
            // Kept invisible until the host's next layout pass so it does not show before being
            // laid out; onGlobalLayout reveals it.
            currentHeaderView?.visibility = View.INVISIBLE

            val layoutParams: ViewGroup.LayoutParams = headerViewHolder.itemView.layoutParams
            // These are the raw layout params, so the width and height may be the MATCH_PARENT or
            // WRAP_CONTENT constants rather than pixel sizes.
            val width: Int = layoutParams.width
            val height: Int = layoutParams.height

            var x: Int = 0
            var y: Int = 0
            if (recyclerView.orientation == RecyclerView.VERTICAL) {
                x = if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.leftMargin
                } else {
                    0
                }
                y = lastStickyOffsetTop
            } else {
                y = if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.topMargin
                } else {
                    0
                }
                x = lastStickyOffsetTop
            }

            //等待view生效后显示
            headerHost.addOnLayoutListener(this)

            val currentHeader: IStickyHeader? =
                if (currentHeaderView is IStickyHeader) currentHeaderView as IStickyHeader? else null
            var stackIndex: Int = 0
            if (currentHeader != null) {
                stickyHeaderItemCache.add(currentHeader)
                // The new header's stack index is passed to the host as stickyPosition.
                stackIndex = stickyHeaderItemCache.size - 1
                currentHeader.stickyTop = y
            }
            headerHost.attachHeader(currentHeaderView, stackIndex, width, height, x, y)
        }
    }

    /**
     * Unpins a stacked header: removes its stack entry, clears its flags and stickyTop, zeroes its
     * translation, and re-adds it to its own container with the list's sticky layout params. A
     * header not in the stack is ignored. The layout listener is dropped only once the stack is
     * empty, since each attach registers it again.
     */
    private fun detachSticky(
        stickyHeader: IStickyHeader
    ) {
        if (!stickyHeaderItemCache.isEmpty() && stickyHeaderItemCache.contains(stickyHeader)) {
            stickyHeaderItemCache.remove(stickyHeader)
            currentHeaderView = stickyHeader.stickyView
            stickyHeader.stickyTop = 0
            stickyHeader.isTranslation = false
            stickyHeader.isAttachSticky = false
            removeViewFromParent(currentHeaderView)
            currentHeaderView?.translationY = 0f
            currentHeaderView?.translationX = 0f
            returnStickyBackToContainer(stickyHeader)
            if (stickyHeaderItemCache.isEmpty()) {
                headerHost.removeOnLayoutListener(this)
            }
        }
    }

    /**
     * Runs after each host layout while registered and reveals only the most recently attached or
     * detached view.
     */
    override fun onGlobalLayout() {
        if (currentHeaderView != null && currentHeaderView != null) {
            currentHeaderView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Detaches the view from the ViewGroup holding it; a null view or a parent that is not a
     * ViewGroup is left alone.
     */
    private fun removeViewFromParent(view: View?) {
        val viewParent: ViewParent? = view?.parent
        if (viewParent is ViewGroup) {
            (viewParent as ViewGroup).removeView(view)
        }
    }

    private fun returnStickyBackToContainer(item: IStickyHeader) {
        val parentContainer: UniStickyProxyView? = item.parentContainer
        if (parentContainer != null) {
            // Without a parent container, the view stays out of any parent after detachSticky
            // removed it.
            parentContainer.addContentView(item.stickyView as View, recyclerView.generateStickyLayoutParams())
        }
    }

    /**
     * Unpins everything at teardown by removing each stacked view from its parent and emptying the
     * stack. The views are not re-added to their containers, and the layout listener stays as
     * registered.
     */
    fun destroy() {
        for (header in stickyHeaderItemCache) {
            header.isAttachSticky = false
            removeViewFromParent(header.stickyView)
        }
        stickyHeaderItemCache.clear()
    }

    /**
     * Searches the stack newest-first for another header in the same section as the given one, so
     * the result is the most recently stacked header of that section, or null when there is none.
     */
    private fun getSameGroupStickyHeader(header: IStickyHeader): IStickyHeader? {
        for (i in stickyHeaderItemCache.size - 1 downTo 0) {
            val header1: IStickyHeader = stickyHeaderItemCache[i]
            if (header == header1) {
                continue
            }
            if (header.stickySection == header1.stickySection) {
                return header1
            }
        }
        return null
    }

    private fun getLastStickyHeader(): IStickyHeader? {
        // Returns null on an empty stack, which leaves checkStickyHeaderView with an offset of 0
        // when scrolling up.
        return if (stickyHeaderItemCache.isNotEmpty()) stickyHeaderItemCache[stickyHeaderItemCache.size - 1] else null
    }

    private val TAG: String =
        "StickyHeaderManager"
}
