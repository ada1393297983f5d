/*
 * Builds the navigation bar that sits under the status bar, in one of two modes. In the simple
 * mode, setStyle(Map) creates a back arrow and a title text view in code and only colours and text
 * them. In the full mode, setStyle(JSONObject) decodes a NavigationBarStyle and lazily inflates
 * ViewStubs for the title, back button, split line, search input, home button and the left and
 * right button lists, calling each section setter in a fixed order before storing the style in
 * mStyle. updateByScroll later reads mStyle to fade a transparent bar in as the page scrolls. Back
 * presses and search events go to the app and page looked up by appid and pageId, and double taps
 * on the bar run the registered callbacks.
 */
package io.dcloud.uniapp.appframe.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.toColorInt
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import io.dcloud.uniapp.R
import io.dcloud.uniapp.appframe.UniAppManager
import io.dcloud.uniapp.appframe.ui.navigation.BackgroundDrawable
import io.dcloud.uniapp.appframe.ui.navigation.Button
import io.dcloud.uniapp.appframe.ui.navigation.ButtonDrawable
import io.dcloud.uniapp.appframe.ui.navigation.ButtonsAdapter
import io.dcloud.uniapp.appframe.ui.navigation.ButtonsItemDecoration
import io.dcloud.uniapp.appframe.ui.navigation.ButtonsViewHolder
import io.dcloud.uniapp.appframe.ui.navigation.NavigationBarStyle
import io.dcloud.uniapp.appframe.ui.navigation.NavigationBarUtil
import io.dcloud.uniapp.appframe.ui.navigation.setGravity
import io.dcloud.uniapp.runtime.INavigationBar
import io.dcloud.uniapp.runtime.NavigationBarSearchInputEvent
import io.dcloud.uniapp.runtime.PageEvent
import io.dcloud.uniapp.util.ResourceUtils
import io.dcloud.uniapp.util.UniUtil
import io.dcloud.uts.baselib.UniPlatform
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * One instance per page bar. navigationId becomes the view id through its hashCode, and appid and
 * pageId pick the app and page that receive back presses and search events.
 */
class NavigationBarView(
    context: Context,
    var navigationId: String,
    var appid: String,
    var pageId: String
) : ConstraintLayout(context), INavigationBar {

    /**
     * Decoder for the full style. JSON keys that NavigationBarStyle does not declare are skipped
     * instead of making the decode fail.
     */
    private val mJson: Json by lazy { Json { ignoreUnknownKeys = true } }
    /**
     * Assigned only at the end of setStyle(JSONObject). updateByScroll and setButtonsUI read it,
     * so they must not run before the full style has been applied, or the lateinit access throws.
     */
    private lateinit var mStyle: NavigationBarStyle
    /**
     * Each mVs* field holds the root returned by inflating a ViewStub and also serves as the
     * "already inflated" flag. The views next to it are looked up once, right after inflation, and
     * reused on every later restyle.
     */
    private var mTvHome: AppCompatTextView? = null
    private var mVsHome: View? = null

    /**
     * Back button container. In full mode it is the click target, so the arrow, title, badge and
     * red dot inside it all trigger back.
     */
    private var mClBack: ConstraintLayout? = null
    private var mVsBack: View? = null
    private var mTvBack: AppCompatTextView? = null
    private var mTvBackTitle: AppCompatTextView? = null
    private var mTvBackBadge: AppCompatTextView? = null
    private var mVBackRedDot: View? = null
    private var mVsSplitLine: View? = null
    private var mVSplitLine: View? = null
    private var mVsLeft: View? = null
    private var mRvLeft: RecyclerView? = null
    private var mVsRight: View? = null
    private var mRvRight: RecyclerView? = null
    private var mVsTitle: View? = null
    private var mClTitle: ConstraintLayout? = null
    private var mTvTitle: AppCompatTextView? = null
    private var mTvSubTitle: AppCompatTextView? = null
    private var mIvTitleIcon: AppCompatImageView? = null
    private var mVsSearch: View? = null
    private var mClSearch: ConstraintLayout? = null
    private var mTvSearchIcon: AppCompatTextView? = null
    private var mEtSearch: AppCompatEditText? = null
    private var mTvSearchClear: AppCompatTextView? = null
    /**
     * Stops the search TextWatcher from being added again when setSearchInput runs for a restyle.
     * A second watcher would dispatch every change event twice.
     */
    private var mSearchWatcherAdded = false

    // 双击导航条时通知所有已注册的回调
    private val mGestureDetector: GestureDetector by lazy {
        // Only the double tap is handled. Single taps and other gestures fall through to
        // SimpleOnGestureListener's default no-op behaviour.
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                mDoubleClickCallbacks?.forEach { it.invoke() }
                return true
            }
        })
    }
    /**
     * Stays null until the first listener is added. It is internal, so other classes in the same
     * module can reach the list.
     */
    internal var mDoubleClickCallbacks: MutableList<() -> Unit>? = null

    init {
        // 处理导航手势
        this.id = navigationId.hashCode()
        inflate(context, R.layout.dcloud_navigation_bar, this)
        // Top padding equals the status bar height reported by the device adapter, or 0 if there
        // is no adapter. Children are therefore laid out below the status bar while the background
        // still extends under it.
        this.setPadding(0, UniPlatform.deviceAdapter?.getStatusHeight(context) ?: 0, 0, 0)
        // Every touch that reaches the bar itself goes to the gesture detector and is consumed by
        // returning true, so such touches never pass to whatever lies beneath the bar.
        this.setOnTouchListener { v, event ->
            mGestureDetector.onTouchEvent(event)
            true
        }
    }

    /**
     * 设置原生导航条
     */
    fun setStyle(style: Map<String, Any>?, update: Boolean = false) {
        // A null map leaves the bar unchanged.
        if (style == null) return
        // Defaults used when a key is missing or has the wrong type: background #F8F8F8, black
        // text style, empty title and an automatic back button.
        val backgroundColor = style.get("navigationBarBackgroundColor") as? String ?: "#F8F8F8"
        val textStyle = style.get("navigationBarTextStyle") as? String ?: "black"
        val navigationBarTitleText = style.get("navigationBarTitleText") as? String ?: ""
        val autoBackButton = style.get("navigationBarAutoBackButton") as? Boolean ?: true
        // In update mode only keys present in the map are applied. A colour change needs both the
        // background and the text style keys; otherwise only the title text is replaced.
        // autoBackButton stays null here, so no back arrow is ever created on an update.
        if (update) {
            if (style.containsKey("navigationBarBackgroundColor") && style.containsKey("navigationBarTextStyle")) {
                this@NavigationBarView.setBackground(backgroundColor, textStyle)
                this@NavigationBarView.setBackButton(style = textStyle)
                this@NavigationBarView.setTitle(style = textStyle)
            } else if (style.containsKey("navigationBarTitleText")) {
                this@NavigationBarView.setTitle(text = navigationBarTitleText)
            }
        } else {
            // Initial setup. The order matters: setTitle anchors the title's start to mTvBack's
            // id, so the back arrow must already exist when the title is first created.
            this@NavigationBarView.setBackground(backgroundColor, textStyle)
            this@NavigationBarView.setBackButton(autoBackButton, textStyle)
            this@NavigationBarView.setTitle(
                navigationBarTitleText,
                textStyle,
                autoBackButton
            )
        }
    }

    private fun setBackground(backgroundColor: String, textStyle: String) {
        // The colour string goes to ResourceUtils.getColor with #F7F7F7 as the fallback colour.
        // The text style also switches the status bar icon appearance for the hosting activity.
        setBackgroundColor(ResourceUtils.getColor(backgroundColor, Color.parseColor("#F7F7F7")))
        setStatusBarStyle(context, this, textStyle)
    }

    /**
     * Creates the title TextView only on the first call. Later calls only change the text and
     * colour, and a null argument keeps the current value.
     */
    private fun setTitle(
        text: String? = null,
        style: String? = null,
        autoBackButton: Boolean? = null
    ) {
        if (mTvTitle == null) {
            val textView = AppCompatTextView(context).apply {
                this.id = generateViewId()
                includeFontPadding = false
                setSingleLine(true)
                ellipsize = TextUtils.TruncateAt.END
                setTextSize(TypedValue.COMPLEX_UNIT_PX, UniUtil.value2px(17))
            }
            mTvTitle = textView
            val titleLayoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                // Top and bottom are constrained to the bar, so the title is vertically centred
                // inside the padded area below the status bar.
                topToTop = this@NavigationBarView.id
                bottomToBottom = this@NavigationBarView.id
                // With a back button, the title starts 10 units after the arrow, is biased left
                // and has a constrained width, so long text ellipsizes before it reaches the right
                // edge. Without one, it is centred between the bar's edges. If mTvBack does not
                // exist yet, startToEnd becomes -1, ConstraintLayout's unset value.
                if (autoBackButton == true) {
                    startToEnd = mTvBack?.id ?: -1
                    endToEnd = this@NavigationBarView.id
                    horizontalBias = 0f
                    constrainedWidth = true
                    marginStart = UniUtil.value2px(10).toInt()
                    marginEnd = UniUtil.value2px(10).toInt()
                } else {
                    startToStart = this@NavigationBarView.id
                    endToEnd = this@NavigationBarView.id
                }
            }
            this@NavigationBarView.addView(textView, titleLayoutParams)
        }
        mTvTitle?.also {
            text?.let { text -> it.text = text }
            // Only "black" gives black text; any other value, including "white", gives white.
            style?.let { style -> it.setTextColor(if (style == "black") Color.BLACK else Color.WHITE) }
        }
    }

    /**
     * A null autoBackButton means a restyle, in which only the colour of an already created arrow
     * changes. false returns early and does not hide an arrow that was created before.
     */
    private fun setBackButton(autoBackButton: Boolean? = null, style: String?) {
        if (autoBackButton != null) {
            if (!autoBackButton) return
            if (mTvBack == null) {
                val textView = AppCompatTextView(context).apply {
                    this.id = generateViewId()
                    includeFontPadding = false
                    this.typeface = NavigationBarUtil.getTypeface(this.context)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, UniUtil.value2px(27))
                    text = "\ue601"
                    // The back press is delegated to the app found by appid. If no app is found,
                    // the click does nothing.
                    this.setOnClickListener {
                        UniAppManager.findApp(appid)?.onBackPressed()
                    }
                }
                mTvBack = textView
                val layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    // The arrow is pinned to the bar's start with a 5-unit margin and vertically
                    // centred like the title.
                    this.marginStart = UniUtil.value2px(5).toInt()
                    this.topToTop = this@NavigationBarView.id
                    this.bottomToBottom = this@NavigationBarView.id
                    this.startToStart = this@NavigationBarView.id
                }
                this@NavigationBarView.addView(textView, layoutParams)
            }
        }
        // mTvBack may still be null here, for example on a restyle before any arrow existed. In
        // that case the call is skipped.
        mTvBack?.setTextColor(if (style == "black") Color.BLACK else Color.WHITE)
    }


    /**
     * 设置全原生导航条
     */
    fun setStyle(style: JSONObject) {
        // The fastjson object is serialised back to a string so kotlinx.serialization can decode
        // it into the typed style; unknown keys are ignored by mJson.
        val navigationBarStyle = mJson.decodeFromString<NavigationBarStyle>(style.toJSONString())
        // The title views are inflated first so the later setters can re-anchor them.
        // setTitleLayoutAlign runs after the back button and buttons because it reads their
        // visibility. mStyle is assigned last.
        this@NavigationBarView.setTitle(navigationBarStyle)
        this@NavigationBarView.setBackground(navigationBarStyle)
        this@NavigationBarView.setSplitLine(navigationBarStyle)
        this@NavigationBarView.setBackButton(navigationBarStyle)
        this@NavigationBarView.setSearchInput(navigationBarStyle)
        this@NavigationBarView.setHomeButton(navigationBarStyle)
        this@NavigationBarView.setButtons(navigationBarStyle)
        this@NavigationBarView.setTitleLayoutAlign(navigationBarStyle)
        this.mStyle = navigationBarStyle
    }

    /**
     * 设置标题
     */
    private fun setTitle(style: NavigationBarStyle) {
        // The first call inflates the title stub. A transparent bar starts with the whole title
        // block at alpha 0, and updateByScroll fades it back in.
        if (mVsTitle == null) {
            mVsTitle = findViewById<ViewStub>(R.id.vs_title)?.inflate()
            mClTitle = findViewById(R.id.cl_title)
            mClTitle?.run {
                if (style.type == "transparent") {
                    mClTitle?.alpha = 0f
                }
            }
            mTvTitle = findViewById(R.id.tv_title)
            mTvSubTitle = findViewById(R.id.tv_sub_title)
            mIvTitleIcon = findViewById(R.id.iv_title_icon)
        }
        mTvTitle?.also {
            // Every size from the style goes through UniUtil.value2px, so style units become
            // pixels before reaching the TextView.
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, UniUtil.value2px(style.titleSize))
            it.setTextColor(ResourceUtils.getColor(style.titleColor))
            // Only "ellipsis" truncates with an ellipsis at the end. Any other overflow value
            // clears ellipsizing.
            it.ellipsize =
                if (style.titleOverflow == "ellipsis") TextUtils.TruncateAt.END else null
            // For left or auto alignment, the title is pinned to the title layout's start and its
            // end constraint is cleared. Center alignment keeps the constraints the view already
            // has.
            if (style.titleAlign == "left" || style.titleAlign == "auto") {
                (it.layoutParams as LayoutParams).apply {
                    startToStart = mClTitle?.id ?: -1
                    endToEnd = -1
                }.let { params -> it.layoutParams = params }
            }
            // A null titleText leaves the previous text in place, so a restyle without a title
            // keeps the old one.
            style.titleText?.let { text -> it.text = text }
        }
        mTvSubTitle?.also {
            // The subtitle is hidden when its text is null or empty. Its colour changes only when
            // subtitleColor is given, and otherwise keeps the previous colour.
            if (TextUtils.isEmpty(style.subtitleText)) {
                it.visibility = GONE
            } else {
                it.visibility = VISIBLE
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, UniUtil.value2px(style.subtitleSize))
                style.subtitleColor?.let { color -> it.setTextColor(ResourceUtils.getColor(color)) }
                it.ellipsize =
                    if (style.subtitleOverflow == "ellipsis") TextUtils.TruncateAt.END else null
                if (style.titleAlign == "left" || style.titleAlign == "auto") {
                    (it.layoutParams as LayoutParams).apply {
                        startToStart = mClTitle?.id ?: -1
                        endToEnd = -1
                    }.let { params -> it.layoutParams = params }
                }
                style.subtitleText?.let { text ->
                    it.text = text
                }
            }
        }
        mIvTitleIcon?.also {
            // The icon shows only when titleIcon is non-empty. Glide loads the path converted by
            // NavigationBarUtil, and a titleIconRadius adds rounded corners of that many pixels
            // after conversion.
            if (TextUtils.isEmpty(style.titleIcon)) {
                it.visibility = GONE
            } else {
                it.visibility = VISIBLE
                if (style.titleIconRadius == null) {
                    Glide.with(it.context).load(
                        NavigationBarUtil.convertIconPath(style.titleIcon)
                    ).into(it)
                } else {
                    Glide.with(it.context).load(
                        NavigationBarUtil.convertIconPath(style.titleIcon)
                    ).transform(RoundedCorners(UniUtil.value2px(style.titleIconRadius).toInt())).into(it)
                }
                // When an icon is shown, title and subtitle are re-anchored to start right after
                // it with a 5-unit gap. This replaces the start and end parent constraints set
                // above for left or auto alignment.
                mTvTitle?.let { titleView ->
                    (titleView.layoutParams as? LayoutParams)?.apply {
                        startToStart = -1
                        endToEnd = -1
                        startToEnd = mIvTitleIcon?.id ?: -1
                        marginStart = UniUtil.value2px(5).toInt()
                    }?.let { params -> titleView.layoutParams = params }
                }
                mTvSubTitle?.let { subTitleView ->
                    (subTitleView.layoutParams as? LayoutParams)?.apply {
                        startToStart = -1
                        endToEnd = -1
                        startToEnd = mIvTitleIcon?.id ?: -1
                        marginStart = UniUtil.value2px(5).toInt()
                    }?.let { params -> subTitleView.layoutParams = params }
                }
            }
        }
    }

    /**
     * 设置分割线
     */
    private fun setSplitLine(style: NavigationBarStyle) {
        // Without a splitLine entry, an already inflated line is hidden and the stub is not
        // inflated just to hide it.
        if (style.splitLine == null) {
            mVSplitLine?.visibility = GONE
        } else {
            if (mVsSplitLine == null) {
                mVsSplitLine = findViewById<ViewStub>(R.id.vs_split_line)?.inflate()
                mVSplitLine = findViewById(R.id.view_split_line)
            }
            mVSplitLine?.also {
                it.visibility = VISIBLE
                // A transparent bar starts with an invisible line, and setSplitLineUI later fades
                // in the configured colour as the page scrolls.
                it.setBackgroundColor(
                    if (style.type == "transparent") Color.TRANSPARENT
                    else ResourceUtils.getColor(style.splitLine.color)
                )
                // The height from the style is converted to pixels. Reassigning layoutParams makes
                // the view request a new layout with the new height.
                it.layoutParams?.apply {
                    this.height = UniUtil.value2px(style.splitLine.height).toInt()
                }?.let { params -> it.layoutParams = params }
            }
        }
    }

    /**
     * 设置返回键
     */

    private fun setBackButton(style: NavigationBarStyle) {
        // The back stub is inflated once. After that, every call only re-colours and re-texts the
        // existing views or hides the container.
        if (style.autoBackButton) {
            if (mVsBack == null) {
                mVsBack = findViewById<ViewStub>(R.id.vs_back)?.inflate()
                // The click listener sits on the container rather than the arrow, so the whole
                // back area, including its title text, triggers onBackPressed of the app found by
                // appid.
                mClBack = findViewById<ConstraintLayout>(R.id.cl_back)?.apply {
                    setOnClickListener {
                        UniAppManager.findApp(appid)?.onBackPressed()
                    }
                }
                mTvBack = findViewById<AppCompatTextView>(R.id.tv_back)?.apply {
                    this.typeface = NavigationBarUtil.getTypeface(this.context)
                    text = "\ue601"
                }
                mTvBackTitle = findViewById(R.id.tv_back_title)
                mTvBackBadge = findViewById(R.id.tv_back_badge)
                // The red dot's background is a ShapeDrawable with an oval shape and a red paint.
                mVBackRedDot = findViewById<View>(R.id.view_back_red_dot)?.apply {
                    this.background = ShapeDrawable(OvalShape()).apply {
                        paint.color = Color.RED
                        bounds = Rect(
                            0,
                            0,
                            UniUtil.value2px("4px").toInt(),
                            UniUtil.value2px("4px").toInt()
                        )
                    }
                }
            }
            mClBack?.visibility = VISIBLE

            val badgeText = style.backButton.badgeText
            // Arrow colour is backButton.color when given, with titleColor as the fallback passed
            // to ResourceUtils.getColor; otherwise it is titleColor. The pressed colour defaults
            // to the normal colour passed through NavigationBarUtil.changeColorAlpha.
            var color = if (style.backButton.color == null) ResourceUtils.getColor(style.titleColor)
            else ResourceUtils.getColor(
                style.backButton.color,
                ResourceUtils.getColor(style.titleColor)
            )
            var colorPressed =
                if (style.backButton.colorPressed == null) NavigationBarUtil.changeColorAlpha(color)
                else ResourceUtils.getColor(
                    style.backButton.colorPressed,
                    NavigationBarUtil.changeColorAlpha(color)
                )
            val title = style.backButton.title
            // Transparent bars draw the back button on a ButtonDrawable filled with
            // backButton.background, or #7F333333 as fallback. They also force white text so it
            // stays readable over page content until updateByScroll fades these values.
            if (style.type == "transparent") {
                mClBack?.background = ButtonDrawable(
                    "backButton",
                    ResourceUtils.getColor(
                        style.backButton.background,
                        "#7F333333".toColorInt()
                    )
                )
                color = Color.WHITE
                colorPressed = NavigationBarUtil.changeColorAlpha(color)
            }
            mTvBack?.also {
                it.setTextColor(
                    NavigationBarUtil.createColorStateList(
                        normalColor = color,
                        pressedColor = colorPressed
                    )
                )
                // Bold is only switched on here and is never reset to normal on a later call.
                if (style.backButton.fontWeight == "bold") it.paint.isFakeBoldText = true
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, UniUtil.value2px(style.backButton.fontSize))
            }
            mTvBackTitle?.also {
                // An empty or null back title hides its view, so only the arrow is shown.
                if (TextUtils.isEmpty(title)) it.visibility = GONE
                else {
                    it.visibility = VISIBLE
                    it.setTextColor(
                        NavigationBarUtil.createColorStateList(
                            normalColor = color,
                            pressedColor = colorPressed
                        )
                    )
                    if (style.backButton.titleWeight == "bold") it.setTypeface(null, Typeface.BOLD)
                    it.text = title
                }
            }
            mTvBackBadge?.also {
                // The badge shows only for non-empty text. It is drawn as a red GradientDrawable
                // whose corner radius is 9 converted to pixels.
                if (TextUtils.isEmpty(badgeText)) it.visibility = GONE
                else {
                    it.visibility = VISIBLE
                    it.background = GradientDrawable().apply {
                        this.cornerRadius = UniUtil.value2px(9)
                        setColor(Color.RED)
                    }
                    it.text = badgeText
                }
            }
            // The red dot shows only when redDot is set and there is no badge text. Because the
            // badge shows only for non-empty text, the badge and the dot are never visible
            // together.
            mVBackRedDot?.visibility =
                if (style.backButton.redDot && TextUtils.isEmpty(badgeText)) VISIBLE else GONE
        } else {
            // Turning autoBackButton off only hides the container. The inflated views stay for a
            // later restyle.
            mClBack?.visibility = GONE
        }
    }

    /**
     * 设置主背景色
     */
    private fun setBackground(style: NavigationBarStyle) {
        if (style.backgroundImage == null) {
            // A plain colour is used when there is no background image. For a transparent bar, the
            // drawable keeps its colour at alpha 0, and updateByScroll raises the alpha as the
            // page scrolls.
            setBackgroundColor(ResourceUtils.getColor(style.backgroundColor))
            if (style.type == "transparent") {
                background?.alpha = 0
            }
        } else {
            // The image drawable is built in a posted runnable, so left, top, right and bottom are
            // read after the bar has had a chance to be laid out, not while its frame may still be
            // empty.
            post {
                BackgroundDrawable(
                    Rect(
                        this@NavigationBarView.left,
                        this@NavigationBarView.top,
                        this@NavigationBarView.right,
                        this@NavigationBarView.bottom
                    )
                ).apply {
                    // appid and pageId are passed with the image and repeat mode, and the
                    // resulting drawable replaces the bar's background.
                    this.setBackground(
                        appid,
                        pageId,
                        style.backgroundImage,
                        style.backgroundRepeat
                    )
                }.let { drawable -> this.setBackground(drawable) }

                // Inside the posted block, background now refers to the new image drawable, so the
                // transparent start state applies to it.
                if (style.type == "transparent") {
                    background?.alpha = 0
                }
            }
        }
    }

    /**
     * 设置搜索框
     */
    private fun setSearchInput(style: NavigationBarStyle) {
        // Without a searchInput entry, the search area is hidden if it exists and no stub is
        // inflated.
        if (style.searchInput == null) {
            mClSearch?.visibility = GONE
        } else {
            if (mVsSearch == null) {
                mVsSearch = findViewById<ViewStub>(R.id.vs_search)?.inflate()
                mClSearch = findViewById(R.id.cl_search)
                mTvSearchIcon = findViewById(R.id.tv_search_icon)
                mEtSearch = findViewById(R.id.et_search)
                mTvSearchClear = findViewById(R.id.tv_search_clear)
            }
            mClSearch?.visibility = VISIBLE
            val autoFocus = style.searchInput.autoFocus
            val align_data = style.searchInput.align
            val placeholder_data = style.searchInput.placeholder
            // The placeholder colour defaults to #FFCCCCCC and also tints the search icon view.
            // The field background defaults to #8FFFFFFF with the configured corner radius in
            // pixels.
            val placeholderColor = ResourceUtils.getColor(
                style.searchInput.placeholderColor,
                "#FFCCCCCC".toColorInt()
            )
            val disabled = style.searchInput.disabled
            mClSearch?.also {
                it.background = GradientDrawable().apply {
                    this.setColor(
                        ResourceUtils.getColor(
                            style.searchInput.backgroundColor,
                            "#8FFFFFFF".toColorInt()
                        )
                    )
                    this.cornerRadius = UniUtil.value2px(style.searchInput.borderRadius)
                }
            }
            mTvSearchIcon?.also {
                it.typeface = NavigationBarUtil.getTypeface(it.context)
                it.text = "\ue660"
                it.setTextColor(placeholderColor)
                // The separate icon view shows only for left alignment (compared ignoring case).
                // Other alignments put the icon glyph inside the hint instead, so it moves with
                // the aligned hint text.
                it.visibility = if (align_data.equals("left", ignoreCase = true)) {
                    VISIBLE
                } else {
                    GONE
                }
            }
            mEtSearch?.also { et ->
                et.typeface = NavigationBarUtil.getTypeface(et.context)
                // A disabled field cannot take focus or show a cursor. Taps then only reach the
                // click listener below, which reports a click event to the page instead of
                // allowing editing.
                et.isCursorVisible = !disabled
                et.isFocusable = !disabled
                et.isFocusableInTouchMode = !disabled
                et.setHintTextColor(placeholderColor)
                // For "left", the hint is the bare placeholder. Otherwise the icon glyph, a space
                // and the placeholder are joined; a null placeholder leaves just the glyph and a
                // space.
                if (align_data == "left") {
                    placeholder_data?.let { et.hint = it }
                } else {
                    et.hint = "\ue660 ${placeholder_data ?: ""}"
                }
                et.setTextColor(ResourceUtils.getColor(style.searchInput.color, Color.BLACK))

                // setGravity is the navigation package's extension that maps the align string onto
                // the EditText's gravity.
                et.setGravity(align_data)


                // The flag is set before the watcher is added, so repeated setSearchInput calls on
                // the same field keep exactly one watcher.
                if (!mSearchWatcherAdded) {
                    mSearchWatcherAdded = true
                    et.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            // Each change toggles the clear button and sends
                            // onNavigationBarSearchInputChanged with the whole current text, or an
                            // empty string for null, to the page found by appid and pageId. Text
                            // cleared from code by the clear button goes through the same path.
                            mTvSearchClear?.visibility = if (s.isNullOrEmpty()) GONE else VISIBLE

                            (s?.toString() ?: "").let {
                                NavigationBarSearchInputEvent(
                                    "onNavigationBarSearchInputChanged",
                                    it
                                )
                            }.let { event ->
                                UniAppManager.findApp(appid)?.findPageAllById(pageId)
                                    ?.dispatchPageEvent(event.type, event)
                            }
                        }

                        override fun afterTextChanged(s: Editable?) {

                        }

                    })
                }
                // On focus, the text moves to the start, the icon view appears and the glyph-free
                // placeholder replaces the hint. On blur, the original alignment and icon
                // visibility return only if the field is empty, so typed text keeps its start
                // alignment.
                et.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        et.gravity = Gravity.START
                        mTvSearchIcon?.visibility = VISIBLE
                        placeholder_data?.let { et.hint = it }
                    } else {
                        if (et.text?.length == 0) {
                            et.setGravity(align_data)
                            mTvSearchIcon?.visibility = if (align_data.equals("left", ignoreCase = true)) {
                                VISIBLE
                            } else {
                                GONE
                            }
                        }
                    }
                }
                // Only the keyboard's search action is consumed and reported as
                // onNavigationBarSearchInputConfirmed with the current text. Other actions return
                // false and get the default handling.
                et.setOnEditorActionListener { v, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        NavigationBarSearchInputEvent(
                            "onNavigationBarSearchInputConfirmed",
                            v.text.toString()
                        ).let {
                            UniAppManager.findApp(appid)?.findPageAllById(pageId)
                                ?.dispatchPageEvent(it.type, it)
                        }
                        true
                    } else false
                }
                et.setOnClickListener {
                    // The click event is sent only for a disabled field. There it stands in for
                    // editing, while an enabled field just takes focus.
                    if (disabled) {
                        UniAppManager.findApp(appid)?.findPageAllById(pageId)
                            ?.dispatchPageEvent(
                                "onNavigationBarSearchInputClicked",
                                PageEvent("onNavigationBarSearchInputClicked")
                            )
                    }
                }
                // 布局完成后按需获取焦点并弹出键盘
                et.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The listener removes itself on its first callback, so focus and the
                            // soft keyboard are requested once per setSearchInput call and not on
                            // every later layout pass.
                            et.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            if (autoFocus) {
                                et.requestFocus()
                                (et.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                                    ?.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
                            }
                        }
                    }
                )
            }
            // Clearing with setText("") fires the TextWatcher, which hides this button and reports
            // the empty text to the page.
            mTvSearchClear?.also {
                it.typeface = NavigationBarUtil.getTypeface(it.context)
                it.text = "\ue650"
                it.background = GradientDrawable().apply {
                    this.cornerRadius = 100f
                    this.setColor("#FFB6B6B6".toColorInt())
                }
                it.setOnClickListener {
                    mEtSearch?.setText("")
                }
            }
            // Focus is also requested right away. The layout listener above requests it again and
            // shows the soft keyboard once the view is laid out.
            if (autoFocus) {
                mEtSearch?.requestFocus()
            }
        }
    }

    /**
     * 设置 home 按钮
     */
    private fun setHomeButton(style: NavigationBarStyle) {
        // The home stub is inflated only when homeButton is true. Turning it off later only hides
        // the view.
        if (style.homeButton) {
            if (mVsHome == null) {
                mVsHome = findViewById<ViewStub>(R.id.vs_home)?.inflate()
                mTvHome = findViewById(R.id.tv_home)
            }
            mTvHome?.visibility = VISIBLE
            var color = ResourceUtils.getColor(style.titleColor)
            var colorPressed = NavigationBarUtil.changeColorAlpha(color)
            // Transparent bars use a smaller glyph size (22 instead of 27, before conversion) on a
            // #7F333333 ButtonDrawable with white text, matching the transparent back button.
            var textSize = UniUtil.value2px(27)
            if (style.type == "transparent") {
                mTvHome?.background = ButtonDrawable(null, "#7F333333".toColorInt())
                color = Color.WHITE
                colorPressed = NavigationBarUtil.changeColorAlpha(color)
                textSize = UniUtil.value2px(22)
            }
            mTvHome?.also {
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                it.typeface = NavigationBarUtil.getTypeface(it.context)
                it.text = "\ue605"
                it.setOnClickListener {
                }
                it.setTextColor(NavigationBarUtil.createColorStateList(color, colorPressed))
            }
        } else {
            mTvHome?.visibility = GONE
        }
    }

    /**
     * 设置 buttons
     */
    private fun setButtons(style: NavigationBarStyle) {
        // Buttons are split by their float value into left and right lists; an entry with any
        // other float value appears in neither. A side whose filtered list is empty keeps its
        // previous state.
        style.buttons?.also {
            val left_data = it.filter { b -> b.float == "left" }
            if (left_data.isNotEmpty()) {
                // The first use inflates the stub and builds a horizontal RecyclerView with a
                // ButtonsAdapter built from this style and a side-specific item decoration. Later
                // calls only push the new list into the existing adapter.
                if (mVsLeft == null) {
                    mVsLeft = findViewById<ViewStub>(R.id.vs_left)?.inflate()
                    mRvLeft = findViewById<RecyclerView>(R.id.rv_left)?.apply {
                        this.adapter = ButtonsAdapter(style).apply {
                            updateData(left_data)
                        }
                        this.layoutManager = LinearLayoutManager(
                            this.context,
                            RecyclerView.HORIZONTAL,
                            false
                        )
                        this.addItemDecoration(ButtonsItemDecoration("left"))
                    }
                } else {
                    (mRvLeft?.adapter as ButtonsAdapter).updateData(left_data)
                }
            }
            val right_data = it.filter { b -> b.float == "right" }
            if (right_data.isNotEmpty()) {
                if (mVsRight == null) {
                    mVsRight = findViewById<ViewStub>(R.id.vs_right)?.inflate()
                    mRvRight = findViewById<RecyclerView>(R.id.rv_right)?.apply {
                        this.adapter = ButtonsAdapter(style).apply {
                            updateData(right_data)
                        }
                        // The right list uses reverse layout, so its first button sits at the far
                        // end of the bar and later ones stack toward the centre.
                        this.layoutManager = LinearLayoutManager(
                            this.context,
                            RecyclerView.HORIZONTAL,
                            true
                        )
                        this.addItemDecoration(ButtonsItemDecoration("right"))
                        // With a home button, the right list's end is re-anchored to the home
                        // button's start so the two do not overlap. This adjustment is made only
                        // when the list is first created.
                        if (style.homeButton) {
                            (this.layoutParams as LayoutParams)
                                .also { lp ->
                                    lp.endToStart = mTvHome?.id ?: -1
                                    lp.endToEnd = -1
                                }.run {
                                    this@apply.layoutParams = this
                                }
                        }
                    }
                } else {
                    (mRvRight?.adapter as ButtonsAdapter).updateData(right_data)
                }
            }
        }
    }

    /**
     * 设置 titleLayout AlignParent
     */
    private fun setTitleLayoutAlign(style: NavigationBarStyle) {
        // The title layout's horizontal constraints are chosen after the back button and side
        // buttons are set, because they depend on what is visible.
        if (style.titleAlign == "center") {
            mClTitle?.let { titleLayout ->
                (titleLayout.layoutParams as LayoutParams).apply {
                    // Here id is this bar's id, so center alignment centres the title block across
                    // the whole bar regardless of the side buttons.
                    startToStart = id
                    endToEnd = id
                }.run {
                    titleLayout.layoutParams = this
                }
            }
        } else {
            mClTitle?.let { titleLayout ->
                (titleLayout.layoutParams as LayoutParams).apply {
                    // Otherwise the title block starts after the left buttons when they are
                    // visible, else after a visible back button, else at the bar's start. Example:
                    // back shown with no left buttons gives startToStart -1 and startToEnd equal
                    // to mClBack's id.
                    val hasLeftButtons = mRvLeft?.visibility == VISIBLE
                    this.startToStart =
                        if (hasLeftButtons || mClBack?.visibility == VISIBLE) -1 else id
                    this.startToEnd =
                        if (hasLeftButtons) mRvLeft?.id ?: -1
                        else if (mClBack?.visibility == VISIBLE) mClBack?.id ?: -1 else -1
                }.run {
                    titleLayout.layoutParams = this
                }
            }
        }
    }

    /**
     * 根据滚动位置改变导航栏样式和属性以适应透明导航栏
     */
    override fun updateByScroll(scrollY: Float) {
        // Only transparent bars react to scrolling. Below 5 the bar is fully transparent; up to
        // coverage (converted to pixels) it fades linearly; beyond that it is fully opaque.
        if (mStyle.type != "transparent") return
        if (scrollY < 5.0F) {
            // With the background at alpha 0, the back and home buttons get translucent backdrops
            // and white glyphs, and each styled button gets a #7F333333 backdrop, so controls stay
            // readable over page content.
            background.alpha = 0
            setBackButtonUI(
                background = ResourceUtils.getColor(mStyle.backButton.background),
                color = Color.WHITE
            )
            setHomeButtonUI(
                background = "#7F333333".toColorInt(),
                color = Color.WHITE
            )
            mStyle.buttons?.forEach {
                setButtonsUI(
                    target = it,
                    background = "#7F333333".toColorInt(),
                    color = Color.WHITE
                )
            }
            mClTitle?.alpha = 0f
            // 设置分割线透明
            setSplitLineUI(percent = 0f)
        } else if (scrollY < UniUtil.value2px(mStyle.coverage)) {
            // Worked example: if coverage converts to 200 px and scrollY is 50, the ratio is 0.25.
            // The background alpha becomes 63 (255 × 0.25 truncated), button backdrops get 0.75
            // passed to changeColorAlpha, and the title alpha becomes 0.25.
            val ratio: Float = scrollY / UniUtil.value2px(mStyle.coverage)
            background.alpha = (255 * ratio).toInt()
            setBackButtonUI(
                background = NavigationBarUtil.changeColorAlpha(
                    ResourceUtils.getColor(mStyle.backButton.background),
                    1 - ratio
                ),
                color = NavigationBarUtil.changeColorAlpha(
                    mStyle.backButton.color?.let {
                        ResourceUtils.getColor(it, ResourceUtils.getColor(mStyle.titleColor))
                    } ?: ResourceUtils.getColor(mStyle.titleColor)
                    , ratio
                ),
                colorPressed = mStyle.backButton.colorPressed?.let {
                    NavigationBarUtil.changeColorAlpha(ResourceUtils.getColor(it), ratio)
                }
            )
            setHomeButtonUI(
                background = NavigationBarUtil.changeColorAlpha("#7F333333".toColorInt(), 1 - ratio),
                color = NavigationBarUtil.changeColorAlpha(
                    ResourceUtils.getColor(mStyle.titleColor),
                    ratio
                )
            )
            // A button's own colour is used unfaded during the fade. Only buttons without a colour
            // have their title-coloured text scaled by ratio, and their backdrop fades from their
            // own background colour.
            mStyle.buttons?.forEach { b ->
                setButtonsUI(
                    target = b,
                    background = NavigationBarUtil.changeColorAlpha(
                        ResourceUtils.getColor(b.background), 1 - ratio
                    ),
                    color = if (b.color == null)
                        NavigationBarUtil.changeColorAlpha(
                            ResourceUtils.getColor(mStyle.titleColor),
                            ratio
                        )
                    else ResourceUtils.getColor(b.color, ResourceUtils.getColor(mStyle.titleColor)),
                    colorPressed = if (b.colorPressed == null) null else NavigationBarUtil.changeColorAlpha(
                        ResourceUtils.getColor(b.colorPressed),
                        ratio
                    )
                )
            }
            mClTitle?.alpha = ratio
            setSplitLineUI(
                color = mStyle.splitLine?.color,
                percent = ratio
            )
        } else {
            // Past the coverage, the bar is opaque and the button backdrops become transparent, so
            // the controls look like those on a regular bar.
            background.alpha = 255
            setBackButtonUI(
                background = Color.TRANSPARENT,
                color = mStyle.backButton.color?.let {
                    ResourceUtils.getColor(it, ResourceUtils.getColor(mStyle.titleColor))
                } ?: ResourceUtils.getColor(mStyle.titleColor),
                colorPressed = mStyle.backButton.colorPressed?.let { ResourceUtils.getColor(it) }
            )
            setHomeButtonUI(
                background = Color.TRANSPARENT,
                color = ResourceUtils.getColor(mStyle.titleColor)
            )
            mStyle.buttons?.forEach { b ->
                setButtonsUI(
                    target = b,
                    background = Color.TRANSPARENT,
                    color = ResourceUtils.getColor(mStyle.titleColor)
                )
            }
            mClTitle?.alpha = 1f
            setSplitLineUI(color = mStyle.splitLine?.color, percent = 1f)
        }
    }

    /**
     * 添加导航条双击事件监听
     */
    override fun addNavigationBarDoubleClickListener(callback: () -> Unit) {
        // The list is created on the first registration. Adding the same callback twice makes it
        // run twice per double tap.
        if (mDoubleClickCallbacks == null) {
            mDoubleClickCallbacks = ArrayList()
        }
        mDoubleClickCallbacks?.add(callback)
    }

    /**
     * 移除导航条双击事件监听
     */
    override fun removeNavigationBarDoubleClickListener(callback: () -> Unit) {
        // Removal matches by equality, which for lambdas means the same function instance that was
        // added. Only the first matching copy is removed.
        mDoubleClickCallbacks?.remove(callback)
    }

    /**
     * 移除所有导航条双击事件监听
     */
    override fun removeAllNavigationBarDoubleClickListener() {
        // Clearing keeps the empty list, so later additions reuse it.
        mDoubleClickCallbacks?.clear()
    }

    /**
     * 设置导航栏 splitLine 样式
     */
    private fun setSplitLineUI(color: String? = null, percent: Float) {
        // A missing colour uses #FFCCCCCC, which is also the fallback passed to
        // ResourceUtils.getColor for a given colour string.
        val defaultColor = "#FFCCCCCC".toColorInt()
        val splitLineColor = color?.let { ResourceUtils.getColor(it, defaultColor) } ?: defaultColor

        // The ends of the range take exact branches: 0 gives transparent and 1 gives the full
        // colour. Values in between pass the percent to changeColorAlpha; for example, 0.5 yields
        // the line colour at the alpha changeColorAlpha derives for 0.5.
        when (percent) {
            0f -> mVSplitLine?.setBackgroundColor(Color.TRANSPARENT)
            1f -> mVSplitLine?.setBackgroundColor(splitLineColor)
            else -> mVSplitLine?.setBackgroundColor(
                NavigationBarUtil.changeColorAlpha(splitLineColor, percent)
            )
        }
    }

    /**
     * 设置 'Home' 按钮样式
     */
    private fun setHomeButtonUI(
        background: Int,
        color: Int,
        colorPressed: Int = NavigationBarUtil.changeColorAlpha(color)
    ) {
        // Only a ButtonDrawable background, which is installed for transparent bars, is
        // recoloured; otherwise just the text colours change. The default pressed colour is
        // derived from the normal colour.
        mTvHome?.also {
            (it.background as? ButtonDrawable)?.setPaintColor(background)
            it.setTextColor(
                NavigationBarUtil.createColorStateList(
                    normalColor = color,
                    pressedColor = colorPressed
                )
            )
        }
    }

    /**
     * 设置返回按钮样式
     */
    private fun setBackButtonUI(
        background: Int,
        color: Int,
        colorPressed: Int? = NavigationBarUtil.changeColorAlpha(color)
    ) {
        // A null colorPressed, passed explicitly by updateByScroll when no pressed colour is
        // styled, falls back to the normal colour run through changeColorAlpha, for both the arrow
        // and the back title.
        mTvBack?.setTextColor(
            NavigationBarUtil.createColorStateList(
                normalColor = color,
                pressedColor = colorPressed ?: NavigationBarUtil.changeColorAlpha(color)
            )
        )
        mTvBackTitle?.setTextColor(
            NavigationBarUtil.createColorStateList(
                normalColor = color,
                pressedColor = colorPressed ?: NavigationBarUtil.changeColorAlpha(color)
            )
        )
        (mClBack?.background as? ButtonDrawable)?.setPaintColor(background)
    }

    /**
     * 设置单个按钮样式
     * @param target 目标按钮数据对象
     * @param background 背景颜色
     * @param color 文字颜色
     * @param colorPressed 按压状态文字颜色
     */
    private fun setButtonsUI(
        target: Button,
        background: Int,
        color: Int,
        colorPressed: Int? = NavigationBarUtil.changeColorAlpha(color)
    ) {

        // The target's index among the same-side buttons in mStyle picks the child at that
        // position in the side's LayoutManager. Any missing piece along the way, such as no
        // buttons, an unknown button or a child not yet laid out, returns without changing
        // anything.
        val allButtons = mStyle.buttons ?: return

        // 判断按钮是左侧还是右侧
        val targetSide = if (target.float == "left") "left" else "right"

        // 获取该侧的所有按钮列表
        val sideButtons = allButtons.filter { it.float == targetSide }

        // 找到目标按钮在该侧列表中的索引位置
        val targetIndex = sideButtons.indexOf(target)
        // indexOf returns -1 for a button not in the list, which is the same value as
        // RecyclerView.NO_POSITION.
        if (targetIndex == RecyclerView.NO_POSITION) {
            // 找不到按钮，直接返回
            return
        }

        // 根据侧边方向选择对应的 RecyclerView
        val recyclerView = if (targetSide == "left") mRvLeft else mRvRight
        recyclerView ?: return

        // 获取 LayoutManager，检查布局是否就绪
        val layoutManager = recyclerView.layoutManager
        layoutManager ?: return

        // 通过索引获取对应位置的子 View
        val childView = layoutManager.getChildAt(targetIndex)
        childView ?: return

        // 将 View 转换为 ButtonsViewHolder
        val holder = recyclerView.getChildViewHolder(childView) as? ButtonsViewHolder
        holder ?: return

        // 获取按钮实例
        val buttonInstance = holder.button
        buttonInstance ?: return

        // 1. 更新背景色（填充背景的画笔）
        val buttonDrawable = buttonInstance.background
        if (buttonDrawable is ButtonDrawable) {
            buttonDrawable.setPaintColor(background)
        }

        // 2. 更新文字颜色（通过 ColorStateList 设置正常态和按压态）
        buttonInstance.setTextColor(
            NavigationBarUtil.createColorStateList(
                normalColor = color,
                pressedColor = colorPressed ?: NavigationBarUtil.changeColorAlpha(color)
            )
        )
    }

    companion object {
        /**
         * Style "black" turns on the light status bar appearance, which gives dark icons; any
         * other value turns it off. Without an Activity context or a view, nothing happens.
         */
        fun setStatusBarStyle(context: Context, view: View?, style: String) {
            if (view == null) return
            val activity = context as? Activity ?: return

            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    // On Android 11 and later, the insets controller is used inside a posted
                    // runnable, so it runs after the current work on the view has finished.
                    view.post {
                        WindowCompat.getInsetsController(activity.window, view)
                            ?.isAppearanceLightStatusBars = (style == "black")
                    }
                }

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {

                    // On Android 6 to 10, the legacy flag on the decor view is set for "black" and
                    // cleared otherwise. Below Android 6 neither branch matches, so nothing
                    // changes.
                    var systemUiVisibility: Int =
                        activity.window.decorView.systemUiVisibility

                    systemUiVisibility = if (style == "black") {
                        systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    } else {
                        if ((systemUiVisibility
                                    and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        ) {
                            // Here xor clears the flag only because the check just above proved it
                            // is set. When it is already clear, the method returns without writing
                            // to the decor view.
                            systemUiVisibility xor View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        } else {
                            return
                        }

                    }

                    activity.window.decorView.systemUiVisibility = systemUiVisibility
                }
            }
        }
    }
}
