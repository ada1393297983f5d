/*
 * Hosts tab pages in an inner content frame and a tab bar drawn on top of it in the same
 * FrameLayout, either a built-in TabBarView or a custom view wrapped in CustomTabBarLayout. Pages
 * are registered by id and shown one at a time, while the bar is told which index is selected.
 * Whenever the bar is shown or hidden, the content frame's margins are updated so the pages stay
 * clear of it. Listeners are cached here, so setting them before initTabBar still reaches the bar
 * it later creates.
 */
package io.dcloud.uniapp.ui.view.tab

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.ui.PageFrameView
import io.dcloud.uniapp.interfaces.ICallBack
import io.dcloud.uniapp.util.UniUtil

class TabLayout(context: Context, val appid: String) : FrameLayout(context) {
    /**
     * Pages keyed by id; the first view registered for an id wins.
     */
    private val tabItems = mutableMapOf<String, View>()
    /**
     * Null until initTabBar or appendCustomTabBar runs, so every use goes through a safe call.
     */
    var tabBar: ITabBar? = null
    /**
     * True while a custom bar is in use; badge, red-dot, style and item calls are then ignored,
     * and cached listeners are not attached.
     */
    var custom = false
    private val itemLayout = FrameLayout(context) // 内容模块

    /**
     * Cached listeners, re-applied to each new built-in bar by initCallback.
     */
    private var mISingleCallback: ICallBack? = null
    private var mIMaskCallback: ICallBack? = null
    private var mIDoubleCallback: ICallBack? = null
    private var mIMidCallback: ICallBack? = null
    /**
     * Guards hide and show against repeats and is read again by delayed callbacks to tell whether
     * a later show cancelled a pending hide.
     */
    private var tabBarVisible = true

    init {
        addView(itemLayout)
    }

    fun appendItem(id: String, view: View) {
        // Duplicate ids are ignored, so the first view stays registered.
        if (tabItems.containsKey(id)) {
            return
        }
        tabItems[id] = view
        if (view.parent != null && view.parent != this) {
            (view.parent as ViewGroup).removeView(view) // 避免重复添加到不同parent，需要把之前的移除
        }
        (view as? PageFrameView)?.isFrameChild = true
        itemLayout.addView(view)
    }

    /**
     * Only the page whose id matches stays visible and the others become GONE; the bar still
     * switches to index even when the id is unknown.
     */
    fun switchSelect(id: String, index: Int) {
        if (tabItems.containsKey(id)) {
            tabItems.forEach {
                if (it.key != id) {
                    it.value.visibility = GONE
                    return@forEach
                }
                it.value.visibility = VISIBLE
                it.value.requestLayout()
            }
        }
        tabBar?.switchTab(index)
    }

    /**
     * Only clears the frame-child flag; the view stays in tabItems and in the content frame.
     */
    fun removeItem(view: View) {
        (view as? PageFrameView)?.isFrameChild = false
    }

    fun initTabBar(style: Map<String, Any?>) {
        custom = false
        // The previous bar is destroyed before the new one replaces it.
        tabBar?.destroy()
        tabBar = TabBarView(context, appid, JSONObject(style), UniSDKEngine.getScale())
        // Added after itemLayout, so the bar is drawn above the pages; the margins set next keep
        // the pages out from under it.
        addView(tabBar?.getContentView(), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        tabBar?.let { measureItemLayout(it, true) }
        initCallback()
    }

    fun appendCustomTabBar(tabBarView: View?, direction: TabDirection) {
        tabBarView ?: return
        custom = true
        if (tabBar == null) {
            tabBar = CustomTabBarLayout(context, tabBarView, direction)
        }
        val tab = tabBar as ITabBar
        // The bar is added once; a second custom bar view is not used.
        if (tab.getContentView().parent == null) addView(tab.getContentView())
        // Posted so the bar's size is read only after the view has been added, not before.
        tabBar?.getContentView()?.post { measureItemLayout(tab, true) }
    }

    private fun initCallback() {
        // A custom bar supplies its own content and does not get the cached listeners.
        if (custom) return
        mISingleCallback?.let {
            tabBar?.setSingleCallbackListener(it)
        }
        mIMaskCallback?.let {
            tabBar?.setMaskCallbackListener(it)
        }
        mIDoubleCallback?.let {
            tabBar?.setDoubleCallbackListener(it)
        }
        mIMidCallback?.let {
            tabBar?.setMidCallbackListener(it)
        }
    }

    /**
     * Insets the content frame by the bar's size on the bar's side, or removes every margin when
     * visibility is false. For example, a BOTTOM bar 50 px high gives margins (0, 0, 0, 50).
     * Nothing changes if the frame's params are not FrameLayout params.
     */
    private fun measureItemLayout(tab: ITabBar, visibility: Boolean) {
        val param = itemLayout.layoutParams
        if (param !is LayoutParams) return
        if (!visibility) {
            param.setMargins(0, 0, 0, 0)
            itemLayout.requestLayout()
            return
        }
        when (tab.getDirection()) {
            TabDirection.TOP -> param.setMargins(0, tab.getTabHeight(), 0, 0)
            TabDirection.LEFT -> param.setMargins(tab.getTabWidth(), 0, 0, 0)
            TabDirection.RIGHT -> param.setMargins(0, 0, tab.getTabWidth(), 0)
            TabDirection.BOTTOM -> param.setMargins(0, 0, 0, tab.getTabHeight())
        }
        itemLayout.requestLayout()
    }

    fun setSingleCallbackListener(iCallback: ICallBack?) {
        // Stored so a bar created later by initTabBar also receives it.
        mISingleCallback = iCallback
        tabBar?.setSingleCallbackListener(iCallback)
    }

    fun setMaskCallbackListener(iCallback: ICallBack?) {
        mIMaskCallback = iCallback
        tabBar?.setMaskCallbackListener(iCallback)
    }

    fun setDoubleCallbackListener(iCallback: ICallBack?) {
        mIDoubleCallback = iCallback
        tabBar?.setDoubleCallbackListener(iCallback)
    }

    fun setMidCallbackListener(iCallback: ICallBack?) {
        mIMidCallback = iCallback
        tabBar?.setMidCallbackListener(iCallback)
    }

    fun hideTabBar(op: Map<String, Any?>) {
        if (!tabBarVisible) return
        tabBar?.let {
            // Animates only when the option holds a true value; a missing key means no animation.
            val fade = if (op.containsKey("animation")) UniUtil.getBoolean(op["animation"], false) else false
            // Margins are cleared at once, so the pages grow to full size while the bar is still
            // leaving.
            measureItemLayout(it, false)
            val contentView = it.getContentView()
            var animation: Animation? = null
            if (fade) {
                when (it.getDirection()) {
                    TabDirection.TOP -> {
                        animation = TranslateAnimation(0f, 0f, it.getTabHeight().toFloat(), 0f)
                    }
                    // LEFT and RIGHT have no slide, so animation stays null and the bar is hidden
                    // at once below.
                    TabDirection.LEFT -> {
                    }
                    TabDirection.RIGHT -> {
                    }
                    TabDirection.BOTTOM -> {
                        animation = TranslateAnimation(0f, 0f, 0f, it.getTabHeight().toFloat())
                    }
                }
                animation?.duration = 100

                animation?.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        // Re-checks the flag so that a showTabBar during the slide keeps the bar
                        // visible.
                        if (!tabBarVisible) contentView.visibility = GONE
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                })

                if (animation != null) contentView.startAnimation(animation) else contentView.visibility = GONE
            } else {
                // Without animation the bar is hidden after 150 ms, and only if no show came in
                // between.
                contentView.postDelayed({
                    if (!tabBarVisible) contentView.visibility = GONE
                }, 150)
            }
            // Set after the animation or delayed hide is scheduled; their callbacks run later and
            // so see false.
            tabBarVisible = false
        }
    }

    fun showTabBar(op: Map<String, Any?>) {
        if (tabBarVisible) return
        tabBar?.let {
            val fade = if (op.containsKey("animation")) UniUtil.getBoolean(op["animation"], false) else false
            val contentView = it.getContentView()
            var animation: Animation? = null
            if (fade) {
                when (it.getDirection()) {
                    TabDirection.TOP -> {
                        animation = TranslateAnimation(0f, 0f, 0f, it.getTabHeight().toFloat())
                    }
                    TabDirection.LEFT -> {
                    }
                    TabDirection.RIGHT -> {
                    }
                    TabDirection.BOTTOM -> {
                        animation = TranslateAnimation(0f, 0f, it.getTabHeight().toFloat(), 0f)
                    }
                }
                animation?.duration = 100

                animation?.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        // Margins return only after the slide-in ends, so the pages do not shrink
                        // before the bar arrives.
                        measureItemLayout(it, true)
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                })

                if (animation != null) contentView.startAnimation(animation) else measureItemLayout(it, true)
            } else {
                measureItemLayout(it, true)
            }
            // Made visible at once, so the slide-in animation has a visible view to run on.
            contentView.visibility = VISIBLE
            tabBarVisible = true
        }
    }

    fun setTabBarBadge(op: Map<String, Any?>) {
        if (custom) return
        tabBar?.setTabBarBadge(JSONObject(op))
    }

    fun removeTabBarBadge(op: Map<String, Any?>) {
        if (custom) return
        tabBar?.removeTabBarBadge(JSONObject(op))
    }

    fun showTabBarRedDot(op: Map<String, Any?>) {
        if (custom) return
        tabBar?.showTabBarRedDot(JSONObject(op))
    }

    fun hideTabBarRedDot(op: Map<String, Any?>) {
        if (custom) return
        tabBar?.hideTabBarRedDot(JSONObject(op))
    }

    fun setTabBarStyle(op: Map<String, Any?>) {
        // Style and item updates need the built-in TabBarView; other bar types are skipped.
        if (custom) return
        (tabBar as? TabBarView)?.setTabBarStyle(JSONObject(op))
    }

    fun setTabBarItem(op: Map<String, Any?>) {
        if (custom) return
        (tabBar as? TabBarView)?.setTabBarItem(JSONObject(op))
    }

    /**
     * Maps a direction string to the enum; null or any unknown string falls back to BOTTOM, e.g.
     * "Left" in another case gives BOTTOM.
     */
    fun getTabDirection(direction: String?): TabDirection {
        return when (direction) {
            "left" -> TabDirection.LEFT
            "right" -> TabDirection.RIGHT
            "top" -> TabDirection.TOP
            else -> TabDirection.BOTTOM
        }
    }

    /**
     * Releases only the bar; page views and cached listeners stay in place.
     */
    fun destroy() {
        tabBar?.destroy()
    }

}
