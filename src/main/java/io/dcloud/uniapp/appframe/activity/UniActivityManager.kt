/*
 * Keeps one app's activity stack, its weakly held top activity and its pending show callbacks, and
 * opens or closes the activities that host its pages. startPageActivity either loads the page into
 * a top UniPageActivity that has no page yet, or starts a new UniPageActivity with a custom
 * animation, and saves the callback by pageId. onActivityShow fires onShow, then runs that
 * callback once the page's animation time has passed. closePageActivity fires onUnload and
 * finishes the page's activity on the UI side.
 */
package io.dcloud.uniapp.appframe.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent

import androidx.core.app.ActivityOptionsCompat

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.constant.IntentConst
import io.dcloud.uniapp.appframe.ui.PageFrameView
import io.dcloud.uniapp.appframe.util.MessageHandler
import io.dcloud.uniapp.appframe.util.PageAnimationUtil
import io.dcloud.uniapp.runtime.IPage
import io.dcloud.uniapp.util.EventDataHelper
import io.dcloud.uniapp.util.UniUtil

import java.lang.ref.WeakReference
import java.util.Stack

/**
 * 管理应用的页面Activity栈，以及页面Activity的打开和关闭
 */
class UniActivityManager(var appid: String, var singleThread: Boolean) {
    /**
     * top Activity
     */
    private var topActivityRef: WeakReference<Activity>? = null
    /**
     * Holds activities created while this app is current, each pushed only once. finishAllActivity
     * drains it from the top.
     */
    private val activityStack = Stack<Activity>()
    /**
     * Keyed by pageId and consumed by onActivityShow. Opening the same pageId again before it is
     * shown replaces the earlier callback.
     */
    private val showCallbackMap = LinkedHashMap<String, () -> Unit>()

    fun setTopActivity(activity: Activity) {
        this.topActivityRef?.clear()
        this.topActivityRef = WeakReference<Activity>(activity)
    }

    val topActivity: Activity?
        get() = topActivityRef?.get()

    fun pushActivity(activity: Activity) {
        if (!activityStack.contains(activity)) {
            activityStack.push(activity)
        }
    }

    fun popActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /**
     * 启动 UniPageActivity
     *
     * 在主线程中打开页面，页面显示完成后回调 `callback`
     *
     * @param page IPage
     */
    fun startPageActivity(page: IPage, options: Map<String, Any?>?, callback: () -> Unit) {
        MessageHandler.post {
            this.startActivity(
                page,
                options,
                callback
            )
        }
    }

    private fun startActivity(page: IPage, options: Map<String, Any?>?, callback: () -> Unit) {
        // Child pages get no activity of their own. They only lose their animation time, and the
        // callback is neither stored nor called.
        if (page.isChild()) {
            page.animDuration = 0
            return
        }

        val intent = Intent()
        intent.putExtra(IntentConst.PAGE_ID, page.pageId)
        intent.putExtra(IntentConst.APPID, appid)
        val topActivity: Activity? = this.topActivity
        // With no top activity, nothing is opened and the callback is dropped.
        if (topActivity != null) {
            showCallbackMap.put(page.pageId, callback)
            if (topActivity is UniPageActivity) {
                val activity = topActivity
                // A page activity that has no page yet loads this page in place instead of
                // starting a new activity.
                if (!activity.hasPage()) {
                    // 当前Activity尚未加载页面，直接在其中加载
                    activity.pageId = page.pageId
                    activity.appId = appid
                    // 首次加载，不显示动画
                    page.animDuration = 0
                    activity.loadPage(page)
                    return
                }
            }

            intent.setComponent(ComponentName(topActivity, UniPageActivity::class.java))

            // The animation type defaults to none when options are null or lack a string
            // animationType. This open path passes 1 to the animation lookups, and closeActivity
            // passes 2.
            var animationType: String = "none"
            if (options != null) {
                animationType =
                    UniUtil.getString(options.get("animationType"))
                        ?: "none"
            }
            // These 300 ms later delay the show callback in showFinish; a page loaded in place
            // keeps 0.
            page.animDuration = 300L
            val compat: ActivityOptionsCompat =
                ActivityOptionsCompat.makeCustomAnimation(
                    topActivity,
                    PageAnimationUtil.getCurrentAnimation(
                        1,
                        animationType
                    ),
                    PageAnimationUtil.getRelationAnimation(
                        1,
                        animationType
                    )
                )
            topActivity.startActivity(intent, compat.toBundle())
        }
    }

    fun onActivityShow(page: IPage) {
        val eventData = EventDataHelper.getPageEventData("onShow")
        page.dispatchPageEvent(eventData.type, eventData)

        val callback = showCallbackMap.remove(page.pageId)
        showFinish(page, callback)
    }

    private fun showFinish(page: IPage, callback: (() -> Unit)?) {
        val pageContentView = page.containerView
        if (pageContentView is PageFrameView) {
            pageContentView.onShowFinish()
        }

        // The callback runs on the DOM queue after animDuration ms: 300 for a newly started
        // activity, 0 for an in-place load. Because onActivityShow removes the entry first, a
        // stored callback runs at most once.
        UniSDKEngine.getQueueManager().runOnDomQueueDelay(Runnable {
                if (callback != null) {
                    callback.invoke()
                }
            }, page.animDuration)
    }

    /**
     * 关闭页面
     *
     * 派发 onUnload 事件，在UI线程结束页面所在的 Activity，完成后回调 `function`
     *
     * @param page IPage
     */
    fun closePageActivity(page: IPage, options: Map<String, Any?>?, function: () -> Unit) {
        val eventData = EventDataHelper.getPageEventData("onUnload")
        page.dispatchPageEvent(eventData.type, eventData)

        // In single-thread mode on the UI thread, the close runs at once with the callback as
        // given. Otherwise it moves to the UI queue, and the callback is sent back to the DOM
        // queue.
        if (singleThread && UniSDKEngine.getQueueManager().isOnUIThread()) {
            closeActivity(
                page,
                options,
                function
            )
        } else {
            UniSDKEngine.getQueueManager().runOnUIQueue(Runnable {
                    closeActivity(
                        page,
                        options
                    ) {
                        UniSDKEngine.getQueueManager().runOnDomQueue(Runnable {
                                function.invoke()
                            })
                    }
                })
        }
    }

    private fun closeActivity(page: IPage, options: Map<String, Any?>?, function: () -> Unit) {
        // Child pages and pages without an activity skip finishing and just run the callback on
        // the DOM queue.
        if (page.getPageActivity() == null || page.isChild()) {
            UniSDKEngine.getQueueManager().runOnDomQueue(Runnable {
                    function.invoke()
                })
            return
        }
        val pageActivity = page.getPageActivity()
        if (pageActivity == null) {
            return
        }

        var animationType = "none"
        // Options passed to this call take precedence; otherwise the page's stored animationOption
        // is used. In either case a missing value falls back to none.
        if (options != null && !options.isEmpty()) {
            animationType =
                UniUtil.getString(options.get("animationType"))
                    ?: "none"
        } else {
            val animationOption = page.animationOption
            if (animationOption != null && !animationOption.isEmpty()) {
                animationType =
                    UniUtil.getString(animationOption.get("animationType"))
                        ?: "none"
            }
        }

        // Android applies overridePendingTransition to a finish that has just been requested, so
        // the transition is set after this call.
        pageActivity.pageActivityFinish(function)
        val activity = page.getPageActivity()
        activity?.overridePendingTransition(
            PageAnimationUtil.getCurrentAnimation(
                2,
                animationType
            ),
            PageAnimationUtil.getRelationAnimation(
                2,
                animationType
            )
        )
    }

    /**
     * 释放顶部Activity引用并清空待回调的显示回调
     */
    fun destroy() {
        topActivityRef?.clear()
        showCallbackMap.clear()
    }

    /**
     * finish掉保存的所有Activity
     */
    fun finishAllActivity() {
        // Pops from the top and sets each finish's transition to none (0, 0). Afterwards the app
        // host, if one exists, is told the app has closed.
        while (!activityStack.isEmpty()) {
            val activity = activityStack.pop()
            if (activity is UniPageActivity) {
                activity.pageActivityFinish()
            } else {
                activity.finish()
            }
            activity.overridePendingTransition(
                0,
                0
            )
        }
        val appHost = UniSDKEngine.getAppHost()
        if (appHost != null) {
            appHost.onAppClosed()
        }
    }
}
