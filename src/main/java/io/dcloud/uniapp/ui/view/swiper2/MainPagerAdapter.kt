package io.dcloud.uniapp.ui.view.swiper2

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class MainPagerAdapter : RecyclerView.Adapter<SwiperViewHolder>() {

    /**
     * List order is the page order. Each view is re-parented into whichever holder attaches for
     * its page.
     */
    var originalViews: MutableList<View> = ArrayList()

    var isLoopMode = false

    /**
     * In loop mode the adapter reports this many items so the user can swipe far either way.
     * Selection starts near the middle, from 20480.
     */
    private val LIMIT_MAX_VALUE = 40960


    private var hostPager: ViewPager2? = null

    fun updateHost(viewPager2: ViewPager2) {
        hostPager = viewPager2
        // In loop mode with one or two pages, holders beside the selected one want its page's view
        // too; the selected holder takes it back.
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val holder = (viewPager2.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)
                if (holder is SwiperViewHolder && originalViews.getOrNull(getRealPosition(position, getRealCount()))?.parent !== holder.itemView) {
                    onViewAttachedToWindow(holder)
                }
            }
        })
    }

    fun addPageView(view: View, index: Int) {
        originalViews.add(if (index in 0..originalViews.size) index else originalViews.size, view)
    }
    fun removePageView(view: View) {
        originalViews.remove(view)
    }

    /**
     * Maps an adapter position to a page index in 0 until pageSize. For example, 20483 with 3
     * pages gives 2. An empty list gives 0.
     */
    private fun getRealPosition(position: Int, pageSize: Int): Int {
        return if (pageSize == 0) 0 else (position + pageSize) % pageSize
    }

    /**
     * Returns the first position at or after 20480 with the same remainder as targetItem. For
     * example, with 3 pages and target 1: 20480%3=2, 20481%3=0, 20482%3=1, so the result is 20482.
     * An empty list gives 0.
     */
    fun getLoopSelectItem(targetItem: Int = 0): Int {
        if (getRealCount() == 0) return 0
        val realDestPosition = targetItem%getRealCount()
        var midPosition = LIMIT_MAX_VALUE / 2
        if (midPosition % getRealCount() == realDestPosition) {
            return midPosition
        }
        while (true) {
            if (midPosition % getRealCount() == realDestPosition) {
                break
            } else {
                midPosition++
            }
        }
        return midPosition
    }

    /**
     * Needs updateHost to have been called first.
     */
    fun getRealCurrentItem(): Int {
        return getRealPosition(hostPager!!.currentItem, getRealCount())
    }

    fun getRealCount(): Int {
        return originalViews.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwiperViewHolder {
        val frameLayout = FrameLayout(parent.context)
        frameLayout.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))
        return SwiperViewHolder(frameLayout)
    }

    /**
     * Loop positions with the same remainder get the same id.
     */
    override fun getItemId(position: Int): Long {
        return getRealPosition(position, originalViews.size).toLong()
    }

    /**
     * Page content is placed here rather than in onBindViewHolder. The view is detached from its
     * previous parent first, because a View can have only one parent, unless that parent is the
     * selected page's holder.
     */
    override fun onViewAttachedToWindow(holder: SwiperViewHolder) {
        super.onViewAttachedToWindow(holder)
        val realPositionTemp = getRealPosition(holder.layoutPosition, originalViews.size)
        val newV = originalViews[realPositionTemp]
        val parent = newV.parent
        val current = hostPager?.currentItem
        if (holder.layoutPosition != current && parent is View && (parent.parent as? RecyclerView)?.getChildLayoutPosition(parent) == current) return
        if (parent != null && parent is ViewGroup) {
            parent.removeView(newV)
        }
        val layout: View = holder.itemView
        if (layout is FrameLayout) {
            layout.removeAllViews()
            layout.addView(newV)
        }
    }

    override fun getItemCount(): Int {
        val itemCount = if (isLoopMode && originalViews.isNotEmpty()) {
            LIMIT_MAX_VALUE
        } else {
            originalViews.size
        }
        return itemCount
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(holder: SwiperViewHolder, position: Int) {
    }
}
