/*
 * Declares the page contract: id and URL, the hosting UniPageActivity, its document, fonts, event
 * helpers, render and layout timings, and actions such as show, hide, close, startRender and
 * pull-down refresh. Listener registrations return a UniCallbackWrapper that the
 * removeEventListener overloads take back. Type separates a regular page from a popup. isChild
 * with setChild and isDestroy are flags the implementation keeps.
 */
package io.dcloud.uniapp.runtime

import android.graphics.Typeface
import android.view.View
import io.dcloud.uniapp.appframe.LoadFontFaceOptions
import io.dcloud.uniapp.appframe.ViewToTempFilePathOptions
import io.dcloud.uniapp.appframe.activity.UniPageActivity
import io.dcloud.uniapp.appframe.common.PageEventHelper
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uts.UniCallbackWrapper

@AbiMatchKeep
interface IPage {

    val pageEventHelper: PageEventHelper

    val type: Type

    val pageId: String


    /**
     * Nullable, so a page may exist before any URL is assigned.
     */
    var pageUrl: String?

    fun getPageActivity(): UniPageActivity?

    fun setPageActivity(value: UniPageActivity?);

    fun destroy()

    val document: IDocument

    val pageLayoutDuration: Long

    /**
     * The only writable timing value. All other durations, counts and start times here are
     * read-only.
     */
    var animDuration: Long;

    val pageLayoutCount: Int

    val pageRenderDuration: Long

    val pageRenderCount: Int


    /**
     * The first values come in start-time and duration pairs, one pair for the first render and
     * one for the first layout.
     */
    val firstRenderStartTime: Long

    val firstPageRenderDuration: Long

    val firstLayoutStartTime: Long

    val firstPageLayoutDuration: Long

    val fonts: Map<String, Typeface?>

    fun loadFontFace(options: LoadFontFaceOptions)

    @AbiMatchKeep
    fun <T : Event?> addEventListener(event: String, function: (event: T) -> Unit): UniCallbackWrapper

    fun removeEventListener(event: String, callbackWrapper: UniCallbackWrapper)

    fun removeEventListener(callbackWrapper: UniCallbackWrapper)

    /**
     * Forwards an activity state named by an Int key, with untyped extra parameters.
     */
    fun dispatchActivityState(key: Int, vararg params: Any?)

    /**
     * Builds a document from a tag name and a data map. The overload below builds one from an
     * INodeData instead.
     */
    fun createDocument(tagName: String, data: Map<String, Any?>): IDocument

    fun createDocument(documentData: INodeData): IDocument

    /**
     * The map's values are non-null here, unlike INode.updateStyle, which allows null values.
     */
    fun updateStyle(style: Map<String, Any>)

    /**
     * 展示 page
     */
    fun show(options: Map<String, Any?>?, function: () -> Unit = {})

    /**
     * 隐藏 page
     */
    fun hide(options: Map<String, Any?>?)

    /**
     * 将页面内容转换为图片。
     * @param options 设置对象
     */
    fun viewToTempFilePath(options: ViewToTempFilePathOptions)

    /**
     * 存储页面的动画配置
     */
    var animationOption: Map<String, Any?>?

    /**
     * 开始渲染
     */
    fun startRender(callback: () -> Unit = {})

    /**
     * 关闭页面
     */
    @AbiMatchKeep
    fun close(options: Map<String, Any?>?, function: () -> Unit = {})

    /**
     * 开始下拉刷新
     */
    @AbiMatchKeep
    fun startPullDownRefresh()

    /**
     * 结束下拉刷新
     */
    @AbiMatchKeep
    fun stopPullDownRefresh()

    //#region 监听事件
    @AbiMatchKeep
    fun addPageScrollEventListener(function: (event: PageScrollEvent) -> Unit):UniCallbackWrapper

    @AbiMatchKeep
    fun addResizeEventListener(function: (event: ResizeEvent) -> Unit):UniCallbackWrapper

    @AbiMatchKeep
    fun addWebViewServiceMessageEventListener(function: (event: WebViewServiceMessageEvent) -> Unit):UniCallbackWrapper

    @AbiMatchKeep
    fun addNavigationBarSearchInputChangedListener(function: (event: NavigationBarSearchInputEvent) -> Unit):UniCallbackWrapper

    @AbiMatchKeep
    fun addNavigationBarButtonTapListener(function: (event: NavigationBarButtonTapEvent) -> Unit):UniCallbackWrapper

    @AbiMatchKeep
    fun addNavigationBarSearchInputConfirmedListener(function: (event: NavigationBarSearchInputEvent) -> Unit):UniCallbackWrapper

    @AbiMatchKeep
    fun addNavigationBarSearchInputClickedListener(function: (event: PageEvent) -> Unit):UniCallbackWrapper

    @AbiMatchKeep
    fun addPageEventListener(event: String, function: (event: PageEvent) -> Unit):UniCallbackWrapper

    @AbiMatchKeep
    fun dispatchPageEvent(event: String, data: PageEvent)
    //#endregion

    val navigationBar: INavigationBar?

    enum class Type {
        // Separates a regular page from a popup page.
        DEFALUT, POPUP
    }

    /**
     * Nullable, so callers must handle a page that has no container view.
     */
    val containerView: View?

    @AbiMatchKeep
    var tabsNode: ITabsNode?

    var isDestroy: Boolean;


    fun isChild(): Boolean

    fun setChild(child: Boolean)
}
