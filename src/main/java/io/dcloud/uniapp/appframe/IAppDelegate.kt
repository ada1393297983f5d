/*
 * Contract through which the app frame reaches app-wide services: page, popup and activity
 * managers, fonts, config and resources, plus lookups of pages and nodes by id. It also takes key,
 * back, show and hide events from activities and offers clear and quit. Of its properties, appid
 * is the only one that can be reassigned.
 */
package io.dcloud.uniapp.appframe

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import io.dcloud.uniapp.appframe.activity.UniActivityManager
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.runtime.IPage
import io.dcloud.uniapp.runtime.IPageManager
import io.dcloud.uniapp.runtime.IPopupManager

interface IAppDelegate {
    val pageManager: IPageManager?

    /**
     * app相关的事件监听器
     */
    fun addEventListener(name: String, callback: (Event) -> Unit)

    val fonts: Map<String, Typeface?>
    fun findPageAllById(pageId: String): IPage?
    fun findNodeAllById(pageId: String, nodeId: String): INode?

    fun getActivityManager(): UniActivityManager?
    val appContext: Context?
    var appid: String
    val appName: String
    val appConfig: AppConfig?
    val appResource: UniAppResource?
    val popupManager: IPopupManager?

    fun onKeyDown(keyCode: Int): Boolean
    fun onKeyUp(keyCode: Int): Boolean
    fun onKeyLongPress(keyCode: Int): Boolean
    fun onBackPressed(): Boolean

    fun onShow(pageActivity: Activity)
    fun onHide()

    fun clear()
    fun quit()
}
