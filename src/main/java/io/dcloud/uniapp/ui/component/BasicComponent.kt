/*
 * Binds one component's data (styles, attributes, events and computed layout) to an Android host
 * view of type T. A subclass builds the view in initComponentView, which createComponentHostView
 * calls; bindData then applies border widths, styles, attributes and event registrations. Later
 * updateComponentLayout measures and places the view, enlarges it for any box shadow, and starts
 * queued transform animations. Style and attribute keys go first to setStyleProperty or
 * setAttrProperty and then to reflective setters from the bound holder. A lazily created
 * BorderDrawable is the host background, layered with shadow drawables, and destroy or
 * deleteHostView releases the view and shadow bitmaps.
 */
package io.dcloud.uniapp.ui.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.collection.ArrayMap

import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle.Edge.EDGE_ALL
import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle.Edge.EDGE_BOTTOM
import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle.Edge.EDGE_LEFT
import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle.Edge.EDGE_RIGHT
import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle.Edge.EDGE_TOP
import io.dcloud.uniapp.dom.flexbox.FlexStyleShorthand.CORNER.ALL
import io.dcloud.uniapp.dom.flexbox.FlexStyleShorthand.CORNER.BORDER_BOTTOM_LEFT
import io.dcloud.uniapp.dom.flexbox.FlexStyleShorthand.CORNER.BORDER_BOTTOM_RIGHT
import io.dcloud.uniapp.dom.flexbox.FlexStyleShorthand.CORNER.BORDER_TOP_LEFT
import io.dcloud.uniapp.dom.flexbox.FlexStyleShorthand.CORNER.BORDER_TOP_RIGHT
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uniapp.ui.IComponentHolder
import io.dcloud.uniapp.ui.animation.UniAnimationBean
import io.dcloud.uniapp.ui.animation.UniTransformAnimation
import io.dcloud.uniapp.ui.gesture.GestureDispatcher
import io.dcloud.uniapp.ui.gesture.GestureObservable
import io.dcloud.uniapp.ui.transition.UniTransition
import io.dcloud.uniapp.ui.view.UniView
import io.dcloud.uniapp.ui.view.border.BorderDrawable
import io.dcloud.uniapp.ui.view.shadow.UniBoxShadowData
import io.dcloud.uniapp.ui.view.shadow.UniBoxShadowUtil
import io.dcloud.uniapp.ui.view.shadow.UniInsetBoxShadowLayer
import io.dcloud.uniapp.ui.view.shadow.UniNormalBoxShadowDrawable
import io.dcloud.uniapp.util.IViewGroupDrawingOrder
import io.dcloud.uniapp.util.LogUtils
import io.dcloud.uniapp.util.ReflectionUtils
import io.dcloud.uniapp.util.ResourceUtils
import io.dcloud.uniapp.util.UniUtil
import io.dcloud.uniapp.util.ViewGroupDrawingOrderManager
import io.dcloud.uniapp.util.ViewUtils

import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Subclasses supply the view through initComponentView and may override the open setters. Most
 * view-touching steps do nothing until createComponentHostView has set mHostView.
 */
abstract class BasicComponent<T : View>(var proxy: PageProxy, override var componentData: IComponentData) : IComponent {

    // 存储mHostView中是否设置了disabled属性
    var mIsDisabled: Boolean? = null
    /**
     * Shadow parsed at the last layout; its normal offsets enlarge the host in
     * updateComponentLayout and add padding in setPadding.
     */
    private var mBoxShadowData: UniBoxShadowData? = null
    /**
     * Outer-shadow drawable; its bitmap is recycled by clearBoxShadow.
     */
    private var mBoxShadowDrawable: UniNormalBoxShadowDrawable? = null
    private var mInsetBoxShadowDrawable: UniInsetBoxShadowLayer? = null
    private var mBoxShadow = ""
    private var mContext: Context? = null
    private var mHover: ViewHover? = null
    var mUniTransition: UniTransition? = null
    /**
     * Null before createComponentHostView and again after destroy or deleteHostView.
     */
    var mHostView: T? = null
    var mParent: BasicContainerComponent<out ViewGroup>? = null
    /**
     * Created on demand by getOrCreateBorder and kept as the host background; it holds border
     * widths, styles, colors, radii, background color and image.
     */
    private var mBackgroundDrawable: BorderDrawable? = null
    private var mRippleBackground: Drawable? = null
    private var mElevation = 0f
    private var mStickyOffset = 0
    /**
     * Source of reflective property setters; while it is null, invokerProperty does nothing.
     */
    private var mHolder: IComponentHolder? = null

    /**
     * 父容器文字方向
     */
    override var isLayoutRTL = false
    private var isDestroyed = false
    /**
     * Created at most once per component and registered with the host when the host is a
     * GestureObservable.
     */
    var mGestureDetector: GestureDispatcher? = null


    /**
     * 默认false，添加focus/blur监听时设置为true
     */
    private var mHasAddFocusListener = false
    /**
     * All focus callbacks share one host OnFocusChangeListener, which fans out to this list.
     */
    private var mFocusChangeListeners: MutableList<OnFocusChangeListener>? = null
    /**
     * Click callbacks share one host OnClickListener, which fans out to this list.
     */
    private var mHostClickListeners: MutableList<OnClickListener>? = null
    /**
     * 用于标记component是否完成渲染
     */
    override var isRenderFinish = false

    /**
     * 用于标记当前组件是否是fixed布局的host
     */
    var isHostToFixedLayout = false

    override var id: String = componentData.id
    /**
     * Pending (component id, transform styles) pairs; startAnimation drains it once layout size is
     * known. It stays null until a transform style is seen.
     */
    private var animations: ConcurrentLinkedQueue<Pair<String, Map<String, Any?>>>? = null

    init {
        id = componentData.id
        // Queuing the transform at construction lets the first layout pass start it with real
        // dimensions.
        parseTransformAnimation(componentData.styleMap)
    }

    override fun getParent(): IComponent? {
        return mParent
    }

    override fun bindHolder(holder: IComponentHolder?) {
        mHolder = holder
    }

    /**
     * Takes the context from the page activity. If that is gone, it returns and leaves the host
     * view null. A repeat call keeps the existing view but runs onHostViewInitialized again.
     */
    override fun createComponentHostView() {
        mContext = proxy.pageActivity as Context?
        if (null == mContext) { // pageActivity 被销毁
            return
        }
        if (mHostView == null) {
            mHostView = initComponentView(mContext!!)
        }
        mHostView?.let {
            onHostViewInitialized(it)
        }
    }

    /**
     * Border widths come from computed layout data rather than the style map, so they are applied
     * first. Styles, then attributes, then event registrations follow, each against the host view
     * created earlier.
     */
    override fun bindData() {
        applyBorder()
        updateComponentStyles(componentData.styleMap as Map<String, Any>)
        updateComponentAttrs(componentData.attrsMap as Map<String, Any>)
        addEvent(componentData.events)
    }

    override fun getHostView(): T? {
        return mHostView
    }

    override fun hasHostView(): Boolean {
        return mHostView != null
    }

    override fun getContext(): Context? {
        return mContext
    }

    override fun getAttrs(): io.dcloud.uts.Map<String, Any?> {
        return componentData.attrsMap
    }

    override fun getStyle(): io.dcloud.uts.Map<String, Any?> {
        return componentData.styleMap
    }

    /**
     * 启动动画
     */
    private fun startAnimation() {
        if (null != animations) {
            for (pair in animations!!) {
                if (!TextUtils.isEmpty(pair.first)) {
                    val bean = createAnimationBean(pair.second)
                    if (bean != null) {
                        transformAnimation = UniTransformAnimation(id, bean, this)
                        transformAnimation?.startAnimation()
                    }
                }
            }
            animations!!.clear()
        }
    }

    /**
     * 根据styles创建动画信息
     */
    private fun createAnimationBean(styles: Map<String, Any?>?): UniAnimationBean? {
        // Uses the current layout size so the transform origin resolves in pixels. For example,
        // transform "rotate(45deg)" on a 100x50 layout calls Style.init(null, "rotate(45deg)",
        // 100, 50). A non-string transform or a RuntimeException yields null.
        try {
            if (null == styles) {
                return null
            }
            val value = styles["transform"]
            if (value !is String) {
                return null
            }
            val origin = styles["transformOrigin"] as String?
            val bean = UniAnimationBean()
            bean.styles = UniAnimationBean.Style()
            bean.styles!!.init(origin, value, getLayoutWidth(), getLayoutHeight())
            return bean
        } catch (e: RuntimeException) {
        }
        return null
    }

    /**
     * Queues a transform only when one is present and no transition is attached. The two-entry map
     * copies transform and transformOrigin (origin may be null).
     */
    private fun parseTransformAnimation(styles: Map<String, Any?>) {
        if (styles.containsKey("transform") && mUniTransition == null) {
            val animationStyles: MutableMap<String, Any?> = ArrayMap(2)
            animationStyles["transform"] = styles["transform"]!!
            animationStyles["transformOrigin"] = styles["transformOrigin"]
            if (null == animations) {
                animations = ConcurrentLinkedQueue()
            }
            animations!!.add(Pair(id, animationStyles))
        }
    }

    /**
     * Runs on each layout result. It restarts the transform animation for the new size, updates
     * the box shadow, grows the view by the shadow extent, measures and positions it exactly, then
     * reapplies borders and padding before the onFinishLayout hook.
     */
    override fun updateComponentLayout(x: Int, y: Int, width: Int, height: Int) {
        var x = x
        var y = y
        var width = width
        var height = height
        if (mHostView == null) {
            return
        }
        if (width >= 0 && height >= 0) {
            if (null != animations) {
                // Cancels the running animation so it does not run alongside the one restarted
                // below.
                if (transformAnimation != null && transformAnimation!!.isRunningAnimator) {
                    transformAnimation!!.cancelAnimator { }
                }
                // The queue is empty after an earlier start, so it is refilled from the current
                // style map; this replays the transform against the new size.
                if (animations!!.isEmpty()) {
                    parseTransformAnimation(componentData.styleMap)
                }
                startAnimation()
            }
        }

        // 布局发生变化，重新更新box-shadow效果
        updateBoxShadow(width, height)
        // Example: normalLeft 20 and normalTop 10 at x=100, y=50 move the view to x=90, y=45.
        // setPadding then adds 10 left and right and 5 top and bottom, so the content keeps its
        // original place.
        if (mBoxShadowData != null) {
            if (mBoxShadowData?.normalShadows?.isNotEmpty() == true) {
                // 只有shadow效果外部View的宽高会有变化，否则宽高跟实际值是一样的
                width = mBoxShadowData!!.normalMaxWidth
                height = mBoxShadowData!!.normalMaxHeight
                x -= mBoxShadowData!!.normalLeft / 2
                y -= mBoxShadowData!!.normalTop / 2
            }
        }
        // EXACTLY specs force the measured size to the computed size, not what the view would
        // request.
        mHostView?.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        if (isFixed) {
            setFixedHostLayoutParams(mHostView!!, x, y, width, height)
        } else {
            setHostLayoutParams(mHostView!!, x, y, width, height)
        }
        // Reapplies border widths from the new layout before padding, because setPadding adds them
        // to the content padding.
        applyBorder()
        setPadding()
        mHostView?.let { onFinishLayout() }
    }

    /**
     * Lays the view out immediately and also stores matching layout params. A component without a
     * parent gets UniView.LayoutParams carrying x and y; otherwise the parent container builds the
     * params.
     */
    open fun setHostLayoutParams(host: T, x: Int, y: Int, width: Int, height: Int) {
        host.layout(x, y, x + width, y + height);
        if (null == mParent) {
            host.layoutParams = UniView.LayoutParams(width, height, x, y)
        } else {
            val lp = mParent?.getChildLayoutParams(this, host, x, y, width, height)
            host.layoutParams = lp
        }
    }

    /**
     * Fixed views ignore the parent container. Params are created with WRAP_CONTENT and then
     * overwritten with the exact size, while x and y stay in the params for the page's fixed
     * layer.
     */
    private fun setFixedHostLayoutParams(host: T, x: Int, y: Int, width: Int, height: Int) {
        host.layout(x, y, x + width, y + height);
        val lp = UniView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, x, y)
        lp.width = width
        lp.height = height
        host.layoutParams = lp
    }

    /**
     * Transform changes are re-read from the component's full style map, not the incoming map, so
     * an origin-only update still pairs with the existing transform. Animations start only once
     * both layout sizes are non-negative. Each key goes to setStyleProperty and, when that returns
     * false, to the reflective setter.
     */
    override fun updateComponentStyles(styles: Map<String, Any>) {
        if (styles.containsKey("transform") || styles.containsKey("transformOrigin")) {
            parseTransformAnimation(componentData.styleMap)
        }
        if (componentData.layoutWidth >= 0 && componentData.layoutHeight >= 0) {
            startAnimation()
        }
        for ((key, originalValue1) in styles) {
            var originalValue: Any? = originalValue1
            if (originalValue is String && TextUtils.isEmpty(originalValue)) {
                //暂时白名单形式处理以下属性
                originalValue = convertEmptyProperty(key, originalValue)
            }
            if (setStyleProperty(key, originalValue)) {

            } else {
                invokerProperty(key, originalValue)
            }
        }
    }


    /**
     * Maps an empty string to a default for listed keys. For example, "" for opacity becomes 1.0,
     * for borderWidth becomes 0, and for display becomes "inline". Other keys keep the empty
     * string.
     */
    protected open fun convertEmptyProperty(propName: String?, originalValue: Any?): Any? {
        return when (propName) {
            "borderRightColor" -> "black"
            "borderRightWidth", "borderBottomWidth", "borderTopWidth", "borderBottomLeftRadius", "borderLeftWidth", "borderBottomRightRadius", "borderWidth", "borderTopRightRadius", "borderTopLeftRadius", "borderRadius" -> 0
            "borderTopColor", "borderLeftColor", "borderBottomColor", "borderColor" -> "black"
            "opacity" -> 1.0
            "position" -> "static"
            "visibility" -> "visible"
            "backgroundColor" -> "transparent"
            "display" -> "inline"
            else -> originalValue
        }
    }

    /**
     * 设置具体style
     *
     * @param key 属性key
     * @param originalValue 属性值
     */
    open fun setStyleProperty(key: String?, originalValue: Any?): Boolean {
        when (key) {
            "borderRightStyle", "borderTopStyle", "borderBottomStyle", "borderLeftStyle", "borderStyle" -> {
                val borderStyle = UniUtil.getString(originalValue)
                setBorderStyle(key, borderStyle)
            }
            "borderTopColor", "borderLeftColor", "borderBottomColor", "borderColor", "borderRightColor" -> {
                val borderColor = UniUtil.getString(originalValue)
                setBorderColor(key, borderColor)
            }
            "borderRadius", "borderTopLeftRadius", "borderTopRightRadius", "borderBottomLeftRadius", "borderBottomRightRadius" -> {
                // Converted to pixels before use; negative results are dropped by setBorderRadius.
                val borderRadius = UniUtil.value2px(originalValue)
                setBorderRadius(key, borderRadius)
            }
            "backgroundColor" -> {
                val bgColor = UniUtil.getString(originalValue)
                setBackgroundColor(bgColor)
            }
            "backgroundImage" -> {
                val bgImage = UniUtil.getString(originalValue)
                setBackgroundImage(bgImage)
                return false
            }
            "boxShadow" -> {
                // boxShadow 在布局时由 updateBoxShadow 处理
            }
            "zIndex" -> {
                // A null zIndex is ignored rather than reset.
                if (originalValue != null) {
                    val zIndex = UniUtil.getInt(originalValue)
                    setZIndex(zIndex)
                }
            }
            "position" -> {
                val position = UniUtil.getString(originalValue)
                if (null != position) {
                    setComponentPosition(position)
                }
            }
            "opacity" -> {
                if (originalValue != null) {
                    val opacity = UniUtil.getFloat(originalValue, 1.0f)
                    setOpacity(opacity)
                }
            }
            "visibility" -> {
                val visibility = UniUtil.getString(originalValue)
                if (visibility != null) {
                    setVisibility(visibility)
                }
            }
            "display" -> {
                val display = UniUtil.getString(originalValue)
                if (display != null) {
                    val hostView = getHostView()
                    if (hostView != null) {
                        // Only "none" hides the view (GONE); any other display value shows it.
                        if (display == "none") {
                            hostView.visibility = View.GONE
                        } else {
                            hostView.visibility = View.VISIBLE
                        }
                    }
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * 设置view的position属性
     */
    private fun setComponentPosition(position: String) {
        val hostView = getHostView()
        if (hostView != null) {
            if (isHostToFixedLayout && componentData.hostToParent && position != "fixed") { //如果应用了fixed
                isHostToFixedLayout = false
                mParent?.addSubView(hostView, -1)
            }
            if (position == "fixed") { //如果是fixed:true
                if (componentData.hostToParent && !isHostToFixedLayout) { //判断是否需要移动节点到Page下
                    isHostToFixedLayout = true
                    proxy.moveFixedView(hostView)
                }
            } else if (position == "sticky") {
                setSticky(position)
            }
        }
    }


    /**
     * 设置背景图片
     *
     * @param bgImage 背景图片
     */
    private fun setBackgroundImage(bgImage: String?) {
        if (bgImage == null || TextUtils.isEmpty(bgImage.trim())) {
            getOrCreateBorder().setImage(null)
        } else {
            val shader = ResourceUtils.getShader(
                bgImage,
                componentData.layoutWidth,
                componentData.layoutHeight
            )
            getOrCreateBorder().setImage(shader)
        }
    }


    /**
     * Because setAttrProperty always returns false, every attribute, hover ones included, also
     * goes to the reflective setter.
     */
    override fun updateComponentAttrs(attrs: Map<String, Any>) {
        for ((key, value) in attrs) {
            if (setAttrProperty(key, value)) {
            } else {
                invokerProperty(key, value)
            }
        }
    }

    /**
     * 设置componentAttr
     *
     * @param key 属性key
     * @param value 属性值
     */
    open fun setAttrProperty(key: String?, value: Any?): Boolean {
        when (key) {
            "hoverClass" -> {
                // A non-map value becomes null, which removes the hover.
                hoverClass(value as? Map<String, Any>)
            }
            "hoverStopPropagation" -> {
                val hoverStopPropagation = UniUtil.getBoolean(value, false)
                hoverStopPropagation(hoverStopPropagation)
            }
            "hoverStartTime" -> {
                val starTime = UniUtil.getInt(value)
                hoverStartTime(starTime)
            }
            "hoverStayTime" -> {
                val stayTime = UniUtil.getInt(value)
                hoverStayTime(stayTime)
            }
        }
        return false
    }


    /**
     * 设置propInvoker
     *
     * @param key   属性名
     * @param value 对应的属性值
     */
    private fun invokerProperty(key: String, value: Any?) {
        val holder = mHolder ?: return
        val invoker = holder.getPropertyInvoker(key)
        val types: Array<Type?>?
        try {
            if (invoker != null) {
                types = invoker.parameterTypes
                if (types == null || types.size != 1) {
                    LogUtils.e("[Component] setX method only one parameter：$invoker")
                    return
                }
                if (value != null) {
                    val type = types[0]
                    invoker.invoke(this, if (type != null) ReflectionUtils.parseArgument(type, value) else null)
                } else {
                    invoker.invoke(this)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 添加事件
     *
     * @param events 事件
     */
    private fun addEvent(events: Set<String>) {
        for (event in events) {
            addEvent(event)
        }
    }

    /**
     * Delivery is left to componentData.
     */
    override fun sendEvent(type: String, value: Event) {
        dispatchEvent(type, value)
    }

    fun dispatchEvent(type: String, value: Event) {
        componentData.dispatchEvent(type, value)
    }

    /**
     * Checks this component's own events first, then asks the parent, which repeats the check up
     * the chain. Example: a child with no listeners inside a parent listening to "touchstart"
     * returns true.
     */
    override fun containsGesture(type: String): Boolean {
        var containsGesture = if (componentData.events.isEmpty()) {
            false
        } else {
            containsEvent(type)
        }
        if (!containsGesture) {
            val parent = getParent()
            if (parent != null) {
                containsGesture = parent.containsGesture(type)
            }
        }
        return containsGesture
    }

    override fun containsEvent(event: String): Boolean {
        return componentData.events.contains(event)
    }

    /**
     * Touch, click, long-press and hover events share one gesture dispatcher. focus and blur share
     * a single listener installed on first use. At dispatch time it checks which of the two is
     * registered, so the other can be added later without a new listener. Other event names are
     * not handled here.
     */
    override fun addEvent(event: String) {
        when (event) {
            "touchstart", "touchmove", "touchcancel", "touchend", "longpress", "click", "view_hover_event" -> {
                if (mGestureDetector == null) {
                    mGestureDetector = GestureDispatcher(this)
                }
                val hostView = mHostView
                if (hostView != null && hostView is GestureObservable) {
                    (hostView as GestureObservable).registerGesture(mGestureDetector!!)
                }
            }
            "focus", "blur" -> if (!mHasAddFocusListener) {
                //打开focus
                mHasAddFocusListener = true
                addFocusChangeListener(object : OnFocusChangeListener {
                    override fun onFocusChange(hasFocus: Boolean) {
                        val type = if (hasFocus) "focus" else "blur"
                        if (containsEvent(type)) sendEvent(type, Event(type))
                    }
                })
            }
            else -> {
            }
        }
    }

    /**
     * Handles only click. When no click callbacks remain, the host click listener is removed. The
     * view stays clickable while view_hover_event is registered.
     */
    override fun removeEvent(event: String) {
        if ("click" == event && getHostView() != null && mHostClickListeners != null) {
            if (mClickEventListener != null) {
                mHostClickListeners!!.remove(mClickEventListener)
            }
            if (mHostClickListeners!!.size < 1) {
                mHostView?.setOnClickListener(null)
                if (!containsEvent("view_hover_event")) {
                    mHostView?.isClickable = false
                }
            }
        }
    }

    /**
     * Creates and registers the gesture dispatcher if event binding has not already done so.
     * Subclasses override this for extra view setup.
     */
    protected open fun onHostViewInitialized(view: T) {
        if (mGestureDetector == null) {
            mGestureDetector = GestureDispatcher(this)
            val hostView = mHostView
            if (hostView != null && hostView is GestureObservable) {
                (hostView as GestureObservable).registerGesture(mGestureDetector!!)
            }
        }
    }

    private var mClickEventListener: OnClickListener? = null
    /**
     * On the first add, when the host has no click listener, it makes the host clickable and
     * installs a listener that calls every collected callback. Later adds only append to the list.
     */
    fun addClickListener(l: OnClickListener?) {
        if (l != null && getHostView() != null) {
            val hostView = getHostView()
            if (mHostClickListeners == null) {
                mHostClickListeners = ArrayList()
            }
            if (!hostView!!.hasOnClickListeners()) {
                hostView.isClickable = true
                hostView.setOnClickListener {
                    for (clickListener in mHostClickListeners!!) {
                        clickListener.onHostViewClick(hostView)
                    }
                }
            }
            if (mHostClickListeners != null) {
                mHostClickListeners!!.add(l)
            }
        }
    }

    /**
     * The first add makes the host focusable and installs one listener that forwards hasFocus to
     * each collected callback.
     */
    protected fun addFocusChangeListener(l: OnFocusChangeListener?) {
        if (l != null && getHostView() != null) {
            val hostView = getHostView()
            if (mFocusChangeListeners == null) {
                mFocusChangeListeners = ArrayList()
                if (hostView != null) {
                    hostView.isFocusable = true
                }
                hostView?.setOnFocusChangeListener { _, hasFocus ->
                    for (focusChangeListener in mFocusChangeListeners!!) {
                        focusChangeListener.onFocusChange(hasFocus)
                    }
                }
            }
            if (mFocusChangeListeners != null) {
                mFocusChangeListeners!!.add(l)
            }
        }
    }

    /**
     * Copies the four computed edge widths from componentData into the border drawable, creating
     * the drawable if needed.
     */
    private fun applyBorder() {
        var value = componentData.getBorder(EDGE_LEFT)
        getOrCreateBorder().setBorderWidth(EDGE_LEFT, value)
        value = componentData.getBorder(EDGE_TOP)
        getOrCreateBorder().setBorderWidth(EDGE_TOP, value)
        value = componentData.getBorder(EDGE_RIGHT)
        getOrCreateBorder().setBorderWidth(EDGE_RIGHT, value)
        value = componentData.getBorder(EDGE_BOTTOM)
        getOrCreateBorder().setBorderWidth(EDGE_BOTTOM, value)
    }

    /**
     * Negative widths are ignored; "borderWidth" sets all edges at once.
     */
    open fun setBorderWidth(key: String?, borderWidth: Float) {
        if (borderWidth < 0) {
            return
        }
        when (key) {
            "borderTopWidth" -> getOrCreateBorder().setBorderWidth(EDGE_TOP, borderWidth)
            "borderLeftWidth" -> getOrCreateBorder().setBorderWidth(EDGE_LEFT, borderWidth)
            "borderRightWidth" -> getOrCreateBorder().setBorderWidth(EDGE_RIGHT, borderWidth)
            "borderBottomWidth" -> getOrCreateBorder().setBorderWidth(EDGE_BOTTOM, borderWidth)
            "borderWidth" -> getOrCreateBorder().setBorderWidth(EDGE_ALL, borderWidth)
        }
    }

    /**
     * Empty styles are ignored; "borderStyle" applies to all edges.
     */
    open fun setBorderStyle(key: String?, borderStyle: String?) {
        if (TextUtils.isEmpty(borderStyle)) {
            return
        }
        when (key) {
            "borderTopStyle" -> getOrCreateBorder().setBorderStyle(EDGE_TOP, borderStyle!!)
            "borderLeftStyle" -> getOrCreateBorder().setBorderStyle(EDGE_LEFT, borderStyle!!)
            "borderRightStyle" -> getOrCreateBorder().setBorderStyle(EDGE_RIGHT, borderStyle!!)
            "borderBottomStyle" -> getOrCreateBorder().setBorderStyle(EDGE_BOTTOM, borderStyle!!)
            "borderStyle" -> getOrCreateBorder().setBorderStyle(EDGE_ALL, borderStyle!!)
        }
    }

    /**
     * Empty input is ignored, and a parsed result of Int.MIN_VALUE is skipped, leaving the current
     * color unchanged.
     */
    open fun setBorderColor(key: String?, borderColor: String?) {
        if (TextUtils.isEmpty(borderColor)) {
            return
        }
        val color = ResourceUtils.getColor(borderColor!!)
        if (color == Int.MIN_VALUE) {
            return
        }
        when (key) {
            "borderTopColor" -> getOrCreateBorder().setBorderColor(EDGE_TOP, color)
            "borderLeftColor" -> getOrCreateBorder().setBorderColor(EDGE_LEFT, color)
            "borderRightColor" -> getOrCreateBorder().setBorderColor(EDGE_RIGHT, color)
            "borderColor" -> getOrCreateBorder().setBorderColor(EDGE_ALL, color)
            "borderBottomColor" -> getOrCreateBorder().setBorderColor(EDGE_BOTTOM, color)
        }
    }

    /**
     * Negative radii are ignored; "borderRadius" sets all four corners.
     */
    open fun setBorderRadius(key: String?, borderRadius: Float) {
        if (borderRadius < 0) {
            return
        }
        when (key) {
            "borderTopLeftRadius" -> getOrCreateBorder()
                .setBorderRadius(BORDER_TOP_LEFT, borderRadius)
            "borderTopRightRadius" -> getOrCreateBorder()
                .setBorderRadius(BORDER_TOP_RIGHT, borderRadius)
            "borderBottomLeftRadius" -> getOrCreateBorder()
                .setBorderRadius(BORDER_BOTTOM_LEFT, borderRadius)
            "borderBottomRightRadius" -> getOrCreateBorder()
                .setBorderRadius(BORDER_BOTTOM_RIGHT, borderRadius)
            "borderRadius" -> getOrCreateBorder().setBorderRadius(ALL, borderRadius)
        }
    }

    /**
     * 设置Padding
     */
    private fun setPadding() {
        val paddingLeft = componentData.getPadding(EDGE_LEFT) + componentData.getBorder(EDGE_LEFT)
        val paddingTop = componentData.getPadding(EDGE_TOP) + componentData.getBorder(EDGE_TOP)
        val paddingRight = componentData.getPadding(EDGE_RIGHT) + componentData.getBorder(EDGE_RIGHT)
        val paddingBottom = componentData.getPadding(EDGE_BOTTOM) + componentData.getBorder(EDGE_BOTTOM)
        var left = 0
        var top = 0
        var right = 0
        var bottom = 0
        if (mBoxShadowData != null) {
            if (mBoxShadowData!!.normalLeft > 0) {
                left = mBoxShadowData!!.normalLeft / 2
                right = left
            }
            if (mBoxShadowData!!.normalTop > 0) {
                top = mBoxShadowData!!.normalTop / 2
                bottom = top
            }
        }
        setHostPadding(paddingLeft.toInt(), paddingTop.toInt(), paddingRight.toInt(), paddingBottom.toInt(), left, top, right, bottom)
    }

    /**
     * 设置宿主view padding
     *
     * @param paddingLeft 左边距
     * @param paddingTop 顶部距
     * @param paddingRight 右边距
     * @param paddingBottom 底部距
     * @param boxShadowLeft boxShadow 左边距
     * @param boxShadowTop boxShadow 顶部距
     * @param boxShadowRight boxShadow 右边距
     * @param boxShadowBottom boxShadow 底部距
     */
    open fun setHostPadding(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int, boxShadowLeft: Int, boxShadowTop: Int, boxShadowRight: Int, boxShadowBottom: Int) {
        mHostView?.setPadding(
            paddingLeft + boxShadowLeft,
            paddingTop + boxShadowTop,
            paddingRight + boxShadowRight,
            paddingBottom + boxShadowBottom
        )
    }

    /**
     * Skips when there is no boxShadow or the size is not positive. When shadow text, size and
     * corner radii match the cached data, it also skips, so no new bitmap is built. Otherwise it
     * rebuilds the shadow drawables and the host background. A normal shadow sits under the border
     * drawable; without one, an inset shadow sits over it.
     */
    private fun updateBoxShadow(width: Int, height: Int) {
        val boxShadow = componentData.styleMap["boxShadow"]
        if (boxShadow == null || width <= 0 || height <= 0) { //没有boxShadow属性或者容器宽高不大于0
            return
        }
        var quality = componentData.styleMap["shadowQuality"]
        if (quality == null) {
            // Default quality when the style map has no shadowQuality.
            quality = 0.4f
        }
        //边框圆角
        var borderRadiusArray = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        // Uses the drawable's radii so the shadow follows rounded corners; otherwise all eight
        // values stay 0.
        if (getOrCreateBorder().isRounded) {
            borderRadiusArray = mBackgroundDrawable!!.borderRadii
        }
        //如果边框宽高以及圆角没有改变，就不需要重新生成bitmap
        if (mBoxShadowData != null && mBoxShadowData!!.equalsUniBoxShadowData(
                boxShadow.toString(),
                width,
                height,
                borderRadiusArray
            )
        ) {
            return
        }
        val uniBoxShadowData = UniBoxShadowUtil.parseBoxShadow(
            width,
            height,
            boxShadow.toString(),
            borderRadiusArray,
            750f,
            quality as Float
        )
            ?: return
        mBoxShadowData = uniBoxShadowData
        // Normal  是加载Bitmap资源
        val normalBoxShadowDrawable = UniBoxShadowUtil.getNormalBoxShadowDrawable(
            uniBoxShadowData,
            mContext?.resources
        )
        val insetBoxShadowDrawable = UniBoxShadowUtil.getInsetBoxShadowDrawable(uniBoxShadowData)
        if (normalBoxShadowDrawable == null && insetBoxShadowDrawable == null) { //找不到bitmap就不需要重新绘制boxShadow了
            return
        }
        if (mBackgroundDrawable != null) {
            // Clearing releases the previous bitmap and resets the background before the new
            // layers are installed.
            clearBoxShadow()
            var bgLayerDrawable: LayerDrawable
            if (mRippleBackground == null) {
                bgLayerDrawable = if (normalBoxShadowDrawable != null) {
                    LayerDrawable(arrayOf(normalBoxShadowDrawable, mBackgroundDrawable))
                } else if (insetBoxShadowDrawable != null) {
                    LayerDrawable(arrayOf(mBackgroundDrawable, insetBoxShadowDrawable))
                } else {
                    LayerDrawable(arrayOf(mBackgroundDrawable))
                }
            } else {
                bgLayerDrawable = if (normalBoxShadowDrawable != null) {
                    LayerDrawable(arrayOf(mRippleBackground, normalBoxShadowDrawable, mBackgroundDrawable))
                } else if (insetBoxShadowDrawable != null) {
                    LayerDrawable(arrayOf(mRippleBackground, mBackgroundDrawable, insetBoxShadowDrawable))
                } else {
                    LayerDrawable(arrayOf(mRippleBackground, mBackgroundDrawable))
                }
            }
            mHostView?.background = bgLayerDrawable

            // Reassigned because clearBoxShadow has just reset these fields.
            mBoxShadowData = uniBoxShadowData
            mBoxShadowDrawable = normalBoxShadowDrawable
            mInsetBoxShadowDrawable = insetBoxShadowDrawable
            getOrCreateBorder().updateBoxShadowData(uniBoxShadowData)
        } else {
            clearBoxShadow()
            mBoxShadowData = uniBoxShadowData
            mBoxShadowDrawable = normalBoxShadowDrawable
            mInsetBoxShadowDrawable = insetBoxShadowDrawable
            getOrCreateBorder().updateBoxShadowData(uniBoxShadowData)
        }
    }

    /**
     * Detaches the shadow from the border drawable. If the host background is currently a layer,
     * it is replaced by one holding only the border drawable. Finally it recycles the outer-shadow
     * bitmap and drops all shadow references.
     */
    private fun clearBoxShadow() {
        if (mBackgroundDrawable != null) {
            mBackgroundDrawable?.updateBoxShadowData(null)
        }
        if (getHostView() != null && mBackgroundDrawable != null && getHostView()?.background is LayerDrawable) {
            val bgLayerDrawable: LayerDrawable
            if (mRippleBackground == null) {
                bgLayerDrawable = LayerDrawable(arrayOf(mBackgroundDrawable))
            } else {
                bgLayerDrawable = LayerDrawable(arrayOf(mRippleBackground, mBackgroundDrawable))
            }
            mHostView?.background = bgLayerDrawable
        }
        if(mBoxShadowData != null) {
            mBoxShadowData=null
        }
        if (mBoxShadowDrawable != null) {
            if (mBoxShadowDrawable?.bitmap != null) {
                mBoxShadowDrawable?.bitmap?.recycle()
            }
            mBoxShadowDrawable = null
        }
        if (mInsetBoxShadowDrawable != null) {
            mInsetBoxShadowDrawable = null
        }
    }

    /**
     * On first use it creates the drawable and installs it as the host background, layered with
     * any existing shadow drawables. Later calls return the same instance, so every border and
     * color setter edits one shared drawable.
     */
    protected open fun getOrCreateBorder(): BorderDrawable {

        if (mBackgroundDrawable == null) {
            mBackgroundDrawable = BorderDrawable()
            mHostView?.background = null
            if (mRippleBackground == null) {
                if (mBoxShadowDrawable != null) {
                    mHostView?.background = LayerDrawable(arrayOf(mBoxShadowDrawable, mBackgroundDrawable))
                } else if (mInsetBoxShadowDrawable != null) {
                    mHostView?.background = LayerDrawable(arrayOf(mBackgroundDrawable, mInsetBoxShadowDrawable))
                } else {
                    mHostView?.background = mBackgroundDrawable
                }
            } else {
                if (mBoxShadowDrawable != null) {
                    mHostView?.background = LayerDrawable(arrayOf(mRippleBackground, mBoxShadowDrawable, mBackgroundDrawable))
                } else if (mInsetBoxShadowDrawable != null) {
                    mHostView?.background = LayerDrawable(arrayOf(mRippleBackground, mBackgroundDrawable, mInsetBoxShadowDrawable))
                } else {
                    mHostView?.background = LayerDrawable(arrayOf(mRippleBackground, mBackgroundDrawable))
                }
            }
        }
        return mBackgroundDrawable!!
    }

    /**
     * Holds the most recently started transform animation, so the next layout can cancel it.
     */
    private var transformAnimation: UniTransformAnimation? = null
    private fun isRippleEnabled(): Boolean {
        return false
    }

    private fun prepareBackgroundRipple(): Drawable? {
        return null
    }

    /**
     * Empty input is ignored. A color of 0 does not create a drawable when none exists yet.
     * Otherwise the color goes to the border drawable, and a layered background is invalidated so
     * it redraws.
     */
    open fun setBackgroundColor(color: String?) {
        if (TextUtils.isEmpty(color)) {
            return
        }
        val colorValue = ResourceUtils.getColor(color!!)
        if (isRippleEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val rippleDrawable = prepareBackgroundRipple()
            mRippleBackground = rippleDrawable
            if (rippleDrawable != null) {
                if (mBackgroundDrawable == null) {
                    mHostView?.background = rippleDrawable
                } else {
                    val ld: LayerDrawable
                    ld = if (mBoxShadowDrawable != null) {
                        LayerDrawable(
                            arrayOf(mRippleBackground, mBoxShadowDrawable, mBackgroundDrawable, mInsetBoxShadowDrawable)
                        )
                    } else if (mInsetBoxShadowDrawable != null) {
                        LayerDrawable(arrayOf(mRippleBackground, mBackgroundDrawable, mInsetBoxShadowDrawable))
                    } else {
                        LayerDrawable(arrayOf(mRippleBackground, mBackgroundDrawable))
                    }
                    mHostView?.background = ld
                }
                return
            }
        }
        if (colorValue != 0 || mBackgroundDrawable != null) {
            getOrCreateBorder().setColor(colorValue)
            if (mHostView?.background is LayerDrawable) {
                val background = mHostView?.background
                background?.invalidateSelf()
            }
        }
    }

    /**
     * Sticky positioning binds this component to its nearest scrolling ancestor, if one exists.
     */
    private fun setSticky(position: String) {
        if ("sticky" == position) {
            val scrollParent = getParentScroller()
            if (scrollParent != null) {
                scrollParent.bindStickStyle(this)
            }
        }
    }

    /**
     * Shadows are cleared while the host view is still referenced, so the bitmap is recycled and
     * the background reset. Fixed views are removed through the page; other views are detached
     * from their parent. Listeners and hover are released, and the view and context references are
     * dropped last.
     */
    override fun destroy() {
        // 清除boxShadow相关资源释放代码
        clearBoxShadow()
        isHostToFixedLayout = false

        componentData.clear()

        mHostView?.let {
            if (isFixed) {
                proxy.removeFixedView(it)
            } else {
                if (it.parent != null) {
                    (it.parent as ViewGroup).removeView(it)
                }
            }
        }


        mFocusChangeListeners?.clear()
        mHostClickListeners?.clear()
        if (mHover != null) {
            mHover!!.destroy()
            mHover = null
        }

        isDestroyed = true
        mContext = null
        mHostView = null
    }

    override fun isDestroyed(): Boolean {
        return isDestroyed
    }

    /**
     * Lookup is delegated to the page, so any component on the same page can be found.
     */
    fun getComponentById(componentId: String): IComponent? {
        return proxy.getComponentById(componentId)
    }

    /**
     * Page coordinates are truncated to Int.
     */
    override fun getAbsoluteX(): Int {
        return componentData.pageX.toInt()
    }

    override fun getAbsoluteY(): Int {
        return componentData.pageY.toInt()
    }

    override fun getLayoutHeight(): Int {
        return componentData.layoutHeight.toInt()
    }

    override fun getLayoutWidth(): Int {
        return componentData.layoutWidth.toInt()
    }


    /**
     * Setting the flag makes later "focus" or "blur" registrations skip the default listener,
     * leaving those events to the overriding component.
     */
    open fun interceptFocusAndBlurEvent() {
        // 将 mHasAddFocusListener 置为 true
        mHasAddFocusListener = true
    }

    /**
     * Reads false until set; the setter keeps the flag and disables the host view when true.
     */
    open var isDisabled: Boolean
        get() = mIsDisabled ?: false
        set(isDisabled) {
            mIsDisabled = isDisabled
            val hostView = getHostView()
            hostView?.isEnabled = !isDisabled
        }

    /**
     * "visible" shows the view and "hidden" sets it GONE; other values leave it unchanged.
     */
    open fun setVisibility(visibility: String) {
        val hostView = getHostView()
        if (hostView != null) {
            if (TextUtils.equals(visibility, "visible")) {
                hostView.visibility = View.VISIBLE
            } else if (TextUtils.equals(visibility, "hidden")) {
                hostView.visibility = View.GONE
            }
        }
    }

    protected open fun ismHasFocusChangeListener(l: OnFocusChangeListener): Boolean {
        return if (mFocusChangeListeners != null) {
            mFocusChangeListeners!!.contains(l)
        } else false
    }

    /**
     * A basic component has no children; child counts and lookups return empty results, and adding
     * or removing a child does nothing.
     */
    override fun getChildCount(): Int {
        return 0
    }

    override fun getChildAt(index: Int): IComponent? {
        return null
    }

    override fun addChildComponent(child: IComponent, realIndex: Int) {}
    override fun removeChildComponent(child: IComponent) {}

    /**
     * Makes the host focusable, including in touch mode. A ViewGroup host takes focus before its
     * descendants, and then focus is requested.
     */
    override fun interceptFocus() {
        val hostView: View? = mHostView
        if (null != hostView) {
            hostView.isFocusable = true
            hostView.isFocusableInTouchMode = true
            if (hostView is ViewGroup) {
                hostView.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            }
            hostView.requestFocus()
        }
    }

    /**
     * Makes the host unfocusable and clears any focus it holds.
     */
    override fun ignoreFocus() {
        val hostView: View? = mHostView
        if (null != hostView) {
            hostView.isFocusable = false
            hostView.isFocusableInTouchMode = false
            hostView.clearFocus()
        }
    }

    /**
     * The root is recognised only by type "body_node".
     */
    override fun isRootComponent(): Boolean {
        return "body_node" == componentData.type
    }

    /**
     * Walks up the parent chain and returns the first Scrollable. It returns null at a root
     * component or at the end of the chain. Example: text inside a view inside a scroller returns
     * the scroller.
     */
    override fun getParentScroller(): Scrollable? {
        var component: IComponent = this
        while (true) {
            component = component.getParent() ?: return null
            if (component is Scrollable) {
                return component
            } else if (component.isRootComponent()) {
                return null
            }
        }
    }

    /**
     * Checks only this component, not its ancestors.
     */
    override fun getFirstScroller(): Scrollable? {
        return if (this is Scrollable) {
            this
        } else {
            null
        }
    }

    override fun getStickyOffset(): Int {
        return mStickyOffset
    }

    override fun setStickyOffset(stickyOffset: Int) {}

    open fun getHover(): ViewHover? {
        return mHover
    }

    /**
     * A null map removes the hover and turns clickability off unless click is registered. A map
     * creates or updates the hover, makes the view clickable, and registers view_hover_event so
     * touches reach the gesture dispatcher.
     */
    private fun hoverClass(map: Map<String, Any>?) {
        if (map == null) {
            if (!containsEvent("click")) {
                mHostView?.isClickable = false
            }
            if (mHover != null) {
                mHover!!.destroy()
            }
            mHover = null
        } else {
            if (mHover == null) {
                mHover = ViewHover(this, map)
            } else {
                mHover!!.update(map)
            }
            mHostView?.isClickable = true
            if (!containsEvent("view_hover_event")) {
                addEvent("view_hover_event")
            }
        }
    }

    /**
     * Ensures a hover and hover event exist. When true, it tells the parent chain to stop
     * receiving hover touches; false leaves ancestors unchanged.
     */
    private fun hoverStopPropagation(hoverStop: Boolean) {
        if (mHover == null) {
            mHover = ViewHover(this);
        }
        if (!containsEvent("view_hover_event")) {
            addEvent("view_hover_event");
        }
        val parent = mParent
        if (parent != null && hoverStop)
            parent.setHoverReceiveTouch(false);
    }

    /**
     * Creates a default hover if needed, so timing attributes work even without hoverClass.
     */
    open fun hoverStartTime(time: Int) {
        if (mHover == null) {
            mHover = ViewHover(this);
        }
        if (mHover != null)
            mHover!!.setHoverStartTime(time);
    }

    open fun hoverStayTime(time: Int) {
        if (mHover == null) {
            mHover = ViewHover(this);
        }
        if (mHover != null)
            mHover!!.setHoverStayTime(time);
    }

    /**
     * Applies to this hover and then to every ancestor through the parent's own call.
     */
    open fun setHoverReceiveTouch(hoverReceiveTouch: Boolean) {
        if (mHover != null) {
            mHover!!.receiveTouch = hoverReceiveTouch;
        }
        val parent = mParent
        if (parent != null) parent.setHoverReceiveTouch(hoverReceiveTouch);
    }


    /**
     * Asks the hover for the styles of the new pressed state. Only a non-empty result is sent to
     * the page for re-styling.
     */
    override fun setHoverClassStatus(isOpen: Boolean) {
        val mHover: ViewHover? = mHover
        if (mHover != null) {
            val updateStyles = mHover.updateStatusAndGetUpdateStyles(isOpen)
            if (updateStyles != null && !updateStyles.isEmpty()) {
                updateStyleByPseudo(updateStyles)
            }
        }
    }

    override fun getHoverClass(): ViewHover? {
        return mHover
    }


    /** 更新PseudoClass的状态样式 */
    override fun updateStyleByPseudo(staticClass: Map<String, Any>) {
        proxy.updateStylesByPseudo(this, staticClass)
    }

    /**
     * Width and height changes go through the page proxy, not directly to the view.
     */
    fun setStyleHeight(height: Float) {
        proxy.setStyleHeight(this, height)
    }

    fun setStyleWidth(width: Float) {
        proxy.setStyleWidth(this, width)
    }

    /**
     * Calls the subclass hook while the view still exists, then detaches it. The border drawable
     * is dropped so the next getOrCreateBorder builds a fresh one. With the view gone,
     * clearBoxShadow only recycles the shadow bitmap and resets the fields.
     */
    override fun deleteHostView() {
        if (mHostView != null) {
            onComponentViewDelete(mHostView!!)
            if (mHostView?.parent != null) {
                val viewParent = mHostView?.parent
                if (viewParent is ViewGroup) {
                    viewParent.removeView(mHostView)
                }
            }
            mHostView = null
            mBackgroundDrawable = null
            clearBoxShadow()
        }
    }

    protected abstract fun initComponentView(context: Context): T
    protected open fun onComponentViewDelete(view: T) {}

    /**
     * 更新组件的extra
     */
    override fun updateExtra(extra: Any?) {}
    /**
     * Detaches the new view from any current parent. If the old view is attached, the new view
     * takes its slot at the same index. The new view then becomes the host. Exceptions are printed
     * and swallowed.
     */
    override fun replaceHostView(hostView: View?) {
        if (hostView == null) return
        try {
            if (hostView.parent != null) {
                val hostParent: ViewGroup = hostView.parent as ViewGroup
                hostParent.removeView(hostView)
            }

            if (mHostView != null && mHostView!!.parent != null) {
                val parent = mHostView!!.parent as ViewGroup

                val index = parent.indexOfChild(mHostView)
                parent.removeView(mHostView)
                parent.addView(hostView, index)
            }
            mHostView = hostView as T
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val isFixed: Boolean
        get() = componentData.isFixed

    fun setMeasureFunction(measureFunction: ComponentMeasureFunction) {
        componentData.setMeasureFunction(measureFunction)
    }

    /**
     * Returns false when there is no view or no bitmap; otherwise it returns the result of saving
     * the bitmap to the path.
     */
    override fun takeScreenshot(screenshotPath: String): Boolean {
        val v = getHostView()
        if (v == null) {
            return false
        }
        val bitmap = ViewUtils.takeScreenshot(v)
        return if (bitmap == null) {
            false
        } else UniUtil.saveBitmapToFile(bitmap, screenshotPath, true)
    }

    /**
     * 透明度
     */
    fun setOpacity(opacity: Float) {
        mHostView?.let {
            if (opacity in 0.0f..1.0f) {
                if (it.alpha != opacity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        it.alpha = opacity
                    } else {
                        val drawableAlpha = (opacity * 255).toInt()
                        it.background.alpha = drawableAlpha
                    }
                }

            }
        }
    }

    /**
     * The drawing-order container is the scroller's inner view for a scroller parent, otherwise
     * the parent's host view. It applies only when that view implements IViewGroupDrawingOrder and
     * has a manager.
     */
    private fun setZIndex(zIndex: Int) {
        val drawingOrderParentView = if (getParent() is ScrollerComponent) {
            (getParent() as? ScrollerComponent)?.getRealView()
        } else {
            getParent()?.getHostView()
        }
        val drawingOrderParentViewVG = drawingOrderParentView as? IViewGroupDrawingOrder
        drawingOrderParentViewVG?.let {
            val manager: ViewGroupDrawingOrderManager = it.getDrawingOrderManager() ?: return

            manager.setDrawingOrder(getHostView(), zIndex)
        }
    }

    override fun onRenderStart() {}
    override fun onRenderFinish() {}
    /**
     * Called at the end of each updateComponentLayout pass while a host view exists.
     */
    open fun onFinishLayout() {}
    override fun getLayoutTopOffsetForSibling(): Int {
        return 0
    }
}
